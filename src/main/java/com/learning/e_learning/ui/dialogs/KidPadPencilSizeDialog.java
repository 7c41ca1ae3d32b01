/*
 * Shows a cancelable pencil-size picker from R.layout.dialog_pencil_size as soon as it is
 * constructed. Each of the three rows passes a fixed size (10, 20 or 30) to the
 * DialogInterfacePencilSize callback and then dismisses the dialog. The constructor sets the
 * layout and shows the window before initComponents finds the rows.
 */
package com.learning.e_learning.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.learning.e_learning.R;
import com.learning.e_learning.utils.DimensUtils;

public class KidPadPencilSizeDialog extends Dialog {

    private DialogInterface dialogInterface;
    /**
     * Must be non-null, because every row click calls it without a check.
     */
    private final DialogInterfacePencilSize dialogInterfacePencilSize;
    private boolean showCloseButton = true;

    public KidPadPencilSizeDialog(@NonNull Context context, DialogInterfacePencilSize dialogInterfacePencilSize, boolean showCloseButton) {
        super(context);
        this.dialogInterfacePencilSize = dialogInterfacePencilSize;
        this.showCloseButton = showCloseButton;
        setContentView(R.layout.dialog_pencil_size);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) DimensUtils.convertDpToPixel(330), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A back press or an outside tap closes the dialog without calling the size callback.
        setCancelable(true);
        show();
        initComponents();
    }

    private void initComponents() {
        ConstraintLayout clPencilSize1 = findViewById(R.id.cl_pencil_size1);
        ConstraintLayout clPencilSize2 = findViewById(R.id.cl_pencil_size2);
        ConstraintLayout clPencilSize3 = findViewById(R.id.cl_pencil_size3);

        // The callback runs before dismiss, so the listener gets the size even though the dialog
        // then closes. The sizes are bare ints whose unit the listener decides.
        clPencilSize1.setOnClickListener(view -> {
            dialogInterfacePencilSize.onSelectPencilStroke(10);
            dismiss();
        });
        clPencilSize2.setOnClickListener(view -> {
            dialogInterfacePencilSize.onSelectPencilStroke(20);
            dismiss();
        });
        clPencilSize3.setOnClickListener(view -> {
            dialogInterfacePencilSize.onSelectPencilStroke(30);
            dismiss();
        });
    }
}
