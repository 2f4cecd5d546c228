/*
 * Shows the user's experience log as a paged list. bindView resets page to 0 and calls request,
 * which posts wx_user_id and page to Api.getExpLog, appends the parsed items to list and advances
 * page until last_page is reached. The adapter's load-more listener calls the same request for
 * every later page, so list and page are the state both paths share. model and adapter must exist
 * before bindView runs, since request uses both.
 */
package com.sydario.me.moduleitem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.adapter.ExpDItemAdapter;
import com.sydario.me.entity.ExpLogBean;
import com.sydario.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经验明细：the user's experience entries, newest first, a page at a time.
 */
public class ExpDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ExpDItemAdapter adapter;
    /**
     * The adapter is built over this same list object, so addAll followed by notifyDataSetChanged
     * is how new rows reach the screen; assigning a new list would not reach the adapter.
     */
    private List<ExpLogBean.ItemsBean> list = new ArrayList<>();
    private IBaseModel model;
    /**
     * Index of the next page to fetch. It is sent as is, starts at 0 and moves forward only after
     * a page has loaded.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exp_detail;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.str_exp_detail));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new ExpDItemAdapter(context, list);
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
        page = 0;
        request();
    }

    private void request() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The page goes out as a decimal string, e.g. page 2 sends "2".
        map.put("page", page + "");
        model.doPostData(Api.getExpLog, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any status other than "1" shows the server's msg and fails the load with
                    // page unchanged, so the next load-more asks for the same page again.
                    if (!json.getString("status").equals("1")) {
                        showToast(json.getString("msg"));
                        adapter.loadMoreFail();
                        return;
                    }
                    // Only the data object is mapped: its items are appended, and its last_page
                    // decides whether more pages follow.
                    ExpLogBean bean = new Gson().fromJson(json.getJSONObject("data").toString(), ExpLogBean.class);
                    list.addAll(bean.getItems());
                    adapter.notifyDataSetChanged();
                    // The empty view follows the whole accumulated list, so it shows only while no
                    // page has produced a row.
                    null_data_layout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    // pages count from 0; the last one ends paging
                    if (page >= Integer.parseInt(bean.getLast_page())) {
                        // Example with last_page "2": page 0 loads and page becomes 1, page 1
                        // loads and page becomes 2, then page 2 loads, 2 >= 2 holds, and paging
                        // ends after three pages.
                        adapter.loadMoreEnd(true);
                    } else {
                        page++;
                        adapter.loadMoreComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                // A transport failure shows its message and puts the adapter into its failed
                // load-more state, with page unchanged.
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
