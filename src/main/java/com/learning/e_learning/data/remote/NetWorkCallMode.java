/*
 * Two int mode constants, MANUAL (1) and PULL_TO_REFRESH (2).
 */
package com.learning.e_learning.data.remote;

public interface NetWorkCallMode {

    int MANUAL = 1;

    int PULL_TO_REFRESH = 2;
}
