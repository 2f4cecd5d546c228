/*
 * Shows a message screen with a header list of message categories above a two-column staggered
 * grid of material items, both filled from one message-center response. The request started in
 * bindView needs the model from initData and both adapters from initAdapter, and initAdapter in
 * turn needs the RecyclerViews found in initView. The two adapters show the fragment's
 * messageBeans and itemsBeanList, which a successful response clears and refills. Like taps,
 * EventBus notifications and later resumes then update or reload those lists in place.
 */
package com.sydario.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseFragment;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.dynamic.adapter.DynamicAdapter;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.eventbus.CommentNumNotify;
import com.sydario.eventbus.DZNotify;
import com.sydario.msg.adapter.HeadAdapter;
import com.sydario.msg.entity.MsgCenterBean;
import com.sydario.network.ICallBack;
import com.sydario.shop.ShopActivity2;
import com.sydario.view.CustomSmartLoadMoreView;
import com.ralvedex.ibrarybasic.CustomGridLayoutManager;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {
    private String mParam1;
    private String mParam2;
    RefreshLayout mRefreshLayout;
    RecyclerView recyclerView, headRv;
    DynamicAdapter adapter;
    /**
     * Positions from the item adapter's click callbacks index straight into this list, so it must
     * stay in the same order as the rows on screen.
     */
    List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();
    IBaseModel model;
    HeadAdapter headAdapter;
    MsgCenterBean centerBean;
    List<MsgCenterBean.MessageBean> messageBeans = new ArrayList<>();
    /**
     * Lets the first onResume pass without a request, because bindView already loads the data;
     * every later resume reloads it.
     */
    boolean isFirstIn = true;

    public static MsgFragment newInstance(String param1, String param2) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        args.putString("", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("");
            mParam2 = getArguments().getString("");
        }

    }

    @Override
    protected int getLayoutId() {
        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard;
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewWithId(R.id.kfh);
        mRefreshLayout.setDragRate(0.6f);
        //设置 Header 样式
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
        // Only pull-to-refresh is used; the whole list is reloaded at once, never paged.
        mRefreshLayout.setEnableLoadMore(false);
        TextView textView = findViewWithId(com.dralevan.libres.R.id.tv_title);
        textView.setText(getString(R.string.str_message));
        recyclerView = findViewWithId(R.id.ski);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // findFirstCompletelyVisibleItemPositions fills one entry per column, so p[0] and p[1]
        // belong to the two spans.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] p = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(p);
                // State 0 is idle. Once scrolling stops with item 1 first fully visible in either
                // column, span assignments are recomputed so the two columns line up again near
                // the top.
                if (newState == 0 && (p[0] == 1 || p[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        headRv = findViewWithId(R.id.lqe);
        // A single column; scrolling is switched off through the custom manager.
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(context, 1);
        customGridLayoutManager.setScrollEnabled(false);
        headRv.setLayoutManager(customGridLayoutManager);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewWithId(R.id.collaps);
        collapsingToolbarLayout.setContentScrimResource(R.color.colorTrans);//设置Toolbar 在折叠时的颜色
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context, R.color.colorTrans));//设置 CollapsingToolbarLayout 在折叠时状态栏的颜色
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        AppBarLayout appBarLayout = findViewWithId(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; any negative value, such as
                // -1 as it starts to collapse, turns pull-to-refresh off.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnableRefresh(true);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                }
            }
        });

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        headAdapter = new HeadAdapter(messageBeans);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Menu type "1" opens the system message screen and "2" the active screen, each
                // with the row's title; any other type does nothing.
                MsgCenterBean.MessageBean bean = messageBeans.get(position);
                String i = bean.getMenu_type();
                switch (i) {
                    case "1":
                        startActivity(new Intent(getActivity(), SysMsgActivity.class).putExtra("title", bean.getMenu_title()));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), ActiveActivity.class).putExtra("title", bean.getMenu_title()));
                        break;
                }
            }
        });
        headRv.setAdapter(headAdapter);

        adapter = new DynamicAdapter(itemsBeanList, getActivity(), 2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                // An is_video value of "1" opens the video detail screen; any other value opens
                // the normal detail screen.
                if (itemsBean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(getActivity(), itemsBean.getId(), itemsBean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(getActivity(), itemsBean.getId(), itemsBean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The lpd child opens the shop only while the fragment is attached to an activity.
                // The lz child toggles the like: is_do_like "0" sends "add", any other value sends
                // "del".
                switch (view.getId()) {
                    case R.id.lpd:
                        if (getActivity() != null) {
                            ShopActivity2.start(getActivity(), itemsBeanList.get(position).getCustom_link());
                        }
                        break;
                    case R.id.lz:
                        dz(itemsBeanList.get(position).getId(), "material", itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts a like or unlike for one material item. Only when the status is "1" is the row
     * changed, and the count comes from the server's like_num rather than being counted locally.
     */
    private void dz(String model_id, String material, String type, int position) {
        // Starts from the shared common request parameters and adds the user and target fields.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", model_id);
        map.put("model", material);
        map.put("type", type);
        model.doPostData("http://api.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // A status other than "1" shows the server's msg; a JSONException is only
                    // printed, so the row stays unchanged.
                    if (jsonObject.getString("status").equals("1")) {
                        String like_num = jsonObject.getJSONObject("data").getString("like_num");
                        DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                        // Mirrors the add/del choice made on tap: "0" becomes "1", and any other
                        // value becomes "0".
                        if (itemsBean.getIs_do_like().equals("0")) {
                            itemsBean.setIs_do_like("1");
                        } else {
                            itemsBean.setIs_do_like("0");
                        }
                        itemsBean.setLike_num(like_num);
                        // Rebinds only the tapped row instead of the whole grid.
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void bindView() {
        // Pull-to-refresh and the first load send the same request.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                rquestData();
            }
        });
        rquestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            // Skips the reload while the model or the user id is still unset.
            if (model != null && wx_user_id != null) {
                rquestData();
            }
        }

    }

    /**
     * Loads the message center. The header rows come from the parsed MsgCenterBean, and the grid
     * items are read separately from data.material.items. Both lists are cleared and refilled only
     * when the status is "1".
     */
    private void rquestData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doCachePostData("http://api.example/index/messageCenter?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    Gson gson = new Gson();
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The whole data object is mapped, but only its message list is used for
                        // the header.
                        centerBean = gson.fromJson(data.toString(), new TypeToken<MsgCenterBean>() {
                        }.getType());
                        messageBeans.clear();
                        messageBeans.addAll(centerBean.getMessage());
                        headAdapter.setNewData(messageBeans);

                        // A second Gson pass reads the items array straight from the JSON into the
                        // item list.
                        JSONObject m = data.getJSONObject("material");
                        List<DynamicBean.MaterialBean.ItemsBean> list2 = gson.fromJson(m.getJSONArray("items").toString(), new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>() {
                        }.getType());
                        itemsBeanList.clear();
                        itemsBeanList.addAll(list2);

                        adapter.setNewData(itemsBeanList);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                    // Stops the refresh animation for both status outcomes.
                    mRefreshLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify notify) {
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(notify.getId())) {
                itemsBeanList.get(i).setIs_do_like(notify.getIsdolike());
                itemsBeanList.get(i).setLike_num(notify.getNum());
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentNum(CommentNumNotify notify) {
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(notify.getId())) {
                itemsBeanList.get(i).setComment_num(notify.getNum());
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId, so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
