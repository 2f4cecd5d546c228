// Stand-in for com.tencent.liteav.play.SuperPlayerView (the SuperPlayer demo module, not served by
// Maven Central; the LiteAV SDK under it needs native code): a black video area that names the video
// it plays and keeps the play state, reporting each change to the OnPlayStatusListener. No video is
// decoded, so playback runs until paused or reset.
package com.tencent.liteav.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {

    public interface OnPlayStatusListener {
        void playStart();

        void playPause();

        void playEnd();

        void playPlaying();
    }

    // Play states as the callers read them (3, ended, never comes: no video runs out here).
    private static final int PLAYSTATE_IDLE = 0;
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSE = 2;

    // Play modes: 1 window, 2 full screen, 3 floating.
    private static final int PLAYMODE_WINDOW = 1;

    private final TextView videoLabel;
    private OnPlayStatusListener playStatusListener;
    private int playState = PLAYSTATE_IDLE;
    private int playMode = PLAYMODE_WINDOW;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoLabel = new TextView(context);
        videoLabel.setTextColor(Color.WHITE);
        videoLabel.setGravity(Gravity.CENTER);
        addView(videoLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayStatusListener(OnPlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /** Starts the model's video from the beginning. */
    public void playWithMode(SuperPlayerModel model) {
        videoLabel.setText(model.videoURL);
        playState = PLAYSTATE_PLAYING;
        if (playStatusListener != null) {
            playStatusListener.playStart();
            playStatusListener.playPlaying();
        }
    }

    public void onPause() {
        if (playState == PLAYSTATE_PLAYING) {
            playState = PLAYSTATE_PAUSE;
            if (playStatusListener != null) {
                playStatusListener.playPause();
            }
        }
    }

    public void onResume() {
        if (playState == PLAYSTATE_PAUSE) {
            playState = PLAYSTATE_PLAYING;
            if (playStatusListener != null) {
                playStatusListener.playPlaying();
            }
        }
    }

    /** Stops playback; the view can play again afterwards. */
    public void release() {
        playState = PLAYSTATE_IDLE;
    }

    /** Stops playback and clears the video. */
    public void resetPlayer() {
        playState = PLAYSTATE_IDLE;
        videoLabel.setText(null);
    }
}
