/*
 * Holds the "last_data" object of the logged-sync reply, which MainPresenter turns into an
 * instance with Gson and hands to the view before it branches on the version. Gson matches JSON
 * keys to these field names exactly, so the snake_case names are the wire format, and renaming a
 * field leaves it null after parsing. Every scalar is a String, so callers compare flags and
 * numbers as text. The four static nested classes take the nested objects share_info, user_info,
 * shop_info and office_account_banned_share, and the getters and setters only read and write their
 * field, with no checks or defaults.
 */
package com.sydario;

/**
 * There is no declared constructor, so Gson builds the object through the implicit no-argument
 * one. Any key missing from the JSON, or sent as JSON null, leaves its field null rather than an
 * empty string.
 */
public class LoggedSyncBean {

    /**
     * get_default_home reads a key with this same name from its own reply, where the text "2"
     * sends the view to custom_url; the presenter does not read this copy.
     */
    private String default_home;
    private String custom_url;
    private String home_icon_text;
    private String home_icon;
    private String store_icon_text;
    private String store_icon;
    private String public_msg;
    /**
     * Kept as text, not a boolean: Gson's String handling turns a JSON number or true/false into
     * its string form, so 1 arrives as "1" and true as "true".
     */
    private String public_msg_enable;
    private String chat_avatar;
    private String home_bg;
    private String download_bg;
    private String download_tips;
    private String chat_page_title;
    private String store_icon_link;
    private String avatar;
    private String store_icon_show;
    private String headimgurl;
    /**
     * A single String, so if the server sent an array or object under user_tags, Gson would throw
     * JsonSyntaxException for the whole parse instead of filling this field.
     */
    private String user_tags;
    /**
     * Filled from the nested share_info object and null when that key is absent.
     */
    private ShareInfoBean share_info;
    private UserInfoBean user_info;
    private ShopInfoBean shop_info;
    /**
     * This is a separate key from bind_wechat_enable inside shop_info, and the two are filled
     * independently.
     */
    private String need_bind_wechat;
    /**
     * Filled from its own JSON object with the same four keys as share_info but held in a separate
     * type, so the two can carry different content.
     */
    private OfficeAccountBannedShareBean office_account_banned_share;
    /**
     * requestShopInfo compares this with the text "5" to choose the lightweight or the standard
     * view callback. A JSON number 5 also matches because Gson reads it as "5", but "5.0" or " 5"
     * takes the standard path.
     */
    private String version;

    public String getDefault_home() {
        return default_home;
    }

