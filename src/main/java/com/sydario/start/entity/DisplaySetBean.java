/*
 * Maps the data object of the display setting answer. Its single display_setting object holds, as
 * strings, the login page's app icon and name, the registration switch and reminder texts, a QR
 * code and the user agreement link.
 */
package com.sydario.start.entity;

/**
 * 登录页直接量（display_setting）
 */
public class DisplaySetBean {

    /**
     * The only top-level field. Gson leaves it null when the answer has no display_setting.
     */
    private DisplaySettingBean display_setting;

    public DisplaySettingBean getDisplay_setting() {
        return display_setting;
    }

    /**
     * Getters only, and every value is a string, including the switch-like register_enabled and
     * register_remind.
     */
    public static class DisplaySettingBean {
        private String app_icon;
        private String app_name;
        private String register_remind;
        /**
         * Compared as text by its readers, since it is not mapped to a boolean.
         */
        private String register_enabled;
        private String register_remind_title;
        private String register_remind_text;
        private String ghz_qrcode;
        private String user_agreement_link;

        public String getApp_icon() {
            return app_icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getRegister_remind() {
            return register_remind;
        }

        public String getRegister_enabled() {
            return register_enabled;
        }

        public String getRegister_remind_title() {
            return register_remind_title;
        }

        public String getRegister_remind_text() {
            return register_remind_text;
        }

        public String getGhz_qrcode() {
            return ghz_qrcode;
        }

        public String getUser_agreement_link() {
            return user_agreement_link;
        }
    }
}
