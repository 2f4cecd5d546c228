/*
 * Callbacks LoginPresenter uses to hand the login page its display settings or a message.
 */
package com.sydario.start.iview;

import com.sydario.start.entity.DisplaySetBean;

/**
 * 登录页视图
 */
public interface LoginIView {

    void getDisplaySetDataAndNotifyUI(DisplaySetBean data);

    void toast(String toast);
}
