/*
 * Registered under the media authority by PickerTest, it answers queries, inserts, updates and
 * deletes from one in-memory SQLite table. Each insert also wires the resolver's input and output
 * streams for the new row's URI to that row's file, so content read or written through the URI
 * lands on disk. Queries on a thumbnails path answer an empty cursor with the asked columns.
 */
package com.sydario.picker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The device's media store for the tests (Robolectric has none): one "files" table in memory, as
 * MediaStore keeps it. Rows point at real files (_data); a row inserted without _data gets a file
 * under external storage (RELATIVE_PATH/DISPLAY_NAME). The resolver's streams of a row's URI read
 * and write its file.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Made in onCreate; each setupContentProvider call gives a new provider, and so an empty
     * table.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, not backed by any file.
        db = SQLiteDatabase.create(null);
        // media_type lets image and video rows share one table, as insert marks each row.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, media_type INTEGER,"
                + " bucket_display_name TEXT, duration INTEGER, date_added INTEGER, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("/thumbnails")) {
            // no thumbnails made yet: the table is empty
            return new MatrixCursor(projection);
        }
        // Every other URI queries the same table whatever its media kind; where narrows an item
        // URI to its row.
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A copy, so the columns added below do not change the caller's values.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Files.FileColumns.MEDIA_TYPE)) {
            // Unless the caller set it, the type comes from the URI: a path with /video/ makes a
            // video row, any other an image row.
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, uri.getPath().contains("/video/")
                    ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        // Inserted first because the generated id is needed to name a file and to build the item
        // URI.
        long id = db.insert("files", null, row);
        final File file;
        if (row.containsKey(MediaStore.MediaColumns.DATA)) {
            file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        } else {
            // Without RELATIVE_PATH the file goes under Pictures; without DISPLAY_NAME it is named
            // by id, so row 5 becomes IMG_5.jpg.
            String dir = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
            String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                    ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : "IMG_" + id + ".jpg";
            file = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
            ContentValues data = new ContentValues();
            data.put(MediaStore.MediaColumns.DATA, file.getPath());
            // _data is written back so later queries find the file chosen here.
            db.update("files", data, "_id=" + id, null);
        }
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        // the row's file is what the resolver reads and writes for its URI
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        // Each read opens a new stream on the file; an IOException, such as a missing file, is
        // rethrown unchecked since the supplier cannot throw checked ones.
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerOutputStreamSupplier(item, () -> {
            try {
                // Parent folders are made on each write, since a generated path may not exist yet.
                file.getParentFile().mkdirs();
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** content://media/external/images/media/7 is row 7; the table URIs select by the caller's selection. */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            // A caller's selection is kept but put in parentheses, so an OR in it cannot reach
            // past the id: row 7 with "a=1 OR b=2" gives _id=7 AND (a=1 OR b=2).
            return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
        }
        // A table URI with a null selection matches every row.
        return selection;
    }
}
