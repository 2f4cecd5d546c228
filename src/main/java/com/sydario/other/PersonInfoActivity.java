/*
 * Shows one user's profile. The user_id extra, set by start, selects the user. bindView first
 * mounts a ShareFragment for that user into fl_share and then requests Api.personCenter. The
 * response fills the avatar, nickname, profile, a follower/material count line and a sex icon. A
 * failure or a status other than "1" only shows a toast.
 */
package com.sydario.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's page, opened from comments, private chats and the fans/follow lists: who the user is
 * (personCenter) and, below, the materials they shared (ShareFragment).
 */
public class PersonInfoActivity extends BaseActivity {

    FaceBookImageView img_head;
    TextView tv_nickname, tv_num, tv_profile;
    ImageView img_sex;
    IBaseModel model;
    /**
     * Id of the user being shown, read from the intent. It is distinct from wx_user_id, the
     * viewer's id.
     */
    String userId;

    /**
     * Entry point for other screens. The extra key "user_id" must match the key initData reads.
     */
    public static void start(Activity context, String userId) {
        context.startActivity(new Intent(context, PersonInfoActivity.class).putExtra("user_id", userId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_person_info));
        img_head = findViewById(R.id.img_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        img_sex = findViewById(R.id.img_sex);
        tv_num = findViewById(R.id.tv_num);
        tv_profile = findViewById(R.id.tv_profile);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("user_id");
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {
        // The fragment is mounted before the profile request, so the share list loads whether or
        // not personCenter succeeds.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_share, ShareFragment.newInstance(userId))
                .commit();
        requestInfo();
    }

    private void requestInfo() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // Both ids are sent: the viewer's wx_user_id and the viewed user's user_id.
        map.put("wx_user_id", wx_user_id);
        map.put("user_id", userId);
        model.doPostData(Api.personCenter, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        // getString throws JSONException when a key is missing, which stops
                        // filling the remaining views at that point.
                        img_head.loadUrl(data.getString("headimgurl"));
                        tv_nickname.setText(data.getString("nickname"));
                        tv_profile.setText(data.getString("profile"));
                        // With fans_num "12" and material_num "5" the line reads follower
                        // label：12丨dynamic label：5, with a full-width colon and 丨 as separator.
                        tv_num.setText(getString(R.string.str_follower) + "：" + data.getString("fans_num") + "丨"
                                + getString(R.string.str_dynamic) + "：" + data.getString("material_num"));
                        // Only the exact strings 男 and 女 pick an icon. Any other value leaves
                        // img_sex with whatever the layout set.
                        if (data.getString("sex").equals("男")) {
                            img_sex.setImageResource(R.mipmap.ic_man_img);
                        } else if (data.getString("sex").equals("女")) {
                            img_sex.setImageResource(R.mipmap.ic_woman_img);
                        }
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

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void widgetClick(View v) {

    }
}
