/*
 * Builds maps from HTTP status code to the ApiError that KidsAppApiCallBack reports when a failed
 * response carries that code. Each call builds a new SparseArrayCompat, so a change to an entry
 * does not reach maps returned by later calls.
 */
package com.learning.e_learning.data.remote;

import androidx.collection.SparseArrayCompat;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.remote.client.error.ApiError;

import static com.learning.e_learning.data.remote.client.error.ApiErrorType.BLOCKER;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.CUSTOM;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.ONE_TIME;

public class CustomError {

    public static SparseArrayCompat<ApiError> getCustomErrors() {

        // One instance backs every key in this map, so a change made to it through one code shows
        // under the others too.
        final ApiError oneTimeError = new ApiError(ONE_TIME, R.string.default_error);

        final SparseArrayCompat<ApiError> customErrors = new SparseArrayCompat<>();

        customErrors.put(400, oneTimeError);
        customErrors.put(408, oneTimeError);

        customErrors.put(400, oneTimeError);

        return customErrors;
    }
    public static SparseArrayCompat<ApiError> getCustomErrorsLogin() {

        final ApiError blockerError = new ApiError(BLOCKER, R.string.default_error);
        // KidsAppApiCallBack rewrites CUSTOM entries for each response: it sets the status code as
        // errorMessageRes and turns the body's message field into the raw error.
        final ApiError customError = new ApiError(CUSTOM, R.string.default_error,null);


        final SparseArrayCompat<ApiError> customErrors = new SparseArrayCompat<>();
        customErrors.put(400, blockerError);
        customErrors.put(401, new ApiError(ONE_TIME, R.string.wrong_credentials, null));
        customErrors.put(AppConstant.CUSTOM_ERROR_ALREADY_LOGGED_IN, customError);
        customErrors.put(AppConstant.CUSTOM_ERROR_BLOCKED, customError);

        return customErrors;
    }


}
