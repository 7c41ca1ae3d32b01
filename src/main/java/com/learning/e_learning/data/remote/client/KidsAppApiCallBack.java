/*
 * Base Retrofit callback that sends each call outcome to onSuccess, onFailure(ApiError),
 * onCancelCallResponse or session clearing. An exception thrown by onSuccess becomes a
 * default-type error. An unsuccessful response passes, in order, through the 401 check, an
 * optional interceptor chosen by status code, the subclass's custom error map, and finally a
 * default error. A transport failure first skips cancelled calls, then tries an optional failure
 * interceptor before it maps to a no-internet or generic error. The provide methods are invoked
 * for each outcome rather than cached.
 */
package com.learning.e_learning.data.remote.client;

import android.util.Log;

import androidx.collection.SparseArrayCompat;

import com.learning.e_learning.R;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;
import com.learning.e_learning.data.remote.client.error.BusinessLogicException;
import com.learning.e_learning.data.remote.client.error.InternetFailureException;
import com.learning.e_learning.data.repositories.SessionRepository;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class KidsAppApiCallBack<T> implements Callback<T> {

    private static final String TAG = "CallbackState";


    /**
     * Set on each onResponse so that retry can clone the request; it stays null until a response
     * arrives.
     */
    private Call<T> call;

    private final int retryLimit = 1;

    private int retryCount = 0;

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFailure(ApiError apiError);

    protected abstract SparseArrayCompat<ApiError> provideCustomErrors();

    protected abstract int provideDefaultErrorType();

    protected abstract boolean requireAuthSafety();

    protected ApiFailureInterceptor provideFailureInterceptor() {
        return null;
    }

    protected SparseArrayCompat<ApiResponseInterceptor> provideResponseInterceptor() {
        return null;
    }

    protected void onCancelCallResponse(Call<T> call, Throwable throwable) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this.call = call;

        if (response.isSuccessful()) {

            Log.i(TAG, "onResponse: success");

            // An exception from the subclass's success code is logged and reported as a
            // default-type error wrapped in BusinessLogicException instead of escaping to
            // Retrofit.
            try {
                onSuccess(call, response);
            } catch (Exception exception) {
                Log.i(TAG, "onResponse: Business exception caught");

                Log.e(TAG, "onResponse: " + exception.getMessage(), exception);

                onFailure(new ApiError(provideDefaultErrorType(), R.string.default_error,
                        new BusinessLogicException(exception)));
            }
        } else {

            // With auth safety on, a 401 only clears the session; onFailure is not called, so the
            // caller gets no error callback.
            if (requireAuthSafety() && response.code() == 401) {

                Log.i(TAG, "onResponse: Token Expired");

                onTokenExpired();
            } else {

                final SparseArrayCompat<ApiResponseInterceptor>
                        responseInterceptors = provideResponseInterceptor();

                boolean responseIntercepted = false;

                if (responseInterceptors != null) {

                    // Interceptors are keyed by status code; for example, a map holding only 404
                    // leaves a 500 response to the custom error lookup below.
                    final ApiResponseInterceptor interceptor = responseInterceptors.get(response
                            .code());

                    if (interceptor != null) {
                        try {
                            Log.i(TAG, "onResponse: found interceptor");
                            interceptor.intercept(response);
                            responseIntercepted = true;
                        } catch (BypassInterceptorException b) {
                            Log.i(TAG, "onResponse: interceptor bypassed");
                        } catch (Exception exception) {
                            Log.i(TAG, "onResponse: Business interceptor exception caught");

                            onFailure(new ApiError(provideDefaultErrorType(), R.string
                                    .default_error,
                                    new BusinessLogicException(exception)));

                            responseIntercepted = true;
                        }
                    }
                }

                if (!responseIntercepted) {

                    final SparseArrayCompat<ApiError> customErrors = provideCustomErrors();

                    ApiError apiError = null;

                    if (customErrors != null) {
                        apiError = customErrors.get(response.code());
                    }

                    if (apiError != null) {

                        Log.e(TAG, "onResponse: Custom error found");

                        // This writes into the ApiError instance held by the map that
                        // provideCustomErrors returned, replacing its message resource with the
                        // status code.
                        if (ApiErrorType.CUSTOM == apiError.errorType) {

                            apiError.errorMessageRes = response.code();
                            try {

                                // A body that is not JSON or has no message field causes a default
                                // error and an early return.
                                final JSONObject jsonObject =
                                        new JSONObject(response.errorBody().string());

                                apiError.rawError = new DynamicErrorMsgException(jsonObject
                                        .getString("message"));

                            } catch (JSONException | IOException exception) {

                                onFailure(new ApiError(provideDefaultErrorType(), R.string
                                        .default_error,
                                        new BusinessLogicException("Unhandled status code exception")));

                                return;
                            }
                        }

                        onFailure(apiError);
                    } else {

                        // Reached when there is no custom entry for the code or no map at all.
                        Log.i(TAG, "onResponse: Default error found");

                        onFailure(new ApiError(provideDefaultErrorType(), R.string.default_error,
                                new BusinessLogicException("Unhandled status code exception")));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancelled calls go only to onCancelCallResponse, which does nothing by default, and
        // produce no ApiError.
        if (call.isCanceled()) {
            onCancelCallResponse(call, t);
            return;
        }

        boolean failureIntercepted = false;

        final ApiFailureInterceptor failureInterceptor = provideFailureInterceptor();

        if (failureInterceptor != null) {
            try {
                Log.i(TAG, "onFailure: found interceptor");
                // Only BypassInterceptorException is caught here; any other exception from the
                // interceptor propagates out of this method.
                failureInterceptor.intercept(t);
                failureIntercepted = true;
            } catch (BypassInterceptorException b) {
                Log.i(TAG, "onFailure: interceptor bypassed");
            }
        }

        if (!failureIntercepted) {

            Log.i(TAG, "onFailure: Error occurred");

            Log.e(TAG, "onFailure: " + t.getMessage(), t);

            // Retrofit reports network problems as IOException; these map to the no-internet
            // message with an InternetFailureException, and the original throwable is not
            // attached.
            if (t instanceof IOException) {
                onFailure(new ApiError(provideDefaultErrorType(),
                        R.string.error__internet_unavailable, new InternetFailureException()));
            } else {
                onFailure(new ApiError(provideDefaultErrorType(), R.string
                        .default_error, t));
            }
        }
    }

    private void onTokenExpired() {
        logout();
    }



    private void logout() {
        SessionRepository.INSTANCE.clearSession(false);
    }

    /**
     * Re-enqueues a clone of the last call with this same callback, so its outcome comes back
     * through onResponse or onFailure. retryCount rises on every invocation, even when call is
     * null, so with a limit of 1 only the first invocation can enqueue: a count of 0 passes the
     * check, then becomes 1 and blocks later calls.
     */
    private void retry() {
        if (call != null && retryCount < retryLimit) {
            call.clone()
                    .enqueue(this);
        }
        retryCount++;
    }



}
