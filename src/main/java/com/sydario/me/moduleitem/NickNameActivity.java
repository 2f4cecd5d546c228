/*
 * Edits the nickname through NickNamePresenter. The current name arrives as the "nickName" extra,
 * and the confirm button posts the field as setting type "1". On success the presenter calls
 * back(), which returns the field's text to the caller as "nickName" with RESULT_OK and closes the
 * screen.
 */
package com.sydario.me.moduleitem;

import android.content.Intent;
import android.view.View;

import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseDataBindingActivity;
import com.sydario.databinding.ActivityNickNameBinding;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

public class NickNameActivity extends BaseDataBindingActivity<NickNamePresenter, ActivityNickNameBinding> implements NickNameView {
    @Override
    protected NickNamePresenter initPresenter() {
        return new NickNamePresenter(this);
    }

    @Override
    protected void bind() {
        binding.title.tvTitle.setText("修改昵称");
        ThemeUtils.setThemeColorWithShape(context, binding.relConfirm);
        binding.relConfirm.setOnClickListener(this);
        CommonUtils.setEdittextCursorDrawable(binding.edtNickname, ThemeUtils.getThemeColor(context));
        String nickName = getIntent().getStringExtra("nickName");
        binding.edtNickname.setText(nickName);
        // The cursor goes to the trimmed length, so for "ab  " it sits after "ab", before the
        // trailing spaces.
        int length = binding.edtNickname.getText().toString().trim().length();
        binding.edtNickname.setSelection(length);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void widgetClick(View v) {
        // Only an exactly empty field is rejected; a name made of spaces is sent as typed,
        // untrimmed.
        if (binding.edtNickname.getText().toString().equals("")) {
            showToast("请输入要修改的昵称");
            return;
        }
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("type", "1");//1昵称
        params.put("value", binding.edtNickname.getText().toString());
        presenter.modify("https://api.shop.example/index/user_setting?v=v16", params);
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        // The name is read from the field when the callback runs, untrimmed, the same form that
        // was sent.
        intent.putExtra("nickName", binding.edtNickname.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
