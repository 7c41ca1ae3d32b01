/*
 * Shows a full-screen, non-cancelable loading dialog and later dismisses it, keeping a reference
 * to the latest dialog.
 */
package com.learning.e_learning.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.learning.e_learning.R;

import java.util.Objects;

public class KidpadLoader {

	private Dialog dialog;

	public void show(Context context) {
		// Skips creating a new dialog while one is still visible, so repeated calls don't stack
		// loaders.
		if (dialog != null && dialog.isShowing()) return;

		dialog = new Dialog(context, R.style.LoadingDialog);
		dialog.setContentView(R.layout.common_progress_loading_dialog);
		dialog.setCancelable(false);
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();
	}

	/**
	 * Does nothing before the first show.
	 */
	public void hide() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
