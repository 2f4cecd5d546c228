/*
 * Launch-screen view with a single callback, for showing a message.
 */
package com.sydario.start.iview;

/**
 * 启动页视图
 */
public interface StartIView {
    void toast(String toast);
}
