/*
 * Fetches home-page template data over POST for a ModelIview and reports back through its
 * callbacks. get_model sends the user id and hands the parsed ModelBean list to getModelListData.
 * get_index_model asks which layout to use and calls initDefault or initModel. Both follow one
 * failure rule: a status other than "1", a JSONException or a transport failure ends in
 * requestFail, and the first and last cases also show a toast.
 */
package com.sydario.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.ModelIview;
import com.sydario.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPresenterImpl {
    /**
     * Sent as wx_user_id by get_model; get_index_model does not send it.
     */
    private String wx_user_id = "";

    private IBaseModel model;
    private Context context;
    private ModelIview view;

    public DataPresenterImpl(Context context, ModelIview view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    public void get_model() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);

        // The reply must be JSON with a status string, and only "1" counts as success. A missing
        // status, data or LModel key throws JSONException, which leads to requestFail.
        model.doPostData("https://api.shop.example/index/get_model?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject objectData = jsonObject.getJSONObject("data");

                        // Gson maps data.LModel, a JSON array, to an ArrayList<ModelBean>; the
                        // anonymous TypeToken keeps the element type that erasure would otherwise
                        // drop.
                        List<ModelBean> list = new Gson().fromJson(objectData.getJSONArray("LModel").toString(), new TypeToken<ArrayList<ModelBean>>() {
                        }.getType());

                        view.getModelListData(list);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.requestFail();
                }
            }

            @Override
            public void onFailed(String msgStr) {
                view.toast(msgStr);
                view.requestFail();
            }
        });
    }

    /**
     * Sends only the common parameters, then reads data.model.type to choose the layout path.
     */
    public void get_index_model() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();

        model.doPostData("https://api.shop.example/index/getIndexSetting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject objectData = jsonObject.getJSONObject("data");

                        JSONObject objectModel = objectData.getJSONObject("model");
                        String modelType = objectModel.getString("type");
                        // Only the exact string "default" picks initDefault; every other type
                        // value picks initModel.
                        if (modelType.equals("default")) {
                            view.initDefault();
                        } else {
                            view.initModel();
                        }

                    } else {
                        // This failure path shows a toast, logs and calls requestFail.
                        view.toast(jsonObject.getString("msg"));
                        Log.e("===get_index_model", "fail: " + jsonObject.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.requestFail();
                }
            }

            @Override
            public void onFailed(String msgStr) {
                view.toast(msgStr);
                Log.e("===get_index_model", "fail: " + msgStr);
                view.requestFail();
            }
        });
    }

    /**
     * Clears only context; view and model stay assigned.
     */
    public void unBind() {
        this.context = null;
    }
}
