/*
 * Write-only pair of a question id and an answers int, each set on its own.
 */
package com.learning.e_learning.data.model;

public class SelectedAnswerRequest {

    private int questionId;
    private int answers;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }
}
