/*
 * Models the official account's two-level menu as parsed from JSON: a list of top-level MenusBean
 * items, each with text, type, value and an optional list of ChildBean sub-items of the same
 * shape. Only ChildBean has setters, so sub-items can also be built or edited in code, while
 * top-level items are filled only by parsing.
 */
package com.sydario.im.entity;

import java.util.List;

/**
 * The official account's menu bar (custom_menu): first-level items, each with its sub-items.
 * value is a link (opened as a page) or the id that get_message answers for.
 */
public class MenuBean {

    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public static class MenusBean {

        private String text;
        private String type;
        private String value;
        /**
         * Null when the JSON has no child key, so check it before iterating.
         */
        private List<ChildBean> child;

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {

            private String text;
            private String type;
            private String value;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
