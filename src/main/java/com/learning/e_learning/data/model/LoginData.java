/*
 * Holds the school name that ProfileActivity parses from the JSON user-details string.
 */
package com.learning.e_learning.data.model;

public class LoginData {

    private String school_name;

    public String getSchool_name() {
        return school_name;
    }
}
