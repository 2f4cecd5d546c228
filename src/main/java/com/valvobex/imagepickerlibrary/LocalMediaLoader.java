/*
 * Builds the picker's folder list from MediaStore. loadAllImage reads the resolver and the folder
 * title on the calling thread. query runs on a new thread, and the result is posted to the main
 * thread for the listener. realse cuts that delivery off once the screen has gone. The activity
 * field is shared by all three: it is read for setup, checked before delivery and cleared by
 * realse.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the gallery from MediaStore on a worker thread, newest first, and hands the folders to
 * the main thread: first one folder with everything, then one per album (bucket).
 * mediaType: 1 pictures, 2 videos, 3 both.
 */
public class LocalMediaLoader {

    /**
     * query reads the cursor by index, so this order must stay as it is: 0 id, 1 file path, 2
     * media type, 3 album name, 4 duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
    };

    /**
     * Not final, because realse sets it to null to mark the loader as released.
     */
    private Activity activity;
    private final int mediaType;
    /**
     * Bound to the main looper, so loadComplete always runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocalMediaLoader(Activity activity, int mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        final ContentResolver resolver = activity.getContentResolver();
        // The title of the all folder. Any mediaType other than 2 or 3 gets the pictures title,
        // the same as 1.
        final String allName = activity.getString(mediaType == 2 ? R.string.str_picker_all_videos
                : mediaType == 3 ? R.string.str_picker_all_media : R.string.str_picker_all_images);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = query(resolver, allName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // released meanwhile: the screen is gone
                        if (activity != null) {
                            listener.loadComplete(folders);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Collects every matching row into the all folder and also into the folder of its album. The
     * same LocalMedia object therefore appears in two lists.
     */
    private List<LocalMediaFolder> query(ContentResolver resolver, String allName) {
        String selection;
        if (mediaType == 2) {
            // Limits rows by media type: videos for 2, pictures and videos for 3, and pictures for
            // any other value.
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mediaType == 3) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        LocalMediaFolder all = new LocalMediaFolder(allName);
        // A LinkedHashMap keeps albums in the order their first row appears. Because rows are
        // newest first, if the newest item is in Camera and the next album seen is Screenshots,
        // the result is all, Camera, Screenshots.
        Map<String, LocalMediaFolder> albums = new LinkedHashMap<>();
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), PROJECTION, selection, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves only the empty all folder in the result.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                boolean isVideo = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                Uri base = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                LocalMedia media = new LocalMedia();
                media.setPath(cursor.getString(1));
                // The content URI is built from the images or videos collection according to the
                // row's type, plus the row id.
                media.setUri(ContentUris.withAppendedId(base, cursor.getLong(0)));
                media.setVideo(isVideo);
                media.setDuration(cursor.getLong(4));
                all.getImages().add(media);
                String album = cursor.getString(3);
                LocalMediaFolder folder = albums.get(album);
                if (folder == null) {
                    folder = new LocalMediaFolder(album);
                    albums.put(album, folder);
                }
                folder.getImages().add(media);
            }
            cursor.close();
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(albums.values());
        return folders;
    }

    public void realse() {
        activity = null;
        // Also removes a delivery that is posted but not yet run. The query thread itself keeps
        // running, and a post that arrives after this point is skipped by the null check on
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
