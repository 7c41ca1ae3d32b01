/*
 * Downloads a URL's response body into a file on the calling thread and returns true on success,
 * or false after any IOException.
 */
package com.learning.e_learning.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Must run off the Android main thread, which rejects network I/O with
     * NetworkOnMainThreadException.
     */
    public static boolean downloadFile(String fileUrl, File file) {

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // Both streams are closed before true is returned, and the connection is disconnected
            // in finally on every path.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                urlConnection.getContentLength();

                // Copies in 1 MiB chunks; read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0 ) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // A malformed URL also lands here, since MalformedURLException is an IOException.
        return false;
    }
}
