/*
 * Mutable holder of a single file path string, with a getter and a setter.
 */
package com.learning.e_learning.data.model;

public class SelectedAnswerFileDetail {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
