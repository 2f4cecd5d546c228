/*
 * Central table of the app's fixed strings: a platform name and package name, server endpoint URLs
 * grouped by feature, Activity request codes, string keys, and one test code. Most endpoints on
 * the api.appservice.example host are built by appending the shared version query ver, so that one
 * constant sets the version sent on all of them at once. Nothing here sends requests or checks
 * anything; callers read the fields and add their own parameters. All members are static, so they
 * are used as Api.name with no instance.
 */
package com.sydario.application;

/**
 * Every member is static; most are final constants, but app_pack, app_id and app_testcode are
 * plain statics that any code can reassign, and the new value is then seen by every later reader
 * in the process.
 */
public class Api {

    //渠道
    public static final String os_name = "android";

    //应用包名
    public static String app_pack = "shopapp.apk";

    /**
     * As a non-final field it is read each time it is used, so a value assigned at startup
     * replaces this initial one for all later readers; the final String fields below cannot change
     * at runtime.
     */
    public static String app_id = "YOUR_WECHAT_APP_ID";
    /**
     * Like ver it starts with '?', so it can only be appended to a URL that has no query yet; on a
     * URL that already ends in ver, any extra parameter has to be joined with '&' instead.
     */
    public static final String afb_alipay_native = "?afb_alipay_native=1";
    /**
     * Kept as the string "1" rather than an int, so it can go straight into a String-to-String
     * parameter map such as the LinkedHashMap from CommonParams.getMap.
     */
    public static final String source = "1";
    public static final String ver = "?v=v16";


    /**
     * get_login and getLogin both point at a login path but on different hosts, and only getLogin
     * carries ver; choose between them by the URL value, since the names differ only in style.
     */
    public static final String get_login = "http://app.live.media.example/api/v1/login";
    /**
     * Each of these three URLs has its own host written out in full, so moving a server means
     * editing each field separately.
     */
    public static final String get_index_list = "http://test.live.media.example/live/app/live/list";
    /**
     * None of the three has a query string, so a caller appending parameters starts with '?' here,
     * not '&' as on the ver-suffixed URLs.
     */
    public static final String getLiveListUrl = "http://api.streamstats.example/live/getLiveListUrl";

    /**
     * 初始模块
     */
    //注册新用户
    public static final String getRegister = "http://api.appservice.example/index/register" + ver;
    //登录
    public static final String getLogin = "http://api.appservice.example/index/login" + ver;
    //微信登录
    public static final String getApp_login_wfx = "http://api.appservice.example/index/app_login_wfx" + ver;
    //获取服务协议
    public static final String get_xy = "http://m.appservice.example/App/user_agreement?sid=1086";
    //获取隐私政策
    public static final String get_yszc = "http://m.appservice.example/App/ys_zc?sid=1086";
    //发送验证码
    public static final String getSend_auth_code = "http://api.appservice.example/index/send_auth_code" + ver;
    //检测是否绑定推荐人
    public static final String get_has_bind_referrer_id = "http://api.appservice.example/index/has_bind_referrer_id" + ver;
    //绑定推荐人
    public static final String get_bind_referrer_id = "http://api.appservice.example/index/bind_referrer_id" + ver;
    //绑定选择推荐人
    public static final String get_bind_store_initialized = "http://api.appservice.example/index/bind_store_initialized" + ver;
    //获取登录启动页
    public static final String getGuide_setting = "http://api.appservice.example/index/guide_setting" + ver;
    //获取登录启动页（不带版本参数）
    public static final String app_login = "http://api.appservice.example/index/guide_setting";
    //首次登录回复判断
    public static final String get_First_login_reply = "http://api.appservice.example/index/first_login_reply" + ver;
    //邀请用户展示页面
    public static final String get_invite_friends = "http://api.appservice.example/index/invite_friends" + ver;


