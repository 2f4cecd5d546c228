package com.melrefen.dblibrary.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message kept on the device (table "message"): the columns MessageDao queries by.
 * is_send is 1 for a sent message and 2 for a received one; timestamp is in seconds.
 */
@DatabaseTable(tableName = "message")
public class MessageBean {

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "user_id")
    private String userId;

    @DatabaseField(columnName = "is_send")
    private int isSend;

    @DatabaseField(columnName = "isSendFail")
    private boolean sendFail;

    @DatabaseField(columnName = "values")
    private String value;

    @DatabaseField(columnName = "timestamp")
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }
}
