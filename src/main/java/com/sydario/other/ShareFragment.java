/*
 * Shows one user's share log as a vertical, paged list, and opens the matching detail screen when
 * a row is tapped. newInstance puts the user id in the arguments, and onCreate reads it back.
 * bindView loads page 0 as a refresh, and the adapter's load-more callback asks for later pages.
 * request posts the page, parses the items with Gson, and sets flags that hide a row's year or
 * date when it matches the row above. It then replaces or extends the list shared with the
 * adapter, and moves pageIndex forward until it reaches last_page.
 */
package com.sydario.other;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
import com.sydario.me.adapter.ShareAdapter2;
import com.sydario.me.entity.ShareBean2;
import com.sydario.network.ICallBack;
import com.ralvedex.ibrarybasic.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：ShareFragment
 * @packageName：com.sydario.other
 * @Description：分享fragment
 */

public class ShareFragment extends BaseFragment{

    ShareAdapter2 adapter;
    /**
     * True only while a first load is pending: bindView sets it and the first successful response
     * clears it, so later responses append.
     */
    boolean isRefresh;
    /**
     * Next page to request. It starts at 0 and only a successful response moves it forward, so a
     * failed page is asked for again on the next load-more.
     */
    int pageIndex;
    IBaseModel model;
    private RecyclerView recycler_view;
    /**
     * The adapter holds this same list instance, so changes here show after the adapter is
     * notified.
     */
    List<ShareBean2> list=new ArrayList<>();
    LinearLayout null_data;
    String user_id;

    /**
     * Keeping the id in the arguments bundle lets the framework restore it when the fragment is
     * re-created.
     */
    public static ShareFragment newInstance(String user_id) {
        ShareFragment fragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, user_id stays null and is sent as null in the request.
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        recycler_view= (RecyclerView) findViewWithId(R.id.recycler_view);
        null_data= (LinearLayout) findViewWithId(R.id.null_data);
        recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        model=new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new ShareAdapter2(getActivity(), list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An is_video of "1" opens the video screen; any other value opens the general
                // detail screen.
                ShareBean2 bean=list.get(position);
                if (bean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(getActivity(),bean.getId(),bean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(getActivity(),bean.getId(),bean.getCustom_link());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex was already advanced by the previous successful response, so this asks
                // for the next unseen page.
                request(pageIndex);
            }
        }, recycler_view);
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        // Page 0 is the first page here, and isRefresh makes the response replace the list.
        isRefresh=true;
        pageIndex=0;
        request(pageIndex);
    }

    /**
     * 请求数据
     * @param pageIndex
     */
    private void request(int pageIndex) {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("user_id",user_id);
        // This is the method parameter, which hides the field of the same name.
        map.put("page", pageIndex+"");
        model.doCachePostData("http://api.shop.example/index/getPeosonMaterialLog?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    String status=jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataJsonObject=jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                        List<ShareBean2> beanList = gson.fromJson(dataJsonObject.getJSONArray("items").toString(), new TypeToken<ArrayList<ShareBean2>>() {}.getType());
                        if (isRefresh) {
                            isRefresh=false;
                            for (int i = 0; i < beanList.size(); i++) {
                                // On a refresh, the first row is compared with today's date
                                // instead of a previous row.
                                if (i==0) {
                                    if (beanList.get(i).getYear().equals(TimeUtils.getSysYear()+"")) {
                                        // The month is zero-padded but the day is not. For
                                        // example, the 5th of March gives "03" and "5", so the
                                        // year is hidden only when the row's strings match
                                        // exactly.
                                        if (beanList.get(i).getMonth().equals(TimeUtils.getSysMonth()<10?("0"+TimeUtils.getSysMonth()):(TimeUtils.getSysMonth()+""))&&beanList.get(i).getDay().equals(TimeUtils.getSysDay()+"")){
                                            beanList.get(i).setGoneYear(true);
                                        }
                                    }
                                } else {
                                    // Each later row hides its year when it matches the row
                                    // before. Its date is hidden separately, when both month and
                                    // day match.
                                    if (beanList.get(i).getYear().equals(beanList.get(i-1).getYear())) {
                                        beanList.get(i).setGoneYear(true);
                                    }
                                    if (beanList.get(i).getMonth().equals(beanList.get(i-1).getMonth())&&beanList.get(i).getDay().equals(beanList.get(i-1).getDay())){
                                        beanList.get(i).setGoneDate(true);
                                    }
                                }
                            }
                            // Clearing first keeps a repeated refresh from duplicating rows.
                            list.clear();
                            list.addAll(beanList);
                            adapter.setNewData(list);
                        } else {
                            for (int i = 0; i < beanList.size(); i++) {
                                if (i==0) {
                                    // The first row of a new page is compared with the last row
                                    // already shown, so grouping carries across the page boundary.
                                    if (beanList.get(i).getYear().equals(list.get(list.size()-1).getYear())) {
                                        beanList.get(i).setGoneYear(true);
                                    }
                                    if (beanList.get(i).getMonth().equals(list.get(list.size()-1).getMonth())&&beanList.get(i).getDay().equals(list.get(list.size()-1).getDay())){
                                        beanList.get(i).setGoneDate(true);
                                    }
                                } else {
                                    if (beanList.get(i).getYear().equals(beanList.get(i-1).getYear())) {
                                        beanList.get(i).setGoneYear(true);
                                    }
                                    if (beanList.get(i).getMonth().equals(beanList.get(i-1).getMonth())&&beanList.get(i).getDay().equals(beanList.get(i-1).getDay())){
                                        beanList.get(i).setGoneDate(true);
                                    }
                                }
                            }
                            list.addAll(beanList);
                            adapter.notifyDataSetChanged();
                            // Ends the adapter's loading state so another load-more can fire.
                            adapter.loadMoreComplete();
                        }
                        int lastPage=Integer.valueOf(dataJsonObject.getString("last_page"));
                        // The field is read here, not the parameter. For example, with last_page 3
                        // the requests run 0, 1, 2, 3. After page 3, pageIndex equals 3, so
                        // loading ends.
                        if (ShareFragment.this.pageIndex == lastPage) {//已经加载完了
                            adapter.loadMoreEnd(true);
                        } else {//没有加载完，页数+1
                            ShareFragment.this.pageIndex++;
                        }

                        // An empty result, on refresh or after, shows the placeholder view instead
                        // of the list.
                        if (list.size()==0) {
                            null_data.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                        } else {
                            null_data.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A status other than "1" shows the server's msg and marks the load failed
                        // without advancing the page.
                        showToast(jsonObject.getString("msg"));
                        adapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    // Malformed JSON also counts as a failed load, so the user can retry.
                    e.printStackTrace();
                    adapter.loadMoreFail();
                }

            }

            @Override
            public void onFailed(String msg) {
                // Network failures show the message and leave pageIndex unchanged for a retry.
                showToast(msg);
                adapter.loadMoreFail();
            }
        });
    }
}
