/*
 * Carries a server-supplied error message as its exception message; used for CUSTOM errors.
 */
package com.learning.e_learning.data.remote.client;

public class DynamicErrorMsgException extends RuntimeException {

    public DynamicErrorMsgException(String msg) {
        super(msg);
    }
}
