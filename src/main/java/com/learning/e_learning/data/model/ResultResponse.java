/*
 * Wraps a list of ResultData entries, returned by its one getter.
 */
package com.learning.e_learning.data.model;

import java.util.ArrayList;

public class ResultResponse {

    private ArrayList<ResultData> result_data;

    public ArrayList<ResultData> getResult_data() {
        return result_data;
    }
}
