/*
 * Builds and shows a themed app dialog with an optional message, icon and close icon, plus up to
 * three buttons: discard, primary and secondary. The Builder seeds defaults from a style's
 * attributes and collects texts and listeners. create() hands the Builder to the private
 * constructor, which inflates the layout and picks a button arrangement from which listeners are
 * non-null. Each button click dismisses the dialog before running its own listener. The dismiss
 * listener fires on any dismissal, whether from buttons, the close icon or cancelling.
 */
package com.learning.e_learning.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.learning.e_learning.R;

public class KidpadDialogs {

	private static final String TAG = "KidpadDialogs";
	private Dialog dialog;
	private OnDialogDismiss dismissListener;
	private OnCloseClickListener closeClickListener;

	/**
	 * The listeners are copied before setupDialog runs because the lambdas installed there read
	 * these fields rather than the builder.
	 */
	private KidpadDialogs(Builder builder) {
		dismissListener = builder.dialogDismiss;
		closeClickListener = builder.closeClickListener;
		setupDialog(builder);
	}

	private void setupDialog(Builder builder) {
		dialog = new Dialog(builder.context);
		// Window features must be requested before setContentView, so this order is required.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_app_default);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent window background leaves only the layout's own drawing visible around the
		// content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With false, back press and outside touches no longer close the dialog; only the buttons
		// and the close icon do.
		dialog.setCancelable(builder.isDialogDismissible);
		dialog.setOnDismissListener(di -> {
			if (dismissListener != null) {
				dismissListener.onDialogDismiss();
			}
		});

		TextView txtMessage = dialog.findViewById(R.id.txt_dialog_message);
		// Only a null message hides the text view; an empty string still leaves it visible.
		if (builder.message != null) {
			txtMessage.setText(builder.message);
		} else {
			txtMessage.setVisibility(View.GONE);
		}

		ImageView ivDialogIcon = dialog.findViewById(R.id.iv_dialog_icon);
		// An icon value of 0 means no icon was set, since that is the int field's default.
		if (builder.dialogIcon != 0) {
			ivDialogIcon.setImageResource(builder.dialogIcon);
		} else {
			ivDialogIcon.setVisibility(View.GONE);
		}
		handleCloseButton(builder.isCloseButtonEnabled);

		Button firstRowLeftButton = dialog.findViewById(R.id.btn_first_row_left_action);
		Button firstRowRightButton = dialog.findViewById(R.id.btn_first_row_right_action);
		Button secondRowButton = dialog.findViewById(R.id.btn_second_row_action);

		// Example: with only the discard and primary listeners set, the mode is
		// DISMISS_WITH_ONE_ACTION. Discard goes to the left of the first row, primary to the
		// right, and the second row is hidden.
		int mode = checkButtonAvailability(builder);

		switch (mode) {
			case ButtonMode.NO_BUTTONS:
				firstRowLeftButton.setVisibility(View.GONE);
				firstRowRightButton.setVisibility(View.GONE);
				secondRowButton.setVisibility(View.GONE);
				break;

			case ButtonMode.SINGLE_DISMISS_BUTTON:
				firstRowLeftButton.setVisibility(View.GONE);
				firstRowRightButton.setVisibility(View.GONE);
				setupButton(secondRowButton, builder.discardButtonText, builder.discardButtonListener, builder.discardButtonStyleRes);
				break;

			case ButtonMode.DISMISS_WITH_ONE_ACTION:
				setupButton(firstRowLeftButton, builder.discardButtonText, builder.discardButtonListener, builder.discardButtonStyleRes);
				// In this mode exactly one of the primary and secondary listeners is non-null, so
				// whichever was given fills the right slot.
				if (builder.secondaryButtonListener == null) {
					setupButton(firstRowRightButton, builder.primaryButtonText, builder.primaryButtonListener, builder.primaryButtonStyleRes);
				} else {
					setupButton(firstRowRightButton, builder.secondaryButtonText, builder.secondaryButtonListener, builder.secondaryButtonStyleRes);
				}
				secondRowButton.setVisibility(View.GONE);
				break;

			// The two actions share the first row, and discard sits alone in the second row.
			case ButtonMode.DISMISS_WITH_TWO_ACTIONS:
				setupButton(firstRowLeftButton, builder.primaryButtonText, builder.primaryButtonListener, builder.primaryButtonStyleRes);
				setupButton(firstRowRightButton, builder.secondaryButtonText, builder.secondaryButtonListener, builder.secondaryButtonStyleRes);
				setupButton(secondRowButton, builder.discardButtonText, builder.discardButtonListener, builder.discardButtonStyleRes);
				break;

			case ButtonMode.ONLY_SINGLE_ACTION:
				firstRowLeftButton.setVisibility(View.GONE);
				firstRowRightButton.setVisibility(View.GONE);
				// Exactly one action listener is set here, and it takes the full-width second-row
				// button.
				if (builder.secondaryButtonListener == null) {
					setupButton(secondRowButton, builder.primaryButtonText, builder.primaryButtonListener, builder.primaryButtonStyleRes);
				} else {
					setupButton(secondRowButton, builder.secondaryButtonText, builder.secondaryButtonListener, builder.secondaryButtonStyleRes);
				}
				break;

			case ButtonMode.ONLY_TWO_ACTIONS:
				setupButton(firstRowLeftButton, builder.primaryButtonText, builder.primaryButtonListener, builder.primaryButtonStyleRes);
				setupButton(firstRowRightButton, builder.secondaryButtonText, builder.secondaryButtonListener, builder.secondaryButtonStyleRes);
				secondRowButton.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The order of the checks matters. The all-null and all-set cases are tested first, so the
	 * later branches only see mixed combinations. Only listeners are considered: a button given
	 * text but a null listener stays hidden.
	 */
	private int checkButtonAvailability(Builder builder) {
		if (builder.discardButtonListener == null && builder.primaryButtonListener == null && builder.secondaryButtonListener == null) { // No buttons
			return ButtonMode.NO_BUTTONS;

		} else if (builder.discardButtonListener != null && builder.primaryButtonListener != null && builder.secondaryButtonListener != null) { // Discard & Two Actions
			return ButtonMode.DISMISS_WITH_TWO_ACTIONS;

		} else if (builder.discardButtonListener == null) { // Action Only
			if (builder.primaryButtonListener != null && builder.secondaryButtonListener != null) { // Two Actions Only
				return ButtonMode.ONLY_TWO_ACTIONS;
			}
			return ButtonMode.ONLY_SINGLE_ACTION;

		} else if (builder.primaryButtonListener != null || builder.secondaryButtonListener != null) { // One Action & One Dismiss
			return ButtonMode.DISMISS_WITH_ONE_ACTION;

		} else {    // Dismiss Only
			return ButtonMode.SINGLE_DISMISS_BUTTON;
		}
	}

	/**
	 * Reads the background drawable from the button style and falls back to btn_gray when the
	 * style defines none. The style is also applied as the text appearance.
	 */
	private void applyButtonTheme(Button button, int styleRes) {
		int[] attrs = new int[]{android.R.attr.background};
		TypedArray typedArray = dialog.getContext().obtainStyledAttributes(styleRes, attrs);
		button.setTextAppearance(styleRes);
		button.setBackgroundResource(typedArray.getResourceId(0, R.drawable.btn_gray));
		// The TypedArray is recycled only after its value has been read.
		typedArray.recycle();
	}

	/**
	 * The listener is stored as the view's tag and read back on each click. The dialog is
	 * dismissed first, so a null listener simply closes the dialog.
	 */
	private void setupButton(Button button, String text, View.OnClickListener listener, int themeRes) {
		button.setText(text);
		button.setTag(listener);
		button.setOnClickListener(v -> {
			dialog.dismiss();
			View.OnClickListener tag = (View.OnClickListener) v.getTag();
			if (tag != null) {
				tag.onClick(v);
			}
		});
		applyButtonTheme(button, themeRes);
	}

	/**
	 * The close icon dismisses the dialog and then notifies closeClickListener. The dismiss
	 * listener also fires for this close.
	 */
	private void handleCloseButton(boolean showCloseBtn) {
		ImageView ivCloseDialog = dialog.findViewById(R.id.iv_close_dialog);
		if (showCloseBtn) {
			ivCloseDialog.setVisibility(View.VISIBLE);
			ivCloseDialog.setOnClickListener(v -> {
				dialog.dismiss();
				if (closeClickListener != null) {
					closeClickListener.onCloseClick();
				}
			});
		} else {
			ivCloseDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs an error with a stack trace instead of throwing, and returns this either way so calls
	 * can be chained.
	 */
	public KidpadDialogs show() {
		if (dialog == null) {
			Log.e(TAG, "show: Error", new RuntimeException("please create KidpadDialogs instance by using Builder class."));
			return this;
		}
		dialog.show();
		return this;
	}

	/**
	 * These int codes are produced by checkButtonAvailability and consumed by the switch in
	 * setupDialog; all six have a case.
	 */
	private interface ButtonMode {
		int NO_BUTTONS = 0;
		int SINGLE_DISMISS_BUTTON = 1;
		int DISMISS_WITH_ONE_ACTION = 2;
		int DISMISS_WITH_TWO_ACTIONS = 3;
		int ONLY_SINGLE_ACTION = 4;
		int ONLY_TWO_ACTIONS = 5;
	}

	public interface OnDialogDismiss {
		void onDialogDismiss();
	}

	public interface OnCloseClickListener {
		void onCloseClick();
	}

	/**
	 * Fields not set here or by the theme keep Java defaults: null texts and listeners, and 0 for
	 * the icon.
	 */
	public static class Builder {
		private Context context;
		private int discardButtonStyleRes, primaryButtonStyleRes, secondaryButtonStyleRes, dialogIcon;
		private String discardButtonText, primaryButtonText, secondaryButtonText, message;
		private boolean isCloseButtonEnabled, isDialogDismissible;
		private View.OnClickListener discardButtonListener, primaryButtonListener, secondaryButtonListener;
		private OnCloseClickListener closeClickListener;
		private OnDialogDismiss dialogDismiss;

		/**
		 * Uses KidpadDialogTheme as the source of default attribute values.
		 */
		public Builder(Context context) {
			this(context, R.style.KidpadDialogTheme);
		}

		/**
		 * The base style supplies only the close-icon flag, the dismissible flag, the discard text
		 * and the three button styles. The message, primary text and secondary text have no style
		 * default.
		 */
		public Builder(Context context, int base) {
			this.context = context;
			setDefaults(context.obtainStyledAttributes(base, R.styleable.kidpadDialogAttr));
		}

		/**
		 * Fallbacks when the style omits an attribute: the close icon is hidden, the dialog is
		 * dismissible, the discard text is null, and the small primary or secondary button styles
		 * are used.
		 */
		private void setDefaults(TypedArray styledAttributes) {
			isCloseButtonEnabled = styledAttributes.getBoolean(R.styleable.kidpadDialogAttr_showCloseButton, false);
			isDialogDismissible = styledAttributes.getBoolean(R.styleable.kidpadDialogAttr_isDismissible, true);
			discardButtonText = styledAttributes.getString(R.styleable.kidpadDialogAttr_discardButtonText);
			discardButtonStyleRes = styledAttributes.getResourceId(R.styleable.kidpadDialogAttr_discardButtonTheme, R.style.KidpadButton_SecondaryAction_Small);
			primaryButtonStyleRes = styledAttributes.getResourceId(R.styleable.kidpadDialogAttr_primaryButtonTheme, R.style.KidpadButton_PrimaryAction_Small);
			secondaryButtonStyleRes = styledAttributes.getResourceId(R.styleable.kidpadDialogAttr_secondaryButtonTheme, R.style.KidpadButton_SecondaryAction_Small);
			styledAttributes.recycle();
		}

		public Builder setDialogIcon(int dialogIcon) {
			this.dialogIcon = dialogIcon;
			return this;
		}

		public Builder setMessage(String text) {
			this.message = text;
			return this;
		}

		/**
		 * The string resource is resolved immediately with the builder's context.
		 */
		public Builder setMessage(int stringId) {
			return setMessage(context.getString(stringId));
		}

		public Builder setDiscardButton(String text, View.OnClickListener discardListener) {
			this.discardButtonText = text;
			this.discardButtonListener = discardListener;
			return this;
		}

		public Builder setDiscardButton(int stringId, View.OnClickListener discardListener) {
			return setDiscardButton(context.getString(stringId), discardListener);
		}

		/**
		 * Keeps whatever discard text is already present, either the theme default or an earlier
		 * call, and only replaces the listener.
		 */
		public Builder setDiscardButton(View.OnClickListener discardListener) {
			this.discardButtonListener = discardListener;
			return setDiscardButton(discardButtonText, discardButtonListener);
		}

		public Builder setPrimaryButton(String text, View.OnClickListener clickListener) {
			this.primaryButtonText = text;
			this.primaryButtonListener = clickListener;
			return this;
		}

		public Builder setPrimaryButton(int stringId, View.OnClickListener clickListener) {
			return setPrimaryButton(context.getString(stringId), clickListener);
		}

		public Builder setSecondaryButton(String text, View.OnClickListener clickListener) {
			this.secondaryButtonText = text;
			this.secondaryButtonListener = clickListener;
			return this;
		}

		public Builder setSecondaryButton(int stringId, View.OnClickListener clickListener) {
			return setSecondaryButton(context.getString(stringId), clickListener);
		}

		public Builder isCloseButtonEnabled(boolean isCloseButtonEnabled) {
			this.isCloseButtonEnabled = isCloseButtonEnabled;
			return this;
		}

		public Builder isDialogDismissible(boolean isDialogDismissible) {
			this.isDialogDismissible = isDialogDismissible;
			return this;
		}

		public Builder setOnCloseListener(OnCloseClickListener closeListener) {
			this.closeClickListener = closeListener;
			return this;
		}

		public Builder setOnDialogDismissListener(OnDialogDismiss dismissListener) {
			this.dialogDismiss = dismissListener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the builder's current values, so one builder can
		 * produce several dialogs.
		 */
		public KidpadDialogs create() {
			return new KidpadDialogs(this);
		}

		public KidpadDialogs show() {
			return create().show();
		}
	}
}
