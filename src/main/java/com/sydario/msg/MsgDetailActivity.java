/*
 * Shows a private message thread with one user, loading it page by page from the server and
 * sending new messages through an embedded emoji input fragment. The target user id and display
 * name arrive as intent extras set by start, are read in initData, and are posted with every
 * request. The list msgList backs MsgDetailAdapter: the first page fills it directly, each
 * pull-to-refresh appends a further page at its end, and a sent message returned by the server is
 * inserted at index 0, the position the keyboard listener also scrolls to. Network results come
 * back through ICallBack and are parsed with org.json and Gson.
 */
package com.sydario.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sydario.msg.entity.MsgDetailBean;
import com.sydario.network.ICallBack;
import com.sydario.other.PersonInfoActivity;
import com.sydario.util.SoftBoardListenerUtil;
import com.sydario.view.SXRecyclerView;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the emoji fragment's listener so the fragment can hand typed text to sendMsg.
 */
public class MsgDetailActivity extends BaseActivity implements EmotionMainFragmentWithoutMenu.OnFragmentInteractionListener {
    IBaseModel model;
    TextView tv_title;

    /**
     * Receiver id sent as receive_id by both the page request and send; getStringExtra gives null
     * if the extra was not set.
     */
    private String toUserId;
    private String name;
    /**
     * Next page to request, reset to 1 in bindView and advanced only after a page succeeds and is
     * not the last, so a failed request asks for the same page again.
     */
    int pageIndex;

    /**
     * The extra keys "toUserId" and "name" must match the ones read back in initData.
     */
    public static void start(Activity context, String toUserId, String name) {
        Intent intent = new Intent(context, MsgDetailActivity.class)
                .putExtra("toUserId", toUserId)
                .putExtra("name", name) ;
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        recyclerView = findViewById(com.sydario.R.id.sdvvg);
        // initAdapter casts this manager back to LinearLayoutManager for the adapter's scrolling,
        // so a different manager type would fail there.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(com.sydario.R.id.swiperereshlayout);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));

        // Must run after refreshLayout and recyclerView are assigned, because the fragment is
        // given both views.
        initChatView();
    }

    EmotionMainFragmentWithoutMenu emotionMainFragment;

    private void initChatView() {
        //替换fragment
        //创建修改实例
        emotionMainFragment = EmotionMainFragmentWithoutMenu.newInstance();
        //Fragment中界面中需要操作的键盘区域,如果是fragment 传界面最外层的控件
        emotionMainFragment.bindToContentView(refreshLayout,recyclerView);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.sydario.R.id.fl_emotionview_main, emotionMainFragment);
        // Because the fragment sits on the back stack, a default back press would pop it rather
        // than close the screen, which is why onBackPressed calls finish directly when the emoji
        // panel is hidden.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * When the emoji panel is hidden the screen closes at once; when it is showing, the fragment
     * first gets the chance to consume the press and only otherwise does default back handling
     * run.
     */
    @Override
    public void onBackPressed() {
        if (emotionMainFragment != null && emotionMainFragment.ll_emotion_layout!=null ) {
            if (!emotionMainFragment.ll_emotion_layout.isShown()){
                finish();
            }else if (!emotionMainFragment.isInterceptBackPress()) {
                super.onBackPressed();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return com.sydario.R.layout.activity_msg_detail;
    }

    @Override
    protected void initData() {
        toUserId = getIntent().getStringExtra("toUserId");
        name = getIntent().getStringExtra("name");
        // One model instance serves both page loads and sends.
        model = new BaseModelImpl();
    }


    MsgDetailAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    SXRecyclerView recyclerView;
    /**
     * Handed to the adapter in initAdapter; newly sent messages go in at index 0 and older pages
     * are appended after the last item.
     */
    List<MsgDetailBean> msgList = new ArrayList<>();

    @Override
    protected void initAdapter() {
        adapter = new MsgDetailAdapter(msgList, context);
        adapter.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar opens a profile, and only when the message's user id is not the
                // string "0".
                if(view.getId()==com.sydario.R.id.img_head){
                    if(!msgList.get(position).getUser_id().equals("0")) {
                        PersonInfoActivity.start(MsgDetailActivity.this,msgList.get(position).getUser_id());
                    }
                }
            }
        });

