/*
 * Drives the user-center tab: it binds a collapsing header, counters, a level progress bar, an
 * advert banner and a RecyclerView of panel rows, then fills them from one POST request whose JSON
 * "data" object Gson parses into mineData. Requests start from bindView, from every onResume and
 * from pull-to-refresh, and each sets isRefresh so the next successful reply is applied once. The
 * app bar's scroll offset drives both the title-bar fade and whether pull-to-refresh is allowed.
 * Clicks on header views and panel rows open other screens, and the host activity must implement
 * OnFragmentInteractionListener so an OK result from ExpActivity can switch it to the dynamic tab.
 */
package com.sydario.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseFragment;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.dynamic.MyCommentActivity;
import com.sydario.me.adapter.MineAdapter;
import com.sydario.me.entity.MineData;
import com.sydario.me.moduleitem.CustomerServiceActivity;
import com.sydario.me.moduleitem.ExpActivity;
import com.sydario.me.moduleitem.FocusWXActivity;
import com.sydario.me.moduleitem.InviteFriendsActivity;
import com.sydario.me.moduleitem.MyReferencesActivity;
import com.sydario.me.moduleitem.MyShareActivity;
import com.sydario.me.moduleitem.PersonalSettingActivity;
import com.sydario.me.moduleitem.SignInActivity;
import com.sydario.me.moduleitem.SubordinateActivity;
import com.sydario.msg.MsgListActivity;
import com.sydario.network.ICallBack;
import com.sydario.other.FSActivity;
import com.sydario.other.GZActivity;
import com.sydario.other.ZJActivity;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    FaceBookImageView bgfac;
    BGABanner banner;

    TextView ej;
    ProgressBar gty;
    TextView sof;
    TextView slr;
    TextView ste;
    TextView pso;
    ImageView hyicon;
    View transbg;

    AppBarLayout appBarLayout;
    RelativeLayout relbg;

    RelativeLayout reltitle;
    TextView tvme;
    ImageView immsg;
    ImageView imsset;

    /*---------头像-个人信息模块-----------*/
    private FaceBookImageView img_head;
    private TextView appNameTv;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MineAdapter adapter;
    /**
     * The same list object is handed to the adapter; each applied reply clears and refills it, so
     * its size doubles as the "do we have cached content" check when offline.
     */
    private List<MineData.PanelBean> panelList;
    private View view;
    /**
     * Starts as an empty MineData in initData and is replaced by each parsed reply; it is also
     * passed as a Parcelable to PersonalSettingActivity.
     */
    private MineData mineData;

    private IBaseModel model;
    /**
     * Set before each request and cleared by the first successful reply that is applied, so a
     * second reply from overlapping requests finds it false and changes nothing.
     */
    private boolean isRefresh = false;
    /**
     * Loaded from preferences with "" as default; banner links containing it open in ShopActivity2
     * instead of WebActivity.
     */
    String docking_shop_url;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

        hyicon = (ImageView) findViewWithId(R.id.iv_level_icon);

        sof = (TextView) findViewWithId(R.id.sof);
        slr = (TextView) findViewWithId(R.id.slr);
        immsg = (ImageView) findViewWithId(R.id.immsg);
        ste = (TextView) findViewWithId(R.id.ste);
        pso = (TextView) findViewWithId(R.id.pso);

        immsg.setOnClickListener(this);
        tvme = (TextView) findViewWithId(R.id.tvme);
        reltitle = (RelativeLayout) findViewWithId(R.id.reltitle);

        imsset = (ImageView) findViewWithId(R.id.imsset);
        bgfac = (FaceBookImageView) findViewWithId(R.id.iv_facebook);
        tz = (LinearLayout) findViewWithId(R.id.tz);
        tz.setOnClickListener(this);
        imsset.setOnClickListener(this);
        ej = (TextView) findViewWithId(R.id.ej);
        gty = (ProgressBar) findViewWithId(R.id.gty);
        ej.setOnClickListener(this);
        gty.setOnClickListener(this);


        //设置下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) findViewWithId(R.id.swipeRefreshLayout);
        // The refresh spinner ends 80dp below the top so it shows below the collapsing header
        // rather than under the title bar.
        refreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(context, 80));
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));

        relbg = (RelativeLayout) findViewWithId(R.id.relbg);
        appBarLayout = (AppBarLayout) findViewWithId(R.id.appbarlayout);

        img_head = (FaceBookImageView) findViewWithId(R.id.img_headpic);
        appNameTv = (TextView) findViewWithId(R.id.tv_nickname);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewWithId(R.id.collaps);
        collapsingToolbarLayout.setContentScrimResource(R.color.colorWhite);
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context, R.color.colorTrans));
        // A colour value of 0 is fully transparent ARGB, so the expanded title is hidden and only
        // the collapsed title is visible.
        collapsingToolbarLayout.setExpandedTitleColor(0);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#FF333333"));
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);


        // AppBarLayout reports verticalOffset as 0 when fully expanded and down to minus
        // getTotalScrollRange when fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the header is fully expanded, so a
                // downward drag on a partly collapsed header scrolls it open instead of starting a
                // refresh.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

                // Despite its name, alpha holds the scrolled distance in pixels; it is divided by
                // total below to get a 0..1 fraction.
                float alpha = Math.abs(verticalOffset);
                float total = appBarLayout.getTotalScrollRange();

                // At rest the title bar is invisible and the title and icons are white so they
                // read over the header image.
                if (alpha <= 0) {
                    reltitle.setAlpha(0f);
                    tvme.setTextColor(Color.parseColor("#FFFFFF"));

                    immsg.setColorFilter(Color.parseColor("#FFFFFF"));
                    imsset.setColorFilter(Color.parseColor("#FFFFFF"));

                } else if (alpha < total) {

                    Log.i("alphaaaaa", "onOffsetChanged: " + (Math.min((alpha / total), 1.0f)));
                    Log.i("alphaaaaa", "-1: " + (1 - Math.min((alpha / total), 1.0f)));

                    // The bar fades in with the scroll fraction; with total 300 and offset -150
                    // the fraction is 0.5, so the bar is half opaque and the colours are halfway
                    // between white and their collapsed shades.
                    reltitle.setAlpha((Math.min((alpha / total), 1.0f)));

                    // The title blends toward #333333 and the icons toward #7a7a7a, using the same
                    // fraction so text and icons change together.
                    Integer evaluate = CommonUtils.evaluateColor(Math.min((alpha / total), 1.0f), Color.parseColor("#FFFFFF"), Color.parseColor("#333333"));
                    Integer evaluate1 = CommonUtils.evaluateColor(Math.min((alpha / total), 1.0f), Color.parseColor("#FFFFFF"), Color.parseColor("#7a7a7a"));
                    tvme.setTextColor(evaluate);

                    imsset.setColorFilter(evaluate1);
                    immsg.setColorFilter(evaluate1);

                    // Near the end the colours snap to their final values; with total 300 an
                    // offset of -299 gives about 0.9967, which passes the 0.996 test and is
                    // treated as fully collapsed.
                    if (Math.min((alpha / total), 1.0f) >= 0.996) {
                        reltitle.setAlpha(1f);
                        tvme.setTextColor(Color.parseColor("#333333"));

                        imsset.setColorFilter(Color.parseColor("#7a7a7a"));
                        immsg.setColorFilter(Color.parseColor("#7a7a7a"));
                    }


                } else if (alpha >= total) {
                    // Fully collapsed: opaque bar, dark title and grey icons, the same end state
                    // as the snap above.
                    reltitle.setAlpha(1f);
                    tvme.setTextColor(Color.parseColor("#333333"));

                    imsset.setColorFilter(Color.parseColor("#7a7a7a"));
                    immsg.setColorFilter(Color.parseColor("#7a7a7a"));
                }

            }
        });

        // Any exception while setting up the list or header is printed and sent to Bugly instead
        // of ending initView, so the click handlers below are still bound.
        try {
            recyclerView = (RecyclerView) findViewWithId(R.id.rv_mine);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setFocusable(false);

            initHeadView();

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        linfs = (LinearLayout) findViewWithId(R.id.linfs);
        linfs.setOnClickListener(this);

        lingz = (LinearLayout) findViewWithId(R.id.lingz);
        lingz.setOnClickListener(this);

        linfx = (LinearLayout) findViewWithId(R.id.linfx);
        linfx.setOnClickListener(this);

        linzj = (LinearLayout) findViewWithId(R.id.linzj);
        linzj.setOnClickListener(this);
    }

    LinearLayout lingz, linfx, linzj, linfs;
    LinearLayout tz;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from ExpActivity, started by tapping the experience text or bar, asks
        // the host to switch to the dynamic tab.
        if (resultCode == Activity.RESULT_OK&&requestCode == Api.REQUEST_CODE_ExpActivity){
            mListener.goToDynamicFragment();
        }

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tz:
                Intent users = new Intent(getAttachActivity(), SignInActivity.class);
                startActivity(users);
                break;
            case R.id.imsset:
                // mineData is passed as a Parcelable under "personalinfo"; before any reply is
                // applied it is still the empty instance from initData.
                if (mineData != null) {
                    Intent toPersonInfoActivity = new Intent(getContext(), PersonalSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("personalinfo", mineData);
                    toPersonInfoActivity.putExtras(bundle);
                    startActivity(toPersonInfoActivity);
                }
                break;
            case R.id.ej:
            // The experience text and its progress bar share one target.
            case R.id.gty:
                Intent exp = new Intent(getAttachActivity(), ExpActivity.class);
                startActivityForResult(exp, Api.REQUEST_CODE_ExpActivity);
                break;
            case R.id.immsg:
                startActivity(new Intent(getActivity(), MsgListActivity.class));

                break;
            case R.id.linfs:
                startActivity(new Intent(getActivity(), FSActivity.class));
                break;
            case R.id.lingz:
                startActivity(new Intent(getActivity(), GZActivity.class));
                break;
            case R.id.linfx:
                startActivity(new Intent(getContext(), MyShareActivity.class));
                break;
            case R.id.linzj:
                startActivity(new Intent(getActivity(), ZJActivity.class));
                break;
        }

    }

    private void initHeadView() {
        // requireNonNull throws if the fragment has no activity; the header is inflated with a
        // null parent, so it carries no layout params until the next line sets them.
        view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.item_header_mine, null);
        // Full width and a fixed 96dp height for the banner header added above the panel list.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 96)));
        view.setFocusableInTouchMode(true);

        banner = (BGABanner) view.findViewById(R.id.banner);
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {

            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // position indexes mineData.getAdvert() directly, which works because the banner
                // images were built from that same list in the same order.
                String link = mineData.getAdvert().get(position).getLink();
                // The isEmpty check matters because every string contains "", so without it an
                // unset preference would send every advert to ShopActivity2.
                if (!docking_shop_url.isEmpty() && link.contains(docking_shop_url)) {
                    String url = link;
                    ShopActivity2.start(getActivity(), url);
                } else {
                    WebActivity.start(context, link);
                }
            }
        });

        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String url, int position) {
                FaceBookImageView facbook = (FaceBookImageView) itemView.findViewById(R.id.facbook);
                // Each banner image fills its item with 15dp side margins and is stretched to fit
                // with FIT_XY.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                facbook.setLayoutParams(layoutParams);
                facbook.loadUrl(url, ScalingUtils.ScaleType.FIT_XY, 0, 0);

            }
        });
    }

    @Override
    protected void initData() {
        // Reads the preference once per initData; a value changed later is not seen until this
        // runs again.
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        panelList = new ArrayList<>();
        model = new BaseModelImpl();
        mineData = new MineData();
    }

    @Override
    protected void initAdapter() {
        adapter = new MineAdapter(R.layout.item_mine, panelList);
        // The panel list comes whole from one reply, so paging is turned off.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rel_click:
                        // The row's type string picks the target screen; its link is used only by
                        // some types.
                        itemClick(panelList.get(position).getType(), panelList.get(position).getLink());
                        break;
                }
            }
        });
        // Needs recyclerView from initView and panelList from initData to be set already; if the
        // try block in initView failed, recyclerView is still null here.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe goes through the network check, unlike onResume.
                refreshData();
            }
        });
        // Loads data once as soon as the views are bound.
        refreshData();
    }

    private void setSystemBarAlpha(int barAlpha) {
        // Values from 250 up are raised to 255, so 252 becomes fully opaque; mutate gives this
        // view its own drawable state so other users of the same background are not changed.
        if (barAlpha >= 250) {
            barAlpha = 255;
        }
        Drawable b = transbg.getBackground().mutate();
        b.setAlpha(barAlpha);
    }

    private void refreshData() {
        if (!CommonUtils.isNetworkConnected(getContext())) {
            // Offline with nothing loaded shows the no-network layout and hides the list; with
            // rows already loaded the old list stays visible.
            null_net_layout.setVisibility(panelList.size() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(panelList.size() == 0 ? View.GONE : View.VISIBLE);
            // No request is made, so the spinner must be stopped here or it would keep spinning.
            refreshLayout.setRefreshing(false);
        } else {
            isRefresh = true;
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the tab reloads without checking the network; a failure arrives in
        // onFailed, which stops the spinner and shows the error.
        isRefresh = true;
        requestData();
    }

    private void requestData() {

        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();

        // Adds wx_user_id to the common parameters map before posting.
        map.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.shop.example/index/user_center?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                // A reply that arrives after the tab has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    Log.e("MineFragment==", json);
                    JSONObject jsonObject = new JSONObject(json);

                    // Any other status shows the server's msg text and stops the spinner.
                    if (jsonObject.getString("status").equals("1")) {
                        // A good reply hides the no-network layout if an earlier offline refresh
                        // had shown it.
                        if (null_net_layout.getVisibility() == View.VISIBLE) {
                            null_net_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // The flag is cleared before parsing, so only the first good reply after a
                        // request starts updates the views.
                        if (isRefresh) {
                            isRefresh = false;
                            Gson gson = new Gson();
                            mineData = gson.fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MineData>() {
                            }.getType());

                            // The counts come as strings and go straight into the TextViews, so
                            // they must be strings for setText(CharSequence) rather than resource
                            // IDs.
                            sof.setText(mineData.getCensus().getFriends_num());
                            slr.setText(mineData.getCensus().getFans_num());
                            ste.setText(mineData.getCensus().getShare_num());
                            pso.setText(mineData.getCensus().getView_log_num());

                            // Level strings "1" to "6" each pick a badge; any other value leaves
                            // the previous icon in place.
                            switch (mineData.getLevel()) {
                                case "1":

                                    hyicon.setImageResource(R.mipmap.ic_hyxt);

                                    break;
                                case "2":
                                    hyicon.setImageResource(R.mipmap.ic_hyqt);

                                    break;
                                case "3":
                                    hyicon.setImageResource(R.mipmap.ic_hyby);
                                    break;

                                case "4":
                                    hyicon.setImageResource(R.mipmap.ic_hyhj);
                                    break;
                                case "5":
                                    hyicon.setImageResource(R.mipmap.ic_hybj);
                                    break;
                                case "6":
                                    hyicon.setImageResource(R.mipmap.ic_hyzs);

                                    break;
                            }
                            // Image URLs are collected in advert order, which keeps banner
                            // positions matched to getAdvert() for the click handler.
                            List<String> mDatas = new ArrayList<>();


                            for (MineData.AdvertBean item : mineData.getAdvert()) {
                                mDatas.add(item.getImg());
                            }
                            banner.setData(R.layout.layout_facebookimg, mDatas, null);
                            bgfac.loadUrl(mineData.getBackground().getImg());


                            img_head.loadUrl(mineData.getHeadimgurl());
                            appNameTv.setText(mineData.getNickname());
                            ((TextView) findViewWithId(R.id.tv_level)).setText(mineData.getLevel());
                            ((TextView) findViewWithId(R.id.ej)).setText(getString(R.string.str_exp) + "：" + mineData.getExp() + "/" + mineData.getLevel_exp());
                            // Max is set before progress because ProgressBar clamps progress to
                            // the current max; with exp "80" and level_exp "100" the bar shows 80
                            // of 100. Both strings must parse as integers.
                            gty.setMax(Integer.valueOf(mineData.getLevel_exp()));
                            gty.setProgress(Integer.valueOf(mineData.getExp()));


                            bindHeadData();

                            // panelList is the adapter's list, so it is cleared and refilled in
                            // place rather than replaced.
                            panelList.clear();
                            panelList.addAll(mineData.getPanel());
                            // An empty panel array shows the no-data layout and skips adding the
                            // banner header.
                            if (panelList.size() == 0) {
                                null_data_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                null_data_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setNewData(panelList);
                                // Removing headers first keeps repeated refreshes from stacking
                                // the same banner header several times.
                                adapter.removeAllHeaderView();
                                adapter.addHeaderView(view);
                            }
                            // Stops the spinner only on the applied path; a good reply that finds
                            // isRefresh false leaves it as is.
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // Stops the spinner first so it stops even if the toast fails.
                refreshLayout.setRefreshing(false);
                // Any exception raised while showing the error toast is discarded.
                try {
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * value is the panel's link and is used only by the "yhxy" and "yszc" cases; an unknown type
     * does nothing.
     */
    private void itemClick(String type, String value) {
        Intent intent;
        switch (type) {
            case "service":
                intent = new Intent(getContext(), CustomerServiceActivity.class);
                startActivity(intent);
                break;
            case "focus":
                intent = new Intent(getContext(), FocusWXActivity.class);
                startActivity(intent);
                break;
            case "share":
                intent = new Intent(getContext(), MyShareActivity.class);
                startActivity(intent);
                break;
            case "setting":
                Intent toPersonInfoActivity = new Intent(getContext(), PersonalSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("personalinfo", mineData);
                toPersonInfoActivity.putExtras(bundle);
                startActivity(toPersonInfoActivity);
                break;
            case "invite":
                intent = new Intent(getContext(), InviteFriendsActivity.class);
                // Passes the current avatar URL so the invite screen can show it.
                intent.putExtra("headimgUrl", mineData.getHeadimgurl());
                startActivity(intent);
                break;
            case "member":
                startActivity(new Intent(getContext(), SubordinateActivity.class));
                break;
            case "referrer":
                startActivity(new Intent(getContext(), MyReferencesActivity.class));
                break;
            case "comment":
                startActivity(new Intent(getContext(), MyCommentActivity.class));
                break;
            case "webview":
                // This case ignores the row's link and opens the platform introduce link from the
                // last parsed reply.
                WebActivity.start(getActivity(), mineData.getPlatform_introduce_link());
                break;
            case "yhxy":
                WebActivity.start(getActivity(), value);
                break;
            case "yszc":
                WebActivity.start(getActivity(), value);
                break;
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException rather than later in onActivityResult.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity.
        mListener = null;
    }


    private void bindHeadData() {

    }

    /**
     * Callback the host activity provides so this fragment can ask it to switch to the dynamic
     * tab.
     */
    public interface OnFragmentInteractionListener {
        void goToDynamicFragment();
    }
}
