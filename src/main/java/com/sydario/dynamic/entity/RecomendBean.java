/*
 * Holds one recommended material for RecomendAdapter: id, title, link, like count and flag, and a
 * cover. Counts and flags are strings. RecomendAdapter treats is_do_like "1" as liked, and
 * thumb.is_video "1" as a video.
 */
package com.sydario.dynamic.entity;

/**
 * A material recommended under another one (getMaterialRecommend).
 */
public class RecomendBean {
    private String id;
    private String title;
    private String custom_link;
    private String like_num;
    private String is_do_like;
    /**
     * Only cover and is_video are kept; there is no size or video path.
     */
    private ThumbBean thumb;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public String getLike_num() {
        return like_num;
    }

    /**
     * The like count and like flag are the only fields with setters, so a like on a row can update
     * it in place.
     */
    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public void setIs_do_like(String is_do_like) {
        this.is_do_like = is_do_like;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    /**
     * RecomendAdapter loads cover into the row and shows the video mark when is_video is "1".
     */
    public static class ThumbBean {
        private String is_video;
        private String cover;

        public String getIs_video() {
            return is_video;
        }

        public String getCover() {
            return cover;
        }
    }
}
