/*
 * Runs the viewer side of a live room. It joins an MLVBLiveRoom group, sends and receives chat,
 * likes and join/leave events, and hands incoming events to UpdateUIMgr, which gets the comment
 * list and counter views. One process-wide instance is reached through getInstance. Callers must
 * run initContext, setIMDetails, setiniView, setOnClickView and setParameter before init, because
 * init reads the views, the room and the updateUIMgr those calls store. Room commands travel as
 * decimal strings: 1 chat, 2 enter, 3 leave, 4 like.
 */
package com.tencent.mgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.watchive.lib_watchive.R;
import com.tencent.IMLVBLiveRoomListener;
import com.tencent.MLVBLiveRoom;
import com.tencent.bean.RecommendListEntity;
import com.tencent.common.TCChatEntity;
import com.tencent.common.TCChatMsgListAdapter;
import com.tencent.common.TCSimpleUserInfo;
import com.tencent.dialog.ListBottomDialog;
import com.tencent.roomutil.commondef.AnchorInfo;
import com.tencent.roomutil.commondef.AudienceInfo;
import com.tencent.roomutil.like.TCFrequeControl;
import com.tencent.roomutil.like.TCHeartLayout;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.utils.GlideUtil;
import com.tencent.utils.TCUtils;
import com.tencent.view.CommentListEntity;
import com.tencent.view.CommentView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the room listener, the click listener for the bottom buttons and the editor
 * listener for the message field, so all three callbacks share the fields below.
 */
public class TCIMDetailsMgr implements IMLVBLiveRoomListener , View.OnClickListener , TextView.OnEditorActionListener {
    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates the single instance exactly once even if several threads call it.
     */
    private static class TCIMDetailsMgrHolder {
        private static TCIMDetailsMgr instance = new TCIMDetailsMgr();
    }

    public static TCIMDetailsMgr getInstance() {
        return TCIMDetailsMgrHolder.instance;
    }

