/*
 * Holds one quiz result: quiz id and date, the nested Quiz, counts of right answers and questions,
 * and a grade.
 */
package com.learning.e_learning.data.model;

public class ResultData {

    private int quiz_id;
    private String quiz_date;
    private Quiz quiz_data;
    /**
     * Integer rather than int, so an absent count stays null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer total_right_answer;
    private Integer total_question;
    private String grade;

    public int getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_date() {
        return quiz_date;
    }

    public Quiz getQuiz_data() {
        return quiz_data;
    }

    public Integer getTotal_right_answer() {
        return total_right_answer;
    }

    public Integer getTotal_question() {
        return total_question;
    }

    public String getGrade() {
        return grade;
    }
}
