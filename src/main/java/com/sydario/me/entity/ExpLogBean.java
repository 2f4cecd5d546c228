/*
 * One page of the experience log: that page's entries, plus the server's last_page marker kept as
 * a string.
 */
package com.sydario.me.entity;

import java.util.List;

/**
 * 经验明细（getExpLog）
 */
public class ExpLogBean {

    private List<ItemsBean> items;
    private String last_page;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getLast_page() {
        return last_page;
    }

    /**
     * One experience entry: the change (e.g. "+10"), what it was for and when.
     */
    public static class ItemsBean {
        private String value;
        private String type;
        /**
         * Time as the server formats it, shown without parsing.
         */
        private String time;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }
    }
}
