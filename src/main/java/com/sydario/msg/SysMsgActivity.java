/*
 * Shows a pull-to-refresh, paged list of system notices fetched by POST through model, with rows
 * that expand and collapse. initView finds the views, initData creates model and initAdapter wires
 * SysAdapter over the shared list. bindView starts the first load, so it needs the other three to
 * have run first. requestData is the single fetch path for both refresh and load-more: pageIndex
 * holds the next page to ask for, and isRefresh decides whether a response replaces list or
 * extends it. endLoadingOnFailure closes whichever loading indicator the failed request opened.
 */
package com.sydario.msg;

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
import com.sydario.msg.adapter.SysAdapter;
import com.sydario.msg.entity.SysBean;
import com.sydario.network.ICallBack;
import com.sydario.view.CustomLoadMoreView;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgActivity extends BaseActivity {

    RecyclerView recyclerView;
    RefreshLayout mRefreshLayout;
    SysAdapter adapter;
    /**
     * Next page number to request, starting at 1; it advances only after a successful response
     * that is not the last page.
     */
    int pageIndex;
    /**
     * True while a refresh or the first load is pending; the next successful response then
     * replaces list instead of appending to it, and clears the flag.
     */
    boolean isRefresh;
    /**
     * The same list instance the adapter shows; rows are changed here and then the adapter is
     * notified.
     */
    List<SysBean> list=new ArrayList<>();
    IBaseModel model;

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.ret);
        mRefreshLayout.setDragRate(0.6f);
        MaterialHeader refreshHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        // The layout's refresh header must be a MaterialHeader, or the cast fails; requireNonNull
        // throws if no header is set.
        Objects.requireNonNull(refreshHeader).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        TextView tv =  findViewById(com.dralevan.libres.R.id.tv_title);
        tv.setText(getIntent().getStringExtra("title"));
        recyclerView = findViewById(R.id.vgf);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();//数据获取对象，对引擎请求数据进行了封闭
    }

    @Override
    protected void initAdapter() {
        adapter = new SysAdapter(list,this);//系统消息列表适配器
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more leaves isRefresh as it is, so after a successful refresh the response
                // is appended to list.
                requestData(pageIndex);
            }
        },recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on fsmo, registered in SysAdapter.convert, toggle showAll;
                // notifyItemChanged rebinds just that row, so SysAdapter shows or hides its
                // content.
                if(view.getId()==R.id.fsmo){
                    if(list.get(position).isShowAll()){
                        list.get(position).setShowAll(false);
                    }else {
                        list.get(position).setShowAll(true);
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());//上拉加载布局

        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull resets paging to page 1 and marks the request as a refresh.
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }

        });
        // The first load takes the refresh path, so the list is filled from page 1.
        isRefresh = true;
        pageIndex = 1;
        requestData(pageIndex);
    }

    private void requestData(int page) {
        LinkedHashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The page number is sent as a string alongside wx_user_id in the common parameter map.
        map.put("page", page+"");
        model.doPostData("https://api.example/index/getSystemNoticeList?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject object=new JSONObject(t);
                    // Any status other than "1" shows the server's msg and leaves the list, page
                    // and isRefresh untouched, ending only the header or footer loading state.
                    if(object.getString("status").equals("1")){
                        Gson gson=new Gson();
                        JSONObject item=object.getJSONObject("data");
                        List<SysBean> beans=gson.fromJson(item.getJSONArray("items").toString(),new TypeToken<ArrayList<SysBean>>(){}.getType());
                        if (isRefresh) {
                            isRefresh = false;

                            // A refresh drops all earlier pages before adding this page's items.
                            list.clear();
                            list.addAll(beans);
                            adapter.setNewData(list);
                            mRefreshLayout.finishRefresh();
                        } else {
                            list.addAll(beans);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // With last_page 3, the first load asks for page 1 and moves pageIndex to
                        // 2. Load-more then asks for 2 and then 3. The response for page 3 calls
                        // loadMoreEnd(true) instead of advancing.
                        int last_page=Integer.valueOf(item.getString("last_page"));
                        if (pageIndex == last_page) {
                            adapter.loadMoreEnd(true);
                        } else {
                            pageIndex++;
                        }
                        // After every successful response, an empty list swaps the recycler for
                        // null_data_layout.
                        if (list.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showToast(object.getString("msg"));
                        endLoadingOnFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endLoadingOnFailure();
                }
            }

            @Override
            public void onFailed(String errValString) {
                showToast(errValString);
                endLoadingOnFailure();
            }
        });
    }

    /**
     * isRefresh tells which indicator is open. Only a success clears it, so after a failed refresh
     * it stays true for the next request.
     */
    private void endLoadingOnFailure() {
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    protected void widgetClick(View v) {

    }
}
