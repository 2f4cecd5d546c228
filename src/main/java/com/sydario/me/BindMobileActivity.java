/*
 * Lets the user bind a phone number. The user types a number and requests a verification code,
 * which is generated on the device and posted to the send endpoint along with the number. The
 * typed code is then checked against the stored one before a user_setting request with type 4
 * saves the number. The captcha controller runs a 60-second countdown after each request, and
 * together with the factory set in bindView and the text watcher it decides when the get-code
 * button is clickable. Every exit returns RESULT_OK, carrying either the bound number or a success
 * flag depending on the starter's flag.
 */
package com.sydario.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydario.R;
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
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity {
    /**
     * Both starters use this request code, so the caller tells this screen's result apart by 19 in
     * its activity-result handling.
     */
    private static final int REQUEST_CODE = 19;
    private YTCaptchaController captchaController;
    private IBaseModel model;
    private TextView tv_get_code;
    private ClearEditTextIos edt_mobile;
    private EditText edt_code;
    /**
     * Set true only after the server answers status 1 to the bind request, and reported back only
     * when the screen was not started from settings.
     */
    private boolean isBindSuccess = false;
    private String mobile = "";//绑定成功之后要向修改资料页面传送的值
    private String code;//发出的验证码
    /**
     * Read from the intent in initData and false when the one-argument starter was used; it
     * selects which extra onBackPressed returns.
     */
    private boolean isFromSettingActivity;

    public static void startForResult(Activity activity, boolean isFromSettingActivity) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("isFromSettingActivity", isFromSettingActivity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Puts no extra in the intent, so isFromSettingActivity stays false and the result carries
     * isBindSuccess.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initView() {
        RelativeLayout rel_complete =  findViewById(R.id.rel_complete);
        rel_complete.setOnClickListener(this);
        ThemeUtils.setThemeColorWithShape(context,rel_complete);
        // bindView uses captchaController and tv_get_code, so both must be assigned here before it
        // runs.
        captchaController = new YTCaptchaController(TimerAim.ForBindMobilePwd);
        TextView tv_title= findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText("绑定手机号");
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        ThemeUtils.setThemeColor(context,tv_get_code);
        MTextWatcher textWatcher = new MTextWatcher();
        edt_mobile = findViewById(R.id.edt_phonenumber);
        edt_mobile.addTextChangedListener(textWatcher);
        edt_code = findViewById(R.id.edt_code);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        isFromSettingActivity = getIntent().getBooleanExtra("isFromSettingActivity", false);
    }

    @Override
    protected void bindView() {
        // The button starts disabled and grey; the text watcher or the factory's setAble enables
        // it once isHit accepts the typed number.
        tv_get_code.setClickable(false);
        tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
        captchaController.setFactory(new IStationFactory() {
            @Override
            public void setAble(String stationMsg) {
                tv_get_code.setText(stationMsg);
                // Re-enables only a disabled button, and only when isHit accepts the current
                // number, so setAble never unlocks it for a number that is not accepted.
                if (!tv_get_code.isClickable()) {
                    if (captchaController.isHit(Objects.requireNonNull(edt_mobile.getText()).toString())) {
                        tv_get_code.setClickable(true);
                        tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
                    }
                }
            }

            @Override
            public void setDisable(String stationMsg) {
                tv_get_code.setText(stationMsg);
                // Greys out the button while the countdown message is shown, so no second code can
                // be requested.
                if (tv_get_code.isClickable()) {
                    tv_get_code.setClickable(false);
                    tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorGray02));
                }
                // Shows the countdown message with an s suffix, replacing the text set above.
                tv_get_code.setText(stationMsg + "s");
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // The countdown starts before the request is sent; both failure paths below stop
                // it so the button can be used again, while a JSON parse error leaves it running.
                captchaController.startTimer(60);
                LinkedHashMap<String, String> linkedHashMap1 = CommonParams.getInstance().getMap();
                linkedHashMap1.put("mobile", Objects.requireNonNull(edt_mobile.getText()).toString());
                // six-digit verification code
                code = String.valueOf((int) ((new SecureRandom().nextDouble() * 9 + 1) * 100000));
                // The code built above always lies in 100000..999999: nextDouble 0.5 gives
                // (0.5*9+1)*100000 = 550000, and values near 1 stay below 1000000 after the int
                // cast. It also stays in the code field for the check on submit.
                linkedHashMap1.put("code", code);
                linkedHashMap1.put("type", "1");
                model.doPostData("http://api.shop.example/index/send_auth_code?v=v16", linkedHashMap1, new ICallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Any status other than "1" counts as a failed send: the timer is
                            // stopped and the server's msg is shown.
                            if (!jsonObject.getString("status").equals("1")) {
                                captchaController.stopTimer();
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
            case R.id.rel_complete:
                // Rejects an empty number, or one that CommonUtils.isMobile does not accept,
                // before anything is sent.
                if (Objects.requireNonNull(edt_mobile.getText()).toString().equals("") || !CommonUtils.isMobile(edt_mobile.getText().toString())) {
                    Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edt_code.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compares with the code from the last get-code tap; if none was requested, code
                // is null and any input fails here.
                if (!edt_code.getText().toString().equals(code)) {
                    Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                LinkedHashMap<String, String> linkedHashMap2 = CommonParams.getInstance().getMap();
                linkedHashMap2.put("wx_user_id", wx_user_id);
                // Type 4, with value set to the typed number, posts the binding to user_setting.
                linkedHashMap2.put("type", "4");
                linkedHashMap2.put("value", edt_mobile.getText().toString());
                model.doPostData("http://api.shop.example/index/user_setting?v=v16", linkedHashMap2, new ICallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getString("status").equals("1")) {
                                // The number is stored only here, so a settings caller gets an
                                // empty string back unless the bind succeeded.
                                mobile = edt_mobile.getText().toString();
                                isBindSuccess = true;
                                Toast.makeText(context, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                                // Leaving through onBackPressed delivers the result extras and
                                // finishes the screen.
                                onBackPressed();
                            } else {
                                isBindSuccess = false;
                                captchaController.stopTimer();
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Unlike the send request's failure path, this one leaves the countdown
                        // running.
                        isBindSuccess = false;
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    protected void onNetStatusChange(boolean status) {
        // Only logs the new network status; nothing on the screen reacts to it.
        Log.e("==>>>", "onNetStatusChange: " + status);
    }

    @Override
    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every exit, success or not, so callers must read the extra: mobile
        // is empty and isBindSuccess false unless the bind call succeeded.
        Intent intent = new Intent();
        if (isFromSettingActivity) {
            intent.putExtra("mobile", mobile);
        } else {
            intent.putExtra("isBindSuccess", isBindSuccess);
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls quitAndClean on the controller created in initView each time the activity is
        // destroyed.
        captchaController.quitAndClean();
    }

    /**
     * Keeps the clear icon and the get-code button in step with the number field on each edit.
     */
    private class MTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the field has focus and holds at least one
            // character.
            if (edt_mobile.hasFocus()) {
                edt_mobile.setClearIconVisible(Objects.requireNonNull(edt_mobile.getText()).length() > 0);

            }
            // Runs whether or not a countdown is in progress, and sets the button from isHit on
            // the new text alone.
            if (!captchaController.isHit(edt_mobile.getText().toString())) {
                tv_get_code.setClickable(false);
                tv_get_code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack05));
            } else {
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(ThemeUtils.getThemeColor(context));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
