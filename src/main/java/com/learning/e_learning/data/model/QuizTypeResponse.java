/*
 * Wraps a list of Quiz entries, returned by its one getter.
 */
package com.learning.e_learning.data.model;

import java.util.ArrayList;

public class QuizTypeResponse {

    private ArrayList<Quiz> quiz;

    public ArrayList<Quiz> getQuiz() {
        return quiz;
    }
}
