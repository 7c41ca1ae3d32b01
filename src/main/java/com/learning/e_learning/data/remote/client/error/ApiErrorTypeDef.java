/*
 * Android annotation that limits an annotated int to the five ApiErrorType constants, so lint
 * flags any other value.
 */
package com.learning.e_learning.data.remote.client.error;

import androidx.annotation.IntDef;

import static com.learning.e_learning.data.remote.client.error.ApiErrorType.BLOCKER;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.CUSTOM;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.NONE;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.ONE_TIME;
import static com.learning.e_learning.data.remote.client.error.ApiErrorType.ON_SCREEN;

/**
 * The check is static only; nothing stops other ints at runtime.
 */
@IntDef({NONE, ONE_TIME, ON_SCREEN, BLOCKER, CUSTOM})
public @interface ApiErrorTypeDef {
}
