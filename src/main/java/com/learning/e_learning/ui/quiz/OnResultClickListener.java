package com.learning.e_learning.ui.quiz;

/**
 * Receives the position of the chapter whose result entry was tapped.
 */
public interface OnResultClickListener {
    void onResultClick(int chapterPosition);
}
