/*
 * Maps the start configuration: a single guide_setting object with the theme colour, the guide
 * images, and a launch advert's image, duration and link.
 */
package com.sydario.start.entity;

import java.util.ArrayList;

/**
 * 启动配置（guide_setting）
 */
public class StartInfo {

    private GuideSettingBean guide_setting;

    public GuideSettingBean getGuide_setting() {
        return guide_setting;
    }

    public static class GuideSettingBean {
        private String theme_color;
        /**
         * One entry per guide image. It is null, not empty, when the key is absent.
         */
        private ArrayList<String> guide_img;
        private String ad_img;
        /**
         * The duration is kept as a string, so it must be parsed before it can be used as a
         * number.
         */
        private String ad_time;
        private String ad_url;

        public String getTheme_color() {
            return theme_color;
        }

        public ArrayList<String> getGuide_img() {
            return guide_img;
        }

        public String getAd_img() {
            return ad_img;
        }

        public String getAd_time() {
            return ad_time;
        }

        public String getAd_url() {
            return ad_url;
        }
    }
}
