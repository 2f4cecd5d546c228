/*
 * Drives a full comment list for a material. It builds form parameters, posts them through a
 * BaseModelImpl, parses the JSON reply and pushes the results to an AllCommentIView. Each of the
 * three requests follows the same path: a status of "1" means success and the data object is read.
 * Any other status toasts the server msg, and transport errors toast the error text. Only the
 * comment-list request also calls requestFail on failure, so the view can stop loading; posting
 * and liking only toast.
 */
package com.sydario.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.entity.CommentBean;
import com.sydario.dynamic.iview.AllCommentIView;
import com.sydario.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCommentPresenter {
    Context context;
    /**
     * Sent as wx_user_id with every request this class makes.
     */
    String wx_user_id;
    AllCommentIView view;
    IBaseModel model;

    public AllCommentPresenter(Context context, String wx_user_id,AllCommentIView view) {
        this.context = context;
        this.wx_user_id = wx_user_id;
        this.view=view;

        // Created once here; every request below is posted through this instance.
        model=new BaseModelImpl();
    }
    /**
     * Asks for one page of comments on a material; pageIndex is sent as text, so 2 becomes "2". On
     * success the view receives the total count first, then the list, then last_page as the page
     * total.
     */
    public void requestCommentData(String id,int pageIndex){
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("model_id",id);
        params.put("model", "material");
        params.put("page",pageIndex+"");

        model.doPostData("https://api.backend.example/index/get_comment_list?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    Gson gson = new Gson();
                    if (json.getString("status").equals("1")) {
                        JSONObject data1 = json.getJSONObject("data");
                        JSONArray items = data1.getJSONArray("items");
                        // The items array is handed to Gson as text with a TypeToken, so each
                        // element becomes a CommentBean.
                        List<CommentBean> commentList= gson.fromJson(items.toString(),new TypeToken<ArrayList<CommentBean>>(){}.getType());
                        String total = data1.getString("total");
                        view.getCommentNum(total);
                        view.notifyCommentList(commentList);
                        view.getTotalPages(data1.getString("last_page"));
                    } else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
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


    //评论
    public void comment(String materialId, final String pid,String p_one_id,String content) {
        // Posts a comment on a material; pid must not be null because the reply handler calls
        // pid.equals. With pid "0" the data object is a whole CommentBean passed to view.comment;
        // any other pid, e.g. "57", only returns reply_num, which goes to notifyCommentReplyNum.
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("model", "material");
        params.put("model_id", materialId);
        params.put("pid", pid);
        params.put("p_one_id", p_one_id);
        params.put("content", content);
        model.doPostData("https://api.backend.example/index/publish_comment?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        if (pid.equals("0")){
                            CommentBean bean = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<CommentBean>() {}.getType());
                            view.comment(bean);
                        }else {
                            view.notifyCommentReplyNum(json.getJSONObject("data").getString("reply_num"));
                        }
                    } else {
                        // Failures of this request only toast; requestFail is not called.
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
                }
            }
            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }

    /**
     * smodel and type are forwarded as model and type without checks. On success only like_num is
     * read from data, and handed back with position.
     */
    public void dz(String id, String smodel, String type, final int position) {
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("model_id",id);
        params.put("model", smodel);
        params.put("type", type);
        // Like failures follow the same rule as posting: toast only, no requestFail.
        model.doPostData("https://api.backend.example/index/do_like?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        JSONObject data1 = json.getJSONObject("data");
                        // position is not sent to the server; it only rides along so the view can
                        // match the count to the item it passed.
                        view.notifyDzNum(data1.getString("like_num"), position);
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.toast(e.getMessage());
                }
            }
            @Override
            public void onFailed(String error) {
                view.toast(error);
            }
        });
    }
}
