/*
 * Sends an ApiError to one of four display callbacks chosen by its errorType, passing on its
 * message resource and raw Throwable. Implementers decide how each kind is shown.
 */
package com.learning.e_learning.data.remote.client;

import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.data.remote.client.error.ApiErrorType;

public interface ApiErrorHandleable {

    default void handleError(ApiError apiError) {

        // An errorType of NONE, or any value outside the four cases, matches nothing, so no
        // callback runs; onNoneTypeErrorOccurred is not reached from here.
        switch (apiError.errorType) {

            case ApiErrorType.ONE_TIME:
                showOneTimeError(apiError.errorMessageRes, apiError.rawError);
                break;
            case ApiErrorType.ON_SCREEN:
                showOnScreenError(apiError.errorMessageRes, apiError.rawError);
                break;
            case ApiErrorType.BLOCKER:
                showBlockerError(apiError.errorMessageRes, apiError.rawError);
                break;
            case ApiErrorType.CUSTOM:
                showCustomError(apiError.errorMessageRes, apiError.rawError);
                break;
        }
    }

    void showOneTimeError(int errorMessageRes, Throwable rawError);

    void showOnScreenError(int errorMessageRes, Throwable rawError);

    void showBlockerError(int errorMessageRes, Throwable rawError);

    void showCustomError(int errorMessageRes, Throwable rawError);

    void onNoneTypeErrorOccurred(int errorMessageRes);
}
