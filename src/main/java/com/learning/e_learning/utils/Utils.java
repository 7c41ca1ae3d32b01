package com.learning.e_learning.utils;

/**
 * Screen size in pixels, stored by the splash screen.
 */
public class Utils {

    public static int device_height;
    public static int device_width;
}
