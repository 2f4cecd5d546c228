package com.sydario.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydario.R;
import com.sydario.dynamic.entity.DynamicDetailBean;

/**
 * A video material: the detail screen with the video player (VideoFragment) in place of the
 * pictures. Extras: material_id and custom_link.
 */
public class VideoDetailActivity extends DynamicDetailActivity {

    public static void start(Activity activity, String id, String customLink) {
        activity.startActivity(new Intent(activity, VideoDetailActivity.class)
                .putExtra("material_id", id).putExtra("custom_link", customLink));
    }

    @Override
    protected void showMedia(DynamicDetailBean bean) {
        findViewById(R.id.three).setVisibility(View.GONE);
        findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_video, VideoFragment.newInstance(bean.getThumb().getVideo_path(), bean.getThumb().getCover()))
                .commit();
    }
}
