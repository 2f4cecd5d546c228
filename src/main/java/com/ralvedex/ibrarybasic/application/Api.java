/*
 * Constant holder: request endpoints built from the debug host bases, fixed string values and
 * keys, and int request codes.
 */
package com.ralvedex.ibrarybasic.application;

public class Api {
    /**
     * 返回来自形式
     */
    public final static String source = "1";

    /**
     * 正式环境
     */
    String release_baseUrl = "http://www.releasehost.example";
    String release_newbaseUrl = "http://api.releasehost.example";
    /**
     * 测试环境
     */
   public static String debug_baseUrl = "http://app.live.debughost.example";
   /**
    * The debug_* bases are mutable statics, but get_index_list, get_live_goods and get_login are
    * concatenated once when the class initializes. Reassigning a base later therefore does not
    * change those endpoint strings.
    */
   public static String debug_newbaseUrl = "http://test.live.debughost.example";

    /**
     * 请求首页index-list
     */
    public static final String get_index_list = debug_newbaseUrl + "/live/app/live/list";

    public static final String get_live_goods = debug_newbaseUrl + "/live/app/live/goods";

    public static final String get_login = debug_baseUrl + "/api/v1/login";


   public static String app_id = "WX_APP_ID_PLACEHOLDER";
   public static String app_testcode = "336699";
   public static String app_pack = "anfenbao.apk";
   public static final String os_name = "android";
    public static final String afb_alipay_native = "?afb_alipay_native=1";
    public static final String SHARE_IS_BIND_STORE_INIT = "is_bind_store_init";
    public static final String SHARE_MOBILE_EXIST = "mobile_exist";
    public static final String SHARE_DOCKING_SHOP_URL = "docking_shop_url";
    public static final String TAB_POSITION = "tab_position";

    /**
     * The request codes are all distinct (17–25 and 32–34). Keep any new value distinct so that
     * code comparing a returned code can tell the requests apart.
     */
    public final static int REQUEST_CODE_PERMISSION_WRITE = 17;
    public final static int REQUEST_CODE_NickNameActivity = 18;
    public final static int REQUEST_CODE_PersonalSettingActivity = 19; //个人设置
    public final static int REQUEST_CODE_ShopActivity = 20; //商铺信息界面
    public final static int REQUEST_CODE_BindMobileActivity = 21; //跳转绑定手机号
    public final static int REQUEST_CODE_CommentDetailActivity = 22; //跳转评论详情




    public final static int REQUEST_CODE_PERMISSION_CAMERA = 23;
    public final static int REQUEST_CODE_ExpActivity = 24;
    public final static int REQUEST_CODE_IDCardActivity = 25;


    public final static int REQUEST_CODE_AllCommentActivity = 32;
    public final static int REQUEST_CODE_COMMON = 33;


    public final static int REQUEST_CODE_JJActivity = 34;

}
