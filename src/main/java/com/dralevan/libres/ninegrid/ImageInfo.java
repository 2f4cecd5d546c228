/*
 * Plain holder of one picture's thumbnail and big image URLs plus its view size and window
 * position. NineGridView reads the width and height for the single-picture aspect ratio and shows
 * the thumbnail, or the big image when no thumbnail is set.
 */
package com.dralevan.libres.ninegrid;

/**
 * 九宫格中的一张图片:缩略图、大图地址,以及图片控件的大小和在窗口中的位置(预览时使用)
 */
public class ImageInfo {
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }
}
