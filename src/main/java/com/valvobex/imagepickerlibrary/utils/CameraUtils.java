package com.valvobex.imagepickerlibrary.utils;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * Opens and releases the camera once: some systems refuse the camera without asking (a
     * security app, or the camera held by another app), and then open throws or gives null.
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
