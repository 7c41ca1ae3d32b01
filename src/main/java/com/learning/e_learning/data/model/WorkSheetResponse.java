/*
 * Read-only worksheet entry holding a resource name and a resource_file string.
 */
package com.learning.e_learning.data.model;

public class WorkSheetResponse {

    private String resource_name;
    private String resource_file;

    public String getResource_name() {
        return resource_name;
    }

    public String getResource_file() {
        return resource_file;
    }
}
