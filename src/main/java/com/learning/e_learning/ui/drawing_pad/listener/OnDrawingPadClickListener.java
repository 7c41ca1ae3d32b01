/*
 * Callbacks for opening a drawing-pad image or deleting one by id.
 */
package com.learning.e_learning.ui.drawing_pad.listener;

public interface OnDrawingPadClickListener {
    void onClick(String imageUrl, int id);

    void onDelete(int id);
}
