/*
 * Callback that KidPadPencilSizeDialog invokes with the chosen stroke size.
 */
package com.learning.e_learning.ui.dialogs;

public interface DialogInterfacePencilSize {

    void onSelectPencilStroke(int size);
}
