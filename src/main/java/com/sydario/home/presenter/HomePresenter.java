/*
 * Drives a HomeIView: it posts requests for home data, share counts, likes and the layout setting,
 * and reads received chat messages from a local MessageDao. Each request builds its parameters
 * from the common map, mostly with the user id added, parses a JSON reply in which status "1"
 * means success, and calls back into the view. Home-data and layout requests end in requestFail on
 * any failure, while share-count requests only show a toast. The message lookup runs on an io
 * thread, delivers on the main thread and hands its Disposable to the view.
 */
package com.sydario.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.IndexSetBean;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.home.entity.HomeDataBean;
import com.sydario.home.iview.HomeIView;
import com.sydario.network.ICallBack;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {
    private Context context;
    private IBaseModel model;
    private HomeIView view;
    /**
     * Sent as wx_user_id by every request except get_index_model, and also used as the key for the
     * local message query.
     */
    private String wx_user_id = "";

    public HomePresenter(Context context, HomeIView view, String wx_user_id) {
        this.view = view;
        this.context = context;
        this.wx_user_id = wx_user_id;
        model = new BaseModelImpl();
    }

    /**
     * 首页请求数据
     */
    public void requestHomeData(int page) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // page is sent as its decimal text; for example, 2 becomes "2".
        map.put("page", page + "");

        model.doPostData("https://api.shop.example/index/index?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                // Logs the full raw response at error level before parsing it.
                Log.e("requestHomeData", "requestHomeData:==> " + resultStr);
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject objectData = jsonObject.getJSONObject("data");

                        // Gson maps the whole data object, not a sub-field, onto HomeDataBean. A
                        // JSONException from the status or data lookups leads to requestFail.
                        HomeDataBean homeBean = new Gson().fromJson(objectData.toString(),
                                new TypeToken<HomeDataBean>() {
                                }.getType());

                        view.getHomeDataAndNotifyUI(homeBean);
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
     * Reports a share for the given id. Success is silent. A status other than "1" or a transport
     * failure shows a toast, a JSONException is only printed, and requestFail is never called.
     */
    public void setShareNum(String id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("id", id);

        model.doPostData("https://api.shop.example/index/material_share_increment?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (!jsonObject.getString("status").equals("1")) {
                        view.toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msgStr) {
                view.toast(msgStr);
            }
        });
    }

    public void getChatMsgToWelcomeTv(final MessageDao messageDao) {
        // Wraps the blocking DAO query in an Observable so it runs on Schedulers.io(), and the
        // result is observed on the Android main thread, where the view is touched.
        // onTerminateDetach drops the upstream and downstream references once the stream ends or
        // is disposed.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> e) throws Exception {
                List<MessageBean> allMsgList = messageDao.queryLimitReceive(wx_user_id);
                // Emits the query result once, without calling onComplete.
                e.onNext(allMsgList);
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> allMsgList) throws Exception {
                        // A null or empty list falls back to the welcome message. Otherwise only
                        // element 0 is used: TimeUtils.getTimeStateNew turns its timestamp into
                        // text, which is shown with a fixed reminder string.
                        if (allMsgList == null || allMsgList.size() == 0) {
                            view.getWelcome_msg();
                        } else {
                            //显示最新的一条
                            String timeStateNew = TimeUtils.getTimeStateNew(String.valueOf(allMsgList.get(0).getTimeStamp()));
                            view.setTimeTv(timeStateNew);
                            view.showReminderText("您收到一条新消息");
                        }
                    }
                });
        // The subscription is registered with the view through addDisposable; this presenter keeps
        // no reference to it.
        view.addDisposable(disposable);
    }

    /**
     * 点赞
     *
     * @param id
     * @param material
     * @param type
     * @param position
     */
    public void dz(String id, String material, String type, final int position) {
        // id is sent as model_id and material as model, alongside type and the user id.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", material);
        map.put("type", type);

        model.doPostData("https://api.shop.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // position is never sent to the server; it is kept in the final parameter
                        // and returned unchanged with like_num, so the view knows which item the
                        // count belongs to.
                        view.notifyDzNum(dataObj.getString("like_num"), position);
                    } else {
                        view.toast(jsonObject.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed here; unlike the other failures in this
                    // method, requestFail is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msgStr) {
                view.toast(msgStr);
                view.requestFail();
            }
        });
    }

    public void get_index_model() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // Sends only the common parameters; the reply's data object is mapped to IndexSetBean, and
        // its model type decides the layout.
        model.doPostData("https://api.shop.example/index/getIndexSetting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String resultStr) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject objectData = jsonObject.getJSONObject("data");

                        IndexSetBean bean = new Gson().fromJson(objectData.toString(),
                                new TypeToken<IndexSetBean>() {
                                }.getType());

                        String modelType = bean.getModel().getType();
                        // Only the exact string "default" leads to initDefault; any other type
                        // leads to initModel.
                        if (modelType.equals("default")) {
                            view.initDefault();
                        } else {
                            view.initModel();
                        }

                    } else {
                        // A rejected request shows a toast and calls requestFail; neither
                        // initDefault nor initModel runs.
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
}
