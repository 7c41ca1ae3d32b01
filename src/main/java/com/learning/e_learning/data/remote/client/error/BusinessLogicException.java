/*
 * Wraps failures raised in success or interceptor handling, or carries a message for unmatched
 * status codes.
 */
package com.learning.e_learning.data.remote.client.error;

public class BusinessLogicException extends RuntimeException {

    public BusinessLogicException(String message) {
        super(message);
    }

    public BusinessLogicException(Throwable cause) {
        super(cause);
    }
}
