package com.learning.e_learning.ui.quiz;

/**
 * Receives the tapped quiz's id and whether that quiz is already completed.
 */
public interface OnQuizClickListener {
    void onClick(int quizId, boolean isCompleted);
}
