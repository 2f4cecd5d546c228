/*
 * Holds the get_material_library response: the category list and one page of a category's
 * materials. SDFragment reads only the categories to build its tabs, one per CategoriesBean by id
 * and name. A feed page reads material, whose pages field gives the page total and whose items are
 * the posts. Each post carries its counts and flags as strings, a cover in thumb, its pictures in
 * images, and tags. Only is_do_like, like_num and comment_num can change after loading.
 */
package com.sydario.dynamic.entity;

import java.util.List;

/**
 * get_material_library: the categories (row layout, banner) and one page of a category's materials.
 */
public class DynamicBean {
    /**
     * One entry per tab of SDFragment, in the order given. The id is what
     * DynamicFragment.newInstance receives.
     */
    private List<CategoriesBean> categories;
    /**
     * The requested page of materials for the category asked for.
     */
    private MaterialBean material;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    /**
     * One category with its display settings. The model and ad_button values are strings, not
     * numbers.
     */
    public static class CategoriesBean {
        private String id;
        private String name;
        /** Row layout of the category's list: "1".."4". */
        private String model;
        /** "1" shows the banner of ad_arr above the list. */
        private String ad_button;
        /**
         * The banner slides, each an image path and its target link.
         */
        private List<AdArrBean> ad_arr;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getAd_button() {
            return ad_button;
        }

        public List<AdArrBean> getAd_arr() {
            return ad_arr;
        }

        public static class AdArrBean {
            private String path;
            private String link;

            public String getPath() {
                return path;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class MaterialBean {
        /**
         * The page total as a string, passed on raw through the views' getTotalPage(String).
         */
        private String pages;
        /**
         * The materials of this page in server order.
         */
        private List<ItemsBean> items;

        public String getPages() {
            return pages;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String id;
            private String title;
            private String content;
            private String is_do_like;
            private String like_num;
            private String comment_num;
            private String share_num;
            private String custom_link;
            private String app_icon;
            private String app_name;
            private String create_time;
            /**
             * Tag labels as plain strings.
             */
            private List<String> tag;
            /** Avatar URLs of the users who liked it. */
            private List<String> like_user;
            /**
             * The cover picture; its is_video flag separates video posts from picture posts.
             */
            private ThumbBean thumb;
            /**
             * The pictures of a picture post, each with its own size.
             */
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

            public String getIs_do_like() {
                return is_do_like;
            }

            /**
             * Only the like flag, like count and comment count have setters. They are the values
             * updated in place after a like or a new comment.
             */
            public void setIs_do_like(String is_do_like) {
                this.is_do_like = is_do_like;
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

            /**
             * Replaced with the count a new comment brings, instead of being incremented.
             */
            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getShare_num() {
                return share_num;
            }

            public String getCustom_link() {
                return custom_link;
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

            public List<String> getTag() {
                return tag;
            }

            public List<String> getLike_user() {
                return like_user;
            }

            public ThumbBean getThumb() {
                return thumb;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            /**
             * The cover with its size. Width and height are strings, so a caller must parse them
             * before using them as numbers.
             */
            public static class ThumbBean {
                private String is_video;
                private String cover;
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

            /**
             * A picture URL with its width and height as strings.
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
    }
}
