/*
 * Loads one comment with its replies and lets the user like items or reply. Each request is sent
 * through a BaseModelImpl and reported to a CommentIView. All three requests treat status "1" as
 * success; any other status, a JSON error or a transport error is shown only as a toast, with no
 * separate failure callback. Unlike the list presenters, a posted reply is always parsed as a
 * CommentDetailBean.ChildrenBean, whatever pid is.
 */
package com.sydario.dynamic.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.entity.CommentDetailBean;
import com.sydario.dynamic.iview.CommentIView;
import com.sydario.network.ICallBack;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailPresenter {
    private Context context;
    private CommentIView view;
    /**
     * Sent as wx_user_id on every request.
     */
    private String wx_user_id;
    private IBaseModel model;

    public CommentDetailPresenter(Context context, CommentIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;

        model=new BaseModelImpl();
    }

    /**
     * Fetches the detail of the comment with this id, sent as comment_id; the data object is
     * parsed whole into a CommentDetailBean.
     */
    public void requestCommentDetail(String commentId){
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("comment_id", commentId);
        model.doPostData("https://api.backend.example/index/get_comment_detail?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        JSONObject data1 = json.getJSONObject("data");
                        CommentDetailBean bean = gson.fromJson(data1.toString(), new TypeToken<CommentDetailBean>() {}.getType());
                        // If Gson yields null, the method returns before the view is told
                        // anything, not even a toast.
                        if (bean==null){
                            return;
                        }
                        view.notify(bean);
                    }else{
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
     * Only success, with position, or the server msg is reported back. No like count is read from
     * the response.
     */
    public void dz(String id, String smodel, String type,final String dzObject,final int position) {
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("model_id",id);
        params.put("model", smodel);
        params.put("type", type);
        // Same like endpoint as the other presenters; only the status decides the outcome, so the
        // view has to adjust its own count on dzSuccess.
        model.doPostData("https://api.backend.example/index/do_like?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        view.dzSuccess(position);
                    }else {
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
    //评论
    public void comment(String materialId, String pid,String p_one_id,String content) {
        // Posts a reply under a material, with model fixed to "material". pid and p_one_id are
        // forwarded unchecked, and pid does not change how the reply is parsed.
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
                        // The data object is mapped straight to a ChildrenBean, so the view
                        // receives the new reply in the same shape as the detail's children.
                        CommentDetailBean.ChildrenBean bean = gson.fromJson(json.getJSONObject("data").toString(), new TypeToken<CommentDetailBean.ChildrenBean>() {}.getType());
                        view.comment(bean);
                    }else {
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
