/*
 * Holds the Me tab's profile data parsed from user_center and makes it Parcelable so it can travel
 * in an Intent. writeToParcel writes the sixteen strings, then census, background, the advert list
 * and the panel list, and the Parcel constructor reads them back in that same order. Each of the
 * four nested types does the same for its own strings. Only profile has a setter; every other
 * field changes only through parsing or unparcelling.
 */
package com.sydario.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个人中心（user_center）: the Me tab's data, also handed to the settings screen as the
 * "personalinfo" extra.
 */
public class MineData implements Parcelable {

    private String wx_user_id;
    private String nickname;
    private String headimgurl;
    private String mobile;
    private String level;
    private String exp;
    private String level_exp;
    private String bg_img;
    private String birthday;
    private String sex;
    private String msg_push_enable;
    private String province_city;
    private String province;
    private String city;
    private String profile;
    private String platform_introduce_link;
    private CensusBean census;
    private BackgroundBean background;
    private List<AdvertBean> advert;
    private List<PanelBean> panel;

    /**
     * No-arg constructor for reflective JSON parsing; every field starts null.
     */
    public MineData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding a field to only one side shifts every later read: for example, a new string
     * written after nickname would be read back as headimgurl.
     */
    protected MineData(Parcel in) {
        wx_user_id = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        mobile = in.readString();
        level = in.readString();
        exp = in.readString();
        level_exp = in.readString();
        bg_img = in.readString();
        birthday = in.readString();
        sex = in.readString();
        msg_push_enable = in.readString();
        province_city = in.readString();
        province = in.readString();
        city = in.readString();
        profile = in.readString();
        platform_introduce_link = in.readString();
        // Passing the nested class's own loader lets the Parcel resolve that type's CREATOR; if
        // null was written, null is read back.
        census = in.readParcelable(CensusBean.class.getClassLoader());
        background = in.readParcelable(BackgroundBean.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList wrote a null list, so advert and
        // panel keep their null-ness across the trip.
        advert = in.createTypedArrayList(AdvertBean.CREATOR);
        panel = in.createTypedArrayList(PanelBean.CREATOR);
    }

    public String getWx_user_id() {
        return wx_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLevel() {
        return level;
    }

    public String getExp() {
        return exp;
    }

    public String getLevel_exp() {
        return level_exp;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getMsg_push_enable() {
        return msg_push_enable;
    }

    public String getProvince_city() {
        return province_city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * The only setter, so profile is the one field callers can change after parsing.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPlatform_introduce_link() {
        return platform_introduce_link;
    }

    public CensusBean getCensus() {
        return census;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public List<PanelBean> getPanel() {
        return panel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; when adding a field, change both
        // methods at the same position.
        dest.writeString(wx_user_id);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(mobile);
        dest.writeString(level);
        dest.writeString(exp);
        dest.writeString(level_exp);
        dest.writeString(bg_img);
        dest.writeString(birthday);
        dest.writeString(sex);
        dest.writeString(msg_push_enable);
        dest.writeString(province_city);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(profile);
        dest.writeString(platform_introduce_link);
        // A null census or background is written as a marker that reads back as null, so these
        // fields need no null check here.
        dest.writeParcelable(census, flags);
        dest.writeParcelable(background, flags);
        // writeTypedList writes a size and then each item through its own writeToParcel, or a -1
        // marker for a null list.
        dest.writeTypedList(advert);
        dest.writeTypedList(panel);
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by reflection to rebuild the object from a Parcel, so it must stay
     * public static final and keep the name CREATOR.
     */
    public static final Creator<MineData> CREATOR = new Creator<MineData>() {
        @Override
        public MineData createFromParcel(Parcel in) {
            return new MineData(in);
        }

        @Override
        public MineData[] newArray(int size) {
            // Array entries start null; the framework fills them when reading Parcelable arrays.
            return new MineData[size];
        }
    };

    /**
     * The counters: following, fans, shares and visitors.
     */
    public static class CensusBean implements Parcelable {
        /**
         * Counters kept as strings as sent, such as "12"; parse them before doing arithmetic.
         */
        private String friends_num;
        private String fans_num;
        private String share_num;
        private String view_log_num;

        /**
         * Reads the four counters in the same order writeToParcel writes them.
         */
        protected CensusBean(Parcel in) {
            friends_num = in.readString();
            fans_num = in.readString();
            share_num = in.readString();
            view_log_num = in.readString();
        }

        public String getFriends_num() {
            return friends_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getView_log_num() {
            return view_log_num;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(friends_num);
            dest.writeString(fans_num);
            dest.writeString(share_num);
            dest.writeString(view_log_num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CensusBean> CREATOR = new Creator<CensusBean>() {
            @Override
            public CensusBean createFromParcel(Parcel in) {
                return new CensusBean(in);
            }

            @Override
            public CensusBean[] newArray(int size) {
                return new CensusBean[size];
            }
        };
    }

    /**
     * The header's background image.
     */
    public static class BackgroundBean implements Parcelable {
        private String img;

        protected BackgroundBean(Parcel in) {
            // A single string each way; writeString and readString both accept null, so a missing
            // img survives the trip.
            img = in.readString();
        }

        public String getImg() {
            return img;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };
    }

    /**
     * A banner ad and the page it opens.
     */
    public static class AdvertBean implements Parcelable {
        private String img;
        private String link;

        protected AdvertBean(Parcel in) {
            // Read img, then link. Swapping the order on either side would swap the picture and
            // the link.
            img = in.readString();
            link = in.readString();
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(link);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdvertBean> CREATOR = new Creator<AdvertBean>() {
            @Override
            public AdvertBean createFromParcel(Parcel in) {
                return new AdvertBean(in);
            }

            @Override
            public AdvertBean[] newArray(int size) {
                return new AdvertBean[size];
            }
        };
    }

    /**
     * An entry of the Me list; its type picks the screen it opens.
     */
    public static class PanelBean implements Parcelable {
        private String type;
        private String name;
        private String icon;
        private String link;

        protected PanelBean(Parcel in) {
            // The read order type, name, icon, link must match writeToParcel below.
            type = in.readString();
            name = in.readString();
            icon = in.readString();
            link = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(link);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PanelBean> CREATOR = new Creator<PanelBean>() {
            @Override
            public PanelBean createFromParcel(Parcel in) {
                return new PanelBean(in);
            }

            @Override
            public PanelBean[] newArray(int size) {
                return new PanelBean[size];
            }
        };
    }
}
