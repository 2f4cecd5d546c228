/*
 * Drives a phone-number login screen that signs in either with a six-digit SMS code or with a
 * password, chosen by a checkbox. initView wires the views and theme tints. initData reads stored
 * phone numbers and the registration settings from the launching Intent. bindView fills the phone
 * box and attaches the listeners, and it needs initData to have run first because it calls equals
 * on userMobile. Tapping the get-code button makes a code locally, starts a 60-second countdown
 * through YTCaptchaController and posts the code to the server. Tapping login checks the inputs
 * and calls goLogin; login_type, code and pwdType carry state between these handlers.
 */
package com.sydario.start;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sydario.shop.WebActivity;
import com.sydario.start.entity.UserInfoBean;
import com.sydario.util.CommonUtils;
import com.sydario.util.UserInfoUtils;
import com.sydario.view.ClearEditTextIos;
import com.sydario.view.RegisterWxDialog;
import com.ralvedex.ibrarybasic.ColorUtils;
import com.ralvedex.ibrarybasic.HighLightKeyWordUtil;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.count.IStationFactory;
import com.ralvedex.ibrarybasic.count.TimerAim;
import com.ralvedex.ibrarybasic.count.YTCaptchaController;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity {

    private static final String TAG = MobileLoginActivity.class.getName();
    private TextView tv_get_code;//获取验证码
    private TextView tv_register;//注册
    private ClearEditTextIos edt_mobile;//手机号码
    private EditText edt_code;//验证码或密码
    /**
     * Holds the last code made by a get-code tap and stays null until then, so a code-mode login
     * fails the equality check before any code has been requested.
     */
    private String code;
    /**
     * Switched by the checkbox listener in bindView, checked in widgetClick and sent by goLogin.
     */
    private String login_type = "1";//'1手机号+验证码 2手机号+密码',默认验证码登录
    private YTCaptchaController captchaController;
    private IBaseModel model;
    private AppCompatCheckBox checkbox;
    private AppCompatCheckBox checkbox_agree;
    /**
     * Mirrors the checkbox; the code field's watcher shows the reveal button only when this is
     * true.
     */
    private boolean ischeckedPwd;
    private String title;//标题
    private String content;//副标题
    private String imgUrl;//二维码
    private String register_remind;// '1微信注册提醒',
    private String register_enabled;//'1', '注册功能开关（0=关闭 1=开启')
    private String user_agreement_link;//'注册 -- 用户协议链接',
    private String userMobile;

    @Override
    protected void onNetStatusChange(boolean isNetOk) {
        Log.e("==>>>", "onNetStatusChange: " + isNetOk);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_mobile_login));
        tv_register = findViewById(R.id.tv_register);
        RelativeLayout rel_register = findViewById(R.id.rel_mobilelogin);
        rel_register.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_register);
        // Countdown helper; the factory set in bindView receives its callbacks and enables or
        // disables tv_get_code.
        captchaController = new YTCaptchaController(TimerAim.ForQuickLogin);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);
        MTextWatcher textWatcher = new MTextWatcher();
        edt_mobile = findViewById(R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(textWatcher);
        edt_code = findViewById(R.id.edt_code);
        checkbox = findViewById(R.id.checkbox);
        checkbox_agree = findViewById(R.id.checkbox_agree);
        int themedColor = ThemeUtils.getThemeColor(context);
        int drawableColor = ContextCompat.getColor(context, R.color.colorGray03);

        // The first matching state set wins, so checked gets the theme color at 80% alpha and the
        // empty set catches every other state with gray; both checkboxes get the same tint.
        checkbox.setSupportButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorUtils.getColorWithAlpha(0.8f, themedColor), drawableColor}));
        checkbox_agree.setSupportButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorUtils.getColorWithAlpha(0.8f, themedColor), drawableColor}));

        // The app name from preferences plus two fixed strings forms the phrase that is drawn in
        // the theme color inside the agreement sentence.
        String agreeStr = (String) SpfUtils.get(context, "app_name", "") + getString(R.string.str_s) + getString(R.string.str_service_of);
        TextView tv_useragreement = findViewById(R.id.tv_useragreement);
        String agree = getString(R.string.str_have_read) + agreeStr + getString(R.string.str_agree_register);
        tv_useragreement.setText(HighLightKeyWordUtil.getHighLightKeyWord(ThemeUtils.getThemeColor(context), agree, agreeStr));

        rel_see_pwd = findViewById(R.id.rel_see_pwd);
        rel_see_pwd.setOnClickListener(this);
        img_see_pwd = findViewById(R.id.img_see_pwd);
    }

    private RelativeLayout rel_see_pwd;
    private ImageView img_see_pwd;

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        // Defaults to an empty string so bindView can call equals on it without a null check.
        userMobile = (String) SpfUtils.get(context, "userMobile", "");
        // Any of these extras may be null when the Intent omits them; bindView, onRegister and
        // onUserAgreement check for null before use.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        imgUrl = getIntent().getStringExtra("imgUrl");
        user_agreement_link = getIntent().getStringExtra("user_agreement_link");
        register_remind = getIntent().getStringExtra("register_remind");
        register_enabled = getIntent().getStringExtra("register_enabled");
    }

    @Override
    protected void bindView() {
        // Fills the box with the number stored under mobile and puts the cursor at the end; a
        // non-empty userMobile below then replaces that text.
        String mobile = (String) SpfUtils.get(context, "mobile", "");
        edt_mobile.setText(mobile);//回显上次登录的手机号码
        Editable etext = edt_mobile.getText();
        Selection.setSelection(etext, etext.length());
        CommonUtils.setEdittextCursorDrawable(edt_mobile, ThemeUtils.getThemeColor(context));//设置输入时的光标颜色
        CommonUtils.setEdittextCursorDrawable(edt_code, ThemeUtils.getThemeColor(context));//设置输入时的光标颜色
        // The register link is hidden only for the exact value "0"; any other value shows it, and
        // null leaves the layout's default.
        if (register_enabled != null) {
            tv_register.setVisibility(register_enabled.equals("0") ? View.GONE : View.VISIBLE);
        }
        if (!userMobile.equals("")) {
            edt_mobile.setText(userMobile);
        }
        // Starts in the inactive black color; the phone watcher or the factory switch to the theme
        // color once isHit accepts the number.
        tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String s) {
                if (!tv_get_code.isClickable() && captchaController.isHit(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    tv_get_code.setClickable(true);
                    tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                }
                tv_get_code.setText(getString(R.string.str_get_verification_code));
            }

            @Override
            public void setDisable(String s) {
                tv_get_code.setText(s);
                if (tv_get_code.isClickable()) {
                    tv_get_code.setClickable(false);
                    tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorGray02));
                }
                tv_get_code.setText(s + "s");
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeckedPwd = isChecked;
                tv_get_code.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                edt_code.setHint(getString(isChecked ? R.string.str_pwd : R.string.str_verification_code));
                login_type = isChecked ? "2" : "1";
                edt_code.setText("");
                pwdType = 0;
                img_see_pwd.setImageResource(R.mipmap.ic_show);
                if (isChecked) {
                    edt_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    edt_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The reveal button appears only in password mode and only when there is at least
                // one character.
                if (charSequence.length() > 0 && ischeckedPwd) {
                    rel_see_pwd.setVisibility(View.VISIBLE);
                } else {
                    rel_see_pwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_mobilelogin://登录
                // Checks run in order and stop at the first failure: phone format, then the check
                // for the current mode, then the agreement box.
                if (!CommonUtils.isMobile(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                    Toast.makeText(context, getString(R.string.str_enter_correct_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Code mode needs the input to equal the last code made and to be at least six
                // characters long; generated codes run from 100000 to 999999, so any match is six
                // digits.
                if (
                        login_type.equals("1") && (!edt_code.getText().toString().equals(code) || edt_code.getText().toString().length() < 6)) {
                    Toast.makeText(context, getString(R.string.str_enter_correct_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Password mode rejects only input that is blank after trimming; goLogin still
                // sends the untrimmed text.
                if (login_type.equals("2") && edt_code.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkbox_agree.isChecked()) {
                    Toast.makeText(context, "您还未阅读并同意服务条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                goLogin();
                break;
            case R.id.tv_get_code:
                if (!CommonUtils.isMobile(Objects.requireNonNull(edt_mobile.getText()).toString())) {//无效手机号码
                    Toast.makeText(context, getString(R.string.str_enter_correct_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                // nextInt(900000) gives 0 to 899999, so adding 100000 yields 100000 to 999999; for
                // example 23456 becomes 123456. Each tap replaces code, so only the latest value
                // passes the login check.
                code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);//通过随机数生成六位验证码
                // The countdown starts before the request returns; the failure paths below stop it
                // so the button can work again.
                captchaController.startTimer(60);//开始60秒倒计时
                // The mobile, type and code entries are added to the map that CommonParams returns
                // before the post.
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("mobile", edt_mobile.getText().toString());
                map.put("type", "1");
                map.put("code", code);//本地的随机验证码
                model.doPostData("http://api.shop.example/index/send_auth_code?v=v16", map, new ICallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e(TAG, "onSuccess: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Any status other than "1" stops the countdown and shows the server
                            // message; a body that fails to parse is only printed, and the timer
                            // keeps running.
                            if (!object.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        Log.i("=-=-=", "onFailed: " + s);
                        captchaController.stopTimer();
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rel_see_pwd:
                // pwdType 0 switches to plain text and the hide icon, and 1 masks the text again;
                // the cursor is then put at the end of the field.
                if (pwdType == 0) {
                    img_see_pwd.setImageResource(R.mipmap.ic_hide);
                    pwdType = 1;
                    edt_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    img_see_pwd.setImageResource(R.mipmap.ic_show);
                    pwdType = 0;
                    edt_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                Editable ctext = edt_code.getText();
                Selection.setSelection(ctext, ctext.length());
                break;
        }
    }

    /**
     * Posts login_type, the phone number and the code-or-password text as password, with empty
     * unionid and user_info. On status "1" the data object is parsed into UserInfoBean and saved.
     * MainActivity is then started, and this screen and the login screen are finished through
     * AppManager. Other statuses show the server message, and a JSON error shows a generic retry
     * toast.
     */
    private void goLogin() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("login_type", login_type);//1手机号+验证码 2手机号+密码',
        map.put("mobile", Objects.requireNonNull(edt_mobile.getText()).toString());//手机号
        map.put("password", edt_code.getText().toString());//验证码或密码
        map.put("unionid", "");
        map.put("user_info", "");
        model.doPostData("https://api.shop.example/index/login?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "onSuccess: " + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("status").equals("1")) {
                        UserInfoBean bean = new Gson().fromJson(object.getJSONObject("data").toString(), new TypeToken<UserInfoBean>() {
                        }.getType());
                        UserInfoUtils.onSaveUserInfo(context, bean);
                        Intent intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        startActivity(intent);
                        try {
                            AppManager.getInstance().finishActivity(MobileLoginActivity.class);
                            // The login activity is looked up by name; if the class is not found
                            // the error is only printed, and MainActivity has already started by
                            // then.
                            AppManager.getInstance().finishActivity(Class.forName("com.sydario.start.LoginActivity"));//登录
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String s) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Watches the phone field. It shows the clear icon only while the field is focused and
     * non-empty, and picks the theme color or black for the get-code text from isHit. It changes
     * only the color; clickability is left to the countdown factory.
     */
    private class MTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (edt_mobile.hasFocus()) {
                edt_mobile.setClearIconVisible(Objects.requireNonNull(edt_mobile.getText()).length() > 0);
            }
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
            } else {
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown together with the screen.
        captchaController.quitAndClean();//销毁定时器
    }

    public void onUserAgreement(View view) {
        // Does nothing when the launching Intent gave no agreement link.
        if (user_agreement_link != null) {
            WebActivity.start(context, user_agreement_link);
        }
    }

    public void onRegister(View view) {
        // All four extras must be present or the tap is ignored; register_remind "1" shows the
        // dialog with title, content and image, and any other value opens RegisterActivity with
        // the agreement link.
        if (register_remind != null && title != null && content != null && imgUrl != null) {
            if (register_remind.equals("1")) {
                RegisterWxDialog dialog = new RegisterWxDialog(context);
                dialog.bindData(title, content, imgUrl);
                dialog.show();
            } else {
                startActivity(new Intent(context, RegisterActivity.class).putExtra("user_agreement_link", user_agreement_link));
            }
        }
    }

    public void onForgot(View view) {
        startActivity(new Intent(context, ForgotActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    /**
     * Reset to 0 by the checkbox listener whenever the login mode changes.
     */
    private int pwdType = 0;//密码是否可见 0 不可见 1可见
}
