/*
 * A full-screen pager over the picker's current pictures. It also lets the user change a copy of
 * the selection and returns that copy to the caller. Both startPreview variants build the same
 * extras through intent. They differ only in whether they open at an index or at a path. Every
 * return goes through onResult, except a finished crop, which comes back through onActivityResult
 * and returns just the cropped path.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.adapter.SimpleFragmentAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.utils.DataHolder;
import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picker's current pictures (handed over in DataHolder under "2"). In multiple
 * mode 选择 adds the shown picture to the selection; 完成 returns it with isDone=true, back returns
 * it with isDone=false (the picker then only updates its grid). With crop enabled 完成 crops the
 * shown picture and returns the cropped file under "crop_path". Request code 104.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SELECT_LIST = "selectList";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_CROP_SCALE_X = "scaleX";
    private static final String EXTRA_CROP_SCALE_Y = "scaleY";

    /**
     * The page counter, the check toggle and the done button; showState keeps all three matched to
     * position and selectImages.
     */
    private TextView numTv;
    private TextView checkTv;
    private TextView doneTv;
    private PreviewViewPager viewPager;

    private List<LocalMedia> images;
    private ArrayList<LocalMedia> selectImages;
    private int selectMode;
    private int maxSelectNum;
    private boolean enableCrop;
    /**
     * The index of the page currently shown. onPageSelected updates it, and check, done and
     * showState all read it.
     */
    private int position;

    public static void startPreview(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                    int maxSelectNum, int position, int scaleX, int scaleY) {
        activity.startActivityForResult(intent(activity, selectMode, selectImages, enableCrop, maxSelectNum, scaleX, scaleY)
                .putExtra(EXTRA_POSITION, position), 104);
    }

    /** Opens at the picture with this path. */
    public static void startPreview(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                    int maxSelectNum, String path, int scaleX, int scaleY) {
        activity.startActivityForResult(intent(activity, selectMode, selectImages, enableCrop, maxSelectNum, scaleX, scaleY)
                .putExtra(EXTRA_PATH, path), 104);
    }

    private static Intent intent(Activity activity, int selectMode, List<LocalMedia> selectImages, boolean enableCrop,
                                 int maxSelectNum, int scaleX, int scaleY) {
        // The selection is sent as a new ArrayList, which makes it a Serializable extra. Changes
        // made here reach the caller only through the result.
        return new Intent(activity, ImagePreviewActivity.class)
                .putExtra(EXTRA_SELECT_MODE, selectMode)
                .putExtra(EXTRA_SELECT_LIST, new ArrayList<>(selectImages))
                .putExtra(EXTRA_ENABLE_CROP, enableCrop)
                .putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(EXTRA_CROP_SCALE_X, scaleX)
                .putExtra(EXTRA_CROP_SCALE_Y, scaleY);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The pictures come through DataHolder rather than the intent; only the selection travels
        // as an extra.
        images = (List<LocalMedia>) DataHolder.getInstance().retrieve("2");
        selectImages = (ArrayList<LocalMedia>) getIntent().getSerializableExtra(EXTRA_SELECT_LIST);
        // Missing extras fall back to multiple mode, at most 9 pictures, no crop and the first
        // page.
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, ImagePickerActivity.MODE_MULTIPLE);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // Replaces any position extra. indexOf finds the picture through LocalMedia.equals,
            // using a LocalMedia that carries only the path.
            position = images.indexOf(media);
        }

        numTv = findViewById(R.id.tv_preview_num);
        checkTv = findViewById(R.id.tv_preview_check);
        doneTv = findViewById(R.id.tv_preview_done);
        // The check toggle appears only in multiple mode. In single mode the selection stays as it
        // came in, apart from the done fallback below.
        checkTv.setVisibility(selectMode == ImagePickerActivity.MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(new SimpleFragmentAdapter(images, this));
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Qualified, because the parameter has the same name as the field.
                ImagePreviewActivity.this.position = position;
                showState();
            }
        });
        showState();

        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMedia media = images.get(position);
                // Tapping the check again removes the picture. With maxSelectNum 9 and nine
                // pictures selected, a tenth is refused with a toast and the selection is left
                // unchanged.
                if (selectImages.contains(media)) {
                    selectImages.remove(media);
                } else if (selectImages.size() >= maxSelectNum) {
                    Toast.makeText(ImagePreviewActivity.this, getString(R.string.str_picker_max_num, maxSelectNum), Toast.LENGTH_SHORT).show();
                } else {
                    selectImages.add(media);
                }
                showState();
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalMedia media = images.get(position);
                if (enableCrop) {
                    // Crops only the picture on screen, writing to a single fixed file in the
                    // cache directory. The aspect ratio comes from the scale extras and defaults
                    // to 1:1. The result arrives in onActivityResult, so the method returns here
                    // without setting a result.
                    UCrop.of(media.getUri(), Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg")))
                            .withTargetActivity(UCropActivity.class)
                            .withAspectRatio(getIntent().getIntExtra(EXTRA_CROP_SCALE_X, 1), getIntent().getIntExtra(EXTRA_CROP_SCALE_Y, 1))
                            .start(ImagePreviewActivity.this);
                    return;
                }
                // nothing checked: 完成 takes the picture on screen
                if (selectImages.isEmpty()) {
                    selectImages.add(media);
                }
                onResult(true);
            }
        });
        findViewById(R.id.iv_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** "3/20" for the page, the check mark of the shown picture and "完成2/3" for the selection. */
    private void showState() {
        numTv.setText((position + 1) + "/" + images.size());
        checkTv.setSelected(selectImages.contains(images.get(position)));
        // The done button shows the count against the maximum only in multiple mode with at least
        // one picture selected; otherwise it shows the plain label.
        if (selectMode == ImagePickerActivity.MODE_MULTIPLE && !selectImages.isEmpty()) {
            doneTv.setText(getString(R.string.str_picker_done_num, selectImages.size(), maxSelectNum));
        } else {
            doneTv.setText(R.string.str_picker_done);
        }
    }

    private void onResult(boolean isDone) {
        // Sends back the selection, either changed or filled by the done fallback, together with
        // isDone, then closes.
        setResult(RESULT_OK, new Intent()
                .putExtra("isDone", isDone)
                .putExtra(ImagePickerActivity.REQUEST_OUTPUT, selectImages));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns the selection, so checks made here are kept with isDone=false rather
        // than being lost.
        onResult(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the crop is cancelled or fails, the screen stays open. A finished crop returns only
        // the output path, with neither isDone nor the selection.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_PATH, data.getStringExtra(UCrop.EXTRA_OUTPUT_PATH)));
            finish();
        }
    }
}
