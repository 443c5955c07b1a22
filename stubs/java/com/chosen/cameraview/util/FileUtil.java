/*
 * Stand-in for the CameraView library's file helper (com.chosen.cameraview, not served): deletes a
 * photo file that the camera wrote.
 */
package com.chosen.cameraview.util;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
