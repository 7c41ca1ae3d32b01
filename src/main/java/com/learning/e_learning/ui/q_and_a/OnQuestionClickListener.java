/*
 * Callback for a click on a question; it carries no argument.
 */
package com.learning.e_learning.ui.q_and_a;

public interface OnQuestionClickListener {
void onQuestionClicked();
}
