/*
 * Resets a password by phone number using a six-digit code. Tapping the get-code button checks the
 * number, generates the code on the device, starts a 60-second countdown and posts the code
 * together with the number. Submitting compares what the user typed against that stored code,
 * checks that the two password fields match, and then posts the new password. The shared countdown
 * controller drives the get-code button's text and color through its setAble and setDisable
 * callbacks. A text watcher on the number field also recolors the button depending on whether the
 * controller's isHit check accepts the number.
 */
package com.sydario.start;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.sydario.view.ClearEditTextIos;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.count.IStationFactory;
import com.ralvedex.ibrarybasic.count.TimerAim;
import com.ralvedex.ibrarybasic.count.YTCaptchaController;

import java.security.SecureRandom;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends BaseActivity {


    private static final String TAG = ForgotActivity.class.getName();
    private ClearEditTextIos edt_mobile;
    private EditText edt_code, edt_new_pwd, edt_confirm_pwd;
    private YTCaptchaController captchaController;
    private TextView tv_get_code;
    private IBaseModel model;
    /**
     * Holds the last generated code. It stays null until get-code succeeds local validation, so
     * any submit before that fails the code comparison.
     */
    private String code;


    @Override
    protected void onNetStatusChange(boolean status) {
        Log.e("==>>>", "onNetStatusChange: "+status );
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("忘记密码");
        edt_code = findViewById(com.sydario.R.id.edt_code);
        // Created here because bindView and the text watcher both call it; initView must therefore
        // run before either of them.
        captchaController = new YTCaptchaController(TimerAim.ForRegister);
        RegisterTextWatcher registerTextWatcher = new RegisterTextWatcher();
        edt_mobile = findViewById(com.sydario.R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(registerTextWatcher);
        tv_get_code = findViewById(com.sydario.R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context, tv_get_code);
        edt_new_pwd = findViewById(com.sydario.R.id.edt_new_pwd);
        edt_confirm_pwd = findViewById(com.sydario.R.id.edt_confirm_pwd);
        RelativeLayout rel_register = findViewById(com.sydario.R.id.rel_register);
        rel_register.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context, rel_register);

        // 密码明文显示
        edt_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        edt_confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        //设置输入框下划线和输入光标颜色
        CommonUtils.setEdittextCursorDrawable(edt_mobile, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_code, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_new_pwd, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_confirm_pwd, ThemeUtils.getThemeColor(context));

        tv_get_code.setTextColor(ContextCompat.getColor(context, com.sydario.R.color.colorBlack05));

        // setAble and setDisable are called by the countdown controller; the message passed to
        // them is shown as the button text.
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String message) {
                tv_get_code.setText(message);
                // When the countdown ends, the theme color is restored only if the button is not
                // clickable and isHit accepts the current number.
                if (!tv_get_code.isClickable() && captchaController.isHit(edt_mobile.getText().toString())) {
                    tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                }
            }

            @Override
            public void setDisable(String message) {
                tv_get_code.setText(message);

                if (tv_get_code.isClickable()) {
                    tv_get_code.setTextColor(ContextCompat.getColor(context, com.sydario.R.color.colorGray02));
                }
                // Overwrites the text set above, so the visible label is the message followed by
                // "s".
                tv_get_code.setText(message + "s");
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case com.sydario.R.id.tv_get_code:
                if (!CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 六位验证码：100000 ~ 999999
                code = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
                // The countdown starts before the request is sent. Both a non-"1" status and a
                // network failure stop it, so the user can request again.
                captchaController.startTimer(60);
                // The map comes from the shared CommonParams instance and gets mobile, type "2"
                // and the generated code added.
                LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                map.put("mobile", edt_mobile.getText().toString());
                map.put("type", "2");
                map.put("code", code);

                model.doPostData("http://api.shop.example/index/send_auth_code?v=v16", map, new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "onSuccess: "+result );
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // status is compared as a string. If the key is missing, getString
                            // throws, the exception is only printed, and the countdown keeps
                            // running with no message shown.
                            if (!jobj.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailed(String error) {
                        Log.i("=-=-=", "onFailed: " + error);
                        captchaController.stopTimer();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case com.sydario.R.id.rel_register:
                if (!CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The equals check already fails on a null code, so no request is made when
                // get-code was never tapped. Only an exact match with the stored six digits
                // passes.
                if (!edt_code.getText().toString().equals(code) || edt_code.getText().toString().length() < 6) {
                    Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!edt_new_pwd.getText().toString().equals(edt_confirm_pwd.getText().toString())) {
                    Toast.makeText(context, "密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reuses the map variable declared in the get-code case, since both cases share
                // the switch block's scope.
                map = CommonParams.getInstance().getMap();
                map.put("mobile", edt_mobile.getText().toString());
                map.put("password", edt_new_pwd.getText().toString());
                map.put("confirm_password", edt_confirm_pwd.getText().toString());
                model.doPostData("https://api.shop.example/index/forget", map, new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "onSuccess: "+result );
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // Only status "1" closes the screen. Any other status shows the
                            // server's msg text and leaves the form open for another try.
                            if (jobj.getString("status").equals("1")) {
                                Toast.makeText(context, "密码找回成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the countdown controller when the screen is destroyed.
        captchaController.quitAndClean();
    }

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_forgot;
    }


    /**
     * Keeps the clear icon and the get-code color in step with what is typed in the number field.
     */
    private class RegisterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edt_mobile.hasFocus()) {
                // The clear icon is shown only while the field has focus and contains text.
                edt_mobile.setClearIconVisible(edt_mobile.getText().length() > 0);
            }
            // isHit decides, on every edit, whether the get-code button is greyed or drawn in the
            // theme color.
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setTextColor(ContextCompat.getColor(context, com.sydario.R.color.colorBlack05));
            } else {
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
