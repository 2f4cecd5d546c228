package com.sydario.live.entity;

import java.util.List;

/**
 * A live room of the live list. status: "0" not started yet, "1" live, "4" a replay; top: the
 * room's rank in the popularity list (人气TOP), empty elsewhere; compel_buy_item_id: the good a
 * viewer must buy to watch ("" or "0" when the room is free).
 */
public class LiveListEntity {

    private String room_id;
    private String admin_id;
    private String title;
    private String cover;
    private String play_url;
    private String status;
    private String star_time;
    private String like_num;
    private String viewer_num;
    private String top;
    private String compel_buy_item_id;
    private UserBean user;
    private List<GoodsBean> goods_list;

    public String getRoom_id() {
        return room_id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getStatus() {
        return status;
    }

    public String getStar_time() {
        return star_time;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getViewer_num() {
        return viewer_num;
    }

    public String getTop() {
        return top;
    }

    public String getCompel_buy_item_id() {
        return compel_buy_item_id;
    }

    public UserBean getUser() {
        return user;
    }

    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

    /** The anchor of the room. */
    public static class UserBean {
        private String actor_id;
        private String actor_nickname;
        private String actor_headimgurl;

        public String getActor_id() {
            return actor_id;
        }

        public String getActor_nickname() {
            return actor_nickname;
        }

        public String getActor_headimgurl() {
            return actor_headimgurl;
        }
    }

    /** A good shown in the room. */
    public static class GoodsBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
