/*
 * Holds get_material_detail: one material with its text, app info, counts, tags, cover and
 * pictures. For a video material, VideoDetailActivity hands thumb.video_path and thumb.cover to
 * VideoFragment. Only the like count and like flag can change after loading. comment_num has no
 * setter.
 */
package com.sydario.dynamic.entity;

import java.util.List;

/**
 * get_material_detail: one material with its pictures or its video.
 */
public class DynamicDetailBean {
    private String id;
    private String title;
    private String content;
    private String app_icon;
    private String app_name;
    private String create_time;
    /**
     * The like count, replaced through setLike_num after a like.
     */
    private String like_num;
    private String is_do_like;
    /**
     * Read-only here; this bean has no setter for it.
     */
    private String comment_num;
    /**
     * The same name as the custom_link extra that VideoDetailActivity.start puts in the intent.
     */
    private String custom_link;
    private List<String> tag;
    /**
     * Unlike the list beans' thumb, this one carries video_path and no cover size.
     */
    private ThumbBean thumb;
    private List<ImagesBean> images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public void setIs_do_like(String is_do_like) {
        this.is_do_like = is_do_like;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCustom_link() {
        return custom_link;
    }

    public List<String> getTag() {
        return tag;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class ThumbBean {
        private String is_video;
        private String cover;
        /**
         * The stream that VideoDetailActivity passes to VideoFragment together with the cover.
         */
        private String video_path;

        public String getIs_video() {
            return is_video;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo_path() {
            return video_path;
        }
    }

    /**
     * One picture of a picture material; width and height are strings.
     */
    public static class ImagesBean {
        private String url;
        private String width;
        private String height;

        public String getUrl() {
            return url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
