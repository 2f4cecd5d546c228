// Stand-in for com.tencent.rtmp.TXVodPlayer of Tencent LiteAV. The SDK is served
// (com.tencent.liteav:LiteAVSDK_Professional), but it cannot run on a JVM: its classes carry no
// stack maps, so the JVM's verifier refuses them, and the player works in native ARM libraries.
// This player decodes no video. Like the SDK's licence check, it plays Tencent cloud links only
// (startPlay returns -1 for any other link). It reports to its listener on the main thread, as the
// SDK does: the first frame, then the progress each second while it plays, then the end. It cannot
// read a clip's length, so every clip counts as DURATION seconds long.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    /** The length given to every clip, in seconds. */
    static final int DURATION = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private boolean mAutoPlay = true;
    private boolean mStarted;
    private boolean mPaused;
    private int mPosition;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPaused) {
                mPosition++;
                Bundle param = new Bundle();
                param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mPosition);
                param.putInt(TXLiveConstants.EVT_PLAY_DURATION, DURATION);
                event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
                if (mPosition >= DURATION) {
                    mStarted = false;
                    event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                    return;
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    /** There is no picture to show, so the view stays as it is. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** Nothing is downloaded, so there is nothing to cache. */
    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** When false, startPlay stops at the first frame until resume. */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /** 0 when the clip starts, -1 when the link is not a Tencent cloud one. */
    public int startPlay(String playUrl) {
        String host = playUrl == null ? null : Uri.parse(playUrl).getHost();
        if (host == null || !(host.endsWith(".myqcloud.com") || host.endsWith(".qcloud.com"))) {
            return -1;
        }
        mHandler.removeCallbacks(mTick);
        mStarted = true;
        mPaused = !mAutoPlay;
        mPosition = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
            }
        });
        mHandler.postDelayed(mTick, 1000);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mStarted = false;
        return 0;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = !mStarted;
    }

    /** Goes to the given second of the clip. */
    public void seek(int time) {
        mPosition = Math.max(0, Math.min(time, DURATION));
    }

    private void event(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, param);
        }
    }
}
