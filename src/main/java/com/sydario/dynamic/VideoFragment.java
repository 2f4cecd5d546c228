/*
 * Shows one video page inside a pager, with a cover image over a player view and a separate play
 * button. The video URL and cover URL come from the argument bundle that newInstance builds and
 * onCreate reads. initView loads the cover and finds the views, and bindView builds the player
 * model and attaches listeners. Taps on the player or the play button pass through the same branch
 * on the player's reported state. Play-status callbacks show or hide the cover and button, and
 * pager visibility is forwarded into onResume and onPause. onDestroy releases the player.
 */
package com.sydario.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.base.BaseFragmentForVP;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.SuperPlayerView;

public class VideoFragment extends BaseFragmentForVP {

    /**
     * Bundle key for the video URL. The cover URL uses the literal key "firstImg", so newInstance
     * and onCreate must agree on both keys.
     */
    private static final String ARG_PARAM1 = "video_path";
    FaceBookImageView imgFirst;
    private String video_path;
    private String firstImg;
    private SuperPlayerView mSuperPlayerView;
    private ImageView imgPlay;
    SuperPlayerModel playerModel;

    /**
     * Both strings go into the arguments bundle rather than fields, so they are still there when
     * the framework recreates the fragment through the no-argument constructor.
     */
    public static VideoFragment newInstance(String param1, String firstImg) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("firstImg", firstImg);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, both fields stay null, and that null reaches loadUrl in
        // initView and the player model in bindView.
        if (getArguments() != null) {
            video_path = getArguments().getString(ARG_PARAM1);
            firstImg = getArguments().getString("firstImg");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView() {
        imgFirst = findViewWithId(R.id.imgFirst);
        imgFirst.loadUrl(firstImg);

        mSuperPlayerView = findViewWithId(R.id.superVodPlayerView);
        // Replaces whatever size the layout gave the player with match_parent in both directions.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSuperPlayerView.setLayoutParams(reLayoutParams);

        imgPlay = findViewWithId(R.id.imgPlay);
        // The fragment itself is the listener, and widgetClick below handles clicks that carry
        // this view's id.
        imgPlay.setOnClickListener(this);
    }

    @Override
    protected void bindView() {
        //播放器配置，非必要不要修改
        playerModel = new SuperPlayerModel();
        // One model is built here and reused by every later playWithMode call, from both the
        // player click and widgetClick.
        playerModel.videoURL = video_path;
        mSuperPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same branch appears in widgetClick, so any change to it must be made in both
                // places. States 0 and 3 start playback with the stored model, 1 calls onPause, 2
                // calls onResume, and any other value does nothing.
                int state = mSuperPlayerView.getPlayState();
                if (state == 0) {
                    //开始播放
                    mSuperPlayerView.playWithMode(playerModel);

                } else if (state == 1) {
                    mSuperPlayerView.onPause();
                } else if (state == 2) {
                    mSuperPlayerView.onResume();
                } else if (state == 3) {
                    mSuperPlayerView.playWithMode(playerModel);
                }
            }
        });
        mSuperPlayerView.setPlayStatusListener(new SuperPlayerView.OnPlayStatusListener() {
            @Override
            public void playStart() {
                //开始播放时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cover is hidden 200 ms after playStart rather than at once, so it
                        // stays on screen for that delay. The no-argument Handler binds to the
                        // Looper of the thread that runs playStart.
                        imgFirst.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void playPause() {
                //暂停播放时
                imgPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void playEnd() {
                //播放结束时
                imgFirst.setVisibility(View.VISIBLE);
                // At the end of playback both the cover and the play button come back.
                imgPlay.setVisibility(View.VISIBLE);
            }

            // Only the play button is hidden here; the cover is hidden by the delayed task posted
            // in playStart.
            @Override
            public void playPlaying() {
                //播放中时
                imgPlay.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void notifyData() {

    }

    @Override
    protected void widgetClick(View v) {
        // Only the imgPlay id is handled; any other view routed here is ignored.
        if (v.getId() == R.id.imgPlay) {
            int state = mSuperPlayerView.getPlayState();
            if (state == 0) {
                //开始播放
                mSuperPlayerView.playWithMode(playerModel);

            } else if (state == 1) {
                mSuperPlayerView.onPause();
            } else if (state == 2) {
                mSuperPlayerView.onResume();
            } else if (state == 3) {
                mSuperPlayerView.playWithMode(playerModel);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before initView has found the player, so nothing is forwarded
        // until the player reference is set. After that, visible pages go through this fragment's
        // onResume and hidden pages through its onPause.
        if (mSuperPlayerView != null) {

            if (isVisibleToUser) {

                onResume();

            } else {

                onPause();

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is resumed only when its state is 2. When its play mode is 3 after resuming,
        // mode 1 is requested.
        int state = mSuperPlayerView.getPlayState();
        if (state == 2) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In play mode 3 the player is left as it is; in any other mode it is paused.
        if (mSuperPlayerView.getPlayMode() == 3) {
        } else {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is always released, and resetPlayer follows only when the play mode is not 3.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }
    }


}
