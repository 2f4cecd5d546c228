/*
 * Ties one Tencent VOD player to an activity's video view, cover layout, play and back buttons,
 * seek bar and time labels, all held by one process-wide instance. The caller must call
 * setParameter and setProgress before setTCVideo, because setTCVideo starts playback at once using
 * mPlayUrl and then registers listeners on the seek bar. Player callbacks move the seek bar and
 * time text, while seek-bar callbacks seek the player. mStartSeek and mTrackingTouchTS keep the
 * two directions from overwriting each other. A failed start or a network loss finishes the
 * activity with result code START_LIVE_PLAY and a message under "activity_result".
 */
package com.tencent.mgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.watchive.lib_watchive.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.utils.TCUrlUtil;

import java.io.File;
import java.util.Locale;

/**
 * The same object is the player listener, the seek-bar listener and the click listener, so all
 * three kinds of callback read and write the same play and pause flags.
 */
public class TCVideoDetailsMgr implements ITXVodPlayListener, SeekBar.OnSeekBarChangeListener,View.OnClickListener {

    private static final String TAG = "TCVideoDetailsMgr";

    private static final int PAGE_SIZE = 200;

    public static final int  START_LIVE_PLAY=100;
    private LinearLayout mIvCover;
    private TextView mTvProgress;
    private SeekBar     mSbProgress;
    private boolean mVideoPause;

    private ImageView                btn_goods_list;
    private ImageView                mIvPlay, btnVodBack;
    private TextView                 start_time, ent_time;
    private TXCloudVideoView         mTXCloudVideoView;
    private boolean                  mStartSeek;
    private Activity context;
    private long     mStartPlayPts;
    private boolean  mPlaying;
    private long     mTrackingTouchTS;
    private TXVodPlayer mTXVodPlayer;
    /**
     * Created once and reused, so each startPlay call edits and reapplies this same config object.
     */
    private TXVodPlayConfig mTXConfig=new TXVodPlayConfig();
    private String mCoverUrl="";
    private String mPlayUrl="";


    public interface Listener {
    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM
     * class-initialisation rules make that creation happen exactly once.
     */
    private static class TCVideoDetailsMgrHolder {
        private static TCVideoDetailsMgr instance = new TCVideoDetailsMgr();
    }

    public static TCVideoDetailsMgr getInstance() {
        return TCVideoDetailsMgrHolder.instance;
    }



    /**
     * The goods_list argument is stored as btnVodBack, which is the view onClick compares against
     * R.id.btn_vod_back. mStartPlayPts records when this setup ran, and onDestroy later measures
     * time from it.
     */
    public void setTCVideo(Activity mContext, TXCloudVideoView cloudVideoView, TXVodPlayer vodPlayer, LinearLayout ivCover ,  ImageView play, ImageView goods_list) {
        this.context = mContext;
        this.mTXCloudVideoView=cloudVideoView;
        this.mTXVodPlayer=vodPlayer;
        this.mIvCover=ivCover;
        this.mIvPlay=play;
        this.btnVodBack=goods_list;
        mStartPlayPts = System.currentTimeMillis();
        startPlay();
        initListener();

    }

    public void setProgress(TextView cloudVideoView, SeekBar vodPlayer, TextView ivCover ,  TextView play) {
            this.mTvProgress=cloudVideoView;
            this.mSbProgress=vodPlayer;
            this.start_time=ivCover;
            this.ent_time=play;
    }

    public void setParameter(String playUrl, String coverUrl) {
        this.mPlayUrl=playUrl;
        this.mCoverUrl=coverUrl;
    }
    public void initListener(){
        mSbProgress.setOnSeekBarChangeListener(this);
        mIvPlay.setOnClickListener(this);
        btnVodBack.setOnClickListener(this);

    }

    //开始播放
    public void startPlay() {

        // When the external files directory is unavailable (null), no cache folder is set, but the
        // three-item cache limit is still applied.
        File cacheRoot = context.getExternalFilesDir(null);
        if (cacheRoot != null) {
            mTXConfig.setCacheFolderPath(cacheRoot.getAbsolutePath() + File.separator + "xzbcache");
        }
        mTXConfig.setMaxCacheItems(3);
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setConfig(mTXConfig);
        mTXVodPlayer.setAutoPlay(true);

        // Any non-zero return stops the player, clears the frame, hands the message back to the
        // calling activity and finishes it. Only a zero return sets mPlaying.
        int result = mTXVodPlayer.startPlay(mPlayUrl);
        if(result != 0){
            Intent intent = new Intent();
            if(-1 == result)
            {
                intent.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
            }
            else
            {
                intent.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
            }

            stopPlay(true);
            context.setResult(START_LIVE_PLAY, intent);
            context.finish();
        }else {
            mPlaying = true;
        }

    }


