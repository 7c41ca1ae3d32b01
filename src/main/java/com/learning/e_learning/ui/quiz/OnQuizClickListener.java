package com.learning.e_learning.ui.quiz;

/**
 * Receives the tapped quiz position and whether that quiz was already attempted.
 */
public interface OnQuizClickListener {
    void onClick(int position, boolean isAttempted);
}
