/*
 * Integer codes that tell drawing, coloring and alphabet sheets apart.
 */
package com.learning.e_learning.ui.drawing_pad.listener;

public interface DrawingPadType {
    int DRAWING_SHEET = 1;
    int COLORING_SHEET = 2;
    int ALPHABET_SHEET = 3;
}
