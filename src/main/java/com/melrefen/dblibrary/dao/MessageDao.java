/*
 * Runs ORMLite queries on MessageBean rows, each filtered by a user_id value, using the dao
 * inherited from BaseDao. Every method catches SQLException, prints the stack trace and returns
 * null, so callers must handle null separately from an empty result. Column names are literal
 * strings and must match the columns MessageBean maps.
 */
package com.melrefen.dblibrary.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.melrefen.dblibrary.entity.MessageBean;

import java.sql.SQLException;
import java.util.List;

public class MessageDao extends BaseDao<MessageBean, Integer> {

    public MessageDao(Context ctx) {
        super(ctx, MessageBean.class);
    }


    public List<MessageBean> queryMessageByUserId(String userId) {
        List<MessageBean> list = null;
        try {
            // queryForEq matches user_id exactly and applies no ordering, so rows come back in
            // whatever order the database yields.
            list = dao.queryForEq("user_id", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询发送失败的消息
     */
    public List<MessageBean> queryMsgBySendFail(String userId) {
        List<MessageBean> list = null;
        try {
            list = dao.queryBuilder().where().eq("user_id", userId).and()
                    .eq("isSendFail", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<MessageBean> queryMessageByUserIdTimeStampValue(
            String userId, String values, long timestamp) {
        List<MessageBean> list = null;
        try {
            // The three equality conditions are joined with and, so a row is returned only when
            // user_id, values and timestamp all match.
            list = dao.queryBuilder().where().eq("user_id", userId).and()
                    .eq("values", values).and().eq("timestamp", timestamp)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 分页查询数据
     */
    public List<MessageBean> queryLimit(long pageNo, long pageSize, String user_id) {
        QueryBuilder<MessageBean, Integer> queryBuilder = dao.queryBuilder();

        // Newest timestamp first, so page 0 holds the most recent messages.
        queryBuilder.orderBy("timestamp", false);

        List<MessageBean> list = null;

        try {
            // Pages are zero-based: pageNo 2 with pageSize 20 skips 40 rows and returns rows 41 to
            // 60.
            queryBuilder.offset(pageNo * pageSize);
            queryBuilder.limit(pageSize);
            queryBuilder.where().eq("user_id", user_id);

            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分页查询数据 （createDate<一定时间） return
     */
    public List<MessageBean> queryLimit(long pageNo, long pageSize, String user_id, long createDate) {
        QueryBuilder<MessageBean, Integer> queryBuilder = dao.queryBuilder();

        queryBuilder.orderBy("timestamp", false);

        List<MessageBean> list = null;

        try {
            queryBuilder.offset(pageNo * pageSize);
            queryBuilder.limit(pageSize);
            // lt is strict, so a message whose timestamp equals createDate is left out; paging
            // then runs over the older rows only.
            queryBuilder.where().eq("user_id", user_id).and().lt("timestamp", createDate);

            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 查询最新数据 return
     */
    public List<MessageBean> queryLimit(String user_id) {
        QueryBuilder<MessageBean, Integer> queryBuilder = dao.queryBuilder();

        // Sorted by id rather than timestamp, so with limit 1 this returns the user's row with the
        // highest id, in a list of at most one element.
        queryBuilder.orderBy("id", false);

        List<MessageBean> list = null;

        try {
            queryBuilder.offset((long) 0);
            queryBuilder.limit((long) 1);
            queryBuilder.where().eq("user_id", user_id);

            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查询收到的最新数据 return
     */
    public List<MessageBean> queryLimitReceive(String user_id) {
        QueryBuilder<MessageBean, Integer> queryBuilder = dao.queryBuilder();

        queryBuilder.orderBy("id", false);

        List<MessageBean> list = null;

        try {
            queryBuilder.offset(0L);
            queryBuilder.limit(1L);
            // Same as the single-row query above, but only over rows whose is_send column equals
            // 2.
            queryBuilder.where().eq("user_id", user_id).and().eq("is_send", 2);


            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


}
