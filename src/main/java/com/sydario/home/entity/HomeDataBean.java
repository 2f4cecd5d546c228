/*
 * Holds the data object of the home page response: the header banner slides and shortcuts, two
 * message strings, and one page of material posts. Each post keeps its counts and flags as
 * strings. Its pictures and cover carry their sizes as strings too. Only a post's like count and
 * like flag can be changed after loading. Compared with the library items, these posts have no
 * tags, no liker avatars and no app name or icon.
 */
package com.sydario.home.entity;

import java.util.List;

/**
 * The "data" of /index/index: the default home page's header and one page of the material feed.
 */
public class HomeDataBean {
    /**
     * Slides in the order the response gives them.
     */
    private List<BannerBean> banner;
    /**
     * The shortcuts are told apart by their index in this list, not by a field of their own.
     */
    private List<PanelBean> panel;
    /**
     * A message string kept as it comes.
     */
    private String public_msg;
    /**
     * A second message string, also kept raw.
     */
    private String welcome_msg;
    /**
     * One page of the home feed, in server order.
     */
    private List<MaterialsBean> materials;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<PanelBean> getPanel() {
        return panel;
    }

    public String getPublic_msg() {
        return public_msg;
    }

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    /**
     * A slide of the header banner.
     */
    public static class BannerBean {
        private String path;
        private String link;

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A header shortcut: 0 the shop, 2 the introduction page.
     */
    public static class PanelBean {
        private String link;

        public String getLink() {
            return link;
        }
    }

    /**
     * One post of the material feed.
     */
    public static class MaterialsBean {
        private String id;
        private String title;
        private String content;
        private String create_time;
        private String share_num;
        /**
         * The like count, replaced through setLike_num rather than incremented.
         */
        private String like_num;
        /**
         * It has no setter here, unlike the library's items.
         */
        private String comment_num;
        /**
         * The user's like flag, changed through setIs_do_like together with the count.
         */
        private String is_do_like;
        private String custom_link;
        /**
         * Pictures of a picture post.
         */
        private List<ImagesBean> images;
        /**
         * The cover, with the video flag and the cover size.
         */
        private ThumbBean thumb;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getIs_do_like() {
            return is_do_like;
        }

        public void setIs_do_like(String is_do_like) {
            this.is_do_like = is_do_like;
        }

        public String getCustom_link() {
            return custom_link;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public ThumbBean getThumb() {
            return thumb;
        }

        /**
         * A picture of a material; width and height are pixel counts as strings.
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

        /**
         * The cover of a material; is_video "1" marks a video post.
         */
        public static class ThumbBean {
            private String is_video;
            private String cover;
            /**
             * The cover width in pixels as a string; parse it before any arithmetic.
             */
            private String cover_width;
            private String cover_height;

            public String getIs_video() {
                return is_video;
            }

            public String getCover() {
                return cover;
            }

            public String getCover_width() {
                return cover_width;
            }

            public String getCover_height() {
                return cover_height;
            }
        }
    }
}
