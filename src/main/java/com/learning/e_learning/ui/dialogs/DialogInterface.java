/*
 * Callback that KidPadDialog invokes when its result text is tapped.
 */
package com.learning.e_learning.ui.dialogs;

public interface DialogInterface {

    void onDialogResultButtonClick();
}
