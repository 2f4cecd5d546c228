package com.valvobex.imagepickerlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the camera's JPEG to path. The back camera's picture is already turned upright by the
     * camera (CameraManager sets its rotation); the front camera's is mirrored, so it is flipped
     * back to what the user saw in the preview.
     *
     * @return whether the file was written
     */
    public static boolean savePhoto(String path, byte[] data, boolean isFrontFacing) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (isFrontFacing) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return false;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                flipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bitmap.recycle();
                flipped.recycle();
            } else {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
