/*
 * Mutable error value: an ApiErrorType code, a string resource id, an optional raw Throwable or a
 * literal message.
 */
package com.learning.e_learning.data.remote.client.error;

public class ApiError {

    public int errorType;

    public int errorMessageRes;

    public Throwable rawError;

    /**
     * Set only by the String constructor, which leaves errorMessageRes at 0; toString omits this
     * field.
     */
    public String errorMessage;

    public ApiError(int errorType, int errorMessageRes) {
        this.errorType = errorType;
        this.errorMessageRes = errorMessageRes;
    }

    public ApiError(int errorType, String errorMessage) {

        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public ApiError(int errorType, int errorMessageRes, Throwable rawError) {

        this.errorType = errorType;
        this.errorMessageRes = errorMessageRes;
        this.rawError = rawError;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "errorType=" + errorType +
                ", errorMessageRes=" + errorMessageRes +
                ", rawError=" + rawError +
                '}';
    }
}
