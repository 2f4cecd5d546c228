/*
 * Shows a paged list of FSBean rows under the follower title and lets each row follow back or
 * unfollow its user. requestData posts the page number and wx_user_id, parses the items array with
 * Gson, and either replaces or extends fsBeanList, which is the same list the adapter displays.
 * isRefresh picks between those two paths, and pageIndex holds the next page to ask for; the
 * response callback reads and changes both. Every request relies on model and adapter already
 * existing, which initData and initAdapter create.
 */
package com.sydario.other;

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
import com.sydario.network.ICallBack;
import com.sydario.other.adapter.FSAdapter;
import com.sydario.other.entity.FSBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FSActivity extends BaseActivity {
    ImageView img_no_data;
    RecyclerView recyclerView;

    /**
     * Backing list handed to FSAdapter; it is changed in place and each change is followed by a
     * notify call, so the rows stay in step with it.
     */
    List<FSBean> fsBeanList = new ArrayList<>();
    FSAdapter adapter;
    IBaseModel model;//网络请求model
    /**
     * Next page to request; set to 1 in bindView and raised by one after each successful page that
     * is not the last.
     */
    int pageIndex;//页码

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fs;
    }

    @Override
    protected void initView() {
        // The title TextView id comes from the R class of a separate resource module, not from
        // this app's R.
        TextView tvTitle = (TextView) findViewById(com.dralevan.libres.R.id.tv_title);
        tvTitle.setText(getString(R.string.str_follower));

        img_no_data = (ImageView)findViewById(R.id.img_no_data);

        recyclerView = (RecyclerView) findViewById(R.id.plj);
        // Vertical list in normal, non-reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();//初始化网络请求
    }

    @Override
    protected void initAdapter() {
        adapter = new FSAdapter(context, fsBeanList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes fsBeanList directly because the adapter shows that same list.
                PersonInfoActivity.start(FSActivity.this,fsBeanList.get(position).getUid());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Two child views act as a toggle: lingz sends doFriends and on success marks the
                // row mutual, while linygz sends delFriends and clears the mark.
                if (view.getId() == R.id.lingz) {
                    // wx_user_id is inherited from BaseActivity; the row's uid is turned into text
                    // by string concatenation.
                    LinkedHashMap map = CommonParams.getInstance().getMap();
                    map.put("wx_user_id", wx_user_id);
                    map.put("friends_id",fsBeanList.get(position).getUid()+"");

                    model.doPostData("https://api.app.example/index/doFriends?v=v16",map, new ICallBack() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Only status "1" counts as success: the row's is_mutual becomes
                                // "1" and only that row is redrawn. Any other status shows the
                                // server's msg and leaves the row unchanged, and a missing key
                                // throws JSONException, which is only printed.
                                if(jsonObject.getString("status").equals("1")){
                                    fsBeanList.get(position).setIs_mutual("1");
                                    adapter.notifyItemChanged(position);
                                }else{
                                    showToast(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            showToast(msg);
                        }
                    });

                }else if(view.getId() == R.id.linygz){
                    LinkedHashMap map = CommonParams.getInstance().getMap();
                    map.put("wx_user_id", wx_user_id);
                    map.put("friends_id",fsBeanList.get(position).getUid()+"");

                    model.doPostData("https://api.app.example/index/delFriends?v=v16",map, new ICallBack() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if(jsonObject.getString("status").equals("1")){
                                    // Mirrors the follow branch: a status of "1" sets is_mutual
                                    // back to "0".
                                    fsBeanList.get(position).setIs_mutual("0");
                                    adapter.notifyItemChanged(position);
                                }else{
                                    showToast(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            showToast(msg);
                        }
                    });
                }

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the field, which already holds the next page after the previous
                // successful response.
                requestData(pageIndex);
            }
        }, recyclerView);//开启加载下一页功能

        recyclerView.setAdapter(adapter);//加载到Adapter中
    }

    /**
     * True until the next successful page arrives; that response replaces the list instead of
     * appending to it.
     */
    boolean isRefresh;//是否重新刷新数据
    @Override
    protected void bindView() {
        // Resetting both fields before the first request makes the success path clear any stale
        // rows and start counting from page 1.
        isRefresh = true;//首次进入界面刷新数据
        pageIndex=1;//从第一页开始请求
        requestData(pageIndex);
    }

    /**
     * 请求粉丝列表数据
     */
    private void requestData(int pageIndex) {
        LinkedHashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("page", pageIndex + "");
        // The callback reads the fields rather than the parameter, because the parameter shadows
        // pageIndex.
        model.doCachePostData("https://api.app.example/index/getFansList?v=v16",map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Gson gson = new Gson();
                    if(jsonObject.getString("status").equals("1")){
                        JSONObject jo = jsonObject.getJSONObject("data");

                        // The items array is turned back into JSON text and read by Gson as an
                        // ArrayList of FSBean.
                        List<FSBean> list = gson.fromJson(jo.getJSONArray("items").toString(),
                                new TypeToken<ArrayList<FSBean>>(){}.getType());
                        if (isRefresh) {//刷新数据
                            isRefresh = false;
                            // Clearing and refilling keeps the list instance the adapter already
                            // holds, so setNewData receives that same list.
                            fsBeanList.clear();
                            fsBeanList.addAll(list);
                            adapter.setNewData(fsBeanList);//此函数里面执行notifyDataSetChanged()刷新
                        } else {//加载下一页数据
                            // Append path for later pages; rows already shown stay in place.
                            fsBeanList.addAll(list);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();//添加该句后，当请求数据第一页来回狂拉页面时：不再显示“正在加载”
                        }

                        /*获取页码信息*/
                        int lastPage = Integer.valueOf(jo.getString("last_page"));
                        // Compares the page counter with last_page from the response. Example with
                        // last_page 3: after page 1 the counter becomes 2 for the next load-more,
                        // and after page 2 it becomes 3. After page 3 the counter equals
                        // last_page, so loading is ended and pageIndex stays at 3.
                        if (FSActivity.this.pageIndex == lastPage) {
                            adapter.loadMoreEnd(true);//设置为true，则再也不自动加载数据
                        } else {
                            FSActivity.this.pageIndex++;
                        }

                        //是否显示无数据提示
                        if(fsBeanList.size() == 0){
                            img_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            img_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // A non-success status keeps the list and the counter as they were and
                        // marks the load-more footer as failed.
                        showToast(jsonObject.getString("msg"));
                        adapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    // A malformed response is printed and the load-more footer marked failed; the
                    // list, pageIndex and isRefresh stay as they were.
                    e.printStackTrace();
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A transport failure shows the message and fails the footer; the counter is
                // unchanged, so a later load-more request asks for the same page.
                showToast(msg);
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void onNetStatusChange(boolean status) {
    }
}
