/*
 * Maps one row of tb_message, with the database generating id on insert. Image-text entries live
 * in tb_img_txt and point back here through message_id. Because the collection is eager, ORMLite
 * loads them every time a message is queried. Text, card and link data all share the one row.
 */
package com.melrefen.dblibrary.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One chat message of a user with the official account.
 * type: "1" text, "4" image, "2"/"3" single/multiple image-text (entries in imgTxtBeans),
 * "7" balance or order card (title, content, url), "0"/"8" system text, "5"/"6" links.
 * isSend: 1 sent by the user, 2 received. timeStamp is in seconds.
 */
@DatabaseTable(tableName = "tb_message")
public class MessageBean {

    /**
     * ImgTxtBean's foreignAutoCreate treats a 0 here as an unsaved message and inserts it before
     * the entry.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "user_id")
    private String userId;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "is_read")
    private int isRead;
    @DatabaseField(columnName = "is_send")
    private int isSend;
    /**
     * The column is named "values", not "value"; raw SQL and where-clauses must use the column
     * name.
     */
    @DatabaseField(columnName = "values")
    private String value;
    /**
     * Kept as a long in seconds, so multiply by 1000 before building a java.util.Date.
     */
    @DatabaseField(columnName = "timestamp")
    private long timeStamp;
    @DatabaseField(columnName = "action")
    private String action;
    /** Stored while offline: sent again when the network returns. */
    @DatabaseField(columnName = "isSendFail")
    private boolean sendFail;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "url")
    private String url;
    /**
     * Filled on each query with every ImgTxtBean whose message_id equals this id. On a MessageBean
     * built in code and not read back it is null, since nothing here assigns it.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ImgTxtBean> imgTxtBeans;

    public int getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null for a message that was never queried, so callers check before iterating.
     */
    public ForeignCollection<ImgTxtBean> getImgTxtBeans() {
        return imgTxtBeans;
    }
}
