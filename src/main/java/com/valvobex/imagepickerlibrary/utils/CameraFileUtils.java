/*
 * Builds paths for new captures in a per-type folder, and deletes file trees. getDir prefers the
 * app's external folder and falls back to a same-named folder in internal storage when the
 * external one is unavailable; either way it creates the folder before a path is handed out.
 */
package com.valvobex.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files of the capture screen, in the app's own pictures / movies folders (no storage permission
 * needed): IMG_&lt;time&gt;.jpg and VID_&lt;time&gt;.mp4.
 */
public class CameraFileUtils {

    public static String getUploadPhotoFile(Context context) {
        return new File(getDir(context, Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    public static String getUploadVideoFile(Context context) {
        return new File(getDir(context, Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    /** 删除文件,目录连同其中的文件一起删除 */
    public static void delteFiles(File file) {
        // Null for a plain file or an unreadable folder; children go first because a folder is
        // deleted only when empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delteFiles(child);
            }
        }
        file.delete();
    }

    private static File getDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        // Result ignored: it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
