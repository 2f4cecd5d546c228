/*
 * Shows the company's contact details. bindView tints the icons and posts the user id. On status
 * "1" it maps "data" into a CustomerServiceInfoBean with Gson and fills each text view, using the
 * not-set string for empty values. The raw phone number is kept for the dial row. Each onClick*
 * handler copies its field's text to the clipboard unless the field still shows the not-set
 * string. initData must create the model before bindView posts.
 */
package com.sydario.me.moduleitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.entity.CustomerServiceInfoBean;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系客服
 */
public class CustomerServiceActivity extends BaseActivity {


    /**
     * Banner image, loaded only when the returned banner URL is non-empty.
     */
    private FaceBookImageView img_bg;
    private TextView tv_number, tv_fax, tv_qq, tv_address, tv_companyname;

    private ImageView img_address, img_qq, img_fax, img_number, img_companyname;

    /**
     * Last parsed response; null until a status "1" reply has been parsed.
     */
    private CustomerServiceInfoBean infoBean;
    private IBaseModel model;

    /**
     * Raw phone number from the last response. It starts empty, so a tap on the dial row before
     * the load returns is ignored in callphone.
     */
    private String number = "";


    /**
     * Launcher that builds an explicit intent for this screen from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onNetStatusChange(boolean hasNet) {
        Log.e("==>>>", "onNetStatusChange: " + hasNet);
    }


    @Override
    protected void initView() {
        // The title id comes from the libres module's R; every other view id comes from this
        // module's R.
        TextView title = findViewById(com.dralevan.libres.R.id.tv_title);
        title.setText(getString(R.string.str_customer_service));

        img_bg = findViewById(R.id.img_bg);
        tv_address = findViewById(R.id.tv_address);
        tv_qq = findViewById(R.id.tv_qq);
        tv_fax = findViewById(R.id.tv_fax);
        tv_number = findViewById(R.id.tv_number);
        tv_companyname = findViewById(R.id.tv_companyname);
        img_address = findViewById(R.id.img_address);
        img_qq = findViewById(R.id.img_qq);
        img_fax = findViewById(R.id.img_fax);
        img_number = findViewById(R.id.img_number);
        img_companyname = findViewById(R.id.img_companyname);
        RelativeLayout rel_call_phone = findViewById(R.id.rel_call_phone);
        rel_call_phone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void bindView() {

        //设置主题色
        setThemeColor();

        // Request parameters: the map CommonParams supplies plus the inherited wx_user_id.
        LinkedHashMap<String, String> linkedHashMap = CommonParams.getInstance().getMap();

        linkedHashMap.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.shop.example/index/get_service_info?v=v16", linkedHashMap, new ICallBack() {
            @Override
            public void onSuccess(String success) {

                Log.i("", "onSuccess: " + success);
                try {
                    JSONObject jsonObject = new JSONObject(success);

                    if (jsonObject.getString("status").equals("1")) {

                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();

                        // The TypeToken resolves to the plain bean class, so this parses the same
                        // as passing CustomerServiceInfoBean.class.
                        infoBean = gson.fromJson(dataObject.toString(), new TypeToken<CustomerServiceInfoBean>() {
                        }.getType());

                        if (infoBean != null) {

                            if (!infoBean.getBanner().equals("")) {
                                img_bg.loadUrl(infoBean.getBanner());
                            }

                            // Each empty value shows str_not_set. For example, a company_name of
                            // "" displays the not-set text, which onClickCompany then treats as
                            // nothing to copy.
                            tv_companyname.setText(infoBean.getCompany_name().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_name());
                            // The raw value is stored, not the displayed text, so an empty tel
                            // stays "" and callphone skips dialing instead of dialing the not-set
                            // label.
                            number = infoBean.getCompany_tel();
                            tv_number.setText(number.equals("") ? getString(R.string.str_not_set) : number);
                            tv_fax.setText(infoBean.getCompany_fax().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_fax());
                            tv_qq.setText(infoBean.getContacts_qq().equals("") ? getString(R.string.str_not_set) : infoBean.getContacts_qq());
                            tv_address.setText(infoBean.getCompany_address().equals("") ? getString(R.string.str_not_set) : infoBean.getCompany_address());

                        }

                    } else {

                        // Non-"1" status: the server's msg is shown and the fields keep their
                        // layout defaults.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {

                Log.i("", "onSuccess: " + error);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * 设置主题色
     */
    private void setThemeColor() {
        // Applies the theme color to all five row icons.
        ThemeUtils.setThemeColor(context, img_address);
        ThemeUtils.setThemeColor(context, img_qq);
        ThemeUtils.setThemeColor(context, img_fax);
        ThemeUtils.setThemeColor(context, img_number);
        ThemeUtils.setThemeColor(context, img_companyname);
    }


    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_call_phone:

                // Guards the call only against null; an empty number is handled inside callphone.
                if (number != null) {
                    callphone(number);
                }
                break;
        }
    }


    /**
     * 跳转拨打电话
     */
    private void callphone(String number) {

        // An empty number means none was set, so no dialer opens.
        if (number.equals("")) {
            return;
        }
        //使用intent调用系统自带拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets the dialer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }


    /**
     * Public with a single View parameter, the signature Android requires for handlers named in a
     * layout onClick attribute. Copies the QQ text unless it shows the not-set string, then
     * confirms with a toast.
     */
    public void onClickQQ(View view) {
        if(tv_qq.getText().toString().equals(getString(R.string.str_not_set))){
            return;
        }
        CommonUtils.copyText(context,tv_qq.getText().toString());
        Toast.makeText(context,getString(R.string.str_copy_qq),Toast.LENGTH_SHORT).show();
    }

    /**
     * Same pattern as onClickQQ, for the company name.
     */
    public void onClickCompany(View view) {
        if(tv_companyname.getText().toString().equals(getString(R.string.str_not_set))){
            return;
        }
        CommonUtils.copyText(context,tv_companyname.getText().toString());
        Toast.makeText(context,getString(R.string.str_copy_company),Toast.LENGTH_SHORT).show();
    }

    /**
     * Same pattern as onClickQQ, for the fax number.
     */
    public void onClickFax(View view) {
        if(tv_fax.getText().toString().equals(getString(R.string.str_not_set))){
            return;
        }
        CommonUtils.copyText(context,tv_fax.getText().toString());
        Toast.makeText(context,getString(R.string.str_copy_fax),Toast.LENGTH_SHORT).show();
    }

    /**
     * Same pattern as onClickQQ, for the address; the not-set check compares against the localized
     * string, so it depends on bindView having set that text.
     */
    public void onClickAddress(View view) {

        if(tv_address.getText().toString().equals(getString(R.string.str_not_set))){
            return;
        }

        CommonUtils.copyText(context,tv_address.getText().toString());
        Toast.makeText(context,getString(R.string.str_copy_address),Toast.LENGTH_SHORT).show();
    }
}