    /**
     * 聊天提醒模块
     */
    //公众号信息
    public static final String getPublic_Account_Detail = "http://api.appservice.example/index/public_account_detail" + ver;
    //活动列表
    public static final String getActiveList = "http://api.appservice.example/index/getActiveList" + ver;
    //系统消息列表
    public static final String getSystemNoticeList = "http://api.appservice.example/index/getSystemNoticeList" + ver;
    //首次打开应用
    public static final String getFirst_open_app = "http://api.appservice.example/index/first_open_app" + ver;
    //清除搜索记录
    public static final String delSearchHistory = "http://api.appservice.example/index/delSearchHistory" + ver;
    //消息推送开关状态
    public static final String getMsg_push_enable = "http://api.appservice.example/index/msg_push_enable" + ver;
    //修改公众号粉丝回复状态
    public static final String getFans_reply = "http://api.appservice.example/index/fans_reply" + ver;
    //获取公众号我的回复状态
    public static final String get_reply_my = "http://api.appservice.example/index/get_reply_my" + ver;
    //允许公众号客户上传图片
    public static final String getFans_upload_pic = "http://api.appservice.example/index/fans_upload_pic" + ver;
    //模拟用户登录同步是否设置店铺
    public static final String get_Logged_sync = "http://api.appservice.example/index/logged_sync" + ver;
    //保存头像
    public static final String get_set_avatar = "http://api.appservice.example/index/set_avatar" + ver;
    //保存密码
    public static final String get_set_password = "http://api.appservice.example/index/set_password" + ver;
    //忘记密码
    public static final String getForget = "http://api.appservice.example/index/forget";
    //忘记密码检测是否设置密码
    public static final String getForget_Identity = "http://api.appservice.example/index/forget_identity" + ver;
    //未读消息改成已读
    public static final String getRead_msg = "http://api.appservice.example/index/read_msg";
    //与客户聊天记录
    public static final String get_chat_history = "http://api.appservice.example/index/get_chat_history" + ver;
    //获取提醒记录
    public static final String getMessage = "http://api.appservice.example/index/get_message" + ver;
    //设置默认分享店铺
    public static final String get_default_home = "http://api.appservice.example/index/get_default_home" + ver;
    //拨打电话接口
    public static final String get_service_info = "http://api.appservice.example/index/get_service_info" + ver;
    /**
     * 个人中心模块
     */
    //经验中心信息
    public static final String getExpCenter = "http://api.appservice.example/index/getExpCenter" + ver;
    //个人中心
    public static final String personCenter = "http://api.appservice.example/index/personCenter" + ver;
    //设置个人中心背景图片
    public static final String set_person_background = "http://api.appservice.example/index/set_person_background" + ver;
    //个人中心设置
    public static final String get_User_setting = "http://api.appservice.example/index/user_setting" + ver;
    //个人中心指标数据
    public static final String get_User_center = "http://api.appservice.example/index/user_center" + ver;
    //获取custom_menu
    public static final String getCustom_Menu = "http://api.appservice.example/index/custom_menu" + ver;
    //获取二维码信息
    public static final String getDisplay_setting = "http://api.appservice.example/index/display_setting" + ver;
    //获取当前经验信息
    public static final String getExpLog = "http://api.appservice.example/index/getExpLog" + ver;
    //获取经验任务列表
    public static final String getExpTaskList = "http://api.appservice.example/index/getExpTaskList" + ver;
    public static final String getExpChart = "http://api.appservice.example/index/getExpChart" + ver;
    //获取搜索记录
    public static final String getSearchLog = "http://api.appservice.example/index/getSearchLog" + ver;
    //获取素材分享记录
    public static final String getPeosonMaterialLog = "http://api.appservice.example/index/getPeosonMaterialLog" + ver;
    //获取小程序码海报
    public static final String getAppletsSettings = "http://api.appservice.example/index/getAppletsSettings" + ver;
    /**
     * 消息中心
     */
    //消息中心
    public static final String messageCenter = "http://api.appservice.example/index/messageCenter" + ver;
    //微信好友
    public static final String getFriendsList = "http://api.appservice.example/index/getFriendsList" + ver;
    //我的粉丝
    public static final String getFansList = "http://api.appservice.example/index/getFansList" + ver;
    //校验好友
    public static final String checkAuth = "http://api.appservice.example/index/checkAuth" + ver;
    //设置好友
    public static final String doFriends = "http://api.appservice.example/index/doFriends" + ver;
    //发送个人消息
    public static final String sendPersonMsg = "http://api.appservice.example/index/sendPersonMsg" + ver;
    //获取个人设置信息
    public static final String getPersonMsgDetail = "http://api.appservice.example/index/getPersonMsgDetail" + ver;
    //获取个人设置列表
    public static final String getPersonMsgList = "http://api.appservice.example/index/getPersonMsgList" + ver;
    //删除设置人员
    public static final String delPersonMsg = "http://api.appservice.example/index/delPersonMsg" + ver;
    //推荐好友
    public static final String getRecommendFriends = "http://api.appservice.example/index/getRecommendFriends" + ver;
    //签到
    public static final String doCheckin = "http://api.appservice.example/index/doCheckin" + ver;
    //意见反馈
    public static final String feedback = "http://api.appservice.example/index/feedback" + ver;
    //下级用户
    public static final String getMySubordinate = "http://api.appservice.example/index/getMySubordinate" + ver;
    //删除好友
    public static final String delFriends = "http://api.appservice.example/index/delFriends" + ver;
    //素材转发设置
    public static final String get_material_share_increment = "http://api.appservice.example/index/material_share_increment" + ver;

