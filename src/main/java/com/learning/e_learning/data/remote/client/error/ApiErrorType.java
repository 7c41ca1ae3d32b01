/*
 * Int codes for how an error is presented, from NONE (0) to CUSTOM (4).
 */
package com.learning.e_learning.data.remote.client.error;

public interface ApiErrorType {

    int NONE = 0;

    int ONE_TIME = 1;

    int ON_SCREEN = 2;

    int BLOCKER = 3;

    int CUSTOM = 4;
}
