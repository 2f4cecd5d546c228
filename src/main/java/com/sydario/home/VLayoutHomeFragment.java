/*
 * Home screen: a pull-to-refresh container whose RecyclerView, laid out by vlayout's
 * VirtualLayoutManager, is rebuilt from scratch on each successful refresh. bindView starts an
 * automatic refresh. onRefresh checks the network and asks dataPresenter for the index model, and
 * the results arrive through the ModelIview callbacks. getModelListData builds a new RecyclerView
 * and DelegateAdapter, and ModelDataBindHelper.bindData fills mAdapters through addAdapter before
 * they are installed. The isRefresh flag ties these steps together. The fragment also handles the
 * header buttons, the back-to-top button, a message red dot kept in shared preferences, and
 * disposal on destroy.
 */
package com.sydario.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseFragment;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.ModelIview;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.sydario.home.presenter.DataPresenterImpl;
import com.sydario.home.presenter.DelegatePresenterImpl;
import com.sydario.home.presenter.ModelDataBindHelper;
import com.sydario.im.IMActivityRxJava;
import com.sydario.other.ScanActivity;
import com.sydario.other.SearchActivity;
import com.sydario.shop.ShopActivity2;
import com.sydario.util.CommonUtils;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.RecycleUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 */
public class VLayoutHomeFragment extends BaseFragment implements DelegateInterface.HelperListener, ModelIview,OnHomeExternalClickListener {

    /**
     * Turns the model list into sub-adapters. It is unbound in onDestroy.
     */
    private ModelDataBindHelper bindHelper;
    /**
     * Models from the last successful load. An offline refresh checks its size to choose between
     * the empty state and the list.
     */
    private List<ModelBean> modelList;
    /**
     * Ordered sub-adapters for the DelegateAdapter. It is cleared before each bind and filled only
     * through addAdapter.
     */
    private List<DelegateAdapter.Adapter> mAdapters;
    private RecyclerView mRecyclerView;
    private DataPresenterImpl dataPresenter;
    private RefreshLayout mRefreshLayout;
    /**
     * Set when a refresh starts. Reset on offline failure, on requestFail and once
     * getModelListData starts binding. Results arriving while it is false are ignored, and
     * back-to-top updates are skipped while it is true.
     */
    private boolean isRefresh;
    private MarqueeView marqueeView;
    private ImageView img_red_point;
    private FrameLayout framelayout;
    private VirtualLayoutManager layoutManager;

    /**
     * Collects subscriptions passed to addDisposable. It is cleared and set to null in onDestroy,
     * so addDisposable must not run after that.
     */
    private CompositeDisposable compositeDisposable;


