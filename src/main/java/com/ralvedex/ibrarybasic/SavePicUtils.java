/*
 * Loads a picture with Glide and stores it as a JPEG in the shared album. Android 10 and later go
 * through MediaStore; older versions write a file directly and then send a media-scan broadcast.
 * The Rx chain runs the blocking load and write on an io thread through DisposeManager, then shows
 * a success or failure toast on the main thread.
 */
package com.ralvedex.ibrarybasic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Saves a picture to the phone's album (DCIM/Camera).
 */
public class SavePicUtils {

    /**
     * A path relative to external storage: used as RELATIVE_PATH from Q onwards, and as a folder
     * under getExternalStorageDirectory before Q.
     */
    private static final String ALBUM_DIR = Environment.DIRECTORY_DCIM + "/Camera";

    /**
     * Loads the picture (an http(s) url, a local path or a data: url) on an io thread, writes it
     * as a JPEG into DCIM/Camera and tells the media scanner about it, then toasts the result.
     * The caller keeps the returned Disposable to cancel the work.
     */
    public static Disposable saveToloacl(Context context, final String url) {
        // Only the application context is captured, so a slow save does not keep an activity
        // alive.
        final Context appContext = context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // submit().get() blocks until the bitmap is ready; this is fine only because
                // subscribe runs on the io scheduler.
                Bitmap bitmap = Glide.with(appContext).asBitmap().load(url).submit().get();
                // The name comes from the current time in milliseconds, so saves made at different
                // moments get different files.
                writeToAlbum(appContext, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg");
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(DisposeManager.<Boolean>getSchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean saved) {
                        Toast.makeText(appContext, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception thrown in subscribe arrives here, from the Glide load as
                        // well as the write.
                        throwable.printStackTrace();
                        Toast.makeText(appContext, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static void writeToAlbum(Context context, Bitmap bitmap, String fileName) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage: go through MediaStore, which also makes the picture show up at once.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, ALBUM_DIR);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("MediaStore refused " + fileName);
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // Quality 100 applies the least JPEG compression; any transparency in the bitmap
                // is dropped, because JPEG has no alpha.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), ALBUM_DIR);
            // mkdirs returning false while the folder is still absent means it cannot be made; the
            // exception ends in the failure toast.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot create " + dir);
            }
            File file = new File(dir, fileName);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
