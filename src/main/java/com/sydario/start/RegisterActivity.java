/*
 * Registration screen where the user enters a mobile number, requests a six-digit code and then
 * submits the number with an optional referrer id. Tapping the get-code view makes the code on the
 * device, starts a 60-second countdown through captchaController and posts the code and number to
 * the send endpoint. The countdown callbacks set up in bindView then drive that view's text and
 * colour. Registering compares the typed code with the stored code field and checks the agreement
 * box. It then posts the number, saving it to preferences and closing when the server answers with
 * status 1. Soft-keyboard events slide the scroll view up and back.
 */
package com.sydario.start;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.sydario.view.ClearEditTextIos;
import com.ralvedex.ibrarybasic.ColorUtils;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.HighLightKeyWordUtil;
import com.ralvedex.ibrarybasic.KeyboardWatcher;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.count.IStationFactory;
import com.ralvedex.ibrarybasic.count.TimerAim;
import com.ralvedex.ibrarybasic.count.YTCaptchaController;

import java.security.SecureRandom;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    private static final String TAG = RegisterActivity.class.getName();

    private TextView tv_login;
    private EditText edt_code;
    private EditText edt_id;
    private ClearEditTextIos edt_mobile;
    /**
     * Holds the last generated code and stays null until a get-code tap passes the number check,
     * so registering before that always fails the code comparison.
     */
    private String code;//本地生成的验证码
    private IBaseModel model;
    /**
     * Runs the resend countdown; the factory set in bindView renders its enabled and disabled
     * states onto tv_get_code.
     */
    private YTCaptchaController captchaController;
    private TextView tv_get_code;
    private AppCompatCheckBox checkbox_agree;//阅读用户协议复选框
    /**
     * Comes from the starting intent and stays null when the extra is absent, in which case
     * onUserAgreement ignores taps.
     */
    private String user_agreement_link;//用户协议链接
    private KeyboardWatcher keyboardWatcher;
    private ScrollView scrollView;
    private FaceBookImageView img_store_icon;
    private TextView tv_store_icon_text;
    /**
     * Both are read in initData with an empty-string default, so they are non-null when bindView
     * uses them.
     */
    private String app_icon;
    private String app_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    /**
     * Creates captchaController and finds edt_mobile and tv_get_code; bindView dereferences all
     * three, so this setup must have run before it.
     */
    @Override
    protected void initView() {
        //设置顶部标题栏
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_registered));

        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        edt_code = findViewById(R.id.edt_code);
        edt_id = findViewById(R.id.edt_id);
        img_store_icon = findViewById(R.id.img_store_icon);
        tv_store_icon_text = findViewById(R.id.tv_store_icon_text);
        scrollView = findViewById(R.id.scrollView);

        //监听软键盘状态
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        // Lets onSoftKeyboardOpened and onSoftKeyboardClosed receive keyboard events; onDestroy
        // removes this listener again.
        keyboardWatcher.addSoftKeyboardStateListener(RegisterActivity.this);

        //使用自定义验证码获取控制器
        captchaController = new YTCaptchaController(TimerAim.ForRegister);

        //监听edittext
        RegisterTextWatcher registerTextWatcher = new RegisterTextWatcher();

        edt_mobile = findViewById(R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(registerTextWatcher);

        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);

        RelativeLayout rel_register = findViewById(R.id.rel_register);
        rel_register.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_register);

        int themeColor = ThemeUtils.getThemeColor(context);
        int uncheckedColor = ContextCompat.getColor(context, R.color.colorGray03);

        checkbox_agree = findViewById(R.id.checkbox_agree);
        // The first matching state set wins. So checked maps to the theme colour at 0.8 alpha, and
        // the empty set, which matches any state, gives gray for everything else; swapping the
        // order would make the box always gray.
        checkbox_agree.setSupportButtonTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ColorUtils.getColorWithAlpha(0.8f, themeColor), uncheckedColor}));
    }

    /**
     * app_name must be loaded here, because bindView builds the agreement sentence and store name
     * from it.
     */
    @Override
    protected void initData() {
        model = new BaseModelImpl();
        user_agreement_link = getIntent().getStringExtra("user_agreement_link");
        app_icon = (String) SpfUtils.get(context, "app_icon", "");
        app_name = (String) SpfUtils.get(context, "app_name", "");
    }

    @Override
    protected void bindView() {
        //高亮显示服务条款
        TextView textView = findViewById(R.id.tv_useragreement);
        // Builds the agreement sentence around app_name and highlights the app-name-plus-terms
        // fragment in the theme colour; with an empty app_name only the terms words are
        // highlighted.
        String text = getString(R.string.str_have_read)
                + app_name
                + getString(R.string.str_s)
                + getString(R.string.str_service_of)
                + getString(R.string.str_agree_register);
        textView.setText(HighLightKeyWordUtil.getHighLightKeyWord(ThemeUtils.getThemeColor(context),
                text,
                app_name + getString(R.string.str_s) + getString(R.string.str_service_of)));

        CommonUtils.setEdittextCursorDrawable(edt_mobile, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_code, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_id, ThemeUtils.getThemeColor(context));

        //显示门店logo
        img_store_icon.loadUrl(app_icon);
        //显示门店名称
        tv_store_icon_text.setText(app_name);

        String str_login = getString(R.string.str_have_account)
                + getString(R.string.str_login_imme);
        tv_login.setText(HighLightKeyWordUtil.getHighLightKeyWord(ThemeUtils.getThemeColor(context),
                str_login,
                getString(R.string.str_login_imme)));
        // Starts gray-black until the text watcher or the countdown callbacks switch it to the
        // theme colour.
        tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));

        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String s) {
                // When the countdown hands back control, the theme colour is restored only if the
                // view was not clickable and the current number passes isHit; otherwise the colour
                // set by the text watcher is kept.
                if (!tv_get_code.isClickable()) {
                    if (captchaController.isHit(edt_mobile.getText().toString())) {
                        tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                    }//end if
                }//end if
                tv_get_code.setText(getString(R.string.str_get_verification_code));
            }

            @Override
            public void setDisable(String string) {
                // The text is set twice, first the bare count and then the count with an "s"
                // suffix, so a tick of "42" shows "42s". The gray colour is applied only while the
                // view still reports clickable.
                tv_get_code.setText(string);
                if (tv_get_code.isClickable()) {
                    tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorGray02));
                }//end if
                tv_get_code.setText(string + "s");
            }
        });
    }

    /**
     * Handles clicks from the three views given this as listener in initView; tv_login just
     * finishes this screen.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login://登录
                finish();
                break;
            case R.id.rel_register://注册
                // Checks run in order (number format, code match, agreement box), and the first
                // failure shows a toast and returns without sending anything.
                if (!CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, getString(R.string.str_enter_correct_number), Toast.LENGTH_SHORT).show();
                    return;
                }//end if

                // A match needs the typed text to equal the stored code; while code is null,
                // equals is false, so this toast always shows.
                if (!edt_code.getText().toString().equals(code)
                        || edt_code.getText().toString().length() < 6) {
                    Toast.makeText(context, getString(R.string.str_enter_correct_code), Toast.LENGTH_SHORT).show();
                    return;
                }//end if

                if (!checkbox_agree.isChecked()) {
                    Toast.makeText(context, "您还未阅读并同意服务条款", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Starts from CommonParams' map and adds the registration fields to it.
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("mobile", edt_mobile.getText().toString());

                // An empty referrer field is sent as an empty referrer_id, so the key is present
                // in every request.
                if (edt_id.getText().toString().equals("")) {
                    map.put("referrer_id", "");
                } else {
                    map.put("referrer_id", edt_id.getText().toString());
                }//end if
                model.doPostData("http://api.store.example/index/register?v=v16", map, new ICallBack() {
                    @Override
                    public void onSuccess(String str) {
                        Log.e(TAG, "onSuccess: " + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Status "1" means registered: the number is saved under userMobile
                            // and the screen closes. Any other status shows the server's msg text.
                            if (jsonObject.getString("status").equals("1")) {
                                //记录用户手机号
                                SpfUtils.put(context, "userMobile", edt_mobile.getText().toString());
                                Toast.makeText(context, getString(R.string.str_register_success), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }//end if
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }//end try
                    }

                    @Override
                    public void onFailed(String str) {
                        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_get_code://获取验证码
                if (!CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, getString(R.string.str_enter_correct_number), Toast.LENGTH_SHORT).show();
                    return;
                }//end if
                //生成6位验证码
                code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                // The countdown starts before the request returns, so the view is locked while
                // sending; both failure paths below stop it again.
                captchaController.startTimer(60);

                LinkedHashMap<String, String> param = CommonParams.getInstance().getMap();
                param.put("mobile", edt_mobile.getText().toString());
                param.put("type", "2");
                // The generated code travels in this request, and registration later compares the
                // typed input against this same field.
                param.put("code", code);
                model.doPostData("http://api.store.example/index/send_auth_code?v=v16", param, new ICallBack() {
                    @Override
                    public void onSuccess(String str) {
                        Log.e(TAG, "onSuccess: " + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Only a non-"1" status needs handling here: the countdown is stopped
                            // and the server's msg is shown.
                            if (!jsonObject.getString("status").equals("1")) {
                                captchaController.stopTimer();//停止计时
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }//end if
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }//end try
                    }

                    @Override
                    public void onFailed(String str) {
                        Log.i("=-=-=", "onFailed: " + str);
                        captchaController.stopTimer();//出错停止计时
                        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }//end switch
    }

    /**
     * 手机号码输入监听
     */
    private class RegisterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field has focus and holds text.
            if (edt_mobile.hasFocus()) {
                edt_mobile.setClearIconVisible(edt_mobile.getText().length() > 0);
            }//end if
            // Recolours the get-code view after every edit, using the theme colour when isHit
            // accepts the current number and gray-black otherwise.
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
            } else {
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }//end if
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Slides the scroll view up by 120dp over 300 ms, starting from 0 on each open.
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(scrollView, "translationY", 0, -DensityUtil.dip2px(context, 120));
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(scrollView, "translationY", scrollView.getTranslationY(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    /**
     * 用户协议
     */
    public void onUserAgreement(View view) {
        // Opens the agreement page in WebActivity only when the intent supplied a link.
        if (user_agreement_link != null) {
            WebActivity.start(context, user_agreement_link);
        }//end if
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener and clears the countdown so neither of them calls back
        // into this destroyed activity.
        super.onDestroy();
        //取消监听软键盘状态
        keyboardWatcher.removeSoftKeyboardStateListener(this);
        //抹除计时器，不用担心计时器没释放
        captchaController.quitAndClean();
    }
}
