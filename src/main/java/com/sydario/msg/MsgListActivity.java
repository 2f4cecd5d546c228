/*
 * Lists the user's private message conversations, loading them on start and on each swipe refresh.
 * Tapping a row opens its conversation; a long press offers deletion through a dialog. Both
 * requestData and delete change the shared list that the adapter shows. After each change, an
 * empty list hides the RecyclerView and shows the empty-state image instead.
 */
package com.sydario.msg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.msg.adapter.MsgListAdapter;
import com.sydario.msg.entity.MsgListBean;
import com.sydario.network.ICallBack;
import com.sydario.view.DeleteDialog;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListActivity extends BaseActivity {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    IBaseModel model;
    /**
     * Adapter positions index straight into this list, so it must stay in the same order as the
     * rows on screen.
     */
    List<MsgListBean> list = new ArrayList<>();
    MsgListAdapter adapter;
    ImageView img_null_sx;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initView() {
        TextView textView = findViewById(com.dralevan.libres.R.id.tv_title);
        textView.setText(getString(R.string.str_private_msg));
        recyclerView = findViewById(R.id.rfsdssc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = findViewById(R.id.spy);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        img_null_sx = findViewById(R.id.img_null_sx);
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new MsgListAdapter(list, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The conversation is opened with the row's user id and nickname.
                MsgDetailActivity.start(MsgListActivity.this, list.get(position).getUser_id(), list.get(position).getNickname());
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only dialog option 0 starts the delete; any other index is ignored.
                DeleteDialog dialog = new DeleteDialog(context);
                dialog.setListener(new DeleteDialog.OnItemClickListener() {
                    @Override
                    public void onClickListener(int i) {
                        if (i == 0) {
                            delete(position);
                        }
                    }
                });
                dialog.show();
                // Returning true consumes the long press.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        requestData();
    }

    /**
     * Replaces the conversation list with the server's data array. The refresh spinner is stopped
     * on every path: success, a status other than "1", a JSONException and a request failure.
     */
    private void requestData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.example/index/getPersonMsgList?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);

                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        JSONArray array = jsonObject.getJSONArray("data");
                        List<MsgListBean> beanList = gson.fromJson(array.toString(), new TypeToken<ArrayList<MsgListBean>>() {
                        }.getType());
                        list.clear();
                        list.addAll(beanList);
                        adapter.setNewData(list);
                        refreshLayout.setRefreshing(false);
                        // With zero rows the empty-state image replaces the list; otherwise the
                        // list is shown.
                        if (list.size() == 0) {
                            img_null_sx.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            img_null_sx.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        refreshLayout.setRefreshing(false);
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    refreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                refreshLayout.setRefreshing(false);
                showToast(error);
            }
        });
    }

    /**
     * Deletes the conversation with the row's user id, sent as receive_id. The row is removed
     * locally only after the server answers with status "1".
     */
    private void delete(int i) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("receive_id", list.get(i).getUser_id());
        model.doPostData("https://api.example/index/delPersonMsg?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    if (jsonObject.getString("status").equals("1")) {
                        list.remove(i);
                        adapter.notifyItemRemoved(i);
                        // Rebinds the rows after the removed one so their positions stay correct.
                        // For example, deleting index 1 from 5 rows leaves 4, so the range starts
                        // at 1 and covers 4 - 1 = 3 rows.
                        adapter.notifyItemRangeChanged(i, list.size() - i);
                        // Deleting the last row switches to the empty-state image.
                        if (list.size() == 0) {
                            img_null_sx.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            img_null_sx.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the list keeps the row.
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
