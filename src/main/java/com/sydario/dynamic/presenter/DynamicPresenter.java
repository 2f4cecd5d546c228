/*
 * Feeds a paged material library screen. It loads one page of a category, records a share and
 * sends likes, each as a form post through a BaseModelImpl with results reported to a
 * DynamicIView. Status "1" means success for every request. The library and like requests call
 * requestFail on a bad status or transport error, while the share counter only toasts. After a
 * page loads, the view first gets the whole DynamicBean and then the page total taken from its
 * material section.
 */
package com.sydario.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.dynamic.iview.DynamicIView;
import com.sydario.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresenter {
    private Context context;
    private DynamicIView view;
    /**
     * Sent as wx_user_id with every request.
     */
    private String wx_user_id;
    private IBaseModel model;

    public DynamicPresenter(Context context, DynamicIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;

        model=new BaseModelImpl();
    }
    /**
     * Loads one page of the category categoryId, sent as cate_id; pageIndex 3 is sent as page "3".
     */
    public void requestDynamicData(String categoryId,int pageIndex){
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("cate_id",categoryId);
        params.put("page",pageIndex+"");
        model.doPostData("https://api.backend.example/index/get_material_library?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        JSONObject data1 = json.getJSONObject("data");
                        // The page total is read from bean.getMaterial().getPages(), so the data
                        // object needs its material section.
                        DynamicBean bean = gson.fromJson(data1.toString(), new TypeToken<DynamicBean>() {}.getType());
                        view.getDynamicDataAndNotifyUI(bean);
                        view.getTotalPage(bean.getMaterial().getPages());
                    }else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the view gets requestFail but no toast.
                    view.requestFail();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
                view.requestFail();
            }
        });
    }

    /**
     * Tells the server that the material with this id was shared, sending it as id. The success
     * branch is empty: nothing is reported, and the view only hears about a bad status or a
     * transport error.
     */
    public void setShareNum(String id) {
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("id",id);
        model.doPostData("https://api.backend.example/index/material_share_increment?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                    }else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    /**
     * Likes item id; like_num from data comes back with the caller's position, and a bad status
     * also calls requestFail.
     */
    public void dz(String id, String smodel, String type,final int position) {
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("model_id",id);
        params.put("model", smodel);
        params.put("type", type);
        model.doPostData("https://api.backend.example/index/do_like?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        view.notifyDzNum(json.getJSONObject("data").getString("like_num"),position);
                    }else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed, so the view gets neither a count nor
                    // requestFail.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String error) {
                view.toast(error);
                view.requestFail();
            }
        });
    }
}
