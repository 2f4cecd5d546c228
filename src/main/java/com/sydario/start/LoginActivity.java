/*
 * Runs the login screen, offering a WeChat login and a mobile login. On startup the presenter
 * fetches display settings and hands them back to getDisplaySetDataAndNotifyUI, which shows the
 * app icon and name and stores the register flags, reminder-dialog text, QR image and agreement
 * link in fields that the click handlers read later. WeChat login goes through ShareSDK: the
 * listener callbacks turn the result into a Message with arg1 set to 1, 2 or 3. handleMessage then
 * builds a user_info JSON from the WeChat profile and posts it to the login endpoint. A status of
 * "1" saves the user and opens MainActivity.
 */
package com.sydario.start;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.AppManager;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.start.entity.DisplaySetBean;
import com.sydario.start.entity.UserInfoBean;
import com.sydario.start.iview.LoginIView;
import com.sydario.start.presenter.LoginPresenter;
import com.sydario.util.CommonUtils;
import com.sydario.util.UserInfoUtils;
import com.sydario.view.RegisterWxDialog;
import com.mob.tools.utils.UIHandler;
import com.ralvedex.ibrarybasic.HighLightKeyWordUtil;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback, LoginIView {


    private TextView tv_register;
    private TextView tv_title;
    private FaceBookImageView img_store_icon;
    private LoginPresenter loginPresenter;
    /**
     * register_remind starts at "1", so a register tap before the settings arrive still opens the
     * WeChat dialog; register_enabled stays null until the settings arrive.
     */
    private String register_remind = "1", register_enabled;
    private String title;
    private String content;
    private String imgUrl;
    private String user_agreement_link;
    /**
     * Used only for the WeChat login request in handleMessage; the presenter handles the
     * display-settings request.
     */
    private IBaseModel model;
    private TextView tv_store_icon_text;

    @Override
    protected void onNetStatusChange(boolean flag) {
        Log.e("==>>>", "onNetStatusChange: " + flag);
    }

    @Override
    protected int getLayoutId() {

        // Requesting the layout first finishes every activity tracked by AppManager, so the login
        // screen replaces whatever screens were open before it.
        AppManager.getInstance().finishAllActivity();
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        // The title view's id comes from the libres library's R class, not the app's own R.
        tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        RelativeLayout rel_mobilelogin = (RelativeLayout) findViewById(R.id.rel_mobilelogin);
        rel_mobilelogin.setOnClickListener(this);
        RelativeLayout rel_wxlogin = (RelativeLayout) findViewById(R.id.rel_wxlogin);
        rel_wxlogin.setOnClickListener(this);
        img_store_icon = (FaceBookImageView) findViewById(R.id.img_store_icon);
        tv_store_icon_text = (TextView) findViewById(R.id.tv_store_icon_text);
        // The WeChat button gets a filled shape in the theme color, while the mobile button gets
        // only a theme-colored stroke.
        ThemeUtils.setThemeColorWithShape(context,rel_wxlogin);
        ThemeUtils.setThemeColorWithStroke(context,rel_mobilelogin);

        TextView mobile_login = (TextView) findViewById(R.id.tv_mobile_login);
        ThemeUtils.setThemeColor(context,mobile_login);


        ImageView mobile_icon = (ImageView) findViewById(R.id.img_mobile);
        ThemeUtils.setThemeColor(context,mobile_icon);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        loginPresenter = new LoginPresenter(context, this);

    }

    @Override
    protected void bindView() {
        tv_title.setText(getString(R.string.str_login_register));
        String string = getString(R.string.str_no_account);
        // Colors the register-now substring inside the no-account sentence with the theme color,
        // so only that part stands out.
        tv_register.setText(HighLightKeyWordUtil.getHighLightKeyWord
                (ThemeUtils.getThemeColor(context), string, getString(R.string.str_register_now)));
        //拉取直接量
        loginPresenter.getDisplaySetData();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:

                // A value of "1" shows the dialog with the remind title, text and QR image URL
                // from the settings. Any other value opens RegisterActivity directly with the
                // agreement link.
                if (register_remind.equals("1")) {
                    //用户注册微信弹窗
                    RegisterWxDialog registerWxDialog = new RegisterWxDialog(context);
                    registerWxDialog.bindData(title, content, imgUrl);
                    registerWxDialog.show();

                } else {
                    startActivity(new Intent(context, RegisterActivity.class).putExtra("user_agreement_link", user_agreement_link));
                }
                break;
            case R.id.rel_mobilelogin:
                // Forwards every display setting so the mobile login screen can make the same
                // register and dialog choices without fetching them again.
                startActivity(new Intent(context, MobileLoginActivity.class).putExtra("user_agreement_link", user_agreement_link)
                        .putExtra("register_remind", register_remind).putExtra("title", title)
                        .putExtra("content", content).putExtra("imgUrl", imgUrl).putExtra("register_enabled", register_enabled));
                break;
            case R.id.rel_wxlogin:
                Toast.makeText(context, "授权中，请稍等...", Toast.LENGTH_SHORT).show();
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                // removeAccount(true) drops any earlier authorization so each tap asks WeChat
                // again. showUser(null) requests the user's profile, which arrives through
                // onComplete, onError or onCancel.
                ShareSDK.setEnableAuthTag(true);
                plat.removeAccount(true);
                plat.setPlatformActionListener(this);
                plat.showUser(null);
                break;
        }
    }

    /**
     * 相关直接量数据填充
     *
     * @param data
     */
    @Override
    public void getDisplaySetDataAndNotifyUI(DisplaySetBean data) {
        // Each field read here feeds later clicks; until this runs, title, content, imgUrl and
        // user_agreement_link are null and are passed on as null.
        DisplaySetBean.DisplaySettingBean display_setting = data.getDisplay_setting();
        String app_icon = display_setting.getApp_icon();
        img_store_icon.loadUrl(app_icon);
        String app_name = display_setting.getApp_name();
        tv_store_icon_text.setText(app_name);
        //获取是否需要先注册微信弹窗   1 需要弹窗  0不需要
        register_remind = display_setting.getRegister_remind();
        //注册功能是否开启
        register_enabled = display_setting.getRegister_enabled();
        // Only "0" hides the register entry; "1" or any other string shows it.
        tv_register.setVisibility(register_enabled.equals("0") ? View.GONE : View.VISIBLE);
        title = display_setting.getRegister_remind_title();
        content = display_setting.getRegister_remind_text();
        imgUrl = display_setting.getGhz_qrcode();
        //获取协议地址
        user_agreement_link = display_setting.getUser_agreement_link();
        // Stores the icon URL and app name under the keys app_icon and app_name through SpfUtils.
        SpfUtils.put(context, "app_icon", app_icon);
        SpfUtils.put(context, "app_name", app_name);
    }


    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The codes come from the listener callbacks below: 1 for onComplete, 2 for onError and 3
        // for onCancel.
        switch (msg.arg1) {
            case 1: {
                //成功得到授权
                try {
                    Toast.makeText(context, "授权成功，正在登陆中...", Toast.LENGTH_SHORT).show();
                    // The cast relies on onComplete having put the profile HashMap in msg.obj.
                    HashMap<String, Object> userinfo = (HashMap<String, Object>) msg.obj;
                    Log.i("fvgbggg", "handleMessage: " + msg.obj.toString());
                    String unionid = (String) userinfo.get("unionid");
                    HashMap<String, String> map = new HashMap<>();
                    // Country, province and city are added only when present; the other profile
                    // fields are put even when the lookup gives null.
                    if (userinfo.get("country") != null) {
                        map.put("country", (String) userinfo.get("country"));
                    }
                    if (userinfo.get("province") != null) {
                        map.put("province", (String) userinfo.get("province"));
                    }
                    if (userinfo.get("city") != null) {
                        map.put("city", (String) userinfo.get("city"));
                    }
                    map.put("unionid", unionid);
                    // String.valueOf turns a numeric sex value into text, for example 1 becomes
                    // "1", and an absent value becomes "null".
                    String sex1 = String.valueOf(userinfo.get("sex"));
                    map.put("gender", sex1);
                    String openid = (String) userinfo.get("openid");
                    map.put("openid", openid);
                    String headimgurl = (String) userinfo.get("headimgurl");
                    map.put("icon", headimgurl);
                    // These token and id fields are sent as empty strings inside user_info.
                    map.put("userID", "");
                    map.put("expiresTime", "");
                    map.put("token", "");
                    map.put("expiresIn", "");
                    map.put("refresh_token", "");
                    map.put("nickname", (String) userinfo.get("nickname"));
                    // The flat map is serialized into one JSON string and sent as the single
                    // user_info parameter.
                    String user_info = CommonUtils.hashMapToJson(map);
                    //获取通用请求集合
                    HashMap<String, String> commParamsMap = CommonParams.getInstance().getMap();
                    // The map from CommonParams gets this request's fields added: login_type "3",
                    // an empty mobile and password, plus the unionid and the user_info JSON.
                    commParamsMap.put("login_type", "3");
                    commParamsMap.put("mobile", "");
                    commParamsMap.put("password", "");
                    commParamsMap.put("unionid", unionid);
                    commParamsMap.put("user_info", user_info);


                    model.doPostData("https://api.shop.example/index/login?v=v16", commParamsMap, new ICallBack() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("login", "onSuccess:  " + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // Only status "1" counts as success. The data object is parsed
                                // with Gson into UserInfoBean and saved, then MainActivity starts
                                // and finish() removes this screen from the back stack.
                                if (object.getString("status").equals("1")) {
                                    UserInfoBean userInfoBean = new Gson().fromJson(object.getJSONObject("data").toString(), new TypeToken<UserInfoBean>() {
                                    }.getType());
                                    //保存用户数据
                                    UserInfoUtils.onSaveUserInfo(context, userInfoBean);
                                    Intent intent = new Intent();
                                    intent.setClass(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // For any other status the server's msg text is shown.
                                    Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String errorInfo) {
                            Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Log.i("hihi", "handleMessage: " + e.getMessage());
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    Toast.makeText(context, "授权失败，请退出重试", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 2: {
                //授权失败，异常信息
                Toast.makeText(context, "授权失败，请退出重试", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                //取消授权
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show();


            }
            break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }

    /**
     * 授权成功的回调
     *
     * @param platform
     * @param i
     * @param hashMap
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Wraps the profile map in a Message with arg1 = 1 and hands it to UIHandler, so the login
        // steps run in handleMessage.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = hashMap;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only logs the throwable; the message sent on carries just the code 2, so the user sees a
        // generic failure toast.
        Log.i("SDK+", " SdkTagsMainActivity onError platform: " + platform + " i: " + i + " throwable " + throwable.getMessage());
        Message msg = new Message();
        msg.arg1 = 2;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled authorization only logs and sends code 3, which shows the cancel toast.
        Log.i("SDK+", " SdkTagsMainActivity onCancel platform: " + platform + " i: " + i);
        Message msg = new Message();
        msg.arg1 = 3;
        UIHandler.sendMessage(msg, this);
    }
}
