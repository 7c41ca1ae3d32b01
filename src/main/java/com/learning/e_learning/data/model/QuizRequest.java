/*
 * Request body that pairs a quiz id with a list of selected answers. quizId can only be written,
 * and getQuestions returns the list as set, or null if none was set.
 */
package com.learning.e_learning.data.model;

import java.util.List;

public class QuizRequest {

    private int quizId;
    private List<SelectedAnswerRequest> questions;

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public List<SelectedAnswerRequest> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SelectedAnswerRequest> questions) {
        this.questions = questions;
    }
}
