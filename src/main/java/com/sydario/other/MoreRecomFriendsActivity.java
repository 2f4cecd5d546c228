/*
 * Lists users recommended to follow in a vertical list filled by one request to
 * getRecommendFriends. requestData replaces the shared list and hands it to MoreRecomAdapter.
 * Tapping a row opens that user's profile, and tapping the row's lingz view posts a follow and, on
 * success, reloads the whole list.
 */
package com.sydario.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.sydario.network.ICallBack;
import com.sydario.other.adapter.MoreRecomAdapter;
import com.sydario.other.entity.RecomFriendsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreRecomFriendsActivity extends BaseActivity {
    RecyclerView recyclerView;
    MoreRecomAdapter adapter;
    IBaseModel model;
    /**
     * The adapter's backing data, refilled in place by requestData; both click handlers look users
     * up in it by adapter position.
     */
    List<RecomFriendsBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_more_recommend_friends;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("可能感兴趣");
        recyclerView = findViewById(com.sydario.R.id.losj);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        // The adapter is built around the shared list, and recyclerView from initView must already
        // exist for setAdapter below.
        adapter = new MoreRecomAdapter(context, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonInfoActivity.start(MoreRecomFriendsActivity.this, list.get(position).getUser_id());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks from any view other than lingz are ignored; only lingz sends a
                // follow request.
                if (view.getId() == com.sydario.R.id.lingz) {

                    //关注
                    HashMap map = CommonParams.getInstance().getMap();
                    map.put("wx_user_id", wx_user_id);
                    map.put("friends_id", list.get(position).getUser_id() + "");
                    model.doPostData("https://api.app-backend.example/index/doFriends?v=v16", map, new ICallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getString("status").equals("1")) {
                                    //关注成功
                                    requestData();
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
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void bindView() {
        // The first load; the list stays empty until this response arrives.
        requestData();
    }

    @Override
    protected void widgetClick(View v) {

    }

    private void requestData() {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.app-backend.example/index/getRecommendFriends?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Gson gson = new Gson();
                    if (object.getString("status").equals("1")) {
                        // Here data is a JSON array of users, not an object with items and
                        // recommend as on the follow screen.
                        JSONArray array = object.getJSONArray("data");
                        // This local list shadows the field, so the field is reached through
                        // MoreRecomFriendsActivity.this below.
                        List<RecomFriendsBean> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<RecomFriendsBean>>() {
                        }.getType());
                        MoreRecomFriendsActivity.this.list.clear();
                        MoreRecomFriendsActivity.this.list.addAll(list);
                        // The field list is cleared and refilled before being passed back to the
                        // adapter.
                        adapter.setNewData(MoreRecomFriendsActivity.this.list);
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


}
