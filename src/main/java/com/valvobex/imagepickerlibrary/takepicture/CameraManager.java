/*
 * Owns one Camera1 device and, while recording, one MediaRecorder on it. openCamera picks the
 * camera of the current facing, sets focus, preview size and orientations, and starts the preview
 * on the given texture; takePhoto, restartPreview and handleZoom do nothing unless a camera is
 * open. Recording needs an open camera: startMediaRecord unlocks it for the recorder, and
 * stopMediaRecord or a failed start releases the recorder and locks the camera again.
 * changeCameraFacing is closeCamera followed by openCamera on the other side.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.List;

/**
 * One Camera1 device for the capture screen: preview on a texture, photos, zoom, front/back, and
 * video recording (camera type 1) into a file. The preview is portrait: pictures and videos come
 * out upright (the front camera's picture mirrored, see FileUtils.savePhoto).
 */
public class CameraManager {

    /**
     * One manager for the whole app, created on the first getInstance call.
     */
    private static CameraManager instance;

    private Camera camera;
    /**
     * Survives closeCamera, so reopening returns to the last side chosen.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** 0 拍照, 1 录像 */
    private int cameraType;
    private MediaRecorder mediaRecorder;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Application application) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * The new focus mode takes effect at once on an open camera, or otherwise at the next
     * openCamera.
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            setFocusMode(parameters);
            camera.setParameters(parameters);
        }
    }

    public boolean isSupportFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    public boolean isCameraFrontFacing() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void openCamera(SurfaceTexture surfaceTexture, int width, int height) {
        // A second open does nothing, so switching to a different camera requires closing first,
        // as changeCameraFacing does.
        if (camera != null) {
            return;
        }
        // findCamera gives -1 when no camera faces that way, so this falls back to camera 0.
        int cameraId = Math.max(findCamera(cameraFacing), 0);
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Camera.Parameters parameters = camera.getParameters();
            setFocusMode(parameters);
            setPreviewSize(parameters, width, height);
            // the JPEG comes out turned as the screen shows it (portrait)
            parameters.setRotation(info.orientation);
            camera.setParameters(parameters);
            // A front camera's preview is mirrored, so its angle is counted the other way:
            // orientation 270 gives 90, while a back camera at 90 keeps 90.
            camera.setDisplayOrientation(isCameraFrontFacing() ? (360 - info.orientation) % 360 : info.orientation);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            // The JPEG bytes arrive in the callback; Camera1 stops the preview after a picture,
            // which is why restartPreview exists.
            camera.takePicture(null, null, callback);
        }
    }

    public void restartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void handleZoom(boolean isZoomIn) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = parameters.getZoom() + (isZoomIn ? 1 : -1);
        // Steps stay within 0..getMaxZoom, so zooming out at 0 or zooming in at the maximum
        // changes nothing.
        if (zoom >= 0 && zoom <= parameters.getMaxZoom()) {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    public void changeCameraFacing(SurfaceTexture surfaceTexture, int width, int height) {
        closeCamera();
        cameraFacing = isCameraFrontFacing() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        openCamera(surfaceTexture, width, height);
    }

    public void startMediaRecord(String path) {
        if (camera == null) {
            return;
        }
        // This is the same id openCamera chose, so the orientation hint matches the open device.
        int cameraId = Math.max(findCamera(cameraFacing), 0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder can take the camera only after unlock; releaseRecorder locks it again
            // so that preview and photos work afterwards.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            mediaRecorder.setOrientationHint(info.orientation);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    public void stopMediaRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: nothing was recorded
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        // Called only while a recorder exists: from stopMediaRecord after its null check, and from
        // the failure path of startMediaRecord.
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            camera.lock();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void setFocusMode(Camera.Parameters parameters) {
        // Type 1 asks for continuous video focus and any other type for continuous picture focus;
        // a mode the camera lacks leaves the current mode unchanged.
        String mode = cameraType == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
        }
    }

    /** The preview size whose shape is nearest to the view's (the camera's sizes are landscape). */
    private static void setPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty() || width == 0) {
            return;
        }
        // Example: a 1080×1920 view gives 1.78, so between 640×480 (1.33) and 1920×1080 (1.78) the
        // second wins. On equal distance the earlier size is kept.
        float ratio = Math.max(width, height) / (float) Math.min(width, height);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width / (float) size.height - ratio) < Math.abs(best.width / (float) best.height - ratio)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
    }

    /** The id of the first camera facing that way, -1 when there is none. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids are checked from 0 upward, so the lowest id with that facing wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
