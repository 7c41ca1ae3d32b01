/*
 * Builds a result dialog from R.layout.dialog_success and shows it as soon as it is constructed.
 * The three-argument constructor sets the layout, sizes and shows the window, then wires the views
 * in initComponents. Tapping the result text forwards to the supplied DialogInterface. Tapping the
 * toolbar image dismisses the dialog, and that image is hidden when showCloseButton is false. The
 * ActionMode.Callback methods return false, which makes the platform abort any action mode started
 * with this callback.
 */
package com.learning.e_learning.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.learning.e_learning.R;
import com.learning.e_learning.app.KidsApp;
import com.learning.e_learning.utils.DimensUtils;

public class KidPadDialog extends Dialog implements ActionMode.Callback {

    private static final String TAG = KidPadDialog.class.getSimpleName();
    private Button btnApprove;
    private DialogInterface errorListener;
    private TextView txtErrorApproveDialog;
    /**
     * Receives result-text taps, so it must be non-null whenever that text can be tapped.
     */
    private DialogInterface dialogInterface;
    private boolean showCloseButton = true;

    public KidPadDialog() {
        super(KidsApp.getInstance());
    }

    public KidPadDialog(@NonNull Context context, DialogInterface dialogInterface, boolean showCloseButton) {
        super(context);
        this.dialogInterface = dialogInterface;
        this.showCloseButton = showCloseButton;
        // The layout must be set before initComponents, because its findViewById lookups search
        // this content.
        setContentView(R.layout.dialog_success);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 330 dp converted to pixels, and the height follows the content.
        getWindow().setLayout((int) DimensUtils.convertDpToPixel(330), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps do not close the dialog, so the close image is its only
        // built-in way out.
        setCancelable(false);
        show();
        initComponents();
    }

    private void initComponents() {
        TextView txtResult = findViewById(R.id.txt_result);
        ImageView ivToolbar = findViewById(R.id.iv_toolbar);

        // GONE rather than INVISIBLE, so the hidden close image also gives up its layout space.
        if (showCloseButton) {
            ivToolbar.setVisibility(View.VISIBLE);
        } else {
            ivToolbar.setVisibility(View.GONE);
        }

        txtResult.setOnClickListener(view ->
                dialogInterface.onDialogResultButtonClick());

        ivToolbar.setOnClickListener(v -> dismiss());
    }


    public void showError(final String errorMessage) {
    }

    public void showMessage(final String message) {
    }

    public void showDialogError(int msgCode) {
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

    }
}
