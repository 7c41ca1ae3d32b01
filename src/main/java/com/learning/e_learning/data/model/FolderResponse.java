/*
 * Read-only folder record holding an id, folder_name, image_url and a type string that this class
 * does not interpret.
 */
package com.learning.e_learning.data.model;

public class FolderResponse {

    private int id;
    private String folder_name;
    private String image_url;
    private String type;

    public int getId() {
        return id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType() {
        return type;
    }
}
