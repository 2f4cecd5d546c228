/*
 * Shows the picture named by the incoming URI. On confirm it crops the picture on a worker thread
 * while a progress dialog is up, then posts back to the UI thread to dismiss the dialog, set the
 * result and finish. crop decodes the whole picture, cuts the centred region of the requested
 * aspect ratio and writes it to the output URI's file path. The destroyed flag, set in onDestroy,
 * keeps the posted step from touching a screen that is already gone.
 */
package com.valvobex.imagepickerlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvobex.imagepickerlibrary.view.CropDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen: shows the picture; 确定 cuts the largest centred part with the asked aspect ratio,
 * writes it as JPEG to the output file and returns that file's path under "crop_path". 取消 returns
 * nothing (RESULT_CANCELED).
 */
public class UCropActivity extends AppCompatActivity {

    private Uri inputUri;
    private Uri outputUri;
    private float aspectRatioX;
    private float aspectRatioY;
    private CropDialog cropDialog;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        // The output URI is used through getPath, so it has to name a file on disk rather than a
        // content URI.
        inputUri = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        aspectRatioX = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1);
        aspectRatioY = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
        cropDialog = new CropDialog(this);
        Glide.with(this).load(inputUri).into((ImageView) findViewById(R.id.iv_crop_image));
        findViewById(R.id.tv_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropDialog.show();
                cropDialog.setText(getString(R.string.str_picker_cropping));
                // Decoding and compressing a full picture can take long, so it runs off the UI
                // thread while the dialog stays up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean done = crop();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been closed while the crop ran; in that case
                                // no result is set and the dialog is left alone.
                                if (destroyed) {
                                    return;
                                }
                                cropDialog.dismiss();
                                // On failure no result is set, so the caller gets RESULT_CANCELED
                                // just as it does with 取消.
                                if (done) {
                                    setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_PATH, outputUri.getPath()));
                                }
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (cropDialog.isShowing()) {
            cropDialog.dismiss();
        }
        super.onDestroy();
    }

    private boolean crop() {
        try {
            InputStream in = getContentResolver().openInputStream(inputUri);
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            int width = source.getWidth();
            int height = source.getHeight();
            // the widest cut of the ratio that fits, centred
            if (width * aspectRatioY > height * aspectRatioX) {
                width = Math.round(height * aspectRatioX / aspectRatioY);
            } else {
                height = Math.round(width * aspectRatioY / aspectRatioX);
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            OutputStream out = new FileOutputStream(outputUri.getPath());
            // The output is JPEG at quality 90 whatever the source format.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
    }
}
