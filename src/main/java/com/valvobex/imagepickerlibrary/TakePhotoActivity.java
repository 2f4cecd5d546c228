/*
 * Opens the system camera to take one photo into a location it prepares, then returns where the
 * photo is, either directly or after cropping it with UCrop to scaleX:scaleY. On Android 10 and
 * later the target is an empty MediaStore row. Earlier versions use a file under
 * CameraDemo/capture in external storage, shared through FileProvider from API 24. mCameraUri and
 * imageFile are saved with the instance state, so a recreated activity can still handle the camera
 * result. The path is returned under the "output" key to callers that used request code 22.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 在去相机拍照前拍摄指定比例图片
 * @基本用法
 * 1. start(Activity activity,int scaleX,int scaleY)
 * 2. start(Activity activity)
 **/
public class TakePhotoActivity extends AppCompatActivity {

    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";
    private static final String EXTRA_FROM_IMAGEPICKER = "isFromImagePicker";
    /** 是否执行裁切操作  true表示直接拍照返回的是原图  false返回是复合比例后的图 */
    private boolean isFromImagePicker;
    /**
     * The Uri handed to the camera; on Android 10 and later it is also what gets returned or
     * deleted.
     */
    private Uri mCameraUri;
    public static final String REQUEST_OUTPUT = "output";
    /**
     * Set only below Android 10, where the camera writes to this file.
     */
    private File imageFile;

    private String rootFolderPath =  Environment.getExternalStorageDirectory() .getAbsolutePath()
            + File.separator + "CameraDemo";



    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /** x轴裁切比例*/
    private int scaleX;

    /** y轴裁切比例*/
    private int scaleY;

    /**
     * The result is delivered to the fragment's onActivityResult; isFromImagePicker is false, so
     * the photo is cropped.
     */
    public static void start(Fragment fragment,int scaleX,int scaleY){
        fragment.startActivityForResult(new Intent(fragment.getContext(),TakePhotoActivity.class)
                .putExtra(EXTRA_CROP_SCALE_X,scaleX).putExtra(EXTRA_CROP_SCALE_Y,scaleY)
                .putExtra(EXTRA_FROM_IMAGEPICKER,false),22);
    }

    public static void start(Activity activity,int scaleX,int scaleY){
        activity.startActivityForResult(new Intent(activity,TakePhotoActivity.class)
                .putExtra(EXTRA_CROP_SCALE_X,scaleX).putExtra(EXTRA_CROP_SCALE_Y,scaleY)
        .putExtra(EXTRA_FROM_IMAGEPICKER,false),22);
    }

    /**  从imagePicker进入则直接通过{@link Activity startActivityForResult(Intent, int)}
     *  在onActivityResult的data中返回imagepicker 中的imagePath
     * */
    public static void start(Activity activity){
        activity.startActivityForResult(new Intent(activity,TakePhotoActivity.class)
                .putExtra(EXTRA_FROM_IMAGEPICKER,true),22);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent cameraIntent;
        Uri cameraUri;
        final String authority = getPackageName()+".CameraFileProvider";
        // Both ratios default to 1, giving a square crop when no scale is passed.
        scaleX = getIntent().getIntExtra(EXTRA_CROP_SCALE_X,1);
        scaleY = getIntent().getIntExtra(EXTRA_CROP_SCALE_Y,1);
        isFromImagePicker = getIntent().getBooleanExtra(EXTRA_FROM_IMAGEPICKER,false);
        // When the activity is recreated, the camera was already launched, so only the saved
        // target is restored and no second capture starts.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(REQUEST_OUTPUT);
            String imagePath = savedInstanceState.getString("imageFile");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
            return;
        }
        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isAndroidQ) {
            // Inserting empty values creates a new row whose Uri the camera fills in.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageFile = createImageFile();
            if (Build.VERSION.SDK_INT >= 24) {
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraUri = FileProvider.getUriForFile(this, authority, imageFile);
            } else {
                cameraUri = Uri.fromFile(imageFile);
            }
        }
        mCameraUri = cameraUri;
        // The key "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes its image
        // to cameraUri.
        cameraIntent.putExtra(REQUEST_OUTPUT,cameraUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 21);
        } else {
            // No camera app is available, so the empty row is deleted to avoid leaving a blank
            // entry, and the activity ends without a result.
            if (isAndroidQ && cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(REQUEST_OUTPUT, mCameraUri);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }


    /**
     * 创建保存图片的文件
     */
    private File createImageFile() {

        // Only the folder is created here. The photo file is named "IMG_" + yyyyMMdd_HHmmss +
        // ".jpg" and is written by the camera app, so two shots in the same second get the same
        // name.
        File tempFile = new File(rootFolderPath + File.separator+"capture");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "IMG_" + timeStamp + ".jpg";
        tempFile= new File(tempFile.getAbsolutePath()+File.separator+fileName);
        return tempFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (requestCode == 21) { //相机到处完成的后续处理
                Uri uri;
                // Callers from the image picker get the uncropped photo: the Uri string on Android
                // 10 and later, otherwise the file's absolute path.
                if (isFromImagePicker) {
                    Intent intent = new Intent();
                    intent.putExtra(REQUEST_OUTPUT,isAndroidQ ? mCameraUri.toString() : imageFile.getAbsolutePath());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    if (isAndroidQ) {
                        uri = mCameraUri;
                    } else {  //获取从相机拍摄的原图地址
                        uri = Uri.fromFile(imageFile);
                    }
                    // The crop is written to a fixed cache file that each run overwrites, using
                    // the ratio from the caller, for example 4 and 3 for a 4:3 crop.
                    UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(scaleX, scaleY)
                            .start(this);
                }
            }else if(requestCode == UCrop.REQUEST_CROP){
                String path = data.getStringExtra(UCrop.EXTRA_OUTPUT_PATH);
                Intent intent = new Intent();
                // A crop result with no path still finishes with RESULT_OK, but the intent has no
                // "output" extra.
                if(path == null){
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                intent.putExtra(REQUEST_OUTPUT,path); //返回最终的图片地址
                setResult(RESULT_OK, intent);
                finish();
            }
        }else {
            // On cancel or failure, the row prepared for the camera on Android 10 and later is
            // deleted, and the activity always finishes.
            if (requestCode == 21 && isAndroidQ && mCameraUri != null) {
                getContentResolver().delete(mCameraUri, null, null);
            }
            finish();
        }
    }
}
