/*
 * Backs a material detail screen. It fetches the material itself, its comment pages and a
 * recommended list, and handles likes and new comments, posting each through a BaseModelImpl and
 * reporting to a DetailIView. Every request treats status "1" as success, and a non-"1" status or
 * transport error toasts the message and calls requestFail, including for likes and posting. A
 * JSONException is only printed, so the view then gets neither a toast nor requestFail. Likes on
 * the material or comments, and likes on recommended items, share one endpoint but report through
 * notifyDzNum and notifyDzRecommond respectively.
 */
package com.sydario.dynamic.presenter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.entity.CommentBean;
import com.sydario.dynamic.entity.DynamicDetailBean;
import com.sydario.dynamic.entity.RecomendBean;
import com.sydario.dynamic.iview.DetailIView;
import com.sydario.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//动态详情
public class DynamicDetailPresenter {
    private Context context;
    private DetailIView view;
    /**
     * Sent as wx_user_id with every request.
     */
    private String wx_user_id;
    private IBaseModel model;

    public DynamicDetailPresenter(Context context, DetailIView view, String wx_user_id) {
        this.context = context;
        this.view = view;
        this.wx_user_id = wx_user_id;

        model=new BaseModelImpl();
    }
    //请求素材详情数据
    public void requestDynamicDetailData(String materialId){
        // Sends material_id, not model_id as the comment and like calls do. The same bean feeds
        // setShareData first and then notifyHeadView.
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("material_id", materialId);
        model.doPostData("https://api.backend.example/index/get_material_detail?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        JSONObject data1 = json.getJSONObject("data");
                        DynamicDetailBean bean = gson.fromJson(data1.toString(), new TypeToken<DynamicDetailBean>() {}.getType());
                        final DynamicDetailBean materialDetailBean = bean;
                        // A null bean returns silently, skipping both view calls and requestFail.
                        if (materialDetailBean==null){
                            return;
                        }
                        view.setShareData(bean);
                        //设置顶部布局数据
                        view.notifyHeadView(materialDetailBean);
                    }else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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

    //点赞; position is the liked comment's row, or -1 for the material, and comes back with like_num
    public void dz(String id, String smodel, String type, final int position) {
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("model_id", id);
        params.put("model", smodel);
        params.put("type", type);
        model.doPostData("https://api.backend.example/index/do_like?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getString("status").equals("1")) {
                        JSONObject data1 = json.getJSONObject("data");
                        view.notifyDzNum(data1.getString("like_num"), position);
                    } else {
                        // A non-"1" status here also calls requestFail, unlike the like request in
                        // CommentDetailPresenter.
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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

    //点赞
    public void dzRecommond(String id, String smodel, String type, final int position) {
        // Same request as dz; the only difference is that like_num goes to notifyDzRecommond,
        // keeping recommended-list likes on a separate view callback from dz.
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
                        JSONObject data1 = json.getJSONObject("data");
                        view.notifyDzRecommond(data1.getString("like_num"),position);
                    } else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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

    //请求评论数据
    public void requestCommentData(String id,int pageIndex){
        // Requests one page of comments for the material, with page sent as text. View calls come
        // in a fixed order: count, empty-state layout, list, then last_page.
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
                        List<CommentBean> commentList= gson.fromJson(items.toString(),new TypeToken<ArrayList<CommentBean>>(){}.getType());
                        // A null list returns before the count or the empty-state layout is
                        // touched.
                        if (commentList==null){
                            return;
                        }
                        String total = data1.getString("total");
                        view.getCommentNum(total);
                        // total is read as an integer: "0" shows the empty layout with
                        // View.VISIBLE, while "12" hides it with View.GONE.
                        if (Integer.parseInt(total)==0){
                            view.showNullLayout(View.VISIBLE);
                        }else {
                            view.showNullLayout(View.GONE);
                        }
                        view.notifyCommentList(commentList);
                        view.getTotalPages(data1.getString("last_page"));
                    } else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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
    //推荐列表数据
    public void requestRecommendData(String id) {
        // Sends material_id and reads data.items as RecomendBean entries; a null list returns
        // without any view call.
        final LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id",wx_user_id);
        params.put("material_id",id);
        model.doPostData("https://api.backend.example/index/getMaterialRecommend?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    Gson gson = new Gson();
                    if (json.getString("status").equals("1")) {
                        JSONObject data1 = json.getJSONObject("data");
                        JSONArray items = data1.getJSONArray("items");
                        List<RecomendBean> recomendList = gson.fromJson(items.toString(), new TypeToken<ArrayList<RecomendBean>>() {}.getType());
                        if (recomendList==null){
                            return;
                        }
                        view.notifyRecomendList(recomendList);
                    }else {
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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

    //评论
    public void comment(String materialId, final String pid,String p_one_id,String content) {
        // Works like the list presenter's comment: pid must not be null, "0" yields a full
        // CommentBean for view.comment, and any other pid yields only reply_num. Here a failed
        // status also calls requestFail.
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
                        view.toast(json.getString("msg"));
                        view.requestFail();
                    }
                } catch (JSONException e) {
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
