/*
 * Wraps a list of QuestionAnswer items. The getter returns the held ArrayList itself, so changes
 * to it reach this object.
 */
package com.learning.e_learning.data.model;

import java.util.ArrayList;

public class QuestionResponse {

    private ArrayList<QuestionAnswer> question_answer;

    public ArrayList<QuestionAnswer> getQuestion_answer() {
        return question_answer;
    }
}
