/*
 * Loads the login page's display settings. getDisplaySetData posts the common parameters to
 * Api.getDisplay_setting and hands the parsed DisplaySetBean, or the server's msg, to the
 * LoginIView. Each call starts a fresh request, and the presenter keeps no result between calls.
 */
package com.sydario.start.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.start.entity.DisplaySetBean;
import com.sydario.start.iview.LoginIView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：拉取直接量（应用图标、名称、注册开关、协议地址）
 */
public class LoginPresenter {

    private Context context;
    private LoginIView loginIView;
    /**
     * Created with the presenter, so every request from this presenter goes through the same
     * BaseModelImpl.
     */
    private IBaseModel model = new BaseModelImpl();

    public LoginPresenter(Context context, LoginIView loginIView) {
        this.context = context;
        this.loginIView = loginIView;
    }

    public void getDisplaySetData() {
        // Sends only the common parameter map, with no page-specific keys.
        model.doPostData(Api.getDisplay_setting, CommonParams.getInstance().getMap(), new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // Status "1" means data holds the settings; any other status is reported
                    // through toast with msg.
                    if (jsonObject.getString("status").equals("1")) {
                        loginIView.getDisplaySetDataAndNotifyUI(new Gson().fromJson(
                                jsonObject.getJSONObject("data").toString(), DisplaySetBean.class));
                    } else {
                        loginIView.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON or lacks status or data, the error is only
                    // logged and the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // Transport failures reach the view through the same toast path as server errors.
                loginIView.toast(error);
            }
        });
    }
}
