package com.sydario.live.entity;

/**
 * The live service's answer to a login: the user's account on the IM service that carries the
 * rooms' chat.
 */
public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String im_account;
        private String im_sign;
        private String headimgurl;

        public String getIm_account() {
            return im_account;
        }

        public String getIm_sign() {
            return im_sign;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
