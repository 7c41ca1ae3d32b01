/*
 * Read-only pair of an id and an image URL.
 */
package com.learning.e_learning.data.model;

public class DrawingPadResponse {

    private int id;
    private String image_url;

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
