package com.learning.e_learning.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Singleton image loader for the drawing pad, kept apart from ImageLoader's own instance.
 */
public class DrawingLoaderUtil extends ImageLoader {

    private static DrawingLoaderUtil instance;

    public static DrawingLoaderUtil getInstance() {
        if (instance == null) {
            instance = new DrawingLoaderUtil();
        }
        return instance;
    }
}
