/*
 * Sends the shop screen's server requests and routes each reply to a ShopIView callback. Every
 * request adds the wx_user_id given at construction to the map from CommonParams and posts it
 * through BaseModelImpl. Most replies follow one shape: status "1" means success and the payload
 * is read from "data", any other status shows "msg" as a toast, and a transport failure shows the
 * failure message. A JSONException is only printed, so the view then gets neither a result nor a
 * toast. requestShopInfo and judgeBindWX hit the same endpoint and differ only in how the parsed
 * record is routed.
 */
package com.sydario.shop.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.LoggedSyncBean;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.shop.entity.ShopInitBean;
import com.sydario.shop.iview.ShopIView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPresenter {
    private ShopIView view;
    private String wx_user_id;
    private IBaseModel model;
    private Context context;

    public ShopPresenter(Context context, ShopIView view, String wx_user_id) {
        this.view = view;
        this.context = context;
        this.wx_user_id = wx_user_id;
        this.model = new BaseModelImpl();
    }

    public void requestShopInit() {
        HashMap<String,String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id", wx_user_id);

        // Unlike the other requests, the status field is not checked here; the whole reply body is
        // mapped onto ShopInitBean.
        model.doPostData("http://api.store.example/index/user_login_store_init?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing through JSONObject first makes a malformed body fail as a caught
                    // JSONException before Gson is reached.
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ShopInitBean shopInitBean = gson.fromJson(jsonObject.toString(), new TypeToken<ShopInitBean>() {
                    }.getType());
                    view.getShopInitData(shopInitBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    public void requestWFX(String url) {
        HashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id", wx_user_id);
        // The page address goes along with the user id; on success the "data" string is handed to
        // the view unchanged.
        hashMap.put("url",url);

        model.doPostData("http://api.store.example/index/app_login_wfx?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        view.getWFXData(jsonObject.getString("data"));
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);

            }
        });
    }

    public void requestShopSetting() {
        HashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.store.example/index/get_shop_setting?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        // The flag is passed on as the raw string from data, leaving its
                        // interpretation to the view.
                        view.judgeNewUserVisible(jsonObject.getString("init_new_user_login_store_enable"));
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    public void requestShopInfo() {
        HashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.store.example/index/logged_sync?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Only the nested "last_data" object inside "data" is mapped onto
                        // LoggedSyncBean; the rest of the payload is dropped.
                        LoggedSyncBean loggedSyncBean = gson.fromJson(jsonObject.getJSONObject("last_data").toString(),
                                new TypeToken<LoggedSyncBean>() {
                                }.getType());

                        // The view receives the record and makes its own decision from it, whereas
                        // judgeBindWX decides here.
                        view.getLoggdDataAndJudge(loggedSyncBean);

                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }


    /**
     * 判断是否需要绑定新的微信号
     */
    public void judgeBindWX() {
        HashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.store.example/index/logged_sync?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        LoggedSyncBean loggedSyncBean = gson.fromJson(jsonObject.getJSONObject("last_data").toString(),
                                new TypeToken<LoggedSyncBean>() {
                                }.getType());

                        String need_bind_wechat = loggedSyncBean.getNeed_bind_wechat();
                        // Exactly "1" routes to needToBindWx; any other value, such as "0", routes
                        // to doNotNeedToBindWx, and both receive the full record.
                        if (need_bind_wechat.equals("1")){
                            view.needToBindWx(loggedSyncBean);
                        }else {
                            view.doNotNeedToBindWx(loggedSyncBean);
                        }

                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * 请求初始化
     */
    public void requestBindStoreInitialized(){
        HashMap<String,String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id",wx_user_id);
        model.doPostData("http://api.store.example/index/bind_store_initialized?v=v16",hashMap,new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")){
                        // Success carries no payload that is read; the view is simply told to
                        // enter as a new user.
                        view.enterWithNewUser();
                    }else {
                        view.toast(jsonObject.getString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }
}
