/*
 * Wraps one page of results. Resource carries number_of_page, results_per_page and total_records,
 * with a payload of type T in resource_pagination; all of them are read-only.
 */
package com.learning.e_learning.data.model;

public class BaseResponsePagination<T> {

    private Resource<T> resource;

    public Resource<T> getResource() {
        return resource;
    }

    /**
     * Static nested class, so it exists without an outer BaseResponsePagination instance.
     */
    public static class Resource<T> {

        private int number_of_page;
        private int results_per_page;
        private int total_records;
        private T resource_pagination;

        public int getNumber_of_page() {
            return number_of_page;
        }

        public int getResults_per_page() {
            return results_per_page;
        }

        public int getTotal_records() {
            return total_records;
        }

        public T getResource_pagination() {
            return resource_pagination;
        }
    }
}
