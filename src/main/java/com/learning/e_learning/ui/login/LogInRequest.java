/*
 * Login request body. The one-argument constructor leaves password null; LoginViewModel sends this
 * same type for password reset. device_id and force_login are set afterward.
 */
package com.learning.e_learning.ui.login;

public class LogInRequest {

    private String mobile_number;
    private String password;
    private String device_id;
    /**
     * Stays 0 unless setForce_login is called.
     */
    private int force_login;

    public LogInRequest(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public LogInRequest(String mobile_number, String password) {
        this.mobile_number = mobile_number;
        this.password = password;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setForce_login(int force_login) {
        this.force_login = force_login;
    }
}
