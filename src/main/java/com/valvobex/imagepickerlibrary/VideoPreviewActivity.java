package com.valvobex.imagepickerlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the picked video ("video_path"). 使用 returns that path under "video_path"; with
 * "isGoneBottom" the bar with 使用 is hidden, so the screen only plays. Request code 112.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        final String videoPath = getIntent().getStringExtra("video_path");
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);
        videoView.start();
        if (getIntent().getBooleanExtra("isGoneBottom", false)) {
            findViewById(R.id.rel_video_bottom).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_video_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("video_path", videoPath));
                finish();
            }
        });
    }
}