    private String TAG = TCIMDetailsMgr.class.getName();
    private Activity mActivity;
    private Context context;
    /**
     * Stores the video surface, the room object, the viewer-count view and the heart animation
     * layout, then pauses the calling thread for 500 ms before returning.
     */
    public void setIMDetails(TXCloudVideoView mTXCloudVideoView,MLVBLiveRoom mLiveRoom,
                             TextView mMemberCount ,TCHeartLayout mHeartLayout){
        this.context = this.context;
        this.mTXCloudVideoView = mTXCloudVideoView;
        this.mLiveRoom = mLiveRoom;
        this.mMemberCount = mMemberCount;
        this.mHeartLayout = mHeartLayout;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toasts and Glide use the application context, which outlives the activity. The Activity is
     * kept separately for dialogs, which need a window. UpdateUIMgr is given the same pair.
     */
    public void initContext(Context mcontext ,Activity activity){
            this.context = mcontext.getApplicationContext();
            mActivity=activity;
            new UpdateUIMgr();
            updateUIMgr = UpdateUIMgr.getInstance();
            updateUIMgr.initContext(context,mActivity);
    }

    public void setiniView(ImageView head_icon , TextView tv_name, TextView tv_member_counts ,TextView tv_member_id,ImageView fans_icon,TextView fans_name){
        this.head_icon = head_icon;
        this.tv_name = tv_name;
        this.tv_member_counts = tv_member_counts;
        this.tv_member_id=tv_member_id;
        this.fans_icon=fans_icon;
        this.fans_name=fans_name;
    }

    /**
     * Registers this object on four buttons, but onClick acts only on the like and goods-list ids,
     * so clicks on more and share fall through both branches.
     */
    public void setOnClickView(ImageView btn_more ,ImageView btn_share ,ImageView btn_like,EditText et_message_input,CommentView commentViewChat,ImageView btn_goods_list){
        this.btn_more = btn_more;
        this.btn_share = btn_share;
        this.btn_like = btn_like;
        this.et_message_input= et_message_input;
        this.commentViewChat = commentViewChat;
        this.btn_goods_list = btn_goods_list;
        btn_more.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_like.setOnClickListener(this);
        btn_goods_list.setOnClickListener(this);
        et_message_input.setOnEditorActionListener(this);
        //留言列表顶部渐隐遮罩
        mPaint = new Paint();
        // DST_IN keeps the pixels already drawn and scales their alpha by the alpha of what is
        // drawn over them.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        // The gradient runs from transparent at y=0 to opaque black at y=100, and CLAMP keeps it
        // black below that. A comment row at y=50 keeps about half its alpha, and rows from 100 to
        // 200 stay unchanged.
        linearGradient = new LinearGradient(0, 0, 0, 100, new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
        commentViewChat.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The xfermode is set again on each pass because it is cleared to null after the
                // rectangle is drawn.
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                mPaint.setXfermode(null);
                // Restoring the layer saved in onDraw composites the faded item pixels back onto
                // the RecyclerView canvas.
                c.restoreToCount(layerId);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // onDraw runs before the child rows are drawn and onDrawOver runs after them.
                // Saving an offscreen layer here means the DST_IN rectangle masks only the rows,
                // not what lies behind the list. layerId carries the save count between the two
                // callbacks.
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }
    private int layerId;
    private LinearGradient linearGradient;
    private Paint mPaint;
    private ImageView head_icon;//头像
    private TextView tv_name;//名字
    private TextView tv_member_counts;//个数
    private TextView tv_member_id;//房间号ID
    private TextView mMemberCount;//观看人数
    private TextView fans_name;//当前正在关注主播的粉丝信息
    private ImageView fans_icon;//粉丝头像
    private ImageView btn_more;//更多
    private ImageView btn_share;//分享
    private ImageView btn_like;//赞
    private ImageView btn_goods_list;//橱窗
    private EditText et_message_input;//留言
    private CommentView commentViewChat;//留言列表
    private TXCloudVideoView mTXCloudVideoView;//播放画面
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();//留言列表
    private ArrayList<CommentListEntity> mCommentList = new ArrayList<>();//重写留言列表
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private ListView mListViewMsg;//留言
    /**
     * Bound to the main looper, so runnables posted through it touch the views on the UI thread
     * whatever thread posts them.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());//主线程
    private MLVBLiveRoom mLiveRoom;//IM群组管理
    private String mGroupId="";//IM ID
    private String mPusherId;//IM
    private String mPusherNickname;//IM
    private long mHeartCount;//伪心跳
    private long mCurrentAudienceCount;
    private String mUserId="";//user ID
    private String mNickname="";//user NAME
    private String mAvatar="";//user avater
    private String mRoom_id="";//房间号
    private TCHeartLayout mHeartLayout;//点赞动画
    private TCFrequeControl mLikeFrequeControl;
    private long unReadCount = 9;

    //观察者---更新UI
    private UpdateUIMgr updateUIMgr;

    public void setParameter(String mPusherNickname,String mPusherId,String mGroupId,String mUserId,String mNickname,String mAvater,String mRoom_id){
        this.mPusherNickname = mPusherNickname;
        this.mPusherId = mPusherId;
        this.mGroupId =mGroupId;
        this.mUserId = mUserId;
        this.mNickname = mNickname;
        this.mAvatar = mAvater;
        this.mRoom_id = mRoom_id;
    }

    /**
     * Needs updateUIMgr from initContext and the views from setIMDetails and setiniView. Otherwise
     * the first dereference throws.
     */
    public void init(){
        mMemberCount.setText("20观看");
        tv_member_id.setText("ID:"+mRoom_id);
        tv_name.setText(mPusherNickname);
        GlideUtil.showImage(this.context,mAvatar,head_icon);
        GlideUtil.showImage(this.context,R.mipmap.ic_gif_heard ,btn_like);
        updateUIMgr.setParameter(mCommentList,commentViewChat,mMemberCount,fans_icon,fans_name);
        startPlay();
        // Posting the task starts the like loop at once; after that it reposts itself every
        // second.
        handler.post(task);
    }

    public void  startPlay(){
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        // The listener is registered before enterRoom, so room events raised after entry reach
        // this instance.
        mLiveRoom.setListener(this);
        mLiveRoom.enterRoom(mGroupId, mTXCloudVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                TXLog.w(TAG, "room error : " + errCode + "=errInfo=" +errInfo);
            }
            @Override
            public void onSuccess() {
                Toast.makeText(context, "加入房间：成功！", Toast.LENGTH_LONG).show();
                // Broadcasts command 2 only after a successful entry, so receivers run addPerson
                // for this viewer.
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "111111", null);
            }
        });
    }

    private void stopPlay(){
        // Stops the like loop first, so it no longer sends command 4 into a room being left.
        handler.removeCallbacks(task);
        if (mLiveRoom != null) {
            // Command 3 is sent while still in the group, so other members run reducePerson before
            // the exit completes.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                }
                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }
            });
            // Detaching the listener stops further room callbacks from reaching this object after
            // leaving.
            mLiveRoom.setListener(null);
        }
    }

    @Override
    public void onError(int errorCode, String errMsg, Bundle extraInfo) {
        // Error code -7 goes to TCUtils.showKickOut. Any other error leaves the room through
        // showErrorAndQuit.
        if (errorCode == -7) {
            TCUtils.showKickOut(mActivity);
        } else {
            showErrorAndQuit("视频流播放失败，Error:");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        TXLog.w(TAG, "onWarning: " + warningCode);

    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    @Override
    public void onRoomDestroy(String roomID) {
        showErrorAndQuit("直播已结束");
    }




    @Override
    public void onAnchorEnter(AnchorInfo pusherInfo) {
        if (pusherInfo != null){
            if (pusherInfo.userID != null){
            }
        }
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        // Uses the application context stored by initContext, so it throws if initContext has not
        // run.
        Toast.makeText(this.context, "进房观众：" + audienceInfo.userName, Toast.LENGTH_LONG).show();
        TXLog.w(TAG, "onAudienceEnter: " + audienceInfo.userName);
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        Toast.makeText(this.context, "退房观众：" + audienceInfo.userName, Toast.LENGTH_LONG).show();
        TXLog.w(TAG, "onAudienceExit: " + audienceInfo.userName);
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        Toast.makeText(this.context, "不好：" + reason, Toast.LENGTH_LONG).show();
        TXLog.w(TAG, "onRequestJoinAnchor: " + anchorInfo.userName);
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(this.context, "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        // Plain text messages go to mArrayListChatEntity through notifyMsg and are shown through
        // UpdateUIMgr. Custom command 1 goes only to UpdateUIMgr.
        handleTextMsg(new TCSimpleUserInfo(userID, userName, userAvatar), message);
        updateUIMgr.addMessageItem(userID, userName, userAvatar, message, 1);
    }
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        TXLog.w(TAG, "onRecvRoomCustomMsg: "  + "=roomID=" + roomID + "=userID=" + userID + "=userName=" + userName+"=userAvatar="+userAvatar +"=cmd="+cmd + "=message=" + message);
        AudienceInfo audienceInfo = new AudienceInfo(userID, userName, userAvatar);
        int cmdType;
        // A non-numeric cmd is logged and dropped before the switch. An unlisted number reaches
        // the default branch and is ignored.
        try {
            cmdType = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            TXLog.w(TAG, "onRecvRoomCustomMsg: unknown cmd=" + cmd);
            return;
        }
        switch (cmdType) {
            case 1://留言
                updateUIMgr.addMessageItem(userID,userName,userAvatar,message,1);
                break;
            case 4://点赞
                updateUIMgr.addStarNumber(message);
                break;
            case 2://进房
                updateUIMgr.addPerson(audienceInfo);
                break;
            case 3://关闭
                updateUIMgr.reducePerson(audienceInfo);
                break;
            default:
                break;
        }

    }


    /**
    【信息处理】
     **/


    /*****************************************公共区域*******************************************/
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        // Type 0 is set on every entry built from a received text message.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * 接收到消息
     */
    private void notifyMsg(final TCChatEntity entity) {
        // Posting to mHandler runs the list changes on the main thread, whichever thread delivered
        // the message.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Trimming starts only above 1000 entries and removes the oldest ones down to 900.
                // For example, 1001 entries lose the first 101.
                if (mCommentList.size()>1000){
                    while (mCommentList.size()>900){
                        mCommentList.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);//增加本地数据
                if (mChatMsgListAdapter != null) {
                    mChatMsgListAdapter.notifyDataSetChanged();//刷新
                }
            }
        });
    }
    /**
    【按钮监听】
     **/
    @Override
    public void onClick(View view) {
        // Each tap plays the heart animation, but the network like is sent only when the limiter
        // allows it. mHeartCount counts only the sent likes.
        if (view.getId() == R.id.btn_like) {
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }
            if (mLikeFrequeControl == null) {
                mLikeFrequeControl = new TCFrequeControl();
                // The limiter is created lazily and shared with the heartbeat task, so taps and
                // timer ticks draw on the same allowance.
                mLikeFrequeControl.init(2, 1);
            }
            if (mLikeFrequeControl.canTrigger()) {
                mHeartCount++;
                // Command 4 carries mPusherNickname as its message, and receivers pass that
                // message to addStarNumber.
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), mPusherNickname, null);
            }
        }else if (view.getId() == R.id.btn_goods_list){
            showRecommendGoodsList();
        }
    }

    /**
     * 确定键
     */
    private void sendMessage(final String message) {
        // With no room set, nothing is sent and the input field keeps its text.
        if (mLiveRoom == null) {
            return;
        }
        mLiveRoom.sendRoomTextMsg(message, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.e("sendRoomTextMsg","errCode=="+errCode+"=="+"errInfo=="+errInfo);
                // The dialog is built on mActivity because an application context cannot host a
                // dialog window.
                new AlertDialog.Builder(mActivity, R.style.RtmpRoomDialogTheme)
                        .setTitle("发送消息失败")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onSuccess() {
                Log.e("sendRoomTextMsg","onSuccess");
                // The field is cleared only on success, so text that failed to send stays for
                // another try.
                et_message_input.setText("");
                et_message_input.setHint("快来撩一下主播吧~");
                // The sender's own message is added locally with type 1, the same type used for
                // received chat.
                updateUIMgr.addMessageItem(mUserId,mNickname,mAvatar, message,1);
            }
        });
    }

    //填写 留言
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the action for the message field. Any other view gets false, so
        // the default handling still runs.
        if (textView.getId() == R.id.et_message_input){
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                String message = "";
                // The text is read only when the input method is active. Otherwise message stays
                // empty and that empty string is sent.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    message = et_message_input.getText().toString().trim();
                }
                try {
                    // The limit counts UTF-8 bytes, not characters. 160 ASCII letters pass, but 54
                    // Chinese characters at three bytes each make 162 bytes and are rejected.
                    if (message.getBytes("utf8").length > 160) {
                        Toast.makeText(this.context, "请输入内容", Toast.LENGTH_SHORT).show();
                        // Returning here consumes the action without calling sendMessage.
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sendMessage(message);
            }
            return true;
        }
           return false;
    }

    /**
     * 伪心跳
     */
    private Handler handler = new Handler();
    /**
     * Each tick does the same work as a like tap: it animates a heart and sends command 4 when the
     * limiter allows.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Reposting before the work keeps the one-second loop going even if the rest of run
            // throws. Only removeCallbacks ends it.
            handler.postDelayed(this, 1000);
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }
            if (mLikeFrequeControl == null) {
                mLikeFrequeControl = new TCFrequeControl();
                mLikeFrequeControl.init(2, 1);
            }
            if (mLikeFrequeControl.canTrigger()) {
                mHeartCount++;
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), mPusherNickname, null);
            }
        }
    };

    /**
     * Stops the heartbeat when the viewer leaves the room.
     */
    public void onDestroy() {
        // Leaving the room is not done here; that happens only in stopPlay, through
        // showErrorAndQuit.
        handler.removeCallbacks(task);
    }

    /**
     * 【/错误回调】
     */
    private void showErrorAndQuit(String errorMsg) {
        // Stops playback and the loop before showing the message, so the toast appears after the
        // exit request is sent.
        stopPlay();
        Toast.makeText(this.context, errorMsg,Toast.LENGTH_LONG).show();
    }

    /**
     * 【底部推荐列表】
     */
    private void showRecommendGoodsList() {
                 // A new dialog is built on every goods-list click with the room, user id and room
                 // id. The isShowing check applies to that new instance.
                 ListBottomDialog mListBottomDialog = new ListBottomDialog(mActivity,mLiveRoom,mUserId,mRoom_id,true);
                 mListBottomDialog.setOnClickListener(new ListBottomDialog.OnClickDialogListener() {
                     @Override
                     public void onClick(View view, List<RecommendListEntity> data, int postion) {
                         switch (view.getId()) {
                             default:
                                 break;
                         }
                     }
                 });
                 mListBottomDialog.setOnSeletcListener(new ListBottomDialog.OnSelectDialogListener() {
                                    @Override
                                    public void onItemSelect(View view, List<RecommendListEntity> data, int postion) {
                                                            }
                                                        });
                if(!mListBottomDialog.isShowing()){
                       mListBottomDialog.show();
                }
                 // The dismiss listener is attached after show() and does nothing when called.
                 mListBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialog) {
                    }
                 });
    }

}
