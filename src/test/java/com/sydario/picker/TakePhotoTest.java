/*
 * Tests the camera entry of the single-image picker, which two routes reach. When CAMERA is
 * already granted and some activity handles ACTION_IMAGE_CAPTURE, the system camera intent is
 * answered by writing a PNG to the URI it asked for. When CAMERA is not granted, the picker asks
 * for it and, once it is allowed, opens its own capture screen. Both routes end in UCropActivity.
 * Each test starts with one back camera and one gallery picture in place, and the picker opened
 * with its first grid cell tapped.
 */
package com.sydario.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.sydario.R;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.TakePhotoActivity;
import com.valvobex.imagepickerlibrary.UCrop;
import com.valvobex.imagepickerlibrary.UCropActivity;
import com.valvobex.imagepickerlibrary.takepicture.CaptureButton;
import com.valvobex.imagepickerlibrary.takepicture.TakePictureActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class TakePhotoTest extends PickerTest {

    @Before
    public void setUpCamera() throws Exception {
        // A back-facing camera at id 0 with orientation 90, registered with ShadowCamera so that
        // the capture screen has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // One existing 40x40 picture in the "Camera" folder, so the grid below holds two items:
        // the capture cell and this picture.
        addPicture("Camera", "old.png", 40, 40, 1000);
    }

    private ImagePickerActivity openPickerWithCamera() {
        ImagePickerActivity.startSingle(host, true);   // the chat's picture button
        ImagePickerActivity picker = opened(host, ImagePickerActivity.class);
        RecyclerView grid = picker.findViewById(R.id.folder_list);
        // A count of 2 (capture cell plus the picture from setup) shows that the folder has
        // finished loading. Clicking earlier could hit an empty grid.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        cell(grid, 0).performClick();   // 拍摄照片
        return picker;
    }

    /** Camera allowed: the system camera app takes the photo, then it is cropped (1:1) and returned. */
    @Test
    public void takesAPhotoWithTheCameraAppAndReturnsItCropped() throws Exception {
        // With the permission granted up front, the picker skips the permission request and goes
        // straight to the camera app.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // The intent filter needs CATEGORY_DEFAULT, because Android resolves an implicit
        // startActivity intent only to activities declaring that category. Without it no camera
        // app would be found.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);

        ImagePickerActivity picker = openPickerWithCamera();
        TakePhotoActivity takePhoto = opened(picker, TakePhotoActivity.class);

        // the camera app writes its photo where it was told, into the gallery
        Intent cameraIntent = shadowOf(takePhoto).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
        // "output" is the key of MediaStore.EXTRA_OUTPUT, the URI where the camera app must write
        // its photo.
        Uri output = cameraIntent.getParcelableExtra("output");
        // A 30x50 PNG is written to the cache, then its bytes are copied to the output URI,
        // standing in for the camera app's write.
        File photo = writePng(new File(picker.getCacheDir(), "shot.png"), 30, 50);
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(photo.toPath()));
        }
        // The data intent is null, as camera apps usually return when EXTRA_OUTPUT was given.
        // TakePhotoActivity must therefore pass the URI it chose back as the "output" string
        // extra.
        shadowOf(takePhoto).receiveResult(cameraIntent, Activity.RESULT_OK, null);
        assertEquals(output.toString(), shadowOf(takePhoto).getResultIntent().getStringExtra("output"));
        returns(takePhoto, picker);

        UCropActivity crop = opened(picker, UCropActivity.class);
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        waitUntil(crop::isFinishing);
        returns(crop, picker);
        // The crop result is expected as cropImage.jpeg in the picker's cache directory, wrapped
        // in a one-item "outputList".
        String cropped = new File(picker.getCacheDir(), "cropImage.jpeg").getPath();
        assertEquals(Collections.singletonList(cropped), shadowOf(picker).getResultIntent().getStringArrayListExtra("outputList"));
        // A 1:1 crop of the 30x50 photo keeps the shorter side, so 30x50 becomes 30x30.
        assertEquals("30x30", sizeOf(cropped));
    }

    /** Camera not allowed yet: the picker asks; once allowed, its own capture screen takes the photo, which goes to be cropped. */
    @Test
    public void asksForTheCameraThenCapturesWithItsOwnScreen() {
        ImagePickerActivity picker = openPickerWithCamera();
        // Without the grant, opening the capture cell requests the permission with code 0x11 (17).
        assertEquals(0x11, shadowOf(picker).getLastRequestedPermission().requestCode);
        // The callback is called directly with that same code, as the system would after the user
        // allows the camera.
        picker.onRequestPermissionsResult(0x11, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        TakePictureActivity camera = opened(picker, TakePictureActivity.class);
        TextureView texture = camera.findViewById(R.id.mTextureView);
        // Robolectric never creates a real surface, so the test fires onSurfaceTextureAvailable
        // itself (1080x1920) to let the screen start its preview.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        View bottom = camera.findViewById(R.id.rel_bottom);
        View shutter = shutter(camera);

        // After a shot, the confirm bar appears and the shutter hides. Retake reverses both, so a
        // second shot can be taken.
        press(shutter);
        waitUntil(() -> bottom.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shutter.getVisibility());
        camera.findViewById(R.id.tv_cancel).performClick();   // 重拍
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, shutter.getVisibility());

        press(shutter);
        waitUntil(() -> bottom.getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.tv_confirm).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The capture screen returns RESULT_OK with the photo's file path under
        // "take_picture_path", and that file must already exist.
        String path = shadowOf(camera).getResultIntent().getStringExtra("take_picture_path");
        assertTrue(path, new File(path).exists());

        // the picker sends the photo on to be cropped, as it does the camera app's
        returns(camera, picker);
        UCropActivity crop = opened(picker, UCropActivity.class);
        // The picker hands the path to the crop screen as a file URI, the same input route the
        // camera-app photo takes.
        assertEquals(Uri.fromFile(new File(path)), crop.getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    /**
     * The capture button is found by type among the direct children of rel_layout. If none is
     * found, an AssertionError fails the test at this point.
     */
    private static View shutter(Activity camera) {
        ViewGroup root = camera.findViewById(R.id.rel_layout);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CaptureButton) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no capture button");
    }

    /** A short tap, as a finger gives it. */
    private static void press(View view) {
        // Both events share the same downTime, so they form one gesture. The UP comes 100 ms after
        // DOWN at the same point (10,10).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
