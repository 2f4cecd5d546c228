/*
 * Maps one row of tb_img_txt through ORMLite annotations. The database generates id on insert, and
 * messageBean is stored as the message_id column, which holds the message's id. Because
 * foreignAutoCreate is set, ORMLite inserts a linked message whose id is still 0 before writing
 * the entry, and then uses the new id.
 */
package com.melrefen.dblibrary.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One article of an image-text message (types 2 and 3). The message is a foreign key that is
 * created with the first of its entries.
 */
@DatabaseTable(tableName = "tb_img_txt")
public class ImgTxtBean {

    /**
     * Stays 0 until the row is created; ORMLite then writes the generated key back into this
     * field.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "author")
    private String author;
    @DatabaseField(columnName = "cover_img")
    private String cover_img;
    @DatabaseField(columnName = "content_source_url")
    private String content_source_url;
    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "digest")
    private String digest;
    @DatabaseField(columnName = "date")
    private String date;
    /**
     * Only the message's id is stored here; a queried entry's MessageBean has just its id filled
     * until it is refreshed.
     */
    @DatabaseField(columnName = "message_id", foreign = true, foreignAutoCreate = true)
    private MessageBean messageBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setContent_source_url(String content_source_url) {
        this.content_source_url = content_source_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Call this before create so the entry points at its message, or creates it when it is
     * unsaved.
     */
    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
