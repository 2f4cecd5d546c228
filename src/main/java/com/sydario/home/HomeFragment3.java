/*
 * Drives the home screen: a pull-to-refresh list of material posts under a header with a banner,
 * shortcut tiles, a scrolling notice and the latest chat line. A refresh runs onRefresh, which
 * checks the network and calls the presenter. HomePresenter reports back through the HomeIView
 * callbacks: initDefault asks for page 1, and getHomeDataAndNotifyUI either replaces the list or
 * appends a page. The fragment and HomeAdapterGrid share materialsBeanList, so every edit to it is
 * followed by an adapter notify call that adds one to the index for the header. Like changes go
 * out on EventBus as DZNotify and come back in through dzMsg.
 */
package com.sydario.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseFragment;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.eventbus.DZNotify;
import com.sydario.home.entity.HomeDataBean;
import com.sydario.home.iview.HomeIView;
import com.sydario.home.presenter.HomePresenter;
import com.sydario.im.IMActivityRxJava;
import com.sydario.me.moduleitem.CustomerServiceActivity;
import com.sydario.me.moduleitem.FocusWXActivity;
import com.sydario.other.ScanActivity;
import com.sydario.other.SearchActivity;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.sydario.view.CustomSmartLoadMoreView;
import com.sydario.view.OneKeyShareDialog;
import com.sydario.wechatutil.AppInfo;
import com.sydario.wechatutil.AppVersionUtils;
import com.sydario.wechatutil.OneKeyShareHelper;
import com.lbsd.sharesdklib.BaseShare;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.melrefen.dblibrary.dao.MessageDao;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be attached to a host that implements OnFragmentInteractionListener; onAttach throws
 * otherwise.
 */
public class HomeFragment3 extends BaseFragment implements View.OnClickListener, HomeIView {

    private RecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    private HomeAdapterGrid adapter;
    private LinearLayout linear_dynamic_title;
    /**
     * img_red_point sits in the list header and img_red_pointTitle in the fragment's own layout;
     * every show or hide below changes both together.
     */
    private ImageView img_red_point, img_red_pointTitle;
    //banner
    private BGABanner banner;
    private ImageView headImageview;
    private TextView appNameTv, welcomeTv, timeTv;
    private RelativeLayout rel_anfenbao;
    private MarqueeView marqueeView;
    /**
     * Next page to ask for; set to 1 by initDefault and raised by one after each successful
     * response.
     */
    private int pageIndex;
    private List<HomeDataBean.MaterialsBean> materialsBeanList;
    private View headView;
    /**
     * Chooses the branch in getHomeDataAndNotifyUI: true replaces the list, false appends a page.
     */
    private boolean isRefresh = false;
    private CompositeDisposable compositeDisposable;
    private boolean isFirstIn = true;
    private HomePresenter presenter;
    private MessageDao messageDao;
    /**
     * Last response, kept for getWelcome_msg; stays null until the first getHomeDataAndNotifyUI.
     */
    private HomeDataBean homeDataBean;
    /**
     * Filled from panel entries 0 and 2 on each refresh; until then the shop and introduce tiles
     * open with an empty link.
     */
    private String shopLink = "", introduceLink = "";
    private OnFragmentInteractionListener mListener;

