package com.melrefen.dblibrary.dao;

import android.content.Context;

import com.melrefen.dblibrary.entity.ImgTxtBean;

/**
 * DAO for the image-text entries of a message. Creating an entry also creates its message, when
 * that has no id yet (see ImgTxtBean).
 */
public class ImgTxtDao extends BaseDao<ImgTxtBean, Integer> {

    public ImgTxtDao(Context context) {
        super(context, ImgTxtBean.class);
    }
}
