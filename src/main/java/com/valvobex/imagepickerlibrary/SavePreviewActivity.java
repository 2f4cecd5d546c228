/*
 * Pages full screen through a list of picture locations passed in the launching intent, building
 * one SavePreviewFragment per page on demand, and keeps a "current/total" counter below the pager
 * in step with the selected page. startPreview packs the list, the start index and the URL-or-file
 * flag as extras, and onCreate reads them back under the same keys. A fragment's onExit callback
 * closes the screen.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.util.ArrayList;

/**
 * Full-screen pictures to page through, one SavePreviewFragment each (tap closes, long press
 * offers to save), with "2/5" at the bottom.
 */
public class SavePreviewActivity extends FragmentActivity implements SavePreviewFragment.OnFragmentInteractionListener {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_IS_NET_PIC = "isNetPic";

    /**
     * @param isNetPic true for picture URLs, false for local files
     */
    public static void startPreview(Activity activity, ArrayList<String> images, int position, boolean isNetPic) {
        activity.startActivity(new Intent(activity, SavePreviewActivity.class)
                .putStringArrayListExtra(EXTRA_IMAGES, images)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_IS_NET_PIC, isNetPic));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_preview);
        // The list must be present and the start position must lie within it, since both the
        // adapter and the counter read it directly.
        final ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // When the flag is missing, the pictures are treated as URLs.
        final boolean isNetPic = getIntent().getBooleanExtra(EXTRA_IS_NET_PIC, true);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        final TextView numTv = findViewById(R.id.tv_save_preview_num);
        PreviewViewPager viewPager = findViewById(R.id.save_preview_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The state pager adapter may drop fragments of pages far from the current one and
                // call getItem again later, so each fragment is built only from the path and the
                // flag.
                return SavePreviewFragment.getInstance(images.get(i), isNetPic);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // The counter is written by hand here because the page listener is added only after this
        // jump and so does not fire for the start page: position 1 of five pictures reads "2/5".
        viewPager.setCurrentItem(position);
        numTv.setText((position + 1) + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                numTv.setText((position + 1) + "/" + images.size());
            }
        });
    }

    @Override
    public void onExit() {
        finish();
    }
}
