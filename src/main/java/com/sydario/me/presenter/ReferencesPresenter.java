/*
 * Presenter that talks to the referrer endpoints for a ReferencesIView: it checks whether the user
 * already has a referrer, binds one, and loads the referrer's details. Each request starts from
 * the CommonParams map, adds the user id given to the constructor, posts through one IBaseModel,
 * and reads the string field status from the JSON reply to pick the view callback. Transport
 * failures and unparseable replies both end in view.toast, so the view sees errors only as toast
 * text.
 */
package com.sydario.me.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.entity.ReferencesBean;
import com.sydario.me.interf.ReferencesIView;
import com.sydario.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferencesPresenter {
    private Context context;
    private ReferencesIView view;
    /**
     * Sent as wx_user_id with every request and fixed for the presenter's lifetime.
     */
    private String wx_user_id;
    private IBaseModel model;

    public ReferencesPresenter(Context context, ReferencesIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;

        // One model instance is reused by all three requests.
        model = new BaseModelImpl();
    }


    /**
     * Asks the server whether a referrer is bound; status "0" makes the view show the binding
     * form, and any other status hides it.
     */
    public void requestBindId() {

        LinkedHashMap<String, String> workSignParams = CommonParams.getInstance().getMap();
        workSignParams.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.shop.example/index/has_bind_referrer_id?v=v16", workSignParams, new ICallBack() {
            @Override
            public void onSuccess(String 返回结果) {
                try {
                    JSONObject jsonObject = new JSONObject(返回结果);
                    // A reply without a status key throws JSONException and lands in the catch
                    // below instead of choosing either branch.
                    if (jsonObject.getString("status").equals("0")) {//0时没有绑定推荐人
                        view.showBindView(true);
                    } else {
                        view.showBindView(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
                }
            }

            @Override
            public void onFailed(String 返回结果) {
                view.toast(返回结果);
            }
        });
    }


    /**
     * Binds the referrer id s to this user. Only status "1" counts as success; any other status
     * shows the server's msg text, and s is sent without any local check.
     */
    public void bindReference(String s) {

        LinkedHashMap<String, String> workSignParams = CommonParams.getInstance().getMap();
        workSignParams.put("wx_user_id", wx_user_id);
        workSignParams.put("referrer_id", s);

        model.doPostData("http://api.shop.example/index/bind_referrer_id?v=v16", workSignParams, new ICallBack() {
            @Override
            public void onSuccess(String 返回结果) {
                try {
                    JSONObject jsonObject = new JSONObject(返回结果);
                    if (jsonObject.getString("status").equals("1")) {//绑定成功
                        view.bindSuccess();
                        view.toast("绑定成功");
                    } else {
                        // msg is read only on failure; if the reply lacks it, the catch block
                        // toasts the parser's message instead.
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
                }
            }

            @Override
            public void onFailed(String 返回结果) {
                view.toast(返回结果);
            }
        });

    }

    /**
     * Loads the bound referrer's details: on status "1" the data object is mapped by Gson onto
     * ReferencesBean and passed to view.notifyUi, otherwise the server's msg is toasted.
     */
    public void getRefererInfo() {

        LinkedHashMap<String, String> workSignParams = CommonParams.getInstance().getMap();
        workSignParams.put("wx_user_id", wx_user_id);


        model.doPostData("http://api.shop.example/index/get_referrer_info?v=v16", workSignParams, new ICallBack() {
            @Override
            public void onSuccess(String 返回结果) {
                try {
                    JSONObject jsonObject = new JSONObject(返回结果);
                    if (jsonObject.getString("status").equals("1")) {

                        Gson gson = new Gson();

                        // The nested object is turned back into a string so Gson can parse it; a
                        // reply without a data object throws JSONException and skips notifyUi.
                        ReferencesBean referencesBean = gson.fromJson(jsonObject.getJSONObject("data").toString(),
                                new TypeToken<ReferencesBean>() {
                                }.getType());

                        view.notifyUi(referencesBean);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
                }
            }

            @Override
            public void onFailed(String 返回结果) {
                view.toast(返回结果);
            }
        });

    }
}
