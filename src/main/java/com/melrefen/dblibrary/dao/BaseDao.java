package com.melrefen.dblibrary.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.melrefen.dblibrary.helper.DatabaseHelper;

import java.sql.SQLException;

/**
 * DAO base over one ORMLite table: subclasses query through the protected dao. Writes catch
 * SQLException and print the trace.
 */
public class BaseDao<T, ID> {

    protected Dao<T, ID> dao;

    public BaseDao(Context context, Class<T> clazz) {
        try {
            dao = DatabaseHelper.getHelper(context).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条数据
     */
    public void createData(T data) {
        try {
            dao.create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或按id更新一条数据
     */
    public void creatOrUpdateData(T data) {
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
