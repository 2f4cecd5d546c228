/*
 * Shows live rooms in a two-column staggered grid, loaded page by page through LiveListPresenter,
 * with pull-to-refresh and load-more from SmartRefreshLayout, and opens TCVideoListDetails for a
 * tapped room. initView builds the views and listeners, and initData installs the adapter, creates
 * the presenter, triggers the first refresh and requests login data. The presenter answers through
 * notifyUi, getTotalPage, setIsRefresh, setPageIndex, notifyUiLogin and toast. The list, isRefresh
 * and pageIndex are shared between the listeners and these callbacks, and decide whether a
 * response replaces or extends the grid.
 */
package com.sydario.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.base.BaseFragment;
import com.sydario.live.adapter.LiveListAdapter;
import com.sydario.live.contract.LiveListContract;
import com.sydario.live.entity.LiveListEntity;
import com.sydario.live.entity.UserInfoBean;
import com.sydario.live.presenter.LiveListPresenter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.IMLVBLiveRoomListener;
import com.tencent.MLVBLiveRoom;
import com.tencent.activity.TCVideoListDetails;
import com.tencent.roomutil.commondef.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment implements LiveListContract {
    /**
     * Backing list given to the adapter. It is changed in place so the adapter sees every change,
     * and only notifyUi adds rows to it.
     */
    private List<LiveListEntity> list = new ArrayList<>();
    /**
     * Request code used when a room is opened with startActivityForResult.
     */
    public static final int START_LIVE_PLAY = 100;
    private SmartRefreshLayout msrlLiveListFragment;
    private RecyclerView recyclerView;
    private TextView tvEmptyData;
    private LiveListAdapter adapter;
    private String mUserId;
    private boolean mIsClick;
    private LiveListPresenter presenter;
    private int mType;
    /**
     * Next page to request, starting at 1. getTotalPage advances it after each response and
     * onRefresh resets it.
     */
    private int pageIndex = 1;

    /**
     * Stores the list type under "live_list_type"; initView reads it back, defaulting to 0.
     */
    public static LiveListFragment get(int type) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("live_list_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set while a refresh response is awaited; notifyUi uses it to replace rather than append the
     * list, then clears it.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView() {
        tvEmptyData = (TextView) view.findViewById(R.id.tv_empty_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_live_list_fragment);
        msrlLiveListFragment = (SmartRefreshLayout) view.findViewById(R.id.srl_live_list_fragment);
        tvEmptyData.setText("暂无直播");

        mUserId = "172";
        //列表类型
        mType = getArguments().getInt("live_list_type", 0);
        adapter = new LiveListAdapter(getContext(), list, mType);

        recyclerView.setItemAnimator(null);
        // The colour is set only when the layout returns a header.
        MaterialHeader materialHeader = (MaterialHeader) msrlLiveListFragment.getRefreshHeader();
        if (materialHeader != null) {
            materialHeader.setColorSchemeColors(Color.parseColor("#519CF9"), Color.parseColor("#519CF9"));
        }
        msrlLiveListFragment.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is turned back on here because getTotalPage disables it once the last
                // page has been reached.
                msrlLiveListFragment.setEnableLoadMore(true);
                isRefresh = true;
                // Back to page 1 with the refresh flag set, so notifyUi replaces the old rows.
                pageIndex = 1;
                presenter.getLiveList(mUserId, mType, pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests pageIndex, which getTotalPage already moved past the last loaded page;
                // isRefresh stays false, so the result is appended.
                presenter.getLiveList(mUserId, mType, pageIndex);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Intent intent;
                if (list.get(position).getPlay_url() != null) {
                    intent = new Intent(getActivity(), TCVideoListDetails.class);
                    intent.putExtra("play_url", list.get(position).getPlay_url());
                } else {
                    intent = new Intent(getActivity(), TCVideoListDetails.class);
                    if (!TextUtils.isEmpty(list.get(position).getPlay_url())) {
                    }
                    intent.putExtra("play_url", list.get(position).getPlay_url());
                }
                // A null admin id is sent as an empty string, and the name falls back to the actor
                // id when the nickname is empty.
                intent.putExtra("pusher_id", list.get(position).getAdmin_id() != null ? list.get(position).getAdmin_id() : "");
                intent.putExtra("pusher_name", TextUtils.isEmpty(list.get(position).getUser().getActor_nickname()) ? list.get(position).getUser().getActor_id() : list.get(position).getUser().getActor_nickname());
                intent.putExtra("pusher_avatar", list.get(position).getUser().getActor_headimgurl());
                intent.putExtra("heart_count", list.get(position).getLike_num() + "");
                intent.putExtra("member_count", list.get(position).getViewer_num() + "");
                // The group id is the room id prefixed with "im"; room 42 gives "im42".
                intent.putExtra("group_id", "im" + list.get(position).getRoom_id());
                intent.putExtra("room_id", list.get(position).getRoom_id());
                intent.putExtra("play_type", list.get(position).getPlay_url());
                intent.putExtra("file_id", list.get(position).getAdmin_id() != null ? list.get(position).getAdmin_id() : "");
                intent.putExtra("cover_pic", list.get(position).getCover());
                intent.putExtra("timestamp", list.get(position).getStar_time());
                intent.putExtra("room_title", list.get(position).getTitle());
                intent.putExtra("live_status", list.get(position).getStatus());
                startActivityForResult(intent, START_LIVE_PLAY);
            }
        });
    }

    @Override
    protected void bindView() {

    }

    @Override
    protected void initData() {
        // The presenter must be created before autoRefresh, since the refresh listener it fires
        // calls presenter.getLiveList.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        presenter = new LiveListPresenter(this);
        // autoRefresh fires onRefresh to load page 1; getLoginVideo asks for the user data that
        // comes back in notifyUiLogin.
        msrlLiveListFragment.autoRefresh();
        presenter.getLoginVideo();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void notifyUi(List<LiveListEntity> beans) {

        if (isRefresh) {
            isRefresh = false;
            list.clear();
            list.addAll(beans);
            adapter.notifyDataSetChanged();
            msrlLiveListFragment.finishRefresh(true);
        } else {
            // On the append path only the new range is announced; with 10 rows and 10 new ones,
            // positions 10 to 19 are inserted.
            int size = list.size();
            list.addAll(beans);
            adapter.notifyItemRangeInserted(size, beans.size());
            msrlLiveListFragment.finishLoadMore();
        }
    }

    @Override
    public void getTotalPage(Integer totalPage) {

        // totalPage is unboxed here, so it must not be null. Trace: pageIndex 1 with totalPage 3
        // becomes 2. After page 3 loads, 3 equals 3 and load-more is disabled. A total of 0
        // disables it at once.
        if (totalPage == 0) {
            msrlLiveListFragment.setEnableLoadMore(false);
        } else if (pageIndex == totalPage) {
            msrlLiveListFragment.setEnableLoadMore(false);
        } else {
            pageIndex++;
        }
    }

    @Override
    public void setIsRefresh(boolean b) {
        isRefresh = b;
    }

    @Override
    public void setPageIndex(int page) {
        pageIndex = page;
    }

    @Override
    public void notifyUiLogin(UserInfoBean.DataBean bean) {
        // Builds login info from the IM account, signature and avatar in the presenter's data,
        // then logs into the shared MLVBLiveRoom instance. Both outcomes are only logged.
        LoginInfo info = new LoginInfo();
        info.sdkAppID = 0L; // IM SDK app id
        info.userID = bean.getIm_account();
        info.userSig = bean.getIm_sign();
        info.userAvatar = bean.getHeadimgurl();
        MLVBLiveRoom.sharedInstance(getContext()).login(info, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errorCode, String info) {

                Log.i(TAG, "onError: errorCode = " + errorCode + " info = " + info);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: ");
            }
        });

    }

    /**
     * Log tag used by the login callbacks.
     */
    private static final String TAG = LiveListFragment.class.getName();

    @Override
    public void toast(String msg) {
        // Both indicators are stopped before showing the message, so whichever request was pending
        // stops spinning.
        msrlLiveListFragment.finishLoadMore();
        msrlLiveListFragment.finishRefresh();
        showToast(msg);
    }
}
