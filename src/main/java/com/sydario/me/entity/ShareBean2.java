package com.sydario.me.entity;

import java.util.List;

/**
 * 我的分享（getPeosonMaterialLog）: a material the user shared, with the date of the share. The
 * list marks the entries that repeat the year (goneYear) or the day (goneDate) of the one above.
 */
public class ShareBean2 {

    private String id;
    private String custom_link;
    private ThumbBean thumb;
    private List<ImagesBean> images;
    private String year;
    private String month;
    private String day;
    private String title;
    private String comment_num;
    private String like_num;
    private boolean goneYear;
    private boolean goneDate;

    public String getId() {
        return id;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public boolean isGoneYear() {
        return goneYear;
    }

    public void setGoneYear(boolean goneYear) {
        this.goneYear = goneYear;
    }

    public boolean isGoneDate() {
        return goneDate;
    }

    public void setGoneDate(boolean goneDate) {
        this.goneDate = goneDate;
    }

    /**
     * Whether the material is a video ("1").
     */
    public static class ThumbBean {
        private String is_video;

        public String getIs_video() {
            return is_video;
        }
    }

    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
