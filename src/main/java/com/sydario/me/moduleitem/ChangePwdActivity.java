/*
 * Lets a signed-in user change their password. The confirm button reads three fields and stops at
 * the first failed check: empty input, a new password equal to the old one, or a confirmation that
 * differs. If all checks pass, it posts all three with the user id through the model, so initData
 * must have created the model before any click. On status "1" it clears push and stored session
 * state and replaces this screen with the login screen; any other status shows the server's msg.
 */
package com.sydario.me.moduleitem;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.start.LoginActivity;
import com.sydario.util.CommonUtils;
import com.sydario.util.UserInfoUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {


    /**
     * Old, new and confirmation fields, bound in initView and read again on each confirm click.
     */
    private EditText edt_old_pwd, edt_new_pwd, edt_confirm_pwd;

    private IBaseModel model;


    @Override
    protected void onNetStatusChange(boolean hasNet) {
        Log.e("==>>>", "onNetStatusChange: " + hasNet);
    }

    @Override
    protected void initView() {

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("修改密码");


        RelativeLayout rel_confirm = findViewById(com.sydario.R.id.rel_confirm);
        ThemeUtils.setThemeColorWithShape(context, rel_confirm);
        rel_confirm.setOnClickListener(this);


        edt_old_pwd = findViewById(com.sydario.R.id.edt_old_pwd);
        edt_new_pwd = findViewById(com.sydario.R.id.edt_new_pwd);
        edt_confirm_pwd = findViewById(com.sydario.R.id.edt_confirm_pwd);

        // The visible-password variation combined with plain text shows the typed characters
        // instead of masking them.
        edt_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edt_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edt_confirm_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        // Tints every field's cursor with the current theme color so it matches the themed confirm
        // button.
        CommonUtils.setEdittextCursorDrawable(edt_confirm_pwd, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_new_pwd, ThemeUtils.getThemeColor(context));
        CommonUtils.setEdittextCursorDrawable(edt_old_pwd, ThemeUtils.getThemeColor(context));
    }


    @Override
    protected void widgetClick(View v) {


        switch (v.getId()) {
            // The checks run in order and each one returns early, so e.g. old "a", new "a",
            // confirm "b" shows only the same-as-old toast, never the mismatch one.
            case com.sydario.R.id.rel_confirm:

                String oldPwd = edt_old_pwd.getText().toString();
                String newPwd = edt_new_pwd.getText().toString();
                String confirmPwd = edt_confirm_pwd.getText().toString();

                //空判断
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {

                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                //新密码不能与旧密码相同
                if (oldPwd.equals(newPwd)) {
                    Toast.makeText(context, "新密码不能与旧密码相同", Toast.LENGTH_SHORT).show();
                    return;
                }

                //确认密码
                if (!newPwd.equals(confirmPwd)) {
                    Toast.makeText(context, "密码确认错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                //post
                LinkedHashMap<String, String> linkedHashMap = CommonParams.getInstance().getMap();

                linkedHashMap.put("wx_user_id", wx_user_id);

                // These fields are read again instead of reusing the checked locals; the text is
                // identical because nothing runs in between on this click.
                linkedHashMap.put("old_password", edt_old_pwd.getText().toString());

                linkedHashMap.put("password", edt_new_pwd.getText().toString());

                linkedHashMap.put("confirm_password", edt_confirm_pwd.getText().toString());


                model.doPostData("https://api.shop.example/index/set_password?v=v16", linkedHashMap, new ICallBack() {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONObject jsonObject = new JSONObject(success);

                            // Status is compared as a string. A body that is not JSON or lacks
                            // "status" throws JSONException, which is only printed, so the user
                            // sees no toast.
                            if (jsonObject.getString("status").equals("1")) {

                                Toast.makeText(context, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();

                                // Clears the push alias and stops the push service before the
                                // session data is wiped below.
                                JPushInterface.setAlias(context, 1, "");
                                JPushInterface.stopPush(getApplicationContext());

                                // Resets the stored lightweight-version flag to false so the next
                                // login starts from the default.
                                SpfUtils.put(context, "theCurrentVersionIsLightweight",false);

                                // User info is cleared before LoginActivity starts, and finish()
                                // keeps this screen out of the back stack.
                                UserInfoUtils.onCleanUserInfo(context);
                                Intent intent = new Intent();
                                intent.setClass(context, LoginActivity.class);
                                startActivity(intent);

                                finish();

                            } else {

                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
    protected int getLayoutId() {
        // Layout holding rel_confirm and the three password fields looked up in initView.
        return com.sydario.R.layout.activity_change_pwd;
    }


}
