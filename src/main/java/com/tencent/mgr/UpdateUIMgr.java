/*
 * Keeps the live-room UI up to date from room events: chat entries in a CommentView, a heat
 * counter, the newest fan's avatar and name, and a like counter. initContext and setParameter must
 * run first, because every update dereferences the activity and views they store. addMessageItem
 * and addPerson post their work through mActivity.runOnUiThread. addStarNumber and reducePerson
 * change views directly, so they must be called on the UI thread. The counters live in the shared
 * instance and are never reset here.
 */
package com.tencent.mgr;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.TCChatMsgListAdapter;
import com.tencent.glideutils.GlideUtils;
import com.tencent.roomutil.commondef.AudienceInfo;
import com.tencent.utils.NumberUtils;
import com.tencent.view.CommentListEntity;
import com.tencent.view.CommentView;

import java.util.ArrayList;

public class UpdateUIMgr {

    private Context context;
    private ArrayList<CommentListEntity> mCommentList;
    private CommentView commentViewChat;
    private ImageView fans_icon;
    private TextView fans_name;
    private TextView tvHotNumber;
    private int mHotCount;//热度
    private int mStarCount;//点赞数
    private int mAudienceCount;//观众数目
    private String mSelfUserID;// 本人ID
    private String str_person_num;
    private Activity mActivity;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private TextView tvStarNumberChat;
    private String[] string={"新粉","老粉","正在购买"};



    private static class UpdateUIMgrHolder {
        private static UpdateUIMgr instance = new UpdateUIMgr();
    }

    /**
     * The constructor is public, so extra instances can exist beside the shared one from
     * getInstance. The empty list is replaced by setParameter.
     */
    public UpdateUIMgr() {
        mCommentList=new ArrayList<>();
    }

    public static UpdateUIMgr getInstance() {
        return UpdateUIMgrHolder.instance;
    }

    public void initContext(Context mcontext, Activity activity) {
        context=mcontext.getApplicationContext();
        mActivity=activity;
    }

    public void setParameter(ArrayList<CommentListEntity> commentList, CommentView commentChat, TextView hotNumber, ImageView iconFans, TextView nameFans) {
        mCommentList=commentList;
        tvHotNumber=hotNumber;
        fans_icon=iconFans;
        fans_name=nameFans;
        commentViewChat=commentChat;


    }


    /**
     * 添加新聊天信息
     */
    public void addMessageItem(final String userId, final String userName, final String userAvatar, final String str, final int type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list object is the one the caller passed to setParameter, so the caller's
                // list is emptied too. commentViewChat receives only the newest entry each time.
                mCommentList.clear();
                mCommentList.add(new CommentListEntity(userId, userName, userAvatar, str, type));
                commentViewChat.addData(mCommentList);
            }
        });

    }

    /**
     * 加入观众
     */
    public void addPerson(final AudienceInfo pusher_info) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlideUtils.LoadCircleImage(mActivity, pusher_info.userAvatar, fans_icon);
                fans_name.setText("新粉丝：" + pusher_info.userName);
                // Each join raises the heat count by one before NumberUtils formats it.
                mHotCount++;
                String temp = NumberUtils.toNumber(mHotCount);
                tvHotNumber.setText("热度 " + temp);
                // Joins by mSelfUserID are not posted to chat, and while it is null every join is
                // posted. Posting uses type 2, and addMessageItem queues a further runnable on the
                // UI thread.
                if (mSelfUserID == null || !mSelfUserID.equalsIgnoreCase(pusher_info.userID)) {
                    addMessageItem(pusher_info.userID, pusher_info.userName, pusher_info.userAvatar, pusher_info.userName + " 已进入直播间", 2);
                }
            }
        });

    }

    /**
     * 添加点赞数
     */
    public void addStarNumber(String startNumber) {
        try {
            // A non-numeric string throws before the addition, so the count stays unchanged and
            // the exception is only printed.
            int add_count = Integer.parseInt(startNumber);
            mStarCount += add_count;
            String temp = NumberUtils.toNumber(mStarCount);
            tvStarNumberChat.setText(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 减少观众
     */
    public void reducePerson(AudienceInfo audienceInfo) {
        // The heat count is lowered with no floor, while the audience count is only lowered while
        // it is above zero.
        mHotCount--;
        String temp = NumberUtils.toNumber(mHotCount);
        tvHotNumber.setText("热度 " + temp);
        if (mAudienceCount > 0) {
            mAudienceCount--;
            str_person_num = NumberUtils.toNumber(mAudienceCount);
        }
    }







}