    /**
     * Registration here is paired with the unregister in onDestroy, so dzMsg receives like changes
     * for as long as the fragment lives.
     */
    @Override
    protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {// 加上判断
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        img_red_pointTitle = findViewWithId(R.id.img_red_point);
        mRefreshLayout = findViewWithId(R.id.mRefreshLayout);
        // The refresh header moves 0.6 of the finger's drag distance.
        mRefreshLayout.setDragRate(0.6f);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
        recyclerView = findViewWithId(R.id.rv);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.rel_scan).setOnClickListener(this);
        RelativeLayout relativeLayout = findViewWithId(R.id.rel_msg);


    }

    @Override
    protected void initData() {
        compositeDisposable = new CompositeDisposable();
        shareDialog = new OneKeyShareDialog(context);
        shareHelper = new OneKeyShareHelper(context);
        messageDao = new MessageDao(context);
        // The presenter gets this fragment as its HomeIView and answers through the callbacks
        // below.
        presenter = new HomePresenter(context, this, wx_user_id);
        materialsBeanList = new ArrayList<>();
        baseShare = new BaseShare(context);
    }

    @Override
    protected void initAdapter() {
        // The adapter holds the same list instance the fragment edits, so it sees each change once
        // notified.
        adapter = new HomeAdapterGrid(R.layout.item_dynamic_home, materialsBeanList, getActivity());
        recyclerView.setAdapter(adapter);
        inithead();

    }

    /**
     * The header is only built here; it is attached to the adapter in getHomeDataAndNotifyUI
     * during a refresh. Any exception is printed and sent to CrashReport, which leaves the later
     * header fields null.
     */
    private void inithead() {
        try {
            headView = getActivity().getLayoutInflater().inflate(R.layout.item_header_home, null);
            // Inflated with no parent, so the params are set by hand: -1 is MATCH_PARENT width and
            // -2 is WRAP_CONTENT height.
            headView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            headView.setFocusableInTouchMode(true);
            banner = headView.findViewById(R.id.banner_view);
            ImageView imageView = headView.findViewById(R.id.img_notice);
            ThemeUtils.setThemeColor(context, imageView);
            rel_anfenbao = headView.findViewById(R.id.rel_anfenbao);
            headImageview = headView.findViewById(R.id.img_head);
            img_red_point = headView.findViewById(R.id.imgredpoint);
            appNameTv = headView.findViewById(R.id.tv_appName);
            welcomeTv = headView.findViewById(R.id.tv_welcome);
            timeTv = headView.findViewById(R.id.tv_time);
            marqueeView = headView.findViewById(R.id.marquee);
            ImageView imageView2 = headView.findViewById(R.id.img_line_blue);
            ThemeUtils.setThemeColor(context, imageView2);
            LinearLayout lr_shop = headView.findViewById(R.id.lr_shop);
            LinearLayout lr_introduce = headView.findViewById(R.id.lr_introduce);
            LinearLayout lr_service = headView.findViewById(R.id.lr_service);
            LinearLayout lr_foucswx = headView.findViewById(R.id.lr_foucswx);
            RelativeLayout rel_shop = headView.findViewById(R.id.rel_shop);
            RelativeLayout rel_introduce = headView.findViewById(R.id.rel_introduce);
            RelativeLayout rel_service = headView.findViewById(R.id.rel_service);
            RelativeLayout rel_foucswx = headView.findViewById(R.id.rel_foucswx);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_shop);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_introduce);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_service);
            ThemeUtils.setThemeColorWithcCircle(getContext(), rel_foucswx);
            lr_shop.setOnClickListener(this);
            lr_introduce.setOnClickListener(this);
            lr_service.setOnClickListener(this);
            lr_foucswx.setOnClickListener(this);
            linear_dynamic_title = headView.findViewById(R.id.linear_dynamic_title);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    BaseShare baseShare;

    private OneKeyShareDialog shareDialog;
    private OneKeyShareHelper shareHelper;

    /**
     * Uses shareDialog from initData and adapter from initAdapter, so both must exist before this
     * runs.
     */
    @Override
    protected void bindView() {
        shareDialog.setListener(new OneKeyShareDialog.OnBindClickListener() {
            @Override
            public void iSee() {
                // An empty list from getAppInfo(context, 1) means the needed app is not installed;
                // a toast is shown and nothing is shared.
                List<AppInfo> appInfo = AppVersionUtils.getAppInfo(context, 1);
                if (appInfo.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Storing false means later share clicks skip the dialog and share straight away.
                SpfUtils.put(context, "isFirstClickOneKeyShare", false);
                List<String> lo = new ArrayList<>();
                // Collects the image URLs of the item saved in listClickPosition when its share
                // button was clicked.
                for (HomeDataBean.MaterialsBean.ImagesBean ob : materialsBeanList.get(listClickPosition).getImages())
                    lo.add(ob.getUrl());
                shareHelper.startOneKeyShare(listClickPosition, lo, materialsBeanList.get(listClickPosition).getContent(),
                        appInfo.get(0).versionName);
            }

            @Override
            public void continueToRemind() {
                List<AppInfo> appInfo = AppVersionUtils.getAppInfo(context, 1);
                if (appInfo.size() == 0) {
                    Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> lo = new ArrayList<>();
                for (HomeDataBean.MaterialsBean.ImagesBean ob : materialsBeanList.get(listClickPosition).getImages())
                    lo.add(ob.getUrl());
                // Closes the dialog and shares, but leaves the preference alone, so the dialog
                // shows again on the next share.
                shareDialog.cancel();
                shareHelper.startOneKeyShare(listClickPosition, lo, materialsBeanList.get(listClickPosition).getContent(),
                        appInfo.get(0).versionName);
            }


        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns paging back on, since an empty page in getHomeDataAndNotifyUI turns it
                // off.
                mRefreshLayout.setEnableLoadMore(true);
                // The check runs 50 ms after the pull starts, on a Handler tied to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isNetworkConnected(getContext())) {
                            // Offline with data already loaded, the old list stays visible; only
                            // an empty list switches to the no-network view. finishRefresh(false)
                            // ends the pull as failed.
                            null_net_layout.setVisibility(materialsBeanList.size() == 0 ? View.VISIBLE : View.GONE);
                            recyclerView.setVisibility(materialsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            presenter.get_index_model();
                        }
                    }
                }, 50);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for pageIndex, which the last successful response already raised; after a
                // refresh of page 1 this asks for page 2.
                presenter.requestHomeData(pageIndex);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's position indexes materialsBeanList directly, with no header
                // offset.
                HomeDataBean.MaterialsBean bean = materialsBeanList.get(position);
                //跳转到视频界面
                if (bean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(getActivity(), bean.getId(), bean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(getActivity(), bean.getId(), bean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.img_share) {
                    // The text is copied before the install check, so it reaches the clipboard
                    // even when sharing stops.
                    CommonUtils.copyText(context, materialsBeanList.get(position).getContent());
                    List<AppInfo> ii = AppVersionUtils.getAppInfo(context, 1);
                    if (ii.size() == 0) {
                        Toast.makeText(context, "您的手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saved for the dialog callbacks, which run later and no longer have the
                    // position.
                    listClickPosition = position;
                    // The preference defaults to true, so the first share shows the dialog until
                    // iSee stores false.
                    isFirstClickOneKeyShare = (boolean) SpfUtils.get(context, "isFirstClickOneKeyShare", true);
                    if (isFirstClickOneKeyShare)
                        shareDialog.show();
                    else {
                        List<String> lo = new ArrayList<>();
                        for (HomeDataBean.MaterialsBean.ImagesBean ob : materialsBeanList.get(position).getImages())
                            lo.add(ob.getUrl());
                        shareHelper.startOneKeyShare(position, lo, materialsBeanList.get(position).getContent(),
                                ii.get(0).versionName);
                    }
                    // The share count is reported whether the dialog was shown or the share
                    // started at once, but not when the app check returned early.
                    presenter.setShareNum(materialsBeanList.get(position).getId());
                } else if (view.getId() == R.id.dz) {
                    HomeDataBean.MaterialsBean b = materialsBeanList.get(position);
                    // Sends "add" when the item is not yet liked ("0") and "del" otherwise; the
                    // position comes back in notifyDzNum.
                    presenter.dz(b.getId(), "material", b.getIs_do_like().equals("0") ? "add" : "del", position);
                } else if (view.getId() == R.id.lpd) {
                    if (getActivity() != null)
                        ShopActivity2.start(getActivity(), materialsBeanList.get(position).getCustom_link());

                }
            }
        });
        // Starts the first load through the same onRefresh path a manual pull uses.
        mRefreshLayout.autoRefresh();
        // Icon and app name come from saved preferences, with empty strings as defaults.
        GlideApp.with(this).load((String) SpfUtils.get(context, "app_icon", "")).into(headImageview);
        appNameTv.setText((String) SpfUtils.get(context, "app_name", ""));
        // Only a stored value of exactly 1 shows the two red dots; any other value hides them.
        if ((int) SpfUtils.get(context, "notification_msg_num", 0) == 1) {
            img_red_point.setVisibility(View.VISIBLE);
            img_red_pointTitle.setVisibility(View.VISIBLE);
        } else {
            img_red_point.setVisibility(View.GONE);
            img_red_pointTitle.setVisibility(View.GONE);
        }
        findViewWithId(R.id.search).setOnClickListener(this);

    }


    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rel_scan:
                // With no camera permission the request is made here, and
                // onRequestPermissionsResult finishes the scan launch using the same request code.
                if (checkPermission(Manifest.permission.CAMERA)) {
                    startActivity(new Intent(context, ScanActivity.class));
                } else {
                    requestPermission(this, new String[]{Manifest.permission.CAMERA}, Api.REQUEST_CODE_PERMISSION_CAMERA);
                }
                break;
            case R.id.search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.lr_shop:
                // shopLink is still "" if no refresh has succeeded yet.
                ShopActivity2.startForResult(getActivity(), shopLink);
                break;
            case R.id.lr_introduce:
                WebActivity.start(context, introduceLink);
                break;
            case R.id.lr_service:
                CustomerServiceActivity.start(context);
                break;
            case R.id.lr_foucswx:
                FocusWXActivity.start(context);
                break;
            default:
                break;
        }
    }

    //扫描二维码
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean denied = false;
        // Request code 23 matches the camera request in widgetClick. Any denied entry opens the
        // permission settings page. An empty grantResults array, as from a cancelled request,
        // does nothing.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_CAMERA && grantResults.length > 0) {
            for (int result : grantResults)
                if (result == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            if (denied) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(getAttachActivity());
            } else {
                startActivity(new Intent(context, ScanActivity.class));
            }
        }
    }

    /**
     * 设置默认状态
     */
    @Override
    public void initDefault() {
        // Sets refresh mode and page 1 before the request, so the response replaces the list
        // instead of appending to it.
        isRefresh = true;
        pageIndex = 1;
        presenter.requestHomeData(1);
    }

    @Override
    public void initModel() {
        // Passes the request to the host activity; does nothing after onDetach has cleared
        // mListener.
        if (mListener != null)
            mListener.homechangeModel();
    }

    @Override
    public void getWelcome_msg() {
        // Depends on homeDataBean already being set by getHomeDataAndNotifyUI.
        String msg = homeDataBean.getWelcome_msg();
        SpannableString spannable = SpanStringUtils.convertEmotionString(context, welcomeTv, msg);
        // Text is cut to 15 characters plus "..."; a 20-character message shows its first 15 and
        // the dots, while 15 or fewer show in full.
        welcomeTv.setText(spannable.length() > 15 ? spannable.subSequence(0, 15) + "..." : spannable);
        // Clears any time left from an earlier chat message.
        timeTv.setText("");
    }

    @Override
    public void setTimeTv(String messageTime) {
        timeTv.setText(messageTime);
    }

    @Override
    public void showReminderText(String msg) {
        welcomeTv.setText(msg);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Collected so onDestroy can dispose all of them at once.
        compositeDisposable.add(disposable);
    }


    @Override
    public void getHomeDataAndNotifyUI(final HomeDataBean bean) {
        try {
            this.homeDataBean = bean;
            //访问数据成功后将断网页面隐藏
            if (null_net_layout.getVisibility() == View.VISIBLE) {
                null_net_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The latest chat message is reloaded into the welcome line on the first response and
            // on every refresh, but not when a page is appended.
            if (isFirstIn || isRefresh) {
                presenter.getChatMsgToWelcomeTv(messageDao);
                isFirstIn = false;
            }
            if (isRefresh) {
                List<String> list = new ArrayList<>();
                list.clear();
                final List<HomeDataBean.BannerBean> bannerBeanList = bean.getBanner();
                if (bannerBeanList.size() > 0) {
                    for (HomeDataBean.BannerBean b : bannerBeanList)
                        list.add(b.getPath());
                    // Each banner click opens ShopActivity2 with the link of the banner at the
                    // same index as the clicked image.
                    banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                            ShopActivity2.start(getActivity(), bannerBeanList.get(position).getLink());
                        }
                    });
                    banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                            FaceBookImageView sdv = itemView.findViewById(R.id.sdv_item_fresco_content);
                            sdv.loadUrl(model);
                        }
                    });

                    // The item layout must contain sdv_item_fresco_content, which fillBannerItem
                    // loads with each path.
                    banner.setData(R.layout.item_banner, list, null);
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
                // The header entry and the title bar entry both clear the two red dots before
                // opening the chat screen.
                rel_anfenbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        img_red_point.setVisibility(View.GONE);
                        img_red_pointTitle.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), IMActivityRxJava.class));
                    }
                });
                findViewWithId(R.id.rel_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        img_red_point.setVisibility(View.GONE);
                        img_red_pointTitle.setVisibility(View.GONE);
                        startActivity(new Intent(getContext(), IMActivityRxJava.class));
                    }
                });
                // Reads entries 0 and 2 of panel, so panel must hold at least three entries.
                shopLink = bean.getPanel().get(0).getLink();
                introduceLink = bean.getPanel().get(2).getLink();
                if (bean.getPublic_msg() != null) {

                    if (null != marqueeView) {
                        marqueeView.setContent(bean.getPublic_msg());
                    }
                }
                // Cleared here so the next successful response appends unless initDefault sets
                // refresh mode again.
                isRefresh = false;
                materialsBeanList.clear();
                materialsBeanList.addAll(bean.getMaterials());
                adapter.setNewData(materialsBeanList);
                // Removing the old header first keeps exactly one header after repeated refreshes.
                adapter.removeAllHeaderView();
                adapter.addHeaderView(headView);
                mRefreshLayout.finishRefresh(true);
            } else {
                // An empty page ends paging: the footer stops, and load more stays off until the
                // next pull turns it back on.
                if (bean.getMaterials().size() == 0) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    // New rows start after the header and the old items; with 10 items already
                    // shown, the header is row 0, the items are rows 1 to 10, and the inserted
                    // range starts at 11.
                    int sum = materialsBeanList.size() + 1;
                    materialsBeanList.addAll(bean.getMaterials());
                    adapter.notifyItemRangeInserted(sum, bean.getMaterials().size());
                    mRefreshLayout.finishLoadMore();
                }
            }
            // The section title shows only when at least one item is loaded.
            linear_dynamic_title.setVisibility(materialsBeanList.size() != 0 ? View.VISIBLE : View.GONE);
            // Raised after both branches; refreshing with page 1 leaves 2, and each non-empty or
            // empty appended page raises it again.
            pageIndex++;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }


    }

    @Override
    public void requestFail() {
        // When isRefresh is set, the pull-to-refresh header is stopped. Otherwise both the
        // load-more footer and a header still refreshing are stopped.
        if (isRefresh) {
            mRefreshLayout.finishRefresh(false);
            // With the flag cleared, a later success without a new initDefault takes the append
            // branch.
            isRefresh = false;
        } else {
            adapter.loadMoreFail();
            mRefreshLayout.finishLoadMore(false);
            mRefreshLayout.finishRefresh(false);
        }
    }

    //取消红点
    @Override
    public void onResume() {
        super.onResume();
        // The flag is set elsewhere and cleared here after the two dots are hidden, so the dots
        // are hidden once per setting.
        if ((boolean) SpfUtils.get(context, "isGoneRed", false)) {
            img_red_point.setVisibility(View.GONE);
            img_red_pointTitle.setVisibility(View.GONE);
            SpfUtils.put(context, "isGoneRed", false);
        }

    }

    @Override
    public void toast(String msg) {
        try {
            // Any exception from showing the toast is printed and sent to CrashReport instead of
            // being thrown.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);
        if (null != marqueeView) {
            // Stops the notice from scrolling before the reference is dropped.
            marqueeView.stopRoll();
            marqueeView = null;
        }
        if (shareHelper != null) {
            shareHelper = null;
        }
        if (compositeDisposable != null) {
            // clear disposes every request added through addDisposable while keeping the container
            // usable.
            compositeDisposable.clear();
        }
    }

    /**
     * Shows a chat message and its formatted time in the header and turns on both red dots.
     */
    public void showRedPoint(String content, String time) {
        welcomeTv.setText(content);
        String s = TimeUtils.getTimeStateNew(time + "");
        timeTv.setText(s);
        img_red_point.setVisibility(View.VISIBLE);
        img_red_pointTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Copy of the stored preference, read on each share click.
     */
    private boolean isFirstClickOneKeyShare;
    /**
     * Data index of the item whose share button opened the dialog.
     */
    private int listClickPosition;


    /**
     * 点赞成功回调后更新数量
     */
    @Override
    public void notifyDzNum(String likes_num, int position) {
        // The like flag is flipped locally from its current value and the count comes from the
        // server. For example, "0" with likes_num "5" becomes "1" with "5".
        HomeDataBean.MaterialsBean bean = materialsBeanList.get(position);
        if (bean.getIs_do_like().equals("0")) {
            bean.setIs_do_like("1");
        } else {
            bean.setIs_do_like("0");
        }
        bean.setLike_num(likes_num);
        // Adds one for the header row at adapter position 0.
        adapter.notifyItemChanged(position + 1);
        DZNotify n = new DZNotify(likes_num, bean.getId(), bean.getIs_do_like());
        // The event also reaches this fragment's own dzMsg, which writes the same values again.
        EventBus.getDefault().post(n);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify p) {
        // Each item with a matching id is updated, since the loop does not stop at the first
        // match; the +1 skips the header row.
        for (int i = 0; i < materialsBeanList.size(); i++) {
            if (materialsBeanList.get(i).getId().equals(p.getId())) {
                materialsBeanList.get(i).setIs_do_like(p.getIsdolike());
                materialsBeanList.get(i).setLike_num(p.getNum());
                adapter.notifyItemChanged(i + 1);
            }
        }
    }

    /**
     * Lets the fragment ask its host to change mode; initModel is the only caller shown.
     */
    public interface OnFragmentInteractionListener {
        void homechangeModel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Dropping the host reference makes initModel do nothing after detach.
        mListener = null;
    }

    public void refresh() {
        // Shows the refresh header and runs the same onRefresh path as a pull.
        mRefreshLayout.autoRefresh();
    }
}
