package com.sydario.me.entity;

/**
 * 签到中心（getExpCenter）
 */
public class SignBean {

    /**
     * One day of the sign-in week: the experience it gives, its number, whether it is reached yet
     * (show "1") and whether it is signed (is_do "1").
     */
    public static class CheckInfoBean {
        private String value;
        private String day;
        private String show;
        private String is_do;

        public String getValue() {
            return value;
        }

        public String getDay() {
            return day;
        }

        public String getShow() {
            return show;
        }

        public String getIs_do() {
            return is_do;
        }
    }
}