    private OnFragmentInteractionListener mListener;
    private int firstItemPosition;
    /**
     * Back-to-top button, visible only once the first visible item is past position 5.
     */
    private RelativeLayout upBack;
    /**
     * Created once in bindView and attached to every rebuilt RecyclerView, so it must exist before
     * the first getModelListData.
     */
    RecyclerView.OnScrollListener onScrollListener;
    /**
     * Replaced on every rebuild. It is null until the first load, so setViewPool has no effect
     * before then.
     */
    RecyclerView.RecycledViewPool viewPool ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vlauout_home;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) findViewWithId(R.id.refreshLayout);
        // Dragging moves the content at 0.6 of the finger's travel.
        mRefreshLayout.setDragRate(0.6f);
        framelayout = (FrameLayout) findViewWithId(R.id.framelayout);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));

        // Clicks on these header views reach this fragment and are handled by the matching case in
        // widgetClick.
        final RelativeLayout rel_msg = (RelativeLayout) findViewWithId(R.id.rel_msg);
        rel_msg.setOnClickListener(this);
        rel_msg.setVisibility(View.VISIBLE);
        final RelativeLayout rel_scan = (RelativeLayout) findViewWithId(R.id.rel_scan);
        rel_scan.setOnClickListener(this);
        img_red_point = (ImageView) findViewWithId(R.id.img_red_point);

        upBack = (RelativeLayout) findViewWithId(R.id.upb);
        upBack.setOnClickListener(this);

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initData() {
        mAdapters = new LinkedList<>();
        // This presenter receives the host activity, while the others receive the context field.
        // wx_user_id comes from the base fragment.
        DelegatePresenterImpl presenter = new DelegatePresenterImpl(getActivity(), this);
        dataPresenter = new DataPresenterImpl(context, this, wx_user_id);
        bindHelper = new ModelDataBindHelper(context, presenter, this);
        modelList = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before the network check so any list result from this refresh is accepted.
                isRefresh = true;
                if (!CommonUtils.isNetworkConnected(getContext())) {
                    // Offline with nothing loaded yet shows the no-network layout. Offline with
                    // earlier data keeps the old list visible.
                    null_net_layout.setVisibility(modelList.size() == 0 ? View.VISIBLE : View.GONE);
                    // 列表在首次加载成功前尚未创建
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(modelList.size() == 0 ? View.GONE : View.VISIBLE);
                    }
                    // Ends the refresh as failed and clears the flag, since no request was sent.
                    mRefreshLayout.finishRefresh(false);
                    isRefresh = false;
                } else {
                    // Online: the flag stays set until getModelListData or requestFail ends the
                    // refresh.
                    dataPresenter.get_index_model();
                }

            }
        });

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isRefresh) {
                    firstItemPosition = RecycleUtils.getFirstItemPosition(recyclerView);
                    // For example, first visible position 6 shows the button and 5 hides it.
                    upBack.setVisibility(firstItemPosition > 5 ? View.VISIBLE : View.GONE);
                }
            }
        };
        // Triggers onRefresh, which starts the first load. onScrollListener is already created at
        // this point.
        mRefreshLayout.autoRefresh();
        int notification_msg_num= (int) SpfUtils.get(context,"notification_msg_num",0);
        // The dot shows only when the stored count is exactly 1. The default is 0, so nothing
        // stored hides it.
        if (notification_msg_num==1){
            img_red_point.setVisibility(View.VISIBLE);
        }else {
            img_red_point.setVisibility(View.GONE);
        }

        findViewWithId(R.id.search).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_msg:
                // Opening messages hides the red dot before starting the IM screen.
                img_red_point.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), IMActivityRxJava.class));
                break;
            case R.id.rel_scan:
                // Without camera permission, a request is made instead. The scanner then opens
                // from onRequestPermissionsResult if it is granted.
                if (checkPermission(Manifest.permission.CAMERA)) {
                    startActivity(new Intent(context, ScanActivity.class));
                } else {
                    requestPermission(this,new String[]{Manifest.permission.CAMERA}, Api.REQUEST_CODE_PERMISSION_CAMERA);
                }
                break;
            case R.id.search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.upb:
                // Scrolls to the top of whichever RecyclerView the last refresh built.
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if(layoutManager!= null)
                layoutManager.scrollToPosition(0);
                break;
        }
    }


    @Override
    public void initDefault() {
        // Forwards to the host activity set in onAttach.
        mListener.changeModel();
    }

    @Override
    public void initModel() {
        dataPresenter.get_model(); // 请求模块配置数据
    }

    @Override
    public void getModelListData(List<ModelBean> modelBeanList) {
        // Results outside a refresh are dropped, so only one rebuild happens per refresh.
        if(isRefresh) {
            framelayout.removeAllViews();
            // A whole new RecyclerView replaces the old one in framelayout, rather than reusing
            // it.
            mRecyclerView = new RecyclerView(context);
            // Bottom padding of 10dp, with clipping off so items scroll through the padding area.
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setPadding(0,0,0, DensityUtil.dip2px(context,10));
            mRecyclerView.setVerticalScrollBarEnabled(true);

            layoutManager = new VirtualLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);

            viewPool = new RecyclerView.RecycledViewPool();
            mRecyclerView.setRecycledViewPool(viewPool);

            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
            mRecyclerView.setAdapter(delegateAdapter);
            // The same scroll listener instance is attached to each new list.
            mRecyclerView.addOnScrollListener(onScrollListener);

            framelayout.addView(mRecyclerView);

            delegateAdapter.removeAdapters(mAdapters);
            // Cleared before binding, so a second result arriving during the bind is ignored and
            // scroll tracking resumes.
            isRefresh = false;
            // Emptied so bindData refills the sub-adapters from index 0.
            mAdapters.clear();
            delegateAdapter.clear();

            modelList.clear();
            modelList.addAll(modelBeanList);

            // setAdapters below takes whatever mAdapters holds once this call returns.
            bindHelper.bindData(modelList); // 绑定模块

            delegateAdapter.setAdapters(mAdapters);
            delegateAdapter.notifyDataSetChanged(); // 刷新界面
            // Reports the refresh as successful only after the new adapters are installed.
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void setViewPool(int viewType, int count) {
        // Caps how many views of one type the current pool keeps.
        if (viewPool!= null)
        viewPool.setMaxRecycledViews(viewType, count);
    }


    @Override
    public void addAdapter(int index, DelegateAdapter.Adapter adapter) {
        // LinkedList insert: index must be between 0 and the current size, or it throws
        // IndexOutOfBoundsException.
        mAdapters.add(index, adapter);
    }

    @Override
    public void addDisposable(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    public void onItemClick(String id) {

        // Item clicks and common clicks both open ShopActivity2, one with an id and one with a
        // URL.
        ShopActivity2.start(getActivity(),id);
    }

    @Override
    public void onCommonClick(String url) {
        ShopActivity2.start(getActivity(),url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, does nothing.
        if(requestCode==Api.REQUEST_CODE_PERMISSION_CAMERA && grantResults.length > 0) {
            // denied is set when any result is a denial. One denial is enough to show the
            // toast and open the permission settings.
            boolean denied = false;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            // Denial shows a toast and sends the user to the app's permission settings. Otherwise
            // the scanner opens directly, as in widgetClick.
            if (denied) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(getAttachActivity());
            } else {
                startActivity(new Intent(context, ScanActivity.class));
            }
        }
    }

    @Override
    public void requestFail() {
        // Only acts during a refresh. Clearing the flag makes a late list result be ignored.
        if (mRefreshLayout != null && isRefresh) {
            mRefreshLayout.finishRefresh(false);
            isRefresh = false;
        }
    }

    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setMarquee(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag: the dot is hidden and the flag is reset, so it applies once per time it
        // is set.
        if ((boolean) SpfUtils.get(context, "isGoneRed", false)) {
            img_red_point.setVisibility(View.GONE);
            SpfUtils.put(context, "isGoneRed", false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //分别销毁
        dataPresenter.unBind();
        // Unbinds both presenters before stopping the marquee received through setMarquee.
        bindHelper.unbind();
        if (marqueeView != null) {
            marqueeView.stopRoll();
            marqueeView = null;
        }
        // clear disposes every collected subscription. The field is then set to null.
        compositeDisposable.clear();
        compositeDisposable = null;
    }

    public void showRedPoint() {
        img_red_point.setVisibility(View.VISIBLE);
    }


    /**
     * The argument is passed to scrollToPosition as an item position. Exceptions from the scroll
     * are only logged, but the log line above the try runs outside it.
     */
    public void scrollTo(int height) {
        Log.i("vlayout_scrollTo", "scrollTo: " + layoutManager.findFirstCompletelyVisibleItemPosition());
        try {
            mRecyclerView.scrollToPosition(height);
        }catch (Exception e){
            Log.i("vlayout_scrollTo", "scrollTo: " + e.getMessage());
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Host callback, called from initDefault.
     */
    public interface OnFragmentInteractionListener {
        void changeModel();
    }
    /**
     * Starts the same refresh cycle as a pull gesture, ending in a full list rebuild.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }
}
