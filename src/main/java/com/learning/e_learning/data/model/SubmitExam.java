/*
 * Exam submission body. quiz is final and created with the object, so callers fill it through
 * getQuiz rather than replacing it.
 */
package com.learning.e_learning.data.model;

public class SubmitExam {

    private int studentId;
    private int classId;
    private final QuizRequest quiz = new QuizRequest();

    public QuizRequest getQuiz() {
        return quiz;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
