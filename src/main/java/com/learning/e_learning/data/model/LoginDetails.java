/*
 * Holds a login result and the session data kept from it. Most fields have setters, so a stored
 * copy can be changed in place. ProfileActivity does this with the profile URL before saving the
 * object back to the session. status and message have only getters.
 */
package com.learning.e_learning.data.model;

public class LoginDetails {

    private boolean status;
    private String message;
    private String authToken;
    /**
     * Ids are strings here, while SubmitExam takes studentId and classId as ints.
     */
    private String studentId;
    private String loginUserName;
    private String className;
    private String classId;
    private String school_id;
    private String profileUrl;
    /**
     * A JSON string, not an object; ProfileActivity parses it with Gson into LoginData.
     */
    private String userDetails;
    private String screenCastEnabled;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(String userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Returns the raw String field, not a boolean, despite the is prefix.
     */
    public String isScreenCastEnabled() {
        return screenCastEnabled;
    }

    public void setScreenCastEnabled(String screenCastEnabled) {
        this.screenCastEnabled = screenCastEnabled;
    }
}
