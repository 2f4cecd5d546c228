package com.sydario.msg.entity;

/**
 * 系统通知 (getSystemNoticeList items). showAll is the row's own state: its content is shown.
 */
public class SysBean {

    private String title;
    private String content;
    private boolean showAll;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