    /**
     *首页模块
     */
    //分享模块
    public static final String get_material_detail = "http://api.appservice.example/index/get_material_detail" + ver;
    //推荐
    public static final String getMaterialRecommend = "http://api.appservice.example/index/getMaterialRecommend" + ver;
    //搜索记录
    public static final String getMaterialLog = "http://api.appservice.example/index/getMaterialLog" + ver;
    //查看分享历史记录
    public static final String getMaterialHistory = "http://api.appservice.example/index/getMaterialHistory" + ver;
    //清楚分享历史记录
    public static final String delMaterialHistory = "http://api.appservice.example/index/delMaterialHistory" + ver;
    //弹框区域状态
    public static final String get_index_model = "http://api.appservice.example/index/get_index_model" + ver;

    /**
     * 首页模块
     */
    //获取首页分享素材
    public static final String get_index = "http://api.appservice.example/index/index" + ver;
    //热门
    public static final String getIndexSetting = "http://api.appservice.example/index/getIndexSetting" + ver;
    //获取首页右下方带数字的按钮
    public static final String get_index_menu = "http://api.appservice.example/index/index_menu" + ver;
    //获取弹框
    public static final String get_model = "http://api.appservice.example/index/get_model" + ver;
    /**
     * 素材库模块
     */
    //获取素材库分类
    public static final String get_material_library = "http://api.appservice.example/index/get_material_library" + ver;
    //获取店铺下拉设置
    public static final String get_shop_setting = "http://api.appservice.example/index/get_shop_setting" + ver;
    //获取城市
    public static final String get_city = "http://api.appservice.example/index/get_city" + ver;
    //获取推荐人信息
    public static final String get_referrer_info = "http://api.appservice.example/index/get_referrer_info" + ver;
    //商店设置模块
    public static final String get_user_login_store_init = "http://api.appservice.example/index/user_login_store_init" + ver;


    /**
     * 评论模块
     */
    public static final String get_comment_list = "http://api.appservice.example/index/get_comment_list" + ver;
    /**
     * Detail counterpart of get_comment_list on the same path prefix; both end in ?v=v16, and
     * do_like and publish_comment below follow the same pattern.
     */
    public static final String get_comment_detail = "http://api.appservice.example/index/get_comment_detail" + ver;
    //修改友圈点赞状态
    public static final String do_like = "http://api.appservice.example/index/do_like" + ver;
    //发表评论
    public static final String publish_comment = "http://api.appservice.example/index/publish_comment" + ver;
    //获取活动信息
    public static final String getAction_msg = "http://api.appservice.example/index/get_action_info" + ver;
    //获取当前版本信息
    public static final String get_App_last_version = "http://api.appservice.example/index/get_app_last_version" + ver;


    // 跳转请求码
    //昵称页面请求码
    public final static int REQUEST_CODE_NickNameActivity = 0x12;
    //写权限申请请求码
    public final static int REQUEST_CODE_PERMISSION_WRITE = 0x11;
    //相机权限申请请求码
    public final static int REQUEST_CODE_PERMISSION_CAMERA = 0x17;
    //个人设置请求码
    public final static int REQUEST_CODE_PersonalSettingActivity = 0x13;
    //店铺页面请求码
    public final static int REQUEST_CODE_ShopActivity = 0x14;
    //绑定手机码
    public final static int REQUEST_CODE_BindMobileActivity = 0x15;
    /**
     * Request codes here are pairwise distinct, which is what lets onActivityResult tell the
     * returning screen apart, since the platform hands back only the code the caller passed in;
     * this one is 0x16, 22 in decimal, and a new code must avoid every value in this block.
     */
    public final static int REQUEST_CODE_CommentDetailActivity = 0x16;
    //设置经验值
    public final static int REQUEST_CODE_ExpActivity = 0x18;
    //设置认证
    public final static int REQUEST_CODE_IDCardActivity = 0x19;
    /**
     * 0x20 is 32 in decimal, not 20: the values jump from 0x19 (25) straight to 0x20 (32), so
     * decimal 26 to 31 are unused here and a decimal code in that range would not clash.
     */
    public final static int REQUEST_CODE_AllCommentActivity = 0x20;
    /**
     * 0x21 is 33 in decimal, continuing the hex run after 0x20.
     */
    public final static int REQUEST_CODE_COMMON = 0x21;
    /**
     * 0x22 (34) is the largest code here; all values stay below 0x10000, so they also pass the
     * support library's rule that FragmentActivity request codes use only the lower 16 bits.
     */
    public final static int REQUEST_CODE_JJActivity = 0x22;
    //Fragment 选中TAB位置
    public final static String TAB_POSITION= "tab_position";
    //用户是否已经绑定商店
    public final static String SHARE_IS_BIND_STORE_INIT= "is_bind_store_init";
    //手机号是否存在
    public final static String SHARE_MOBILE_EXIST= "mobile_exist";
    //绑定商户跳转
    public final static String SHARE_DOCKING_SHOP_URL= "docking_shop_url";

    /**
     * 测试
     */
    public static String app_testcode = "336699";

}
