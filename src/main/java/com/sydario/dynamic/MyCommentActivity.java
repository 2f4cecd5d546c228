/*
 * Shows the replies to the user's comments as a list that loads one more page each time the user
 * scrolls to its end. The base activity's hooks build it in steps. initView sets up the
 * RecyclerView and initData creates the model. initAdapter binds the adapter to that RecyclerView,
 * and bindView fires the first request. The adapter needs recyclerView, and request needs model,
 * so those hooks must run in that order. Each response either replaces the list (page 1) or is
 * appended to it. pageIndex moves to the next page only when the server reports more pages.
 */
package com.sydario.dynamic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.adapter.MyCommentAdapter;
import com.sydario.dynamic.entity.MyCommentBean;
import com.sydario.network.ICallBack;
import com.sydario.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复: the replies others wrote to the user's comments, newest first, page by page (opened from
 * the "me" tab).
 */
public class MyCommentActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyCommentAdapter adapter;
    /**
     * The same list instance is handed to the adapter and then changed in place, so the adapter
     * always shows what this field holds.
     */
    private List<MyCommentBean> list = new ArrayList<>();
    private IBaseModel model;
    /**
     * The 1-based page that the next request() asks for. It grows only after a successful page
     * that is not the last, so a failed load retries the same page.
     */
    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_dynamic_my_comment);
        recyclerView = findViewById(R.id.plj);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new MyCommentAdapter(context, list);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Paging is driven by the adapter: scrolling to the end of recyclerView calls request()
        // with the current pageIndex.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                request();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        // Starting at 1 makes the first response clear and replace the list rather than append to
        // it.
        pageIndex = 1;
        request();
    }

    private void request() {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", pageIndex + "");
        model.doPostData("https://api.backend.example/index/getMyCommentReply?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // A status other than "1" is treated as a failure: its msg is toasted and the
                    // load-more footer shows the failed state.
                    if (json.getString("status").equals("1")) {
                        JSONObject data1 = json.getJSONObject("data");
                        List<MyCommentBean> page = new Gson().fromJson(data1.getJSONArray("items").toString(),
                                new TypeToken<ArrayList<MyCommentBean>>() {}.getType());
                        // Page 1 resets the data through setNewData. Later pages append and call
                        // loadMoreComplete so the footer can trigger the next page.
                        if (pageIndex == 1) {
                            list.clear();
                            list.addAll(page);
                            adapter.setNewData(list);
                        } else {
                            list.addAll(page);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // last_page is compared with the page just loaded. With last_page "3",
                        // pages 1 and 2 advance pageIndex to 2 and 3. After page 3,
                        // loadMoreEnd(true) stops further loads.
                        if (pageIndex == Integer.valueOf(data1.getString("last_page"))) {
                            adapter.loadMoreEnd(true);
                        } else {
                            pageIndex++;
                        }
                        // The empty-state layout shows only when no reply at all has been loaded.
                        null_data_layout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        showToast(json.getString("msg"));
                        adapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }
}
