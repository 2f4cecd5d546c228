/*
 * Shows a follow screen as one RecyclerView built from five stacked vlayout sub-adapters, in
 * order: a recommendations title, recommended users, a followed title, followed users and a
 * load-more footer. bindView attaches the adapters and asks getFriendsLists for page 1. Each
 * successful response fills the followed list and, on a refresh, also replaces the
 * recommendations. Scrolling to the last item sets isLoadingMore, shows the footer's loading text
 * and fetches the next page after a delay. The flags isRefresh, isLoadingMore, hasMore and
 * pageIndex are shared by the scroll listener, the follow buttons and the response handler, and
 * they decide whether a response replaces or appends.
 */
package com.sydario.other;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.network.ICallBack;
import com.sydario.other.entity.FSBean;
import com.sydario.other.entity.RecomFriendsBean;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.vlayout.BaseDelegateAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GZActivity extends BaseActivity {
    RecyclerView recyclerView;
    VirtualLayoutManager layoutManager;
    RecyclerView.RecycledViewPool viewPool;
    /**
     * Merges the sub-adapters in mAdapters into one list, so a position seen by the scroll
     * listener counts items across all five sections, titles and footer included.
     */
    DelegateAdapter delegateAdapter;
    /**
     * The order in which initAdapter adds adapters here is the order in which the sections appear
     * on screen.
     */
    List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    ImageView img_no_data;

    /**
     * Becomes false when the page just fetched equals last_page; while it is false the scroll
     * listener requests nothing more.
     */
    private boolean hasMore = true;//判断是否有更多数据
    /**
     * True while a first-page load is pending, so the next successful response replaces both lists
     * instead of appending; it is cleared only in the status-1 branch of getFriendsLists.
     */
    boolean isRefresh;
    /**
     * Set by the scroll listener before its delayed fetch and cleared by either callback of
     * getFriendsLists, so only one page fetch is started at a time.
     */
    boolean isLoadingMore;
    /**
     * The next page to request, starting at 1; it is incremented only after a response whose page
     * is not last_page.
     */
    int pageIndex; // 页数
    IBaseModel model;

    /**
     * Each adapter below gets a numeric id from 1 to 5, the same id later passed to setViewPool
     * for its section.
     */
    BaseDelegateAdapter recommendTitleAdapter;//共同感兴趣标题
    BaseDelegateAdapter recommendAdapter;//共同感兴趣列表
    BaseDelegateAdapter focusTitleAdapter;//关注的标题
    BaseDelegateAdapter focusAdapter;//关注列表
    BaseDelegateAdapter footerAdapter;//底部加载更多

    /**
     * Footer data, with at most one element because every write clears it first: empty hides the
     * footer, [true] shows the loading text and [false] marks the end.
     */
    List<Boolean> booleans = new ArrayList<>();
    List<RecomFriendsBean> recommendFriendsBeans = new ArrayList<>();//共同感兴趣
    List<FSBean> fsBeans = new ArrayList<>();//关注的列表

    /**
     * Each title list holds one placeholder while its section is shown and is emptied to hide that
     * section's title.
     */
    List<String> recommendTitles = new ArrayList<>();
    List<String> focusTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gz;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(com.dralevan.libres.R.id.tv_title)).setText(getString(R.string.str_follow));
        // Shown only when the followed list comes back empty.
        img_no_data = findViewById(R.id.img_no_data);
        recyclerView = findViewById(R.id.plj);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Gets its per-id limits from setViewPool in initAdapter, so it must exist before
        // initAdapter runs.
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // Every POST on this screen goes through this model, so it must be set before any request
        // or click handler runs.
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        //推荐标题Adapter
        SingleLayoutHelper singleLayoutHelper1 = new SingleLayoutHelper();
        // The single empty string only makes the one title row render; convert never reads its
        // value.
        recommendTitles.add("");
        recommendTitleAdapter = new BaseDelegateAdapter<String>(context, singleLayoutHelper1, R.layout.layout_gz_title, recommendTitles, 1) {
            @Override
            public void convert(BaseViewHolder helper, String item, int position) {
                // Tapping the recommendations title opens the full recommendation list screen.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GZActivity.this.context, MoreRecomFriendsActivity.class));
                    }
                });
            }
        };
        // The title section has exactly one item, so one recycled view for id 1 is enough.
        setViewPool(1, 1);
        mAdapters.add(recommendTitleAdapter);

        //推荐Adapter
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Recommended users are not yet followed, so each row always shows the follow button
        // (lingz) and hides linygz.
        recommendAdapter = new BaseDelegateAdapter<RecomFriendsBean>(context, linearLayoutHelper, R.layout.item_gz_interest, recommendFriendsBeans, 2) {
            @Override
            public void convert(BaseViewHolder helper, final RecomFriendsBean item, int position) {
                LinearLayout linearLayout = helper.getView(R.id.lingz);
                // Outlines the follow button in the current theme color, and the next lines tint
                // its text and icon the same way.
                ThemeUtils.setThemeColorWithStroke(GZActivity.this.context, linearLayout, ThemeUtils.getThemeColor(GZActivity.this.context),100);
                TextView textView = helper.getView(R.id.gzyjh);
                ThemeUtils.setThemeColor(GZActivity.this.context,textView);
                ImageView imageView = helper.getView(R.id.adi);
                ThemeUtils.setThemeColor(GZActivity.this.context,imageView);
                helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
                helper.getView(R.id.linygz).setVisibility(View.GONE);
                FaceBookImageView faceBookImageView = helper.getView(R.id.fib);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                helper.setText(R.id.igh, item.getNickname())
                        .setText(R.id.ttnum, item.getTip());
                ImageView imgSex = helper.getView(R.id.sex);
                imgSex.setVisibility(View.VISIBLE);
                // getSex() must not be null here, since equals is called on it; any value other
                // than the two literals hides the icon.
                if (item.getSex().equals("男")) {
                    imgSex.setImageResource(R.mipmap.ic_man_img);
                } else if (item.getSex().equals("女")) {
                    imgSex.setImageResource(R.mipmap.ic_woman_img);
                } else {
                    imgSex.setVisibility(View.GONE);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recommended rows open the profile by getUser_id, while followed rows use
                        // getUid.
                        PersonInfoActivity.start(GZActivity.this, item.getUser_id());
                    }
                });

                //关注
                helper.getView(R.id.lingz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts from the shared parameter map from CommonParams and adds the
                        // caller's id and the target user's id as a string.
                        LinkedHashMap map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", item.getUser_id() + "");
                        model.doPostData("https://api.app-backend.example/index/doFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // Status "1" counts as success; instead of editing the row, it
                                    // restarts at page 1 as a refresh, so both the recommendations
                                    // and the followed list are reloaded from the server.
                                    if (object.getString("status").equals("1")) {
                                        //关注成功
                                        isRefresh = true;
                                        hasMore = true;
                                        pageIndex = 1;
                                        getFriendsLists();
                                    } else {
                                        // Any other status shows the server's msg text.
                                        showToast(object.getString("msg"));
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
                });
            }
        };
        // The limit is taken from the list's size at the moment this runs; later changes to the
        // list do not update it.
        setViewPool(2, recommendFriendsBeans.size());
        mAdapters.add(recommendAdapter);

        //关注tit
        SingleLayoutHelper layoutHelper2 = new SingleLayoutHelper();
        focusTitles.add("");
        // The followed title is a static layout, so there is nothing to bind.
        focusTitleAdapter = new BaseDelegateAdapter<String>(context, layoutHelper2, R.layout.layout_title_ygz, focusTitles, 3) {
            @Override
            public void convert(BaseViewHolder helper, String item, int position) {
            }
        };
        setViewPool(3, 1);
        mAdapters.add(focusTitleAdapter);

        //关注Adapter
        LinearLayoutHelper helper = new LinearLayoutHelper();
        //已经关注了的人
        focusAdapter = new BaseDelegateAdapter<FSBean>(context, helper, R.layout.item_gz_interest, fsBeans, 4) {
            // Binds a followed user: is_mutual "1" shows linygz (already followed, tapping
            // unfollows) and hides lingz; any other value, such as "0", shows the follow button
            // instead.
            @Override
            public void convert(BaseViewHolder helper, final FSBean item, final int position) {
                if (item.getIs_mutual().equals("1")) {
                    helper.getView(R.id.lingz).setVisibility(View.GONE);
                    helper.getView(R.id.linygz).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
                    helper.getView(R.id.linygz).setVisibility(View.GONE);
                }
                ImageView imageView = helper.getView(R.id.adi);
                ThemeUtils.setThemeColor(GZActivity.this.context,imageView);
                TextView textView = helper.getView(R.id.gzyjh);
                ThemeUtils.setThemeColor(GZActivity.this.context,textView);
                LinearLayout linearLayout = helper.getView(R.id.lingz);
                ThemeUtils.setThemeColorWithStroke(GZActivity.this.context, linearLayout, ThemeUtils.getThemeColor(GZActivity.this.context),100);
                FaceBookImageView faceBookImageView = helper.getView(R.id.fib);
                faceBookImageView.loadUrl(item.getHeadimgurl());
                helper.setText(R.id.igh, item.getNickname());
                // Builds a line such as "<followers label>：12丨<posts label>：3" from the fans and
                // material counts.
                helper.setText(R.id.ttnum, getString(R.string.str_follower) + "：" + item.getFans_num() + "丨" + getString(R.string.str_dynamic) + "："+item.getMaterial_num());
                ImageView imgSex = helper.getView(R.id.sex);
                imgSex.setVisibility(View.VISIBLE);
                if (item.getSex().equals("男")) {
                    imgSex.setImageResource(R.mipmap.ic_man_img);
                } else if (item.getSex().equals("女")) {
                    imgSex.setImageResource(R.mipmap.ic_woman_img);
                } else {
                    imgSex.setVisibility(View.GONE);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonInfoActivity.start(GZActivity.this, item.getUid());
                    }
                });

                //取消关注
                helper.getView(R.id.linygz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollow request, built the same way as the follow request but sent to
                        // delFriends with this row's getUid.
                        LinkedHashMap map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", item.getUid() + "");
                        model.doPostData("https://api.app-backend.example/index/delFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getString("status").equals("1")) {
                                        // On success only this row's flag flips to "0" and only
                                        // its position is rebound, so the buttons swap without
                                        // reloading the list; position is the one captured when
                                        // the row was bound.
                                        fsBeans.get(position).setIs_mutual("0");
                                        focusAdapter.notifyItemChanged(position);
                                    } else {
                                        showToast(object.getString("msg"));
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
                });

                //关注
                helper.getView(R.id.lingz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkedHashMap map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", item.getUid() + "");
                        model.doPostData("https://api.app-backend.example/index/doFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getString("status").equals("1")) {
                                        // Mirror of the unfollow case: setting the flag to "1"
                                        // rebinds the row with linygz visible.
                                        fsBeans.get(position).setIs_mutual("1");
                                        focusAdapter.notifyItemChanged(position);
                                    } else {
                                        showToast(object.getString("msg"));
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
                });

            }
        };
        // As with the recommendations, the pool limit uses the followed list's size at the time
        // initAdapter runs.
        setViewPool(4, fsBeans.size());
        mAdapters.add(focusAdapter);

        //底部
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Footer with one or zero rows, driven entirely by the booleans list.
        footerAdapter = new BaseDelegateAdapter<Boolean>(context, layoutHelper, R.layout.layout_load_more, booleans, 5) {
            @Override
            public void convert(BaseViewHolder helper, Boolean item, int position) {
                TextView textView = helper.getView(R.id.load_more_loading_view);
                RelativeLayout relativeLayout = helper.getView(R.id.load_more_load_end_view);
                // true shows the loading text; false hides both the loading text and the end view,
                // leaving an empty row.
                if (item) {
                    textView.setVisibility(View.VISIBLE);
                    relativeLayout.setVisibility(View.INVISIBLE);
                } else {
                    textView.setVisibility(View.INVISIBLE);
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }
        };
        setViewPool(5, 1);
        mAdapters.add(footerAdapter);

    }

    /**
     * Caps how many scrapped views of one view-type id the shared pool keeps for reuse.
     */
    private void setViewPool(int viewId, int num) {
        viewPool.setMaxRecycledViews(viewId, num);
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void bindView() {
        // mAdapters must already be filled by initAdapter, because this call fixes which sections
        // the list shows.
        delegateAdapter.setAdapters(mAdapters);
        delegateAdapter.notifyDataSetChanged();
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                // A refresh or a page fetch is in flight, so skip. Otherwise a page append could
                // race the first-page replacement, or fetch the same page twice.
                if (isRefresh || isLoadingMore) {
                    return;
                }
                // Fetching more is attempted only while the last response reported further pages.
                if (hasMore) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();//找到屏幕上的可见列表元素的最后一个下标
                    int itemCounts = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();//获取列表元素总数量
                    // lastPosition > 0 keeps it from firing when nothing is laid out (-1) or only
                    // the first row shows. Example: 1 title + 3 recommended + 1 title + 10
                    // followed, with an empty footer, is 15 items, so the fetch starts once
                    // position 14 is visible.
                    if (lastPosition > 0 && lastPosition >= itemCounts - 1) {
                        // Puts true into the footer data so it renders its loading text, then
                        // notifies both the footer and the combined adapter so the new row is laid
                        // out.
                        booleans.clear();
                        booleans.add(true);
                        footerAdapter.notifyDataSetChanged();
                        delegateAdapter.notifyDataSetChanged();
                        // Set before posting, so scroll events during the 5000 ms wait return
                        // early and do not queue more fetches.
                        isLoadingMore = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFriendsLists();
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Initial load: page 1 as a refresh, so the first response fills both the recommendations
        // and the followed list.
        isRefresh = true;
        hasMore = true;
        pageIndex = 1;
        getFriendsLists();
    }

    @Override
    protected void widgetClick(View v) {

    }

    //加载数据
    private void getFriendsLists() {
        LinkedHashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The page to fetch is sent as a string; for a refresh it is always 1.
        map.put("page", pageIndex + "");
        model.doPostData("https://api.app-backend.example/index/getFriendsList?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a malformed response still lets a later scroll try
                // again.
                isLoadingMore = false;
                try {
                    JSONObject object = new JSONObject(result);
                    Gson gson = new Gson();
                    if (object.getString("status").equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        //关注的列表
                        List<FSBean> data1 = gson.fromJson(data.getJSONArray("items").toString(), new TypeToken<ArrayList<FSBean>>() {
                        }.getType());
                        // A refresh replaces the followed list and is the only place the recommend
                        // array is read; a load-more response appends to fsBeans.
                        if (isRefresh) {
                            fsBeans.clear();
                            fsBeans.addAll(data1);
                            focusAdapter.notifyDataSetChanged();

                            //推荐的列表
                            List<RecomFriendsBean> data2 = gson.fromJson(data.getJSONArray("recommend").toString(), new TypeToken<ArrayList<RecomFriendsBean>>() {
                            }.getType());
                            recommendFriendsBeans.clear();
                            recommendFriendsBeans.addAll(data2);
                            recommendAdapter.notifyDataSetChanged();
                            // Clearing the flag here means later responses append until something
                            // sets isRefresh again.
                            isRefresh = false;
                        } else {
                            fsBeans.addAll(data1);
                            focusAdapter.notifyDataSetChanged();
                        }
                        //判断是否还有下一页
                        int last_page = Integer.valueOf(data.getString("last_page"));
                        // Example with last_page 3: the page 1 and page 2 responses move pageIndex
                        // to 2 and then 3; the page 3 response matches, so hasMore becomes false
                        // and the footer gets [false].
                        if (pageIndex == last_page) {
                            hasMore = false;
                            booleans.clear();
                            booleans.add(false);
                            footerAdapter.notifyDataSetChanged();
                        } else {
                            hasMore = true;
                            ++pageIndex;
                            // Emptying the footer data hides the footer until the next scroll to
                            // the end puts true back.
                            booleans.clear();
                            footerAdapter.notifyDataSetChanged();
                        }
                        //是否显示推荐的部分
                        if (recommendFriendsBeans.size() == 0) {
                            recommendTitles.clear();
                            recommendTitleAdapter.notifyDataSetChanged();
                        }
                        //是否显示关注的部分
                        if (fsBeans.size() == 0) {
                            focusTitles.clear();
                            focusTitleAdapter.notifyDataSetChanged();
                            img_no_data.setVisibility(View.VISIBLE);
                        } else {
                            if (focusTitles.isEmpty()) {
                                focusTitles.add("");
                                focusTitleAdapter.notifyDataSetChanged();
                            }
                            img_no_data.setVisibility(View.GONE);
                        }

                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // A failed request only clears the in-flight flag and shows the error; the lists
                // and footer stay as they were.
                isLoadingMore = false;
                showToast(error);
            }
        });
    }

}
