/*
 * Runs a keyword search over material items, shown as a two-column staggered grid with paged
 * load-more. When the views are bound, it fetches the user's search history and recommended
 * keywords and adds each one as a tappable chip. Typing a search, tapping a chip or using the hint
 * all set currentStr, reset paging and call search(). The search callback then uses isRefresh and
 * pageIndex to decide between replacing or appending results and whether more pages remain. Items
 * can be liked or unliked, or opened as video, detail or shop screens, and the history can be
 * deleted on the server.
 */
package com.sydario.other;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.dynamic.adapter.DynamicAdapter;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.dynamic.entity.SearchLogBean;
import com.sydario.network.ICallBack;
import com.sydario.shop.ShopActivity2;
import com.sydario.util.CommonUtils;
import com.sydario.view.CustomSmartLoadMoreView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    LinearLayout linnulldata;
    private RefreshLayout mRefreshLayout;
    FlexboxLayout historyFlexlayout;
    FlexboxLayout recomendFlexlayout;
    RecyclerView recyclerViewResult;
    EditText edtsearch;
    TextView tvrecom;
    RelativeLayout relhist;
    /**
     * Next page to request: a new search resets it to 1, and each successful response advances it
     * until it equals the server's page count.
     */
    private int pageIndex;
    /**
     * True only for the first page of a new search, so that response replaces the list; the
     * callback clears it so later pages are appended.
     */
    private boolean isRefresh; //是否刷新列表

    IBaseModel model;

    private DynamicAdapter adapter;
    /**
     * The same list instance backs the adapter, so click positions from the adapter index straight
     * into it.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();

    /**
     * The keyword sent by search(); load-more calls reuse it unchanged.
     */
    private String currentStr ="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void initView() {

        CollapsingToolbarLayout  toolbar = (CollapsingToolbarLayout) findViewById(R.id.collaps);
        toolbar.setStatusBarScrimColor(ContextCompat.getColor(context, R.color.colorTrans));
        toolbar.setContentScrimResource(R.color.colorTrans);

        linnulldata = (LinearLayout) findViewById(R.id.linnulldata);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smart);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        relhist = (RelativeLayout) findViewById(R.id.relhist);
        tvrecom=findViewById(R.id.tvrecom);

        // Only the load-more footer is used; pull-to-refresh stays off.
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));

        historyFlexlayout = (FlexboxLayout) findViewById(R.id.flex);
        recomendFlexlayout = (FlexboxLayout) findViewById(R.id.flexrecomend);
        recyclerViewResult = (RecyclerView) findViewById(R.id.rv_result);

        // Two spans; the two-slot array in the scroll listener matches this span count.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerViewResult.setLayoutManager(layoutManager);
        recyclerViewResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                firstVisibleItems = layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling settles with position 1 first fully visible in either column,
                    // span assignments are recomputed so the grid can relayout items near the top.
                    if (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1) {
                        //第一个完全可见item位置
                        //重新计算item布局
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });

        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.ttcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new DynamicAdapter(itemsBeanList, this,2);
        // Paging is driven by the refresh layout's footer, not the adapter's own load-more.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击item跳转到详情
                DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                // Only "1" opens the video screen; any other value opens the normal detail screen.
                if (itemsBean.getThumb().getIs_video().equals("1")){
                    VideoDetailActivity.start(SearchActivity.this,itemsBean.getId(),itemsBean.getCustom_link());
                }else {
                    DynamicDetailActivity.start(SearchActivity.this,itemsBean.getId(),itemsBean.getCustom_link());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The request type follows the current state: is_do_like "0" sends "add", anything
                // else sends "del"; the position is passed on so the reply updates the right row.
                if (view.getId() == R.id.lz) {
                    //点赞
                    dz(itemsBeanList.get(position).getId(),"material",itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" :"del",position);
                } else if (view.getId() == R.id.lpd) {
                    //点击整个店铺
                    ShopActivity2.start(SearchActivity.this,itemsBeanList.get(position).getCustom_link());
                }
            }
        });
        recyclerViewResult.setAdapter(adapter);
    }

    @Override
    protected void bindView() {

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                search();
            }
        });
        // Each footer pull calls search() with the current keyword and pageIndex.
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    CommonUtils.hideInput(context);
                    // The typed text is used when present, or when the hint is still the default
                    // prompt (then possibly empty); otherwise the hint holds the first recommended
                    // keyword from bindHistoryData. For example, an empty field with a recommended
                    // hint searches for the hint and copies it into the field.
                    if (!TextUtils.isEmpty(edtsearch.getText()) || edtsearch.getHint().equals(getString(R.string.str_search_material))) {
                        currentStr = edtsearch.getText().toString().trim();
                    } else {
                        //使用推荐关键字在hint中
                        currentStr = edtsearch.getHint().toString().trim();
                        edtsearch.setText(currentStr);
                        edtsearch.setSelection(currentStr.length());
                    }
                    // Same reset as a chip tap: the first page of the new keyword replaces the
                    // current results.
                    isRefresh = true;
                    pageIndex = 1;
                    search();
                    // Returning true consumes the search action; other editor actions fall
                    // through.
                    return true;
                }
                return false;
            }
        });
        // History and recommendations are requested once, after the listeners are in place.
        getSearchLog();
    }

    private void search() {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("search", currentStr);
        map.put("page", pageIndex + "");
        model.doPostData("http://api.shop-backend.example/index/get_material_library?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        String str = jsonObject.getJSONObject("data").toString();
                        DynamicBean bean = new Gson().fromJson(str, new TypeToken<DynamicBean>() {
                        }.getType());
                        // The page count comes back as a string and is converted for the
                        // comparison with pageIndex.
                        int pages = Integer.parseInt(bean.getMaterial().getPages());
                        // Load-more is turned back on here because a previous search may have
                        // turned it off on its last page.
                        if (isRefresh) {
                            isRefresh = false;
                            mRefreshLayout.setEnableLoadMore(true);
                            itemsBeanList.clear();
                            itemsBeanList.addAll(bean.getMaterial().getItems());
                            adapter.setNewData(itemsBeanList);
                        } else {
                            // Only the new range is announced, e.g. 20 existing items plus 10 new
                            // gives notifyItemRangeInserted(20, 10).
                            int size = itemsBeanList.size();
                            itemsBeanList.addAll(bean.getMaterial().getItems());
                            adapter.notifyItemRangeInserted(size, itemsBeanList.size() - size);
                            mRefreshLayout.finishLoadMore();
                        }

                        // For example, with pages = 3, the response for page 3 disables load-more;
                        // earlier pages move pageIndex on for the next pull.
                        if (pageIndex == pages) {
                            mRefreshLayout.setEnableLoadMore(false);//不上拉加载
                        } else {
                            pageIndex++;
                        }
                        // The empty-state view and the grid are swapped on every successful
                        // response, including appended pages.
                        if (itemsBeanList.size() == 0) {
                            linnulldata.setVisibility(View.VISIBLE);
                            recyclerViewResult.setVisibility(View.GONE);
                        } else {
                            linnulldata.setVisibility(View.GONE);
                            recyclerViewResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //服务端返回异常
                        mRefreshLayout.finishLoadMore();
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The footer is stopped on every error path so the loading indicator does not
                    // stay on.
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed request stops the footer without changing pageIndex, so the next pull
                // asks for the same page again.
                mRefreshLayout.finishLoadMore();
                showToast(errorMsg);
            }
        });
    }

    private void getSearchLog() {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doCachePostData("http://api.shop-backend.example/index/getSearchLog?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        String str = jsonObject.getJSONObject("data").toString();
                        SearchLogBean searchLogBean = new Gson().fromJson(str, new TypeToken<SearchLogBean>() {
                        }.getType());
                        bindHistoryData(searchLogBean);
                    } else {
                        //服务端返回异常
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }


    private void bindHistoryData(SearchLogBean bean) {

        // Each history entry becomes a chip whose click searches that text; chips are appended to
        // the flex layout with a fixed height of dim_40.
        if(bean.getHistory().size()>0){
            relhist.setVisibility(View.VISIBLE);
            for (int i=0;i<bean.getHistory().size();i++){
                View view = LayoutInflater.from(context).inflate(R.layout.history_layout, null);
                final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(bean.getHistory().get(i));
                tv_name.setOnClickListener(new InnerClick(tv_name.getText().toString()));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dim_40));
                historyFlexlayout.addView(view, lp);
            }
        }

        if (bean.getRecommend().size() > 0) {
            // The first recommendation becomes the hint, which onEditorAction uses when the field
            // is left empty.
            edtsearch.setHint(bean.getRecommend().get(0));
            tvrecom.setVisibility(View.VISIBLE);
            for (int i=0;i<bean.getRecommend().size();i++){
                View view = LayoutInflater.from(context).inflate(R.layout.history_layout, null);
                final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setText(bean.getRecommend().get(i));
                tv_name.setOnClickListener(new InnerClick(tv_name.getText().toString()));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dim_40));
                recomendFlexlayout.addView(view, lp);
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.del) {
            //清空 历史记录
            HashMap<String, String> map = CommonParams.getInstance().getMap();
            map.put("wx_user_id", wx_user_id);
            model.doPostData("http://api.shop-backend.example/index/delSearchHistory?v=v16", map, new ICallBack() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            // Only hidden after the server confirms; the chip views stay in the
                            // layout.
                            relhist.setVisibility(View.GONE);//隐藏 历史记录
                            historyFlexlayout.setVisibility(View.GONE);
                        } else {
                            //服务端返回异常
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    showToast(errorMsg);
                }
            });
        }
    }

    /**
     * Sends a like or unlike for one item; the row at position is updated only after a successful
     * reply.
     */
    private void dz(String id,String material,String type, final int position) {
        HashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", material);
        map.put("type", type);
        model.doPostData("http://api.shop-backend.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The server's like count replaces the local one rather than being
                        // incremented locally.
                        String likeNum = jsonObject.getJSONObject("data").getString("like_num");
                        notifyDzNum(likeNum,position);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void notifyDzNum(String likeNum,int position) {
        DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
        // Flips the local liked flag to match the confirmed request, then redraws only that row.
        if (itemsBean.getIs_do_like().equals("0")) {
            itemsBean.setIs_do_like("1");
        } else {
            itemsBean.setIs_do_like("0");
        }
        itemsBean.setLike_num(likeNum);
        adapter.notifyItemChanged(position);
    }

    /**
     * Each chip holds its own keyword; a tap behaves like a new search for it, with the cursor
     * placed at the end of the filled-in field.
     */
    private class InnerClick implements View.OnClickListener {
        String keyword;

        public InnerClick(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onClick(View view) {
            currentStr = keyword;
            edtsearch.setText(currentStr);
            edtsearch.setSelection(currentStr.length());
            // Starts a fresh first page, the same as the keyboard search action.
            isRefresh = true;
            pageIndex = 1;
            search();
        }
    }
}
