/*
 * Shows the recommended items for a material id taken from the intent, in a two-column staggered
 * grid with pull-to-refresh and load-more. bindView wires the refresh and load-more listeners,
 * then loads page 1. requestData replaces or appends the items, and advances pageIndex until it
 * equals the pages count, where load-more is turned off. Tapping an item opens its video or detail
 * screen. Child views either toggle a like through toggleLike, which updates that one cell, or
 * open the shop.
 */
package com.sydario.other;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.dynamic.adapter.DynamicAdapter;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.network.ICallBack;
import com.sydario.shop.ShopActivity2;
import com.sydario.view.CustomSmartLoadMoreView;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：TJActivity
 * @packageName：com.sydario.other
 * @Description：推荐
 */
public class TJActivity extends BaseActivity {
    TextView tv_title;
    private RefreshLayout mRefreshLayout;
    StaggeredGridLayoutManager layoutManager;
    RecyclerView recyclerView;
    DynamicAdapter adapter;

    /**
     * material_id is read from the intent in initData and sent with every page request.
     */
    String material_id,title;

    /**
     * Chooses between replacing and appending, and whether to finish the refresh or the load-more
     * animation.
     */
    boolean isRefresh;
    /**
     * Next page to request. Refresh resets it to 1, and each successful page below the last adds
     * one.
     */
    int pageIndex;
    IBaseModel model;

    /**
     * The adapter is given this list, so it is changed in place and then the adapter is notified.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_zjor_tj;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("推荐");

        recyclerView = (RecyclerView) findViewById(com.sydario.R.id.plj);
        // Two spans, which is why the visible-position array below has two entries.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //滚动停止且顶部可见时重新分配span，避免瀑布流布局错乱
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisiblePositions = new int[2];
                // Fills one entry per column with that column's first fully visible adapter
                // position.
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisiblePositions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The spans are reassigned only after scrolling stops and position 1 is fully
                    // visible in either column.
                    if (firstVisiblePositions[0] == 1 || firstVisiblePositions[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(com.sydario.R.id.smart);
        // A rate of 0.5 moves the content half as far as the finger drags.
        mRefreshLayout.setDragRate(0.5f);
        // This cast requires the layout's refresh header to be a MaterialHeader; any other header
        // type throws here.
        MaterialHeader header = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        header.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
    }

    @Override
    protected void initData() {
        model=new BaseModelImpl();
        // If the extra is missing, material_id is null and is posted as null.
        material_id=getIntent().getStringExtra("material_id");
    }

    @Override
    protected void initAdapter() {
        adapter = new DynamicAdapter(itemsBeanList, this,2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
                if (bean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(TJActivity.this,bean.getId(),bean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(TJActivity.this,bean.getId(),bean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.sydario.R.id.lz://点赞
                        // The like type is "add" when is_do_like is "0" and "del" otherwise. For
                        // example, an unliked item sends add.
                        toggleLike(
                                itemsBeanList.get(position).getId(),
                                "material",
                                itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del",
                                position);
                        break;
                    case com.sydario.R.id.lpd://购买
                        // The buy button opens the shop screen with the item's custom link.
                        ShopActivity2.start(TJActivity.this,itemsBeanList.get(position).getCustom_link());
                        break;
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is turned back on here because reaching the last page turned it off.
                mRefreshLayout.setEnableLoadMore(true);
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the pageIndex already advanced by the last successful page.
                requestData(pageIndex);
            }
        });

        // The first load takes the refresh path, so the response replaces the list.
        isRefresh = true;
        pageIndex = 1;
        requestData(pageIndex);
    }

    /**
     * 请求数据
     * @param pageIndex
     */
    private void requestData(int pageIndex) {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("material_id", material_id);
        // This is the parameter; the callback below reads and updates the field through
        // TJActivity.this.
        map.put("page", pageIndex+"");
        model.doCachePostData("http://api.shop.example/index/getMaterialRecommend?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    Gson gson = new Gson();
                    String status=jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject jsonObject2=jsonObject.getJSONObject("data");
                        List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList2 = gson.fromJson(
                                jsonObject2.getJSONArray("items").toString(), new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>() {}.getType());
                        if (isRefresh) {
                            itemsBeanList.clear();
                            itemsBeanList.addAll(itemsBeanList2);
                            adapter.setNewData(itemsBeanList);
                            mRefreshLayout.finishRefresh(true);
                            isRefresh = false;
                        } else {
                            // The old size is where the new rows start. For example, 10 shown and
                            // 10 received notifies positions 10 to 19 without rebinding the rest.
                            int curSize = itemsBeanList.size();
                            itemsBeanList.addAll(itemsBeanList2);
                            adapter.notifyItemRangeInserted(curSize, itemsBeanList2.size());
                            mRefreshLayout.finishLoadMore();
                        }
                        int pages=Integer.valueOf(jsonObject2.getString("pages"));
                        // For example, with pages 3 the requests run 1, 2, 3. After page 3,
                        // load-more is turned off and pageIndex stays at 3.
                        if (TJActivity.this.pageIndex == pages) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            TJActivity.this.pageIndex++;
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                        // A server error stops whichever animation is running and marks it failed,
                        // leaving the page unchanged.
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure is handled the same way as a server error.
                    if (isRefresh) {
                        mRefreshLayout.finishRefresh(false);
                    } else {
                        mRefreshLayout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                // Network failures also leave pageIndex unchanged, so the next gesture retries the
                // same page.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * 点赞/取消点赞
     */
    private void toggleLike(String model_id,String model,String type,final int position) {
        // Sends the like or unlike request for one item. The item's position is kept so its cell
        // can be updated when the response arrives.
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("model_id",model_id);
        map.put("model",model);
        map.put("type",type);
        // this.model is needed because the String parameter named model hides the field.
        this.model.doPostData("http://api.shop.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String status=jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataJsonObject=jsonObject.getJSONObject("data");
                        String like_num=dataJsonObject.getString("like_num");
                        // The item is looked up by position when the response arrives. Its like
                        // flag is flipped locally, while the like count comes from the server.
                        DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
                        if (bean.getIs_do_like().equals("0")) {
                            bean.setIs_do_like("1");
                        } else {
                            bean.setIs_do_like("0");
                        }
                        bean.setLike_num(like_num);
                        // Only the changed cell is redrawn.
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String s) {
                showToast(s);
            }
        });

    }
}
