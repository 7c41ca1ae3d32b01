/*
 * Subject record of an id and a name, with setters so it can also be built locally.
 */
package com.learning.e_learning.data.model;

public class SubjectResponse {

    private int id;
    private String subjectName;

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
