/*
 * Carries the two top-level fields of the store login init answer, with data nested as a link,
 * title and description.
 */
package com.sydario.shop.entity;

/**
 * user_login_store_init 的返回：status "0" 表示还要匹配用户，data 是找回账号时分享的内容
 */
public class ShopInitBean {

    /**
     * Kept as a string, so callers compare it as text, e.g. equals("0").
     */
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Getters only: the fields are filled by Gson through reflection and are read as mapped.
     */
    public static class DataBean {

        private String link;
        private String title;
        private String description;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
