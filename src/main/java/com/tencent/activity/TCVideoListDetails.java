/*
 * Plays a video full-screen from the "play_url" and "cover_pic" intent extras and lays a chat and
 * interaction overlay over it. onCreate sets up the window, inflates the layout, then calls
 * initSuperPlaer, which finds the playback views, creates the player bound to the video view and
 * hands everything to the shared TCVideoDetailsMgr instance. initSuperPlaer then calls
 * initIMDetails, which passes room and user extras plus the overlay views to the shared
 * TCIMDetailsMgr instance and calls its init. The lifecycle callbacks then forward to these two
 * managers, which hold the playback and chat state.
 */
package com.tencent.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.watchive.lib_watchive.R;
import com.tencent.MLVBLiveRoom;
import com.tencent.mgr.TCIMDetailsMgr;
import com.tencent.mgr.TCVideoDetailsMgr;
import com.tencent.roomutil.like.TCHeartLayout;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.view.CommentView;
import com.tencent.widget.TCSwipeAnimationController;

/**
 * Module:   TCVideoListDetails
 *
 * Function: 展示观众的视频直播
 *
 */
public class TCVideoListDetails extends Activity{

    /**
     * Created in initSuperPlaer and attached to mTXCloudVideoView before both are handed to the
     * video manager.
     */
    private TXVodPlayer mTXVodPlayer;                             //点播的视频播发器
    private TXCloudVideoView mTXCloudVideoView;                   //视频播放的surface
    private ImageView btnVodBack;                                 //回退
    private ImageView mIvPlay;                                    //视频开始播放
    private SeekBar mSbProgress;                                  //进度控制条
    private TextView mTvProgress;                                 //播放当前的进度值
    private LinearLayout mIvCover;                                //视频封面
    /**
     * Overwritten from the "cover_pic" extra in initSuperPlaer; getStringExtra returns null when
     * the extra is absent, so the empty default does not survive in that case.
     */
    private String mCoverUrl = "";                                //视频封面图片URL
    private TextView start_time;                                  //开始时间
    private TextView ent_time;                                    //结束时间
    private LinearLayout ll_progress;                             //进度条布局
    /**
     * Taken from TCVideoDetailsMgr.getInstance() in initSuperPlaer; onResume, onPause and
     * onDestroy dereference it, so they rely on onCreate having completed first.
     */
    private TCVideoDetailsMgr detailsMgr = null;                  //视频的管理类
    /**
     * Overwritten from the "play_url" extra in initSuperPlaer, and becomes null if that extra is
     * missing.
     */
    private String mPlayUrl = "";                                 //视频播放地址

    private TCIMDetailsMgr tcimDetailsMgr;                        //IM管理类

    private RelativeLayout mControlLayer;                         // 控制层布局
    private TCHeartLayout mHeartLayout;                           // 点赞动画布局
    private TCSwipeAnimationController mTCSwipeAnimationController;// 左右滑动界面控制类
    private TextView mAnchor_tv_name;                             // 观看人数
    private TextView tv_name;                                     // 主播名称
    private TextView tv_member_counts;                            // 观看人数
    private TextView tv_member_id;                                // 观看人数ID
    private ImageView head_icon;                                  // 主播头像
    private ImageView btn_more;                                   // 更多
    private ImageView btn_share;                                  // 分享
    private ImageView btn_like;                                   // 点赞
    private ImageView btn_goods_list;                             // 购物车
    private EditText et_message_input;                            // 输入框
    private CommentView commentViewChat;                          // 消息列表
    private ImageView fans_icon;                                  // 关注图标
    private TextView fans_name;                                   // 关注内容