    public void setDefault_home(String default_home) {
        this.default_home = default_home;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public void setCustom_url(String custom_url) {
        this.custom_url = custom_url;
    }

    public String getHome_icon_text() {
        return home_icon_text;
    }

    public void setHome_icon_text(String home_icon_text) {
        this.home_icon_text = home_icon_text;
    }

    public String getHome_icon() {
        return home_icon;
    }

    public void setHome_icon(String home_icon) {
        this.home_icon = home_icon;
    }

    public String getStore_icon_text() {
        return store_icon_text;
    }

    public void setStore_icon_text(String store_icon_text) {
        this.store_icon_text = store_icon_text;
    }

    public String getStore_icon() {
        return store_icon;
    }

    public void setStore_icon(String store_icon) {
        this.store_icon = store_icon;
    }

    public String getPublic_msg() {
        return public_msg;
    }

    public void setPublic_msg(String public_msg) {
        this.public_msg = public_msg;
    }

    public String getPublic_msg_enable() {
        return public_msg_enable;
    }

    public void setPublic_msg_enable(String public_msg_enable) {
        this.public_msg_enable = public_msg_enable;
    }

    public String getChat_avatar() {
        return chat_avatar;
    }

    public void setChat_avatar(String chat_avatar) {
        this.chat_avatar = chat_avatar;
    }

    public String getHome_bg() {
        return home_bg;
    }

    public void setHome_bg(String home_bg) {
        this.home_bg = home_bg;
    }

    public String getDownload_bg() {
        return download_bg;
    }

    public void setDownload_bg(String download_bg) {
        this.download_bg = download_bg;
    }

    public String getDownload_tips() {
        return download_tips;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    public String getChat_page_title() {
        return chat_page_title;
    }

    public void setChat_page_title(String chat_page_title) {
        this.chat_page_title = chat_page_title;
    }

    public String getStore_icon_link() {
        return store_icon_link;
    }

    public void setStore_icon_link(String store_icon_link) {
        this.store_icon_link = store_icon_link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStore_icon_show() {
        return store_icon_show;
    }

    public void setStore_icon_show(String store_icon_show) {
        this.store_icon_show = store_icon_show;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(String user_tags) {
        this.user_tags = user_tags;
    }


    /**
     * Returns the held nested instance itself, so changes made through its setters are seen by
     * everyone holding this bean.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public String getNeed_bind_wechat() {
        return need_bind_wechat;
    }

    public void setNeed_bind_wechat(String need_bind_wechat) {
        this.need_bind_wechat = need_bind_wechat;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public OfficeAccountBannedShareBean getOffice_account_banned_share() {
        return office_account_banned_share;
    }

    public void setOffice_account_banned_share(OfficeAccountBannedShareBean office_account_banned_share) {
        this.office_account_banned_share = office_account_banned_share;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoBean share_info) {
        this.share_info = share_info;
    }

    /**
     * Declared static so Gson can create it without an enclosing LoggedSyncBean. It has the same
     * shape as ShareInfoBean but is a separate type, so a change to one does not carry over to the
     * other.
     */
    public static class OfficeAccountBannedShareBean {

        private String title;
        private String description;
        private String link;
        private String image;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Mirrors the shop_info object. Every setting, including the *_enable switches, is text, so
     * callers decide what counts as on by comparing strings.
     */
    public static class ShopInfoBean {

        /**
         * getIndexLIvelist sends a shop_id read from preferences under the key "docking_shop_id".
         * This class has no persistence of its own and writes nothing there.
         */
        private String docking_shop_id;
        private String docking_type;
        private String docking_shop_url;
        private String old_data_model_enable;
        private String register_and_login_enable;
        private String bind_referrer_id_enable;
        private String init_new_user_login_store_enable;
        private String bind_wechat_enable;
        /**
         * Sits beside the top-level office_account_banned_share object, which carries title,
         * description, link and image text; the two are parsed from different JSON objects.
         */
        private String office_account_banned;
        private String forget_password_enable;
        public String getDocking_shop_id() {
            return docking_shop_id;
        }

        public void setDocking_shop_id(String docking_shop_id) {
            this.docking_shop_id = docking_shop_id;
        }

        public String getDocking_type() {
            return docking_type;
        }

        public void setDocking_type(String docking_type) {
            this.docking_type = docking_type;
        }

        public String getDocking_shop_url() {
            return docking_shop_url;
        }

        public void setDocking_shop_url(String docking_shop_url) {
            this.docking_shop_url = docking_shop_url;
        }

        public String getOld_data_model_enable() {
            return old_data_model_enable;
        }

        public void setOld_data_model_enable(String old_data_model_enable) {
            this.old_data_model_enable = old_data_model_enable;
        }

        public String getRegister_and_login_enable() {
            return register_and_login_enable;
        }

        public void setRegister_and_login_enable(String register_and_login_enable) {
            this.register_and_login_enable = register_and_login_enable;
        }

        public String getBind_referrer_id_enable() {
            return bind_referrer_id_enable;
        }

        public void setBind_referrer_id_enable(String bind_referrer_id_enable) {
            this.bind_referrer_id_enable = bind_referrer_id_enable;
        }

        public String getInit_new_user_login_store_enable() {
            return init_new_user_login_store_enable;
        }

        public void setInit_new_user_login_store_enable(String init_new_user_login_store_enable) {
            this.init_new_user_login_store_enable = init_new_user_login_store_enable;
        }

        public String getBind_wechat_enable() {
            return bind_wechat_enable;
        }

        public void setBind_wechat_enable(String bind_wechat_enable) {
            this.bind_wechat_enable = bind_wechat_enable;
        }

        public String getOffice_account_banned() {
            return office_account_banned;
        }

        public void setOffice_account_banned(String office_account_banned) {
            this.office_account_banned = office_account_banned;
        }

        public String getForget_password_enable() {
            return forget_password_enable;
        }

        public void setForget_password_enable(String forget_password_enable) {
            this.forget_password_enable = forget_password_enable;
        }
    }

    /**
     * Filled from user_info. mobile and mobile_exist are separate keys, so one can be present
     * while the other is null.
     */
    public static class UserInfoBean {

        private String is_bind_store_init;
        private String mobile;
        private String mobile_exist;

        public String getIs_bind_store_init() {
            return is_bind_store_init;
        }

        public void setIs_bind_store_init(String is_bind_store_init) {
            this.is_bind_store_init = is_bind_store_init;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile_exist() {
            return mobile_exist;
        }

        public void setMobile_exist(String mobile_exist) {
            this.mobile_exist = mobile_exist;
        }
    }

    /**
     * Filled from share_info. Gson sets the fields directly by reflection, so these setters are
     * not called during parsing.
     */
    public static class ShareInfoBean {

        private String title;
        private String description;
        private String link;
        private String image;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
