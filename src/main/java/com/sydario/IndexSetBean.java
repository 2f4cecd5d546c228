package com.sydario;

import java.util.List;

/**
 * The "data" of /index/getIndexSetting: which home page to show (model.type "default" is the
 * material feed, any other type the templated module page) and the bottom tabs' pictures.
 */
public class IndexSetBean {
    private ModelBean model;
    private List<MenuSettingBean> menu_setting;

    public ModelBean getModel() {
        return model;
    }

    public List<MenuSettingBean> getMenu_setting() {
        return menu_setting;
    }

    public static class ModelBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * A bottom tab: its name, colour and its icon's normal (url) and selected (sel_url) pictures.
     */
    public static class MenuSettingBean {
        private String name;
        private String url;
        private String sel_url;
        private String color;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getSel_url() {
            return sel_url;
        }

        public String getColor() {
            return color;
        }
    }
}
