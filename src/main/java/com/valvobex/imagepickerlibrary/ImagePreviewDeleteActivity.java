/*
 * Shows a swipeable, full-screen preview of image paths passed in by a caller and lets the user
 * delete images one by one. The paths arrive as intent extras, are wrapped into LocalMedia objects
 * and fed to a pager adapter. A page listener and the delete button share currentPosition, and the
 * path and media lists are kept index-aligned. Leaving the screen returns the remaining paths to
 * the caller as an activity result.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.adapter.SimpleFragmentAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDeleteActivity extends AppCompatActivity {

    /**
     * Extra key under which the remaining path list is returned, so the caller reads the result
     * with this same key.
     */
    public static final String PREWVIEW_OUTPUT = "deleteOutputList";
    TextView tv_num;
    PreviewViewPager viewPager;
    /**
     * Index of the shown page in both images and localMediaList; the page listener updates it and
     * the delete handler clamps it.
     */
    int currentPosition;
    Context context = this;

    ArrayList<String> images = new ArrayList<>();
    /**
     * Holds one LocalMedia per entry of images, in the same order, so one index addresses both
     * lists.
     */
    List<LocalMedia> localMediaList = new ArrayList<>();
    SimpleFragmentAdapter simpleFragmentAdapter;

    /**
     * The caller gets the edited list back in onActivityResult under request code 103.
     */
    public static void start(Activity activity, ArrayList<String> images, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images",images);
        bundle.putInt("currentPosition", currentPosition);
        // request code for the preview/delete screen
        activity.startActivityForResult(new Intent(activity, ImagePreviewDeleteActivity.class).putExtras(bundle), 103);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_delete);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        tv_num = (TextView) findViewById(R.id.tv_num);
        Bundle bundle = getIntent().getExtras();
        images = bundle.getStringArrayList("images");
        // Drops the first "default" placeholder entry so it is neither shown nor counted.
        if (images.contains("default")) {
            images.remove("default");
        }
        currentPosition = bundle.getInt("currentPosition", 0);
        // The counter is 1-based, so index 0 of three images shows "1/3".
        tv_num.setText((currentPosition + 1) + "/" + images.size());
        for (String path : images) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            localMediaList.add(localMedia);
        }
        simpleFragmentAdapter = new SimpleFragmentAdapter(localMediaList, context);
        viewPager.setAdapter(simpleFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_num.setText((position + 1) + "/" + images.size());
                currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removes the same index from both lists so they stay aligned with the adapter.
                localMediaList.remove(currentPosition);
                images.remove(currentPosition);
                simpleFragmentAdapter.notifyDataSetChanged();
                // Deleting the last image closes the screen and returns an empty list.
                if (images.isEmpty()) {
                    onBackPressed();
                } else {
                    // Clamps the index after deleting the final page, e.g. index 2 of three leaves
                    // two images, giving index 1 and "2/2".
                    if (currentPosition >= images.size()) {
                        currentPosition = images.size() - 1;
                    }
                    tv_num.setText((currentPosition + 1) + "/" + images.size());
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 返回事件 加返回数据
     */
    @Override
    public void onBackPressed() {
        // Both the back button and the system back key end here, so the current list is returned
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PREWVIEW_OUTPUT, images);
        setResult(RESULT_OK, intent);
        finish();
    }
}
