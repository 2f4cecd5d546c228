/*
 * Wraps the data object of the live-list entry response, whose two string fields is_bind and link
 * are only read through getters.
 */
package com.sydario;

/**
 * 直播列表入口（getLiveListUrl）
 */
public class LiveListUrlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_bind;
        private String link;

        public String getIs_bind() {
            return is_bind;
        }

        public String getLink() {
            return link;
        }
    }
}
