/*
 * Holds the comment of get_comment_detail with the same author, time, text and like fields as a
 * list comment, plus its replies in children. Counts and flags stay strings. Only the like count
 * and like flag can be changed after loading, on the comment and on each reply. The reply count is
 * not a field here; the thread is the children list itself.
 */
package com.sydario.dynamic.entity;

import java.util.List;

/**
 * get_comment_detail: a comment and its thread of replies.
 */
public class CommentDetailBean {
    private String id;
    private String user_id;
    private String author_nickname;
    private String author_img;
    private String create_time;
    private String content;
    /**
     * Like count of the comment itself, separate from the counts of its replies.
     */
    private String like_num;
    private String is_do_like;
    /**
     * The replies in the order the response lists them. Each reply carries its own like state.
     */
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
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

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /** A reply in the thread; reply_author is "" for a reply to the comment itself. */
    public static class ChildrenBean {
        /**
         * The reply's own id, distinct from the comment id of the enclosing bean.
         */
        private String id;
        private String user_id;
        private String author_img;
        private String author_nickname;
        private String create_time;
        /**
         * Like count of this reply alone, replaced through setLike_num.
         */
        private String like_num;
        private String reply_author;
        private String content;
        /**
         * This reply's like flag for the user, changed through setIs_do_like independently of the
         * parent comment's flag.
         */
        private String is_do_like;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getAuthor_img() {
            return author_img;
        }

        public String getAuthor_nickname() {
            return author_nickname;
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

        public String getReply_author() {
            return reply_author;
        }

        public String getContent() {
            return content;
        }

        public String getIs_do_like() {
            return is_do_like;
        }

        public void setIs_do_like(String is_do_like) {
            this.is_do_like = is_do_like;
        }
    }
}
