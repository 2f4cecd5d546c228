/*
 * Screen that lists activity items in a pull-to-refresh, paged RecyclerView and opens the tapped
 * item's link. The base class hooks set it up: initView finds the widgets, initData creates the
 * model and reads the stored shop URL, initAdapter wires the adapter to the shared list, and
 * bindView installs the refresh and load-more listeners and fetches page 1. requestData posts the
 * page number and user id, replaces or appends to the list depending on isRefresh, and advances
 * pageIndex until the server's last_page is reached.
 */
package com.sydario.msg;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.msg.adapter.ActiveAdapter;
import com.sydario.msg.entity.ActiveBean;
import com.sydario.network.ICallBack;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.view.CustomSmartLoadMoreView;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends BaseActivity {


    /**
     * Backing list shared with the adapter; refresh and load-more both change this same instance
     * rather than swapping in a new one.
     */
    List<ActiveBean> list = new ArrayList<>();
    ActiveAdapter activeAdapter;
    RefreshLayout mRefreshLayout;

    RecyclerView recyclerView;
    /**
     * True when the next successful reply should replace the list rather than append to it;
     * cleared only after a refresh succeeds.
     */
    boolean isRefresh;
    /**
     * Page to request next: reset to 1 on refresh and incremented after each loaded page that is
     * not the last.
     */
    int pageIndex;
    IBaseModel model;
    /**
     * Read from preferences with an empty default; links containing it open in the shop screen
     * instead of the web screen.
     */
    String docking_shop_url;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));

        mRefreshLayout = findViewById(com.sydario.R.id.ret);
        mRefreshLayout.setDragRate(0.6f);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));

        recyclerView = findViewById(com.sydario.R.id.ugj);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onNetStatusChange(boolean isNetConnect) {}

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_active;
    }

    @Override
    protected void widgetClick(View v) {}

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
    }

    @Override
    protected void initAdapter() {
        activeAdapter = new ActiveAdapter(list);
        // The adapter's own load-more stays off; paging is driven by the refresh layout's footer
        // instead.
        activeAdapter.setEnableLoadMore(false);
        activeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActiveBean activeBean = list.get(position);
                // The isEmpty check is needed because contains("") is true for every link, which
                // would send every item to the shop screen when no URL is stored.
                if (!docking_shop_url.isEmpty() && activeBean.getLink().contains(docking_shop_url)) {
                    ShopActivity2.start(ActiveActivity.this, activeBean.getLink());
                } else {
                    WebActivity.start(ActiveActivity.this, activeBean.getLink());
                }
            }
        });
        recyclerView.setAdapter(activeAdapter);
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Turns load-more back on, since reaching the last page turned it off, before
                // fetching page 1 again.
                mRefreshLayout.setEnableLoadMore(true);
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses pageIndex as the previous success already advanced it, so no increment
                // happens here.
                requestData(pageIndex);
            }
        });
        // The first load behaves like a refresh; it relies on model and activeAdapter, so initData
        // and initAdapter must have run before bindView.
        isRefresh = true;
        pageIndex = 1;
        requestData(1);
    }

    /**
     * Requests page i; the reply's data.items become new or extra rows, and data.last_page decides
     * whether more pages exist.
     */
    private void requestData(int i) {
        LinkedHashMap<String, String> workSignParams = CommonParams.getInstance().getMap();
        workSignParams.put("wx_user_id", wx_user_id);
        workSignParams.put("page", i + "");
        model.doPostData("http://api.shop.example/index/getActiveList?v=v16", workSignParams, new ICallBack() {
            @Override
            public void onSuccess(String 返回结果) {
                try {
                    JSONObject jsonObject = new JSONObject(返回结果);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        List<ActiveBean> temp = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("items").toString(),
                                new TypeToken<ArrayList<ActiveBean>>() {
                                }.getType());

                        if (isRefresh) {
                            list.clear();
                            list.addAll(temp);
                            activeAdapter.setNewData(list);
                            mRefreshLayout.finishRefresh();
                            isRefresh = false;
                        } else {
                            list.addAll(temp);
                            activeAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }


                        int last_page = Integer.valueOf(jsonObject.getJSONObject("data").getString("last_page"));

                        // Example with last_page 3: page 1 loads and pageIndex becomes 2, page 2
                        // loads and it becomes 3, page 3 loads, matches, and load-more is turned
                        // off while pageIndex stays 3.
                        if (pageIndex == last_page) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            pageIndex++;
                        }

                        // If the list is still empty after the update, the placeholder layout is
                        // shown in place of the RecyclerView.
                        if (list.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Both finish calls run because either refresh or load-more may have
                        // started this request; isRefresh is left as it was, so after a failed
                        // refresh the next successful reply still replaces the list.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String 返回结果) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                showToast(返回结果);
            }
        });
    }
}
