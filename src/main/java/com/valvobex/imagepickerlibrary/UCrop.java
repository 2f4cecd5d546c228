/*
 * Collects the source and destination URIs, the screen to launch and an aspect ratio, then starts
 * that screen for a result with all of them as intent extras. The launching activity receives the
 * outcome in onActivityResult under REQUEST_CROP. The defaults are UCropActivity and a 1:1 ratio.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builder that starts the crop screen: UCrop.of(source, destination).withTargetActivity(...)
 * .withAspectRatio(x, y).start(activity). The screen answers request code 69 with the cropped
 * file's path under "crop_path".
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;

    public static final String EXTRA_INPUT_URI = "InputUri";
    public static final String EXTRA_OUTPUT_URI = "OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "AspectRatioY";
    public static final String EXTRA_OUTPUT_PATH = "crop_path";

    private final Uri source;
    private final Uri destination;
    /**
     * Any activity given here has to read the same extra keys and answer with EXTRA_OUTPUT_PATH
     * for callers to get a path back.
     */
    private Class<? extends Activity> targetActivity = UCropActivity.class;
    private float aspectRatioX = 1;
    private float aspectRatioY = 1;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withTargetActivity(Class<? extends Activity> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    /**
     * The ratio is width to height, so (16, 9) asks for a cut 16 units wide for every 9 high; both
     * values are meant to be positive.
     */
    public UCrop withAspectRatio(float x, float y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public void start(Activity activity) {
        // The URIs travel as Parcelable extras and the ratios as floats, which UCropActivity reads
        // back with defaults of 1.
        activity.startActivityForResult(new Intent(activity, targetActivity)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX)
                .putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY), REQUEST_CROP);
    }
}
