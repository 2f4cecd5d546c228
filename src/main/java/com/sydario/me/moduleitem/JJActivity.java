/*
 * Edits the user's profile text. The current text arrives as the "profile" extra, and a counter
 * shows its length against 140. The save button posts the text as setting type "5". On status "1"
 * the trimmed text goes back to the caller as "profile_result" with result code -1 and the screen
 * closes; otherwise the server's message or the error string is toasted.
 */
package com.sydario.me.moduleitem;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralevan.libres.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JJActivity extends BaseActivity{
    EditText editText;
    TextView tvnum;
    Button button;
    /**
     * Initial text from the intent; when it is null or empty the field starts blank.
     */
    String profile;
    /**
     * Created in initData; the save click uses it to post the setting.
     */
    private IBaseModel model;
    @Override
    protected void initView() {
        TextView textView =  findViewById(R.id.tv_title);
        textView.setText("个人简介");
        editText=findViewById(com.sydario.R.id.edtruj);
        tvnum=findViewById(com.sydario.R.id.tvnum);
        button=findViewById(com.sydario.R.id.eih);
        ThemeUtils.setThemeColorWithShape(context, button,5);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        profile=getIntent().getStringExtra("profile");

    }

    @Override
    protected void bindView() {
        if(!TextUtils.isEmpty(profile)){
            editText.setText(profile);
            // Puts the cursor after the preset text; a 12-character profile gives selection 12.
            editText.setSelection(profile.length());
        }
        // The first count uses the trimmed text while the watcher below counts raw length, so " ab
        // " shows 2/140 at first and 4/140 after any edit that leaves it unchanged.
        tvnum.setText(editText.getText().toString().trim().length()+"/140");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts every character, spaces included, after each change.
                int length= editable.length();
                tvnum.setText(length+"/140");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinkedHashMap<String, String> params =CommonParams.getInstance().getMap();
                params.put("wx_user_id",wx_user_id);
                params.put("type","5");//5介绍
                // The value sent is trimmed, and the same trimmed form is what the caller
                // receives.
                params.put("value",editText.getText().toString().trim());
                model.doPostData("https://api.shop.example/index/user_setting?v=v16", params, new ICallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getString("status").equals("1")) {
                                showToast("保存成功");
                                CommonUtils.hideInput(JJActivity.this.context);
                                // -1 is the value of Activity.RESULT_OK. The text is read from the
                                // field again when the response arrives, so it reflects the
                                // field's content at that moment.
                                setResult(-1, new Intent().putExtra("profile_result",editText.getText().toString().trim()));
                                finish();
                            } else {
                                showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        showToast(error);
                    }
                });
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_jj;
    }
}
