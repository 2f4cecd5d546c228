/*
 * Shows the user's referrer or binds a new one by code. The presenter is created with the user id,
 * and bindView asks it for the bind state. The presenter answers through the ReferencesIView
 * methods below. showBindView switches between the code-entry form and the bound panel, and when a
 * referrer is bound it asks the presenter for details, which arrive in notifyUi. Submitting a
 * non-empty code asks the presenter to bind it, and bindSuccess toasts and closes the screen.
 */
package com.sydario.me.moduleitem;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.sydario.base.BaseActivity;
import com.sydario.me.entity.ReferencesBean;
import com.sydario.me.interf.ReferencesIView;
import com.sydario.me.presenter.ReferencesPresenter;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;

public class MyReferencesActivity extends BaseActivity implements ReferencesIView {
    private RelativeLayout rel_havebeen_set;
    private LinearLayout linear_not_set;
    private FaceBookImageView img_head;
    private ImageView img_my_bind, img_name,img_shouji,img_tishi;
    private TextView tv_mobile, tv_name, tv_nickname,tv_title;
    private EditText edt_code;
    private ReferencesPresenter presenter;

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    @Override
    protected void initView() {
         // Kept as a field because showBindView changes the title after the bind state is known.
         tv_title =  findViewById(R.id.tv_title);

        linear_not_set = findViewById(com.sydario.R.id.linear_not_set);
        rel_havebeen_set = findViewById(com.sydario.R.id.rel_havebeen_set);
        img_head = findViewById(com.sydario.R.id.img_head);
        tv_mobile = findViewById(com.sydario.R.id.tv_mobile);
        tv_name = findViewById(com.sydario.R.id.tv_name);
        tv_nickname = findViewById(com.sydario.R.id.tv_nickname);
        RelativeLayout rel_bind = findViewById(com.sydario.R.id.rel_bind);
        ThemeUtils.setThemeColorWithShape(context, rel_bind);
        rel_bind.setOnClickListener(this);
        edt_code = findViewById(com.sydario.R.id.edt_code);
        img_my_bind = findViewById(com.sydario.R.id.img_my_bind);
        img_name=findViewById(com.sydario.R.id.img_name);
        img_shouji=findViewById(com.sydario.R.id.img_shouji);
        img_tishi=findViewById(com.sydario.R.id.img_tishi);
    }

    @Override
    protected void initData() {
        presenter = new ReferencesPresenter(context, this,wx_user_id);
    }

    @Override
    protected void bindView() {
        ThemeUtils.setThemeColor(context, img_my_bind);
        ThemeUtils.setThemeColor(context, img_name);
        ThemeUtils.setThemeColor(context, img_shouji);
        ThemeUtils.setThemeColor(context, img_tishi);
        presenter.requestBindId();
    }

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_my_references;
    }

    @Override
    protected void widgetClick(View v) {
            // The clicked view is not checked; rel_bind is the only view this class registers. An
            // empty code is ignored without a message, and a non-empty code is sent untrimmed.
            if (!edt_code.getText().toString().equals("")){
                presenter.bindReference(edt_code.getText().toString());
            }
    }

    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBindView(boolean show) {
        // show true means no referrer is bound yet: the entry form is visible, the bound panel
        // hidden, and the title asks to bind. false reverses all three and requests the referrer's
        // details.
        linear_not_set.setVisibility(show ? View.VISIBLE : View.GONE);
        rel_havebeen_set.setVisibility(show ? View.GONE : View.VISIBLE);
        tv_title.setText(show?getString(com.sydario.R.string.str_binding_superior):getString(com.sydario.R.string.str_my_superior));
        if (!show){
            //获取已绑定数据
            presenter.getRefererInfo();
        }
    }

    @Override
    public void notifyUi(ReferencesBean refererInfo) {
        // Glide loads the avatar by URL. Name and mobile are prefixed with localised labels and a
        // full-width colon.
        GlideApp.with(this).load(refererInfo.getHeadimgurl()).into(img_head);
        tv_nickname.setText(refererInfo.getNickname());
        tv_name.setText(getString(com.sydario.R.string.str_name) + "：" + refererInfo.getName());
        tv_mobile.setText(getString(com.sydario.R.string.str_phone_number) + "：" + refererInfo.getMobile());
    }

    @Override
    public void bindSuccess() {
        // Toasting and finishing are wrapped so that any exception is only logged.
        try {
            Toast.makeText(context,getString(com.sydario.R.string.str_bing_success), Toast.LENGTH_SHORT).show();
            MyReferencesActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
