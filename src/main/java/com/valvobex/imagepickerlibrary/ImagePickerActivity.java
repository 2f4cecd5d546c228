/*
 * Lets a user pick local images or videos from a four-column grid grouped by folder, and returns
 * the chosen items to the calling activity as a string list. Callers start it through one of the
 * static starters, which put mode, limits, crop ratio and media type into intent extras. onCreate
 * reads those extras, then builds the views, wires the listeners and loads media, in that order.
 * Taps on the grid either return at once, open a preview or video screen, or go to the cropper.
 * Successful picks end in onResult under REQUEST_OUTPUT, as content URI strings on Android 10 and
 * later and as file paths before.
 */
package com.valvobex.imagepickerlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.adapter.ImageFolderAdapter;
import com.valvobex.imagepickerlibrary.adapter.ImageListAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;
import com.valvobex.imagepickerlibrary.takepicture.TakePictureActivity;
import com.valvobex.imagepickerlibrary.utils.CameraUtils;
import com.valvobex.imagepickerlibrary.utils.DataHolder;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;
import com.valvobex.imagepickerlibrary.view.FolderWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the permission-result callback so that a camera permission request made from the
 * grid's camera cell resumes in onRequestPermissionsResult.
 */
public class ImagePickerActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * 单选
     */
    public static final int MODE_SINGLE = 2;

    /**
     * 多选
     */
    public static final int MODE_MULTIPLE = 1;

    /**
     * Intent extra keys shared by the static starters and onCreate; if one side is renamed without
     * the other, onCreate silently falls back to its getXxxExtra defaults.
     */
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_FILE_TYPE = "fileType";
    private static final String EXTRA_DURATION = "duration";
    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_PREVIEW = "enablePreview";

    /**
     * The clickable folder row; folderBar is the anchor the folder drop-down opens under, and
     * arrow shows whether the drop-down is open.
     */
    private RelativeLayout rel_folder;
    private RelativeLayout folderBar;
    private ImageView arrow;
    private TextView folderTitle;
    private TextView doneTv;
    private ImageView cancelTv;
    private FolderWindow folderWindow;

    /**
     * Set at construction to the activity itself, so the anonymous listeners can use it for toasts
     * and intents.
     */
    private Context context = this;

    private ImageListAdapter imageAdapter;

    LocalMediaLoader localMediaLoader;

    /**
     * These initial values are overwritten in onCreate from the intent, so they only apply before
     * that point.
     */
    private int maxSelectNum = 9;
    private int selectMode = 1;

    /**
     * Set to 1, 2 or 3 by the starters; 2 is what startVideo passes, and it makes loadingMedia
     * bind with the duration filter.
     */
    private int fileType = 1;

    /**
     * Passed to the adapter only when fileType is 2.
     */
    private int duration = 0;

    /**
     * scaleX and scaleY form the crop aspect ratio and default to 1 each in onCreate, which gives
     * a square crop.
     */
    private int scaleX;

    private int scaleY;

    private boolean showCamera = true;
    private boolean enableCrop = false;
    private boolean enablePreview = true;

    /**
     * 拍照路径
     */
    public final static String BUNDLE_CAMERA_PATH = "CameraPath";
    public final static String REQUEST_OUTPUT = "outputList";

    /**
     * Survives activity recreation through onSaveInstanceState and the savedInstanceState read in
     * onCreate.
     */
    private String cameraPath;

    /**
     * Evaluated once per instance; it decides whether returned strings come from LocalMedia.getUri
     * or are raw file paths.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    /**
     * Every starter uses request code 102, so the caller must match 102 in its own
     * onActivityResult and read REQUEST_OUTPUT. No crop extra is sent here, and onCreate turns
     * crop off for MODE_MULTIPLE anyway.
     */
    public static void startMultiple(Activity activity, int maxSelectNum, boolean isShowCamera, int fileType) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_MULTIPLE)
                .putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(EXTRA_SHOW_CAMERA, isShowCamera)
                .putExtra(EXTRA_FILE_TYPE, fileType)
                , 102);
    }

    /**
     * Preview is disabled, so a tap on an image returns it at once. No max count is sent, so
     * onCreate falls back to 9 even in single mode.
     */
    public static void startSingle(Activity activity, boolean isShowCamera) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_PREVIEW, false)
                .putExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_SINGLE)
                .putExtra(EXTRA_SHOW_CAMERA, isShowCamera)
                .putExtra(EXTRA_ENABLE_CROP, false)
                .putExtra(EXTRA_FILE_TYPE, 1)
                , 102);
    }

    /**
     * Preview stays at its default of true, so a tap opens the preview screen with crop enabled.
     * For example, scaleX 16 and scaleY 9 give a wide crop frame.
     */
    public static void startSingleCrop(Activity activity, boolean isShowCamera, int scaleX, int scaleY) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_SINGLE)
                .putExtra(EXTRA_SHOW_CAMERA, isShowCamera)
                .putExtra(EXTRA_ENABLE_CROP, true)
                .putExtra(EXTRA_MAX_SELECT_NUM, 1)
                .putExtra(EXTRA_FILE_TYPE, 1)
                .putExtra(EXTRA_CROP_SCALE_X, scaleX)
                .putExtra(EXTRA_CROP_SCALE_Y, scaleY)
                , 102);
    }

    /**
     * Video flow: fileType 2 with a duration filter, and the camera cell is hidden.
     */
    public static void startVideo(Activity activity, int duration) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_SINGLE)
                .putExtra(EXTRA_DURATION, duration)
                .putExtra(EXTRA_SHOW_CAMERA, false)
                .putExtra(EXTRA_ENABLE_CROP, false)
                .putExtra(EXTRA_FILE_TYPE, 2)
                , 102);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces a black navigation bar on one device model reported by ScreenUtils; the API-level
        // check is needed because setNavigationBarColor exists only from Lollipop.
        if (ScreenUtils.getSystemModel().equals("BLN-AL10") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.activity_imagepicker);
        // savedInstanceState is null on a first launch, so cameraPath is restored only after a
        // recreation.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(ImagePickerActivity.BUNDLE_CAMERA_PATH);
        }
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        scaleX = getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1);
        scaleY = getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1);
        // The intent defaults differ from the field initializers: showCamera falls back to false
        // here even though the field starts as true.
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        fileType = getIntent().getIntExtra(EXTRA_FILE_TYPE, 1);
        duration = getIntent().getIntExtra(EXTRA_DURATION, 0);
        enablePreview = getIntent().getBooleanExtra(EXTRA_PREVIEW, true);
        // Multiple selection never crops, whatever the caller passed.
        if (selectMode == MODE_MULTIPLE) {
            enableCrop = false;
        }
        // The order matters: registerListener uses the views and adapter created in initView, and
        // loadingMedia binds into folderWindow and imageAdapter.
        initView();
        registerListener();
        loadingMedia();
    }

    public void initView() {
        folderBar = (RelativeLayout) findViewById(R.id.rel_folder_bar);
        folderWindow = new FolderWindow(this);
        folderTitle = (TextView) findViewById(R.id.tv_folder);
        rel_folder = (RelativeLayout) findViewById(R.id.rel_folder);
        arrow = (ImageView) findViewById(R.id.img_folder);
        doneTv = (TextView) findViewById(R.id.btn_done);
        // The done button exists only in multiple mode; in single mode a tap finishes directly
        // instead.
        doneTv.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        cancelTv = (ImageView) findViewById(R.id.cancel);
        RecyclerView folderList = (RecyclerView) findViewById(R.id.folder_list);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets the limit, mode and camera flag so that it can cap selections and
        // decide whether to show a camera cell.
        imageAdapter = new ImageListAdapter(this, maxSelectNum, selectMode, showCamera);
        folderList.setAdapter(imageAdapter);
    }

    public void registerListener() {

        rel_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder drop-down, and the arrow icon follows its new state.
                if (folderWindow.isShowing()) {
                    folderWindow.dismiss();
                    arrow.setImageResource(R.mipmap.icon_arrow_down_gray);
                } else {
                    folderWindow.showAsDropDown(folderBar);
                    arrow.setImageResource(R.mipmap.icon_arrow_up_gray);
                }
            }
        });
        imageAdapter.setOnImageSelectChangedListener(new ImageListAdapter.OnImageSelectChangedListener() {
            @Override
            public void onChange(List<LocalMedia> selectImages) {
                // With 3 selected and maxSelectNum 9, the button is enabled and reads 完成3/9; with
                // none selected it is disabled and shows only 完成.
                boolean enable = selectImages.size() > 0;
                doneTv.setEnabled(enable);
                if (enable) {
                    doneTv.setText("完成" + selectImages.size() + "/" + maxSelectNum);
                } else {
                    doneTv.setText("完成");
                }
            }

            @Override
            public void onTakePhoto() {

                // When CameraUtils.cameraIsCanUse reports false, only a toast is shown. Otherwise
                // a missing runtime permission is requested with code 0x11, and
                // onRequestPermissionsResult continues from there.
                if(!CameraUtils.cameraIsCanUse()){
                    Toast.makeText(context,"您已拒绝相机权限，请到设置中开启",Toast.LENGTH_SHORT).show();
                }else{
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        requestPermission(new String[]{Manifest.permission.CAMERA}, 0x11);
                    } else {
                        // When permission is already held, capture goes through
                        // TakePhotoActivity.start. The path after a fresh grant opens
                        // TakePictureActivity for request 105 instead.
                        TakePhotoActivity.start(ImagePickerActivity.this);
                    }
                }

            }

            @Override
            public void onPictureClick(LocalMedia media, int position) {
                // Videos open a preview screen for result 112; fileType 3 also sets isGoneBottom.
                if (media.isVideo()) {
                    Intent intent = new Intent(context, VideoPreviewActivity.class);
                    intent.putExtra("video_path", media.getPath());
                    if (fileType == 3) {
                        intent.putExtra("isGoneBottom", true);
                    }
                    startActivityForResult(intent, 112);
                } else {
                    if (enablePreview) {
                        // The whole list is handed over through DataHolder under key "2", not
                        // through the intent; onDestroy clears it.
                        DataHolder.getInstance().save("2", imageAdapter.getImages());
                        // For fileType 2 the preview gets a limit of 1 and the clicked position.
                        // For types 1 and 3 it gets maxSelectNum and the clicked item's path
                        // instead.
                        if (fileType != 3 && fileType != 1) {
                            ImagePreviewActivity.startPreview(ImagePickerActivity.this, selectMode, imageAdapter.getSelectedImages(), enableCrop, 1, position, getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1));
                        } else {
                            ImagePreviewActivity.startPreview(ImagePickerActivity.this, selectMode, imageAdapter.getSelectedImages(), enableCrop, maxSelectNum, imageAdapter.getImages().get(position).getPath(), getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1));
                        }
                    } else {
                        // Without preview, crop mode sends the image straight to the cropper,
                        // which writes to cacheDir/cropImage.jpeg and overwrites it on every crop.
                        // The source is the content URI on Android 10 and later and a file URI
                        // before.
                        if (enableCrop) {
                            UCrop.of(isAndroidQ ? imageAdapter.getImages().get(position).getUri() : Uri.fromFile(new File(imageAdapter.getImages().get(position).getPath())), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                                    .withTargetActivity(UCropActivity.class)
                                    .withAspectRatio(getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1))
                                    .start(ImagePickerActivity.this);
                        } else {
                            // With no preview and no crop, the tapped item is returned immediately
                            // as a single-item list.
                            onSelectDone(isAndroidQ ? media.getUri().toString() : media.getPath());
                        }
                    }
                }
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the adapter's current selection as it stands.
                onSelectDone(imageAdapter.getSelectedImages());
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_OK with isClickCancel set to true and no REQUEST_OUTPUT
                // list, so callers must check that flag; a back press, by contrast, sets no
                // result.
                Intent intent = new Intent();
                intent.putExtra("isClickCancel", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        folderWindow.setOnItemClickListener(new ImageFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, List<LocalMedia> images) {
                // Choosing a folder dismisses the list and turns the arrow icon back down.
                folderWindow.dismiss();
                arrow.setImageResource(R.mipmap.icon_arrow_down_gray);
                // Rebinds the grid to the chosen folder's media; unlike the initial video load,
                // this bindImages call passes no duration.
                imageAdapter.bindImages(images);
                folderTitle.setText(folderName);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader and the adapter, and clears DataHolder so the shared list does not
        // outlive the picker.
        if (localMediaLoader != null) {
            localMediaLoader.realse();
            localMediaLoader = null;
        }
        DataHolder.getInstance().clean();
        if (imageAdapter != null) {
            imageAdapter.realse();
            imageAdapter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 摄像头权限申请
        if (requestCode == 0x11) {
            // The flag starts false for an empty grantResults array, as when the request is
            // interrupted, so that case counts as denied.
            boolean isAllGranted = grantResults.length > 0;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // A single denial clears the flag, so every requested permission must be granted.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
            }
            // After a grant, capture opens TakePictureActivity with the current fileType; its
            // result comes back as 105 and goes on to the cropper.
            if (isAllGranted) {
                // 权限已全部授予, 打开拍照页面
                startActivityForResult(new Intent(ImagePickerActivity.this, TakePictureActivity.class).putExtra("fileType", fileType), 105);

            } else {
                Toast.makeText(this,"请到设置-权限管理中开启相机权限",Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void loadingMedia() {
        // Maps 1, 2 and 3 one-to-one; any other fileType leaves mediaType at 0.
        int mediaType = 0;
        switch (fileType) {
            case 1:
                mediaType = 1;
                break;
            case 2:
                mediaType = 2;
                break;
            case 3:
                mediaType = 3;
                break;
        }
        localMediaLoader = new LocalMediaLoader(this, mediaType);
        // Only the video type passes duration to the adapter. In both branches the grid first
        // shows the media of the first folder the loader returns.
        if (fileType == 2) {
            localMediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    folderWindow.bindFolder(folders);
                    imageAdapter.bindImages(folders.get(0).getImages(), duration);
                }
            });
        } else {
            localMediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    folderWindow.bindFolder(folders);
                    imageAdapter.bindImages(folders.get(0).getImages());
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled child screen leaves the picker open and
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Request 22 delivers an "output" string, parsed as a URI on Android 10 and later and
            // as a file path before, which then goes to the cropper with the stored ratio.
            if (requestCode == 22) {
                String outputPath = data.getStringExtra("output");
                if (outputPath != null) {
                    UCrop.of(isAndroidQ ? Uri.parse(outputPath) : Uri.fromFile(new File(outputPath)), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(scaleX, scaleY)
                            .start(ImagePickerActivity.this);
                }
            } else if (requestCode == 105) {
                // The capture screen's photo is a file path; it goes to the cropper as 22's does.
                String picturePath = data.getStringExtra("take_picture_path");
                // A missing path leaves the picker open without cropping.
                if (picturePath != null) {
                    UCrop.of(Uri.fromFile(new File(picturePath)), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(scaleX, scaleY)
                            .start(ImagePickerActivity.this);
                }
            } else if (requestCode == 104) {
                // In crop mode the result holds a crop output path. Without one, the picker
                // finishes with an empty RESULT_OK intent that has no REQUEST_OUTPUT list.
                if (enableCrop) {
                    Intent intent = new Intent();
                    String outputPath = data.getStringExtra(UCrop.EXTRA_OUTPUT_PATH);
                    if (outputPath == null) {
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    onSelectDone(outputPath);
                } else {
                    // Otherwise the result holds the updated selection, which isDone returns and
                    // which otherwise replaces the grid's selection. An empty list returns early
                    // and keeps the previous selection.
                    boolean isDone = data.getBooleanExtra("isDone", false);
                    ArrayList<LocalMedia> newList = (ArrayList<LocalMedia>) data.getSerializableExtra(REQUEST_OUTPUT);
                    if (newList.size() == 0) {
                        return;
                    }
                    if (isDone) {
                        // 完成
                        onSelectDone(newList);
                    } else {
                        // 更新数据
                        imageAdapter.bindSelectImages(newList);
                    }
                }
            } else if (requestCode == 112) {
                String videoPath = data.getStringExtra("video_path");
                if (videoPath == null) {
                    return;
                }
                // On Android 10 and later the returned file path is matched against the loaded
                // media so the content URI can be sent back instead; with no match the raw path is
                // returned.
                if (isAndroidQ) {
                    for (LocalMedia media : imageAdapter.getImages()) {
                        if (videoPath.equals(media.getPath())) {
                            videoPath = media.getUri().toString();
                            break;
                        }
                    }
                }
                onSelectDone(videoPath);
            }
            // Checked separately from the chain above, so it runs whichever branch matched. A null
            // output path finishes with an empty RESULT_OK intent.
            if (requestCode == UCrop.REQUEST_CROP) {
                String outputPath = data.getStringExtra(UCrop.EXTRA_OUTPUT_PATH);
                Intent intent = new Intent();
                if (outputPath == null) {
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                onSelectDone(outputPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps cameraPath so that onCreate can restore it after the activity is recreated.
        outState.putString(ImagePickerActivity.BUNDLE_CAMERA_PATH, cameraPath);
    }

    /**
     * Converts each item to the same form the single-item paths use: a URI string on Android 10
     * and later, a file path before.
     */
    public void onSelectDone(List<LocalMedia> list) {
        ArrayList<String> selectPimages = new ArrayList<>();
        for (LocalMedia image : list) {
            selectPimages.add(isAndroidQ ? image.getUri().toString() : image.getPath());
        }
        onResult(selectPimages);
    }

    public void onSelectDone(String path) {
        ArrayList<String> selectPimages = new ArrayList<>();
        selectPimages.add(path);
        onResult(selectPimages);
    }


    /**
     * The only place that puts REQUEST_OUTPUT into the result; the picker finishes right after
     * setting it.
     */
    public void onResult(ArrayList<String> images) {
        Intent data = new Intent();
        data.putStringArrayListExtra(REQUEST_OUTPUT, images);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller sees RESULT_CANCELED with no data.
        finish();
    }

    private boolean checkPermission(String permission) {
        // True only when the check returns PERMISSION_GRANTED.
        boolean result = ActivityCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    private void requestPermission(String[] permission, int requestCode) {
        // The outcome arrives in onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, permission, requestCode);

    }

}
