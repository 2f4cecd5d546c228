package com.tencent.bean;

/**
 * A good on the live room's shelf, as the goods list gives it. status: "0" off the shelf, "1" on
 * sale, "2" out of stock; is_recommend "1" once the anchor recommended it; prefix "wfx" for goods
 * without their own sales figures.
 */
public class RecommendListEntity {

    private String title;
    private String price;
    private String sort;
    private String imgUrl;
    private String is_recommend;
    private String prefix;
    private String sale_num;
    private String base_sale_num;
    private String click_times;
    private String status;
    private String stock;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSort() {
        return sort;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getBase_sale_num() {
        return base_sale_num;
    }

    public String getClick_times() {
        return click_times;
    }

    public String getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }
}
