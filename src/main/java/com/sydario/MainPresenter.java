/*
 * Drives the main screen's start-up requests. Each method sends a parameter map through
 * BaseModelImpl, posting except for the live list, which uses doGetData. In its callback it parses
 * the JSON reply and either calls back into MainIView or stores values with SpfUtils. Each reply
 * is checked for a "status" string first, and network failures and JSONException messages are
 * shown with view.toast. getIndexSetting chains into get_default_home after a successful reply, so
 * the default-home redirect runs only after the tab list has been handed over. Besides the
 * context, view, model and wx_user_id given at construction, the presenter keeps no state.
 */
package com.sydario;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.wechatutil.AppVersionBean;
import com.ralvedex.ibrarybasic.SpfUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {
    private String tag=MainPresenter.class.getName();
    /**
     * Used only for the SpfUtils reads and writes in getIndexLIvelist and getAppletsSettings.
     */
    private Context context;
    private MainIView view;
    private IBaseModel model;
    /**
     * Sent as "wx_user_id" in every request except getIndexSetting and getIndexLIvelist.
     */
    private String wx_user_id;

    public MainPresenter(Context context, MainIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        model = new BaseModelImpl();
        this.wx_user_id = wx_user_id;
    }

    public void requestShopInfo() {
        // Starts from the CommonParams map and puts wx_user_id into it, so any wx_user_id entry
        // already there is overwritten.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url = "http://api.shop-service.example/index/logged_sync?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    Log.e(tag,"success="+success);
                    JSONObject jsonObject = new JSONObject(success);
                    // getString throws JSONException when status is absent, which lands in the
                    // catch and toasts the exception text. Android's JSONObject.getString turns a
                    // numeric 1 into "1", so both forms take the success branch.
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Only data.last_data is mapped into LoggedSyncBean and other keys under
                        // data are ignored. If last_data is missing, JSONException is thrown
                        // before the view is called.
                        LoggedSyncBean loggedSyncBean = gson.fromJson(dataJsonObject.getJSONObject("last_data").toString(), new TypeToken<LoggedSyncBean>() {
                        }.getType());
                        // The view receives the bean before the version branch, so
                        // getLoggdDataAndJudge always runs before one of the two version
                        // callbacks.
                        view.getLoggdDataAndJudge(loggedSyncBean);
                        // Exact text comparison: "5" selects the lightweight path, and any other
                        // value, such as "4" or "5.0", selects the standard one.
                        if(loggedSyncBean.getVersion().equals("5")){
                            view.theCurrentVersionIsLightweight();
                        }else{
                            view.theCurrentVersionIsStandard();
                        }
                    } else {
                        // Any status other than "1" shows the server's msg, and the view gets no
                        // bean.
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    public void requestBindId() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url="http://api.shop-service.example/index/has_bind_referrer_id?v=v16";

        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    // The test is the reverse of the other requests: status "0" shows the bind
                    // view and every other status, including "1", hides it. msg is never read
                    // here.
                    if (status.equals("0")) {
                        view.showBindView(true);
                    } else {
                        view.showBindView(false);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
    public void checkUpdateInfo(){
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url="http://api.shop-service.example/index/get_app_last_version?v=v16";

        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        // The whole data object becomes the AppVersionBean passed to
                        // getAppVersion.
                        AppVersionBean appVersionBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<AppVersionBean>() {
                        }.getType());
                        view.getAppVersion(appVersionBean);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    void get_default_home() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        String url = "http://api.shop-service.example/index/get_default_home?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String default_home = dataJsonObject.getString("default_home");
                        // Only "2" triggers navigation. For any other value the screen stays as it
                        // is and custom_url is not read, so it may be absent then.
                        if (default_home.equals("2")) {
                            String custom_url = dataJsonObject.getString("custom_url");
                            view.goShopActivity(custom_url);
                        }
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    public void getIndexSetting() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // This request sends menuVersionCode and no wx_user_id.
        map.put("menuVersionCode", "15");
        String url = "http://api.shop-service.example/index/getIndexSetting?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        IndexSetBean indexSetBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<IndexSetBean>() {
                        }.getType());
                        // The type "default" calls initDefault and any other type calls initModel.
                        // In both cases the tab images and the default-home request follow.
                        if (indexSetBean.getModel().getType().equals("default")) {
                            view.initDefault();
                        } else {
                            view.initModel();
                        }
                        view.getTabImgList(indexSetBean.getMenu_setting());
                        // Runs only after a "1" status, so a failed index-setting reply also skips
                        // the default-home redirect.
                        get_default_home();
                    } else {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
    public void getIndexLIvelist(){
        // Reads the shop id saved under "docking_shop_id" and falls back to an empty string, which
        // is still sent.
        String   shop_id = (String) SpfUtils.get(context, "docking_shop_id", "");
        // A fresh map rather than the CommonParams one, so shop_id is the only entry passed to
        // doGetData.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("shop_id",shop_id);
        String url = "http://api.live-service.example/live/getLiveListUrl";
        model.doGetData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                Log.e(tag,"success=getIndexLIvelist="+success+"=shop_id="+shop_id);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        // Parses the whole reply, not just data, into LiveListUrlBean; the
                        // JSONObject above serves only the status check.
                        LiveListUrlBean  liveListUrlBean = gson.fromJson(success, LiveListUrlBean.class);
                        String   is_bind = liveListUrlBean.getData().getIs_bind();
                        String   link = liveListUrlBean.getData().getLink();
                        // is_bind and link are stored as returned. When status is not "1", nothing
                        // is stored and no message is shown, so earlier stored values stay in
                        // place.
                        SpfUtils.put(context, "is_bind", is_bind);
                        SpfUtils.put(context, "live_link", link);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
    public void getAppletsSettings() {
        // Also a fresh map, so only wx_user_id is posted, without the CommonParams entries.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("wx_user_id", wx_user_id);
        String url="http://api.shop-service.example/index/getAppletsSettings?v=v16";

        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                Log.e(tag,"success="+"getAppletsSettings="+success);
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                       // data is read as text and parsed again. getString on an object value
                       // returns its JSON text, so this gives the same object as getJSONObject
                       // would.
                       String data= jsonObject.getString("data");
                        JSONObject  dataJsonO=new JSONObject(data);
                        String applets_appid=dataJsonO.getString("applets_appid");
                        String jump_to_applets=dataJsonO.getString("jump_to_applets");
                        Log.e(tag,"success="+"getAppletsSettings="+applets_appid+"=jump_to_applets="+jump_to_applets);
                        // Both values are saved under the keys applets_appid and jump_to_applets.
                        // If either key is missing from data, getString throws before anything is
                        // saved.
                        SpfUtils.put(context, "applets_appid", applets_appid);
                        SpfUtils.put(context, "jump_to_applets", jump_to_applets);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    view.toast(ex.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
}
