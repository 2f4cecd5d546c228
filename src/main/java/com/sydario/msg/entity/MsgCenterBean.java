package com.sydario.msg.entity;

import java.util.List;

/**
 * 消息中心 (messageCenter): one entry per kind of message (the material grid below it is read on
 * its own).
 */
public class MsgCenterBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    /**
     * One kind: menu_type "1" system messages, "2" activity messages; is_view "0" while some are
     * unread.
     */
    public static class MessageBean {

        private String menu_type;
        private String menu_title;
        private String title;
        private String time;
        private String is_view;
        private String icon;

        public String getMenu_type() {
            return menu_type;
        }

        public String getMenu_title() {
            return menu_title;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getIs_view() {
            return is_view;
        }

        public String getIcon() {
            return icon;
        }
    }
}
