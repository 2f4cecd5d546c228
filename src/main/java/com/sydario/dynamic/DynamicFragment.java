/*
 * Shows one category's feed of material items in a pull-to-refresh list, with that category's ads
 * in an optional banner as the list header, and handles sharing, liking and opening items.
 * Requests go out through DynamicPresenter, and results come back through the DynamicIView
 * callbacks. A refresh response rebuilds the banner, the RecyclerView and its adapter, while a
 * load-more response appends to the same itemsBeanList the adapter holds. getTotalPage moves
 * pageIndex on, or turns load-more off once pageIndex reaches the total. Like and comment counts
 * stay in step with other screens through EventBus messages; registration happens when the layout
 * id is requested and is undone in onDestroy.
 */
package com.sydario.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.base.BaseFragmentForVP;
import com.sydario.dynamic.adapter.DynamicAdapter;
import com.sydario.dynamic.entity.DynamicBean;
import com.sydario.dynamic.iview.DynamicIView;
import com.sydario.dynamic.presenter.DynamicPresenter;
import com.sydario.eventbus.CommentNumNotify;
import com.sydario.eventbus.DZNotify;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.sydario.view.CustomLoadMoreView;
import com.sydario.view.CustomSmartLoadMoreView;
import com.sydario.view.OneKeyShareDialog;
import com.sydario.wechatutil.AppInfo;
import com.sydario.wechatutil.AppVersionUtils;
import com.sydario.wechatutil.OneKeyShareHelper;
import com.lbsd.sharesdklib.BaseShare;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BaseFragmentForVP implements DynamicIView {

    /**
     * Read from the arguments, then compared with each category id in a refresh response to pick
     * the banner ads, the ad_button flag and the layout model.
     */
    private String categoryId;
    private DynamicPresenter presenter;
    private BGABanner banner;
    private FrameLayout framelayout;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    /**
     * The one list the adapter displays: cleared and refilled on refresh, appended on load-more,
     * and indexed by the click, like and share handlers.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList;
    private RefreshLayout mRefreshLayout;
    /**
     * Page to request next: set to 1 by a refresh and incremented by getTotalPage while pages
     * remain.
     */
    private int pageIndex;

    /**
     * Layout model from the matching category: 2 gives a two-column staggered grid, 3 a fixed-size
     * linear list, and 1 or 4 a linear list; any other value sets no layout manager.
     */
    int adapterType;
    /**
     * Starts true so the first response, from autoRefresh, builds the list; it is cleared after
     * each refresh response so later responses append.
     */
    private boolean isRefresh = true;
    BaseShare baseShare;
    private OneKeyShareDialog shareDialog;
    private OneKeyShareHelper shareHelper;
    private boolean isFirstClickOneKeyShare;
    /**
     * Item whose share button opened the dialog; both dialog callbacks read the item back through
     * this index.
     */
    private int listClickPosition;
    private List<DynamicBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
    /**
     * Banner clicks index this list by banner position, so it must keep the same order as the
     * paths given to banner.setData.
     */
    private List<DynamicBean.CategoriesBean.AdArrBean> adArrBeanList = new ArrayList<>();
    /**
     * Inflated once and reused as the adapter header across refreshes, so it has to be detached
     * from its old parent before it is re-added.
     */
    private View bannerHeadView;
    /**
     * Only the value "1" shows the banner header.
     */
    String ad_button;
    /**
     * Inflated without a parent and stays detached until getTotalPage adds it to framelayout for
     * an empty list.
     */
    private LinearLayout nullDataLyout;

    /**
     * Stores the category under "categoryId", the key onCreate reads back.
     */
    public static DynamicFragment newInstance(String category) {
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", category);
        dynamicFragment.setArguments(args);
        return dynamicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }
    }

    /**
     * Registration sits here behind isRegistered because EventBus throws when one subscriber
     * registers twice.
     */
    @Override
    protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView() {
        framelayout = (FrameLayout) findViewWithId(R.id.framelayout);
        nullDataLyout = (LinearLayout) getLayoutInflater().inflate(R.layout.null_data_layout, null);
        mRefreshLayout = view.findViewById(R.id.smart);
        mRefreshLayout.setDragRate(0.5f);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));

        FragmentActivity activity = getActivity();
        // Fails at once with NullPointerException if the fragment is not attached to an activity.
        Objects.requireNonNull(activity);
        bannerHeadView = activity.getLayoutInflater().inflate(R.layout.view_banner_head, null);
        bannerHeadView.setFocusableInTouchMode(true);
        banner = bannerHeadView.findViewById(R.id.ire);
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // Links that contain the stored shop url open in ShopActivity2 and all others in
                // WebActivity; if no non-empty url is stored, every link goes to WebActivity.
                String dockingShopUrl = (String) SpfUtils.get(context, "docking_shop_url", "");
                if (dockingShopUrl != null) {
                    if (!TextUtils.isEmpty(dockingShopUrl) && adArrBeanList.get(position).getLink().contains(dockingShopUrl)) {
                        ShopActivity2.start(getActivity(), adArrBeanList.get(position).getLink());
                    } else {
                        WebActivity.start(context, adArrBeanList.get(position).getLink());
                    }
                }
            }
        });
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout view, String model, int position) {
                // Each banner image gets a 10dp margin on every side inside its item and is
                // stretched to fit with FIT_XY.
                FaceBookImageView facebookImageView = view.findViewById(R.id.facbook);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(DensityUtil.dip2px(context,10),DensityUtil.dip2px(context,10),DensityUtil.dip2px(context,10),DensityUtil.dip2px(context,10));
                facebookImageView.setLayoutParams(param);
                facebookImageView.loadUrl(model,ScalingUtils.ScaleType.FIT_XY, 5, 5);
            }
        });
    }

    @Override
    protected void initData() {
        // Runs before bindView, whose listeners use the dialog, helper, presenter and list created
        // here.
        shareDialog = new OneKeyShareDialog(context);
        shareHelper = new OneKeyShareHelper(context);
        presenter = new DynamicPresenter(context, this, wx_user_id);
        itemsBeanList = new ArrayList<>();
        baseShare = new BaseShare(context);
    }

    @Override
    protected void bindView() {
        // Both callbacks check again for WeChat and stop with a toast if getAppInfo returns
        // nothing. iSee also saves isFirstClickOneKeyShare as false so later taps share without
        // the dialog, while continueToRemind keeps the flag and closes the dialog itself.
        shareDialog.setListener(new OneKeyShareDialog.OnBindClickListener() {
            @Override
            public void iSee() {
                List<AppInfo> description = AppVersionUtils.getAppInfo(context, 1);
                if (description.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                SpfUtils.put(context, "isFirstClickOneKeyShare", false);
                List<String> list = new ArrayList<>();
                // Image urls are collected in the item's order and shared with its text and the
                // version name of the first app entry found.
                for (DynamicBean.MaterialBean.ItemsBean.ImagesBean bean : itemsBeanList.get(listClickPosition).getImages()) {
                    list.add(bean.getUrl());
                }
                shareHelper.startOneKeyShare(listClickPosition, list, itemsBeanList.get(listClickPosition).getContent(), description.get(0).versionName);
            }

            @Override
            public void continueToRemind() {
                List<AppInfo> description = AppVersionUtils.getAppInfo(context, 1);
                if (description.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> list = new ArrayList<>();
                for (DynamicBean.MaterialBean.ItemsBean.ImagesBean bean : itemsBeanList.get(listClickPosition).getImages()) {
                    list.add(bean.getUrl());
                }
                shareDialog.cancel();
                shareHelper.startOneKeyShare(listClickPosition, list, itemsBeanList.get(listClickPosition).getContent(), description.get(0).versionName);
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Turned back on because getTotalPage may have disabled load-more at the last
                // page.
                mRefreshLayout.setEnableLoadMore(true);
                if (!CommonUtils.isNetworkConnected(getContext())) {
                    // Offline, the no-network view appears only when nothing is listed, and the
                    // refresh ends as failed with pageIndex and isRefresh left alone.
                    null_net_layout.setVisibility(itemsBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                    mRefreshLayout.finishRefresh(false);
                } else {
                    isRefresh = true;
                    pageIndex = 1;
                    presenter.requestDynamicData(categoryId, pageIndex);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the pageIndex that getTotalPage advanced; isRefresh is already false,
                // so the response appends.
                presenter.requestDynamicData(categoryId, pageIndex);
            }
        });
        // Starts the first load by triggering onRefresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void notifyData() {
        // Both are null until initData and the first response, so an earlier call does nothing.
        if (itemsBeanList != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDynamicDataAndNotifyUI(DynamicBean datas) {
        // Any successful response hides the no-network view.
        if (null_net_layout.getVisibility() == View.VISIBLE) {
            null_net_layout.setVisibility(View.GONE);
        }
        if (isRefresh) {
            adArrBeanList.clear();
            categoriesBeanList.clear();
            categoriesBeanList.addAll(datas.getCategories());
            List<String> bannerPath = new ArrayList<>();
            // Every category with a matching id adds its ads; if several match, the last one
            // decides ad_button and adapterType. Integer.valueOf throws NumberFormatException for
            // a non-numeric model.
            for (DynamicBean.CategoriesBean categoriesBean : categoriesBeanList) {
                if (categoryId.equals(categoriesBean.getId())) {
                    adArrBeanList.addAll(categoriesBean.getAd_arr());
                    ad_button = categoriesBean.getAd_button();
                    adapterType = Integer.valueOf(categoriesBean.getModel());
                }
            }
            for (DynamicBean.CategoriesBean.AdArrBean adArrBean : adArrBeanList) {
                bannerPath.add(adArrBean.getPath());
            }
            // Autoplay only with two or more images; a single ad stays still.
            if (bannerPath.size() > 1) {
                banner.setAutoPlayAble(true);
            } else {
                banner.setAutoPlayAble(false);
            }
            banner.setData(R.layout.layout_facebookimg, bannerPath, null);
            // The old list is thrown away and a new RecyclerView built for adapterType, so a model
            // change between refreshes changes the layout.
            framelayout.removeAllViews();
            adapter = null;
            recyclerView = new RecyclerView(context);
            recyclerView.setClipToPadding(false);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setFocusable(false);
            if (adapterType == 2) {
                recyclerView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10));
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                // Re-assign spans when scrolling stops near the top to close gaps in the staggered grid
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Sized 2 to match the grid's span count, one slot per column.
                        int[] lastItems = new int[2];
                        layoutManager.findFirstCompletelyVisibleItemPositions(lastItems);
                        // newState 0 is SCROLL_STATE_IDLE; spans are reset only when scrolling has
                        // stopped and either column's first fully visible position is 1.
                        if (newState == 0 && (lastItems[0] == 1 || lastItems[1] == 1)) {
                            layoutManager.invalidateSpanAssignments();
                        }
                    }
                });
            } else if (adapterType == 3) {
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
            } else if (adapterType == 1 || adapterType == 4) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
            }
            // Must follow the RecyclerView setup, since bindAdapter sets the adapter on it and
            // adds it to framelayout.
            bindAdapter();
            itemsBeanList.clear();
            itemsBeanList.addAll(datas.getMaterial().getItems());
            adapter.setNewData(itemsBeanList);
            // Headers are cleared first so the reused banner is never added twice.
            adapter.removeAllHeaderView();
            if (!TextUtils.isEmpty(ad_button) && ad_button.equals("1")) {
                // A view can have only one parent, so the banner is detached from the previous
                // list's header container before addHeaderView, which would otherwise throw
                // IllegalStateException.
                ViewGroup viewParent = (ViewGroup) bannerHeadView.getParent();
                if (viewParent != null) {
                    viewParent.removeAllViews();
                }
                adapter.addHeaderView(bannerHeadView);
            }
            // Clears isRefresh so the next response is treated as a further page.
            mRefreshLayout.finishRefresh(true);
            isRefresh = false;
        } else {
            // Appending notifies only the new range. With 20 items and 10 new, this notifies
            // inserting 10 items starting at 20 plus the header count.
            int localPosition = itemsBeanList.size();
            itemsBeanList.addAll(datas.getMaterial().getItems());
            adapter.notifyItemRangeInserted(localPosition + adapter.getHeaderLayoutCount(), itemsBeanList.size() - localPosition);
            mRefreshLayout.finishLoadMore();
        }
    }

    private void bindAdapter() {
        // The adapter is handed itemsBeanList itself, so later changes to that list show once it
        // is notified.
        adapter = new DynamicAdapter(itemsBeanList, getActivity(), adapterType);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ls) {
                    // One-key share, as on the home feed: the text is copied, WeChat must be there,
                    // the dialog explains it until iSee, and the share is counted.
                    CommonUtils.copyText(context, itemsBeanList.get(position).getContent());
                    List<AppInfo> description = AppVersionUtils.getAppInfo(context, 1);
                    if (description.size() == 0) {
                        Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listClickPosition = position;
                    // Defaults to true, so the first share shows the dialog until iSee saves
                    // false.
                    isFirstClickOneKeyShare = (boolean) SpfUtils.get(context, "isFirstClickOneKeyShare", true);
                    if (isFirstClickOneKeyShare) {
                        shareDialog.show();
                    } else {
                        List<String> list = new ArrayList<>();
                        for (DynamicBean.MaterialBean.ItemsBean.ImagesBean bean : itemsBeanList.get(position).getImages()) {
                            list.add(bean.getUrl());
                        }
                        shareHelper.startOneKeyShare(position, list, itemsBeanList.get(position).getContent(), description.get(0).versionName);
                    }
                    // The share is counted whether the dialog opened or sharing began, but not
                    // when WeChat is missing, because that case returned earlier.
                    presenter.setShareNum(itemsBeanList.get(position).getId());
                } else if (view.getId() == R.id.lz) {
                    // is_do_like "0" sends "add" and anything else sends "del"; the position comes
                    // back in notifyDzNum.
                    presenter.dz(itemsBeanList.get(position).getId(), "material", itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                }else if(view.getId() == R.id.lpd){
                    if (getActivity() != null) {
                        ShopActivity2.start(getActivity(), itemsBeanList.get(position).getCustom_link());
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with is_video "1" open the video detail; both screens get the material id
                // and custom link.
                if (itemsBeanList.get(position).getThumb().getIs_video().equals("1")) {
                    startActivity(new Intent(context, VideoDetailActivity.class).putExtra("material_id", itemsBeanList.get(position).getId()).putExtra("custom_link", itemsBeanList.get(position).getCustom_link()));
                } else {
                    startActivity(new Intent(context, DynamicDetailActivity.class).putExtra("material_id", itemsBeanList.get(position).getId()).putExtra("custom_link", itemsBeanList.get(position).getCustom_link()));
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
        framelayout.addView(recyclerView);
    }

    @Override
    public void requestFail() {
        // Ends either indicator as failed; isRefresh is untouched, so a retried refresh still
        // replaces the list.
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void getTotalPage(String totalPage) {
        // For example, with a total of 3, pageIndex 1 becomes 2, and at 3 load-more turns off; a
        // total of 0 also turns it off. A non-numeric value throws NumberFormatException.
        int total_page = Integer.valueOf(totalPage);
        if (total_page == 0) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            if (pageIndex == total_page) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                pageIndex++;
            }
        }
        // An empty list swaps the RecyclerView for the no-data placeholder, and a non-empty one
        // removes that placeholder.
        if (itemsBeanList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nullDataLyout.setVisibility(View.VISIBLE);
            framelayout.addView(nullDataLyout);
        } else {
            null_data_layout.setVisibility(View.GONE);
            framelayout.removeView(nullDataLyout);
        }
    }

    @Override
    public void notifyDzNum(String num, int position) {
        // The like flag is flipped locally rather than read from the response, and only the count
        // comes from the server. The DZNotify post updates other screens and also reaches dzMsg
        // here, which writes the same values again.
        DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
        if (bean.getIs_do_like().equals("0")) {
            bean.setIs_do_like("1");
        } else {
            bean.setIs_do_like("0");
        }
        bean.setLike_num(num);
        adapter.notifyDataSetChanged();
        DZNotify notify = new DZNotify(num, bean.getId(), bean.getIs_do_like());
        EventBus.getDefault().post(notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify msg) {
        // Items are matched by id and every match is updated; the position is shifted by the
        // header count because adapter positions include the banner.
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(msg.getId())) {
                itemsBeanList.get(i).setIs_do_like(msg.getIsdolike());
                itemsBeanList.get(i).setLike_num(msg.getNum());
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentNum(CommentNumNotify msg) {
        // Same id match and header offset as dzMsg, for the comment count only.
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getId().equals(msg.getId())) {
                itemsBeanList.get(i).setComment_num(msg.getNum());
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
            }
        }
    }

    @Override
    public void toast(String toast) {
        // A failing toast is logged and reported to Bugly instead of crashing the screen.
        try {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in getLayoutId.
        super.onDestroy();
        //取消注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Restarts autoplay only for two or more ads, matching the setAutoPlayAble choice made on
        // refresh.
        super.onResume();
        if (banner != null) {
            if (adArrBeanList.size() > 1) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    public void onPause() {
        // Autoplay stops while the fragment is paused, and onResume decides whether it starts
        // again.
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}