    /**
     * The listener is detached before stopping so that no further play events reach this object.
     * The null check lets this run after onDestroy has dropped the player.
     */
    private void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastFrame);
            mPlaying = false;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both labels are redrawn on every change, whether it comes from the user or from
        // setProgress in onPlayEvent.
        start_time.setText(TCUrlUtil.getStringTime(progress));
        ent_time.setText(TCUrlUtil.getStringTime(seekBar.getMax()));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the bar's value, which is in the same units the progress events write into it.
        // The timestamp then makes onPlayEvent ignore progress for 500 ms, so the thumb does not
        // jump back.
        mTXVodPlayer.seek(seekBar.getProgress());
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // While the user is dragging, progress events are dropped so the thumb stays under the
            // finger.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

            long curTS = System.currentTimeMillis();
            // 500ms 内（含拖动进度条结束后）不再刷新进度，避免覆盖拖动结果
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Saving each accepted event's time also limits updates to one per 500 ms. For
            // example, events at 1000, 1200 and 1600 ms are accepted, dropped (200 ms gap) and
            // accepted (600 ms gap).
            mTrackingTouchTS = curTS;

            if (mSbProgress != null) {
                mSbProgress.setProgress(progress);
            }

            if (mTvProgress != null) {
                // Values are split into hours, minutes and seconds. For example, 3725 becomes
                // 01:02:05.
                mTvProgress.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d", progress / 3600, (progress % 3600) / 60, (progress % 60), duration / 3600, (duration % 3600) / 60, (duration % 60)));
            }

            if (mSbProgress != null) {
                // The maximum is reset on every accepted event, so the bar follows the duration
                // the player reports.
                mSbProgress.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            showErrorAndQuit( "网络异常，请检查网络");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // The last frame is kept and the UI is reset to the start. Clearing mPlaying makes the
            // next play click call startPlay again instead of resume.
            stopPlay(false);
            mVideoPause = false;
            if (mTvProgress != null) {
                mTvProgress.setText(String.format(Locale.CHINA, "%s", "00:00:00/00:00:00"));
            }
            if (mSbProgress != null) {
                mSbProgress.setProgress(0);
            }
            if (mIvPlay != null) {
                mIvPlay.setBackgroundResource(R.mipmap.play_start);
            }
            mIvCover.setVisibility(View.VISIBLE);
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // The cover stays visible until the first key frame has been received.
            mIvCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        // Video wider than it is tall is rendered landscape; equal or taller video is rendered
        // portrait. For example, 1280x720 is rendered landscape.
        if(bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH)>bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT)){
            mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);

        }else {
            mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        }
    }


    /**
     * Same exit path as a failed startPlay: stop, return the message with START_LIVE_PLAY, then
     * finish.
     */
    private void showErrorAndQuit(String errorMsg)
    {
        stopPlay(true);
        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        context.setResult(START_LIVE_PLAY, intent);
        context.finish();
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.btn_vod_back) {
            context.finish();
        } else {
            if (vid == R.id.play_btn) {
                // While playing, the button toggles between pause and resume and flips mVideoPause
                // after each toggle. When not playing, it restarts playback through startPlay.
                if (mPlaying) {
                    if (mVideoPause) {
                        mTXVodPlayer.resume();
                        if (mIvPlay != null) {
                            mIvPlay.setBackgroundResource(R.mipmap.play_pause);
                        }

                    } else {
                        mTXVodPlayer.pause();
                        if (mIvPlay != null) {
                            mIvPlay.setBackgroundResource(R.mipmap.play_start);
                        }
                    }
                    mVideoPause = !mVideoPause;
                } else {

                    if (mIvPlay != null) {
                        mIvPlay.setBackgroundResource(R.mipmap.play_pause);
                    }
                    startPlay();
                }

            }
        }
    }

    public void onResume() {
        // Resumes only if the user had not paused, so returning to the activity does not undo a
        // manual pause.
        if (!mVideoPause)
            mTXVodPlayer.resume();
    }

    public void onPause() {
        mTXVodPlayer.pause();
    }

    /**
     * Drops the player, activity and view references held by the shared instance. mVideoPause is
     * not reset here.
     */
    public void onDestroy(){
        stopPlay(true);
        mTXVodPlayer = null;
        context = null;
        mTXCloudVideoView = null;
        mIvCover = null;
        mIvPlay = null;
        btnVodBack = null;
        mTvProgress = null;
        mSbProgress = null;
        start_time = null;
        ent_time = null;
        long playDuration = (System.currentTimeMillis() - mStartPlayPts) / 1000;
    }

}
