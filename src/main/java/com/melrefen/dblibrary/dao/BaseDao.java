package com.melrefen.dblibrary.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melrefen.dblibrary.DatabaseHelper;

import java.sql.SQLException;

/**
 * Base of the DAOs: holds the ORMLite dao of the entity class in the app's message database.
 */
public class BaseDao<T, ID> {

    protected Dao<T, ID> dao;

    public BaseDao(Context ctx, Class<T> clazz) {
        try {
            dao = DatabaseHelper.getHelper(ctx).getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
