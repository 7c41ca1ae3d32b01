/*
 * An interceptor throws this to decline, so the callback's default error path runs instead.
 */
package com.learning.e_learning.data.remote.client;

public class BypassInterceptorException extends RuntimeException {
}
