/*
 * Read-only quiz entry: id, name and is_completed, an int this class does not interpret.
 */
package com.learning.e_learning.data.model;

public class Quiz {

    private int id;
    private String quiz_name;
    private int is_completed;

    public int getId() {
        return id;
    }

    public String getQuiz_name() {
        return quiz_name;
    }

    public int getIs_completed() {
        return is_completed;
    }
}
