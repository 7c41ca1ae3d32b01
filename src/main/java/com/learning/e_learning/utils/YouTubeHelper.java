package com.learning.e_learning.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeHelper {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]+)");

    /**
     * Reads the id from youtube.com/watch?v=ID and youtu.be/ID links; "" when there is none.
     */
    public String extractVideoIdFromUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
