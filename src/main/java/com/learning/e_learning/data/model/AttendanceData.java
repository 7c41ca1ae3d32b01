/*
 * Holds one duration string, readable only through its getter.
 */
package com.learning.e_learning.data.model;

public class AttendanceData {

    private String duration;

    public String getDuration() {
        return duration;
    }
}