    /**
     * Obtained through sharedInstance in initIMDetails and handed to the IM manager together with
     * the video view.
     */
    private MLVBLiveRoom mLiveRoom;                               // SDK核心类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All window flags and the no-title feature are applied before setContentView, because
        // requestWindowFeature throws once content has been added.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏无状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //沉浸顶部，状态栏进行全透明处理，替换的布局就完全旋转在状态栏下面了
        handleTranslucent();
        //初始化试图
        setContentView(R.layout.activity_details);
        //初始化播放器的相关参数
        initSuperPlaer();
    }

    /**
     * 初始化播放器的相关参数
     */
    private void initSuperPlaer(){
        // These lookups only work after setContentView(R.layout.activity_details) in onCreate.
        // ll_progress is later shown unless the "live_status" extra equals "1" exactly; a missing
        // extra gives null and so shows it.
        this.ll_progress = (LinearLayout) findViewById(R.id.ll_void_progress);
        this.mTXCloudVideoView = (TXCloudVideoView) this.findViewById(R.id.video_view);

        this.btnVodBack = (ImageView) this.findViewById(R.id.btn_vod_back);

        this.mIvPlay = (ImageView) this.findViewById(R.id.play_btn);
        this.mTvProgress = (TextView) this.findViewById(R.id.progress_time);
        this.mSbProgress = (SeekBar) this.findViewById(R.id.seekbar);
        this.mIvCover = (LinearLayout) this.findViewById(R.id.background);
        start_time = (TextView) findViewById(R.id.progress_start_time);
        ent_time = (TextView) findViewById(R.id.progress_start_ent_time);

        //购物车点击
        btn_goods_list = (ImageView) findViewById(R.id.btn_goods_list);


        // The player gets its render view here, before the manager receives the player, the view
        // and the play controls.
        this.mTXVodPlayer = new TXVodPlayer(this);
        this.mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        //获取列表的封面URL和播放地址
        this.mCoverUrl = getIntent().getStringExtra("cover_pic");
        this.mPlayUrl = getIntent().getStringExtra("play_url");

        TCVideoDetailsMgr mTCVideoDetailsMgr = new TCVideoDetailsMgr();
        // The manager is the shared instance. It receives the progress views first, then the play
        // and cover URLs, then the player and controls.
        detailsMgr = TCVideoDetailsMgr.getInstance();

        //设置进度条的值
        detailsMgr.setProgress(mTvProgress,mSbProgress,start_time,ent_time);
        //传入播放地址和首页的封面
        detailsMgr.setParameter(mPlayUrl, mCoverUrl);
        //传入控件
        detailsMgr.setTCVideo(this, mTXCloudVideoView, mTXVodPlayer, mIvCover, mIvPlay,btnVodBack);

        //是否显示底部的进度条
        if(!"1".equals(getIntent().getStringExtra("live_status"))){
            //显示当前的进度值
            ll_progress.setVisibility(View.VISIBLE);
        }else{
            //不显示进度值
            ll_progress.setVisibility(View.GONE);
        }

        //初始化IM相关的参数
        initIMDetails();
    }

    /**
     * 初始化IM相关的参数
     */
    private void initIMDetails() {
        // 初始化 SDK 核心类
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        //左右滑动事件
        ((RelativeLayout) findViewById(R.id.audience_play_root)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // mTCSwipeAnimationController is read when a touch arrives, not when the listener
                // is registered, so assigning it a few lines further down still works. The
                // controller's return value decides whether the touch is consumed.
                return mTCSwipeAnimationController.processEvent(motionEvent);
            }
        });
        // 界面
        mControlLayer = (RelativeLayout) findViewById(R.id.anchor_rl_controllLayer);
        // The controller animates only mControlLayer, so horizontal swipes move the overlay while
        // the video view stays in place.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(mControlLayer);
        // 点赞动画布局
        mHeartLayout = (TCHeartLayout)(findViewById(R.id.heart_layout));
        mAnchor_tv_name = (TextView) findViewById(R.id.anchor_tv_name);
        // 观看人数
        mAnchor_tv_name = (TextView) findViewById(R.id.anchor_tv_member_counts);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        btn_like = (ImageView) findViewById(R.id.btn_like);
        head_icon = (ImageView) findViewById(R.id.anchor_iv_head_icon);
        tv_name = (TextView) findViewById(R.id.anchor_tv_name);
        tv_member_counts = (TextView) findViewById(R.id.anchor_tv_member_counts);
        tv_member_id = (TextView) findViewById(R.id.anchor_tv_member_id);

        // 输入框
        et_message_input = (EditText)findViewById(R.id.et_message_input);

        fans_icon = (ImageView) findViewById(R.id.fans_icon);
        fans_name = (TextView) findViewById(R.id.fans_name);

        // 消息列表
        commentViewChat = (CommentView)findViewById(R.id.comment_view_chat);

        TCIMDetailsMgr mTCIMDetailsMgr = new TCIMDetailsMgr();
        // Shared instance. initContext, setIMDetails, setParameter, setOnClickView and setiniView
        // all hand it context, views or values before init runs last.
        tcimDetailsMgr = TCIMDetailsMgr.getInstance();
        // 初始化上下文
        tcimDetailsMgr.initContext(getApplicationContext(),this);
        //播放器和界面等控件相关
        tcimDetailsMgr.setIMDetails(mTXCloudVideoView,mLiveRoom,mAnchor_tv_name,mHeartLayout);

        //获取IM相关参数
        String pusher_name = getIntent().getStringExtra("pusher_name");
        //推流Id
        String pusher_id = getIntent().getStringExtra("pusher_id");
        //groupId
        String group_id = getIntent().getStringExtra("group_id");
        //直播间ID
        String room_id = getIntent().getStringExtra("room_id");
        //观看人数ID
        String pusher_id001 = getIntent().getStringExtra("pusher_id001");

        // room_id is read before pusher_id001 but passed last. Between them sit a fixed viewer
        // label and a fixed image address. Any extra missing from the intent arrives here as null.
        tcimDetailsMgr.setParameter(pusher_name,pusher_id,group_id,pusher_id001,"观看01","https://img.example/172/20200408/3b2003bd7cbf4273923fb7352d4ded80.jpg",room_id);
        tcimDetailsMgr.setOnClickView(btn_more,btn_share,btn_like,et_message_input,commentViewChat,btn_goods_list);

        tcimDetailsMgr.setiniView(head_icon,tv_name,tv_member_counts,tv_member_id,fans_icon,fans_name);
        tcimDetailsMgr.init();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the video manager is resumed and paused; the IM manager is touched again only in
        // onDestroy.
        detailsMgr.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailsMgr.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers' teardown runs after the framework's onDestroy.
        detailsMgr.onDestroy();
        // The IM manager is torn down after the video manager.
        tcimDetailsMgr.onDestroy();
    }


    /**
     * 沉浸顶部，状态栏进行全透明处理，替换的布局就完全旋转在状态栏下面了
     */
    private void handleTranslucent() {
        // Called from onCreate before setContentView. The black window background shows wherever
        // the layout does not draw.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(R.color.black);
        //android 5.0以上系统的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个Flag才可以调用setstatuBarColor来设置状态栏颜色。
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 21 and later, clearing translucent navigation lets the white navigation bar
            // color below take effect. Older versions only get the translucent status flag.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
