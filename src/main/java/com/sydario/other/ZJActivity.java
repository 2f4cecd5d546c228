/*
 * Shows a user's server-side item history in a two-column staggered grid, loading it page by page
 * with pull-to-refresh and load-more, and lets the user open items, like them, or clear the whole
 * history. initView wires the grid and refresh layout, initData creates the request model,
 * initAdapter binds the shared itemsBeanList to the adapter, and bindView attaches the refresh
 * listeners and fires the first request, so bindView depends on the other three having run. The
 * requestData callback is the one place that fills itemsBeanList, advances pageIndex and switches
 * between the grid and the empty layout. doLike and clearData then change the same list in place
 * and notify the adapter.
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
import com.sydario.view.TwoBtnDialog;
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
 * 足迹
 */

public class ZJActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tv_title, tv_right;
    String title;

    /**
     * Backing list shared by reference with the adapter (passed at construction and again to
     * setNewData), so every change here must be followed by an adapter notify call.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();
    DynamicAdapter adapter;

    /**
     * Next page to request, starting at 1; advanced only after a successful response that is not
     * the last page.
     */
    int pageIndex;
    /**
     * True while the pending response should replace the list rather than append to it; cleared
     * only after a successful replace, so after a failed refresh the next successful response
     * still replaces.
     */
    boolean isRefresh;
    private RefreshLayout mRefreshLayout;
    IBaseModel model;
    StaggeredGridLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_zjor_tj;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("足迹");
        recyclerView = findViewById(com.sydario.R.id.plj);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // findFirstCompletelyVisibleItemPositions writes one position per span, so the
                // array length matches the span count of 2 set above.
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When either column's first fully visible item is position 1 after scrolling
                    // stops, span assignments are dropped so the manager re-places items across
                    // the two columns on the next layout.
                    if (first[0] == 1 || first[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        mRefreshLayout = findViewById(com.sydario.R.id.smart);
        mRefreshLayout.setDragRate(0.5f);
        // The cast expects the layout's header to be a MaterialHeader, whose spinner is then
        // tinted with the theme color.
        MaterialHeader header = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        header.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new DynamicAdapter(itemsBeanList, this, 2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                // Items whose thumb video flag is "1" open the video detail screen; every other
                // value opens the general detail screen, both keyed by id and custom link.
                if (itemsBean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(ZJActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(ZJActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lz:
                        // The request type comes from the current local flag: "0" sends "add",
                        // anything else sends "del"; the flag itself is flipped only when the
                        // server confirms, inside doLike.
                        doLike(itemsBeanList.get(position).getId(), "material", itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                        break;
                    case com.sydario.R.id.lpd:
                        ShopActivity2.start(ZJActivity.this, itemsBeanList.get(position).getCustom_link());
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more, which the last-page check in requestData may have switched
                // off, before restarting from page 1.
                mRefreshLayout.setEnableLoadMore(true);
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests whatever page pageIndex already points to, since requestData advanced
                // it after the previous success.
                requestData(pageIndex);
            }
        });
        // The initial load goes through the same refresh path, so the first response replaces the
        // empty list.
        isRefresh = true;
        pageIndex = 1;
        requestData(pageIndex);


        tv_right = findViewById(com.sydario.R.id.tv_right);
        tv_right.setText("清空");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoBtnDialog dialog = new TwoBtnDialog(context);
                dialog.setTitleStr("清空所有足迹");
                dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        // Only listener position 0 clears the history; every position dismisses
                        // the dialog.
                        if (position == 0) {
                            clearData();
                        }
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void widgetClick(View view) {

    }

    /**
     * Posts the user id and page number pp, then on success either replaces or appends the parsed
     * items depending on isRefresh, updates paging, and toggles between the grid and the empty
     * layout.
     */
    private void requestData(int pp) {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", pp + "");
        model.doCachePostData("http://api.app.example/index/getMaterialHistory?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    Gson gson = new Gson();
                    // Any status other than "1" shows the server message and ends the indicators,
                    // and the list and page counter stay as they were.
                    if (obj.getString("status").equals("1")) {
                        JSONObject object = obj.getJSONObject("data");
                        List<DynamicBean.MaterialBean.ItemsBean> list = gson.fromJson(object.getJSONArray("items").toString(), new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>() {
                        }.getType());
                        if (isRefresh) {
                            itemsBeanList.clear();
                            itemsBeanList.addAll(list);
                            adapter.setNewData(itemsBeanList);
                            mRefreshLayout.finishRefresh(true);
                            isRefresh = false;
                        } else {
                            // The range insert uses the pre-append size as its start: with 20
                            // items and 10 new ones, positions 20 to 29 are announced.
                            int startPos = itemsBeanList.size();
                            itemsBeanList.addAll(list);
                            adapter.notifyItemRangeInserted(startPos, list.size());
                            mRefreshLayout.finishLoadMore();
                        }
                        // Paging example with pages = 3: page 1 succeeds and pageIndex becomes 2,
                        // page 2 makes it 3, then page 3 equals pages, so load-more is disabled
                        // and pageIndex stays 3 until a refresh resets it.
                        int pages = Integer.valueOf(object.getString("pages"));
                        if (pageIndex == pages) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            pageIndex++;
                        }
                        // The empty state hides both the grid and the clear button; any content
                        // shows both again.
                        if (itemsBeanList.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            tv_right.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(obj.getString("msg"));
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // Request failures likewise leave the list, the page counter and isRefresh
                // unchanged.
                showToast(errMsg);
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }


    /**
     * Sends the like add or del request for one item. On success it flips the item's like flag,
     * takes the like count from the server rather than counting locally, and redraws only that
     * row. position is the adapter position captured at click time.
     */
    private void doLike(String material_id, String model, String type, final int position) {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", material_id);
        map.put("model", model);
        map.put("type", type);//add点赞 del取消
        this.model.doPostData("http://api.app.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("status").equals("1")) {
                        JSONObject object = obj.getJSONObject("data");
                        String num = object.getString("like_num");
                        DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                        if (itemsBean.getIs_do_like().equals("0")) {
                            itemsBean.setIs_do_like("1");
                        } else {
                            itemsBean.setIs_do_like("0");
                        }
                        itemsBean.setLike_num(num);
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Asks the server to delete the whole history, and empties the local list only on a success
     * status.
     */
    private void clearData() {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doCachePostData("http://api.app.example/index/delMaterialHistory?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.getString("status").equals("1")) {
                        itemsBeanList.clear();
                        adapter.notifyDataSetChanged();
                        // The list was just cleared, so these checks always select the empty
                        // layout and hide the clear button.
                        tv_right.setVisibility(itemsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
                        if (itemsBeanList.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                showToast(errMsg);
            }
        });
    }

}
