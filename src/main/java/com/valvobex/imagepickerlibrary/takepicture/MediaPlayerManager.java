/*
 * Keeps at most one MediaPlayer: playMedia releases any previous one before building a new one.
 * stopMedia releases it and clears the field, so a second call does nothing.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays a recorded video in a loop on the preview's surface.
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;

    private MediaPlayer mediaPlayer;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance(Application application) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void playMedia(Surface surface, String path) {
        stopMedia();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // prepare blocks until the file is ready; an IOException leaves the unstarted player
            // in the field, where the next stopMedia releases it.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
