/*
 * Consumes a call failure, or throws BypassInterceptorException to fall back to default handling.
 */
package com.learning.e_learning.data.remote.client;

public interface ApiFailureInterceptor {

    void intercept(Throwable throwable) throws BypassInterceptorException;
}
