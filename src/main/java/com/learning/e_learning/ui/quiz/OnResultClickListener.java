package com.learning.e_learning.ui.quiz;

/**
 * Receives the position of the result entry that was tapped.
 */
public interface OnResultClickListener {
    void onResultClick(int position);
}
