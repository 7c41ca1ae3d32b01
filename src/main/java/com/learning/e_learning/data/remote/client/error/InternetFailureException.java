/*
 * Marks a network-level failure with a fixed message.
 */
package com.learning.e_learning.data.remote.client.error;

public class InternetFailureException extends RuntimeException {

    public InternetFailureException() {
        super("Internet Unavailable");
    }
}
