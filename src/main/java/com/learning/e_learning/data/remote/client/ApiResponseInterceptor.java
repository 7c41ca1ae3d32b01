/*
 * Consumes a Retrofit response registered under its status code, or throws
 * BypassInterceptorException for default handling.
 */
package com.learning.e_learning.data.remote.client;

import retrofit2.Response;

public interface ApiResponseInterceptor<T> {

    void intercept(Response<T> response) throws BypassInterceptorException;
}
