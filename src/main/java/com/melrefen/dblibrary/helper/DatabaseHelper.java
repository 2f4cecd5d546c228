/*
 * Opens chat_message.db through ORMLite and creates both tables the first time the file is made.
 * getHelper shares one helper per application context, and BaseDao asks it for each DAO. Raising
 * DATABASE_VERSION makes onUpgrade drop both tables and recreate them, so stored rows do not
 * survive a version change.
 */
package com.melrefen.dblibrary.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrefen.dblibrary.entity.ImgTxtBean;
import com.melrefen.dblibrary.entity.MessageBean;

import java.sql.SQLException;

/**
 * The chat database: the messages and the image-text entries of the official account's
 * articles. One helper per application.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "chat_message.db";
    /**
     * Any increase runs onUpgrade, which deletes every stored message and entry.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper. Only the application
     * context is kept, so a passed-in activity is not retained. A new helper is made only when the
     * application context differs from the stored one.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MessageBean.class);
            TableUtils.createTable(connectionSource, ImgTxtBean.class);
        } catch (SQLException e) {
            // The failure is only printed and the database still opens, so later DAO calls meet
            // missing tables.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The tables are dropped in the reverse order of creation. Passing true ignores
            // errors, such as a table that does not exist.
            TableUtils.dropTable(connectionSource, ImgTxtBean.class, true);
            TableUtils.dropTable(connectionSource, MessageBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
