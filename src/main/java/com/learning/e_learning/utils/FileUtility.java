package com.learning.e_learning.utils;

import com.learning.e_learning.app.KidsApp;

import java.io.File;

public class FileUtility {

    /**
     * Deletes the named file from the app's cache dir.
     */
    public static boolean deleteFiles(String fileName) {
        return new File(KidsApp.getInstance().getCacheDir(), fileName).delete();
    }
}
