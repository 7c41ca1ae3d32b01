/*
 * Read-only chapter record holding an id, a name, a video URL and a thumbnail URL. The private
 * fields have no setters or constructor here, so only reflection can set them.
 */
package com.learning.e_learning.data.model;

public class ChapterResponse {

    private int id;
    private String chapter_name;
    private String video_url;
    private String thumbnail_img_url;

    public int getId() {
        return id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getThumbnail_img_url() {
        return thumbnail_img_url;
    }
}
