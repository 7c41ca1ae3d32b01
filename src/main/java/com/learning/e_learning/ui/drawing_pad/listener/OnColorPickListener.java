/*
 * Callback that receives the int color of the tapped palette swatch.
 */
package com.learning.e_learning.ui.drawing_pad.listener;

public interface OnColorPickListener {
    void onColorPick(int color);
}
