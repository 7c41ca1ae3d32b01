/*
 * Immutable pair of a drawable resource id and a title, both fixed by the constructor.
 */
package com.learning.e_learning.data.model;

public class HomeItems {

    private final int drawableId;
    private final String title;

    public HomeItems(int drawableId, String title) {
        this.drawableId = drawableId;
        this.title = title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getTitle() {
        return title;
    }
}