        // Paging is driven by the pull-to-refresh gesture rather than the adapter's load-more
        // footer.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        // Appends a fixed suffix to name, which initData must already have read.
        tv_title.setText(name+"的私信");
        //键盘监听的初始化
        SoftBoardListenerUtil.setListener(this, new SoftBoardListenerUtil.OnSoftKeyBoardChangedListener() {
            @Override
            public void onShow(int i) {
                // Position 0 is where addToStart puts newly sent messages, so showing the keyboard
                // brings that end of the list into view.
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onHide(int i) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull requests the page at the current pageIndex and appends it after the
                // items already shown.
                requestMsg();
            }
        });

        // The first load always starts at page 1; isFirstIn makes its result fill the list instead
        // of being appended.
        pageIndex=1;
        requestMsg();
    }
    @Override
    public void goToImgSelector() {

    }

    @Override
    public void sendMsg(String msg) {
        // The entered text is posted unchanged as the content parameter.
        send(msg);
    }

    @Override
    protected void onNetStatusChange(boolean netStatus) {

    }

    @Override
    protected void widgetClick(View v) {

    }


    /**
     * True until the first successful page arrives; it selects between the initial fill and
     * appending later pages.
     */
    boolean isFirstIn=true;


    /**
     * Posts the current pageIndex with both user ids; on status "1" it adds the items from
     * data.items and updates paging from data.last_page. Any other status toasts the server's msg,
     * while a JSON error or network failure stops the spinner without moving pageIndex.
     */
    private void requestMsg() {
        LinkedHashMap<String, String> paramsMap = CommonParams.getInstance().getMap();
        paramsMap.put("wx_user_id", wx_user_id);
        paramsMap.put("receive_id", toUserId);
        paramsMap.put("page", pageIndex + "");

        model.doPostData("https://api.app.example/index/getPersonMsgDetail?v=v16", paramsMap, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                        List<MsgDetailBean> itemArray = gson.fromJson(jsonDataObject.getJSONArray("items").toString(), new TypeToken<ArrayList<MsgDetailBean>>() {}.getType());

                        if (isFirstIn) {
                            msgList.addAll(itemArray);
                            adapter.notifyDataSetChanged();
                            isFirstIn = false;
                            recyclerView.getLayoutManager().scrollToPosition(0);

                        } else {
                            // msgList.size() is read before the insert, so it is the index of the
                            // first new item: with 20 items loaded, a page of 20 fills positions
                            // 20 to 39 and the view scrolls to 20.
                            adapter.addToEnd(msgList.size(),itemArray);
                            refreshLayout.setRefreshing(false);
                        }

                        // With last_page 3, loading pages 1 and 2 advances pageIndex to 2 and then
                        // 3; after page 3 loads the two are equal, so pull-to-refresh is switched
                        // off.
                        int last_page = Integer.valueOf(jsonDataObject.getString("last_page"));
                        if (pageIndex == last_page) {
                            refreshLayout.setEnabled(false);
                        } else {
                            pageIndex++;
                        }

                    } else {
                        refreshLayout.setRefreshing(false);
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(String msg) {
                refreshLayout.setRefreshing(false);
                showToast(msg);
            }
        });
    }



    /**
     * Posts the text for toUserId; on status "1" the data object is parsed as the stored message
     * and inserted at the top via addToStart, otherwise the server's msg is toasted. Any exception
     * while parsing is caught and only logged.
     */
    private void send(String msg) {
        LinkedHashMap<String, String> paramsMap = CommonParams.getInstance().getMap();
        paramsMap.put("wx_user_id", wx_user_id);
        paramsMap.put("receive_id", toUserId);
        paramsMap.put("content", msg);

        model.doPostData("https://api.app.example/index/sendPersonMsg?v=v16", paramsMap, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        MsgDetailBean itemObj = gson.fromJson(jsonObject.getString("data"), MsgDetailBean.class);
                        adapter.addToStart(itemObj);

                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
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
