/*
 * Generic wrapper for a reply: a status flag, a message and a payload of type T.
 */
package com.learning.e_learning.data.model;

public class BaseResponse<T> {

    private boolean status;
    private String message;
    private T data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
