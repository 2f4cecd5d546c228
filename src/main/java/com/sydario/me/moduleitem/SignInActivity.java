/*
 * Shows the user's experience and sign-in page. bindView fires two requests. The first fills the
 * sign-in day strip, tip text, avatar, background and experience values. The second loads the
 * paged experience chart. Each response is parsed with Gson into list fields that the adapters
 * built in initAdapter already hold, so initView must set layout managers and initAdapter must
 * build adapters before bindView asks for data. Chart pages share isRefresh and index: the first
 * page replaces the bars and load-more pages append. The sign-in button posts a check-in and
 * reloads the sign-in data when experience was gained.
 */
package com.sydario.me.moduleitem;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.R;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.adapter.LineItemAdapter;
import com.sydario.me.adapter.NumberItemAdapter;
import com.sydario.me.adapter.SignDayItemAdapter;
import com.sydario.me.adapter.TJItemAdapter;
import com.sydario.me.entity.SignBean;
import com.sydario.me.entity.TJvalueBean;
import com.sydario.network.ICallBack;
import com.sydario.view.CustomLoadMoreViewVertical;
import com.sydario.view.ReversalRecyclerView;
import com.sydario.view.TwoBtnDialog;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity{

    /**
     * Runs during layout setup, so the window gets a translucent status bar before the layout id
     * is returned; clearing the system UI visibility flags first resets any flags set earlier.
     */
    @Override
    protected int getLayoutId() {
        //状态栏透明
        getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_jf;
    }

    /**
     * Created in initData; every request in this class goes through it, so it must exist before
     * bindView runs.
     */
    IBaseModel model;
    TextView btntip;
    //签到天数
    RecyclerView honRv;
    SignDayItemAdapter signDayItemAdapter;
    /**
     * Backing list of the day strip; the adapter holds this same instance, so responses clear and
     * refill it instead of replacing it.
     */
    List<SignBean.CheckInfoBean> checkInfoBeanList = new ArrayList<>();

    //TJ图标
    RecyclerView tjRv,rv_line;
    TJItemAdapter tjItemAdapter;
    /**
     * Chart bars in the order each page has after it is reversed; the first page replaces the
     * contents and later pages append.
     */
    List<TJvalueBean.ChartInfoBean> chartInfoBeanList = new ArrayList<>();

    //数字
    ReversalRecyclerView rv_number;
    NumberItemAdapter numberItemAdapter;
    /**
     * Values for the number column; each chart response replaces the whole list instead of
     * appending to it.
     */
    List<TJvalueBean.ChartValueListBean> chartValueListBeans = new ArrayList<>();

    /**
     * Rules text shown in the dialog opened from the ak view; it stays null until the sign-in
     * request succeeds.
     */
    String tip;

    @Override
    protected void initView() {
        btntip=findViewById(R.id.btntip);
        btntip.setTextColor(ThemeUtils.getThemeColor(context));
        //顶部横
        LinearLayoutManager manger = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        honRv = findViewById(R.id.ax);
        honRv.setLayoutManager(manger);

        //经验值图表
        LinearLayoutManager  manger1=new LinearLayoutManager(context);
        manger1.setOrientation(LinearLayoutManager.HORIZONTAL);
        manger1.setReverseLayout(true);//列表翻转
        manger1.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        // The reversed layout above draws adapter position 0 at the far edge, so each appended
        // page extends the chart away from it and scrollToPosition(0) shows the first page.
        tjRv= findViewById(R.id.rv_jyz);
        tjRv.setLayoutManager(manger1);


        LinearLayoutManager  manger2=new LinearLayoutManager(context);
        manger2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_line= findViewById(R.id.rv_line);
        rv_line.setLayoutManager(manger2);

        // The number column uses the same reversal vertically, so its first value is drawn at the
        // bottom.
        LinearLayoutManager  manger3=new LinearLayoutManager(context);
        manger3.setOrientation(LinearLayoutManager.VERTICAL);
        manger3.setReverseLayout(true);//列表翻转
        manger3.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        rv_number= findViewById(R.id.rv_number);
        rv_number.setLayoutManager(manger3);

        RelativeLayout rl= findViewById(R.id.tgs);
        ThemeUtils.setThemeColorWithShape(context,rl,10);


        TextView yhs= findViewById(R.id.yhs);
        ThemeUtils.setThemeColor(context,yhs);
        ImageView mr= findViewById(R.id.vmr);
        ThemeUtils.setThemeColor(context,mr);

        // The activity itself is the click listener; widgetClick handles this id by showing the
        // tip dialog.
        findViewById(R.id.ak).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Must run before bindView, which sends the first requests through this model.
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        //签到图
        signDayItemAdapter = new SignDayItemAdapter(context,checkInfoBeanList);
        honRv.setAdapter(signDayItemAdapter);

        //经验值
        tjItemAdapter = new TJItemAdapter(context,chartInfoBeanList);
        // Load-more footer for the chart; its listener is attached in bindView.
        tjItemAdapter.setLoadMoreView(new CustomLoadMoreViewVertical());
        tjRv.setAdapter(tjItemAdapter);

        //竖线
        List<String> list=new ArrayList<>();
        // Builds five placeholder strings, "0" through "4", for the line column.
        for(int i=0;i<5;i++){
            list.add(""+i);
        }
        LineItemAdapter lineItemAdapter = new LineItemAdapter(context,list);
        rv_line.setAdapter(lineItemAdapter);

        //数字
        numberItemAdapter = new NumberItemAdapter(context,chartValueListBeans);
        rv_number.setAdapter(numberItemAdapter);

    }

    @Override
    protected void bindView() {
        findViewById(R.id.mx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInActivity.this,ExpDetailActivity.class));
            }
        });
        // Each load-more asks for the page held in index, which the success path advances after
        // every accepted response.
        tjItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestTJValue(index);
            }
        },tjRv);
        // Resetting isRefresh and index before the first call makes the first response replace the
        // chart and move index to 1, so the next load-more asks for page 1.
        isRefresh=true;
        index=0;
        requestTJValue(0);
        requestSignData();
        btntip.setOnClickListener(this);
    }


    /**
     * 分页
     */
    boolean isRefresh,hasMore;
    /**
     * isRefresh stays true until a chart page succeeds; index is the page number the next
     * load-more request sends.
     */
    int index;
    /**
     * On status "1" refills the day strip and sets tip, button label, background, avatar,
     * experience and level; other statuses toast msg. A JSON error is only printed, so views set
     * before the failing key keep their new values.
     */
    private void requestSignData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doCachePostData("http://api.app.example/index/getExpCenter?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("1")){
                        JSONArray checkInfo = json.getJSONObject("data").getJSONArray("check_info");
                        // The TypeToken keeps the list's element type at runtime, which Gson needs
                        // to build CheckInfoBean items.
                        List<SignBean.CheckInfoBean> list = new Gson().fromJson(checkInfo.toString(), new TypeToken<ArrayList<SignBean.CheckInfoBean>>() {}.getType());
                        checkInfoBeanList.clear();
                        checkInfoBeanList.addAll(list);
                        signDayItemAdapter.setNewData(checkInfoBeanList);
                        String tips = json.getJSONObject("data").getString("tip");
                        // The regex "\\\\n" matches a literal backslash followed by n, so a tip
                        // sent as "Rule one\nRule two" with those two characters becomes two real
                        // lines in the dialog.
                        tip=tips.replaceAll("\\\\n", System.getProperty("line.separator"));
                        btntip.setText(json.getJSONObject("data").getString("botton_tip"));
                        JSONObject jsonObject = json.getJSONObject("data").getJSONObject("user");
                        FaceBookImageView bb=findViewById(R.id.bb);
                        bb.loadUrl(jsonObject.getString("background"));
                        FaceBookImageView rg=findViewById(R.id.rg);
                        rg.loadUrl(jsonObject.getString("headimgurl"));
                        String your_experience = getString(R.string.str_your_experience);
                        ((TextView)findViewById(R.id.jyz)).setText(your_experience+"："+jsonObject.getString("exp"));
                        ((TextView)findViewById(R.id.hy)).setText(json.getJSONObject("data").getJSONObject("user").getString("str_level"));
                    }else {
                        showToast(json.getString("msg"));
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

    /**
     * 经验图 分页
     */
    private void requestTJValue(int page) {
        // Fetches one chart page: the number column is always replaced, while the bars are
        // reversed and then either replace the chart on a first load or are appended on a
        // load-more.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", page+"");
        model.doCachePostData("http://api.app.example/index/getExpChart?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json=new JSONObject(result);
                    if (json.getString("status").equals("1")){
                        Gson gson=new Gson();
                        JSONArray chart_value_list = json.getJSONObject("data").getJSONArray("chart_value_list");
                        List<TJvalueBean.ChartValueListBean> list1 = gson.fromJson(chart_value_list.toString(), new TypeToken<ArrayList<TJvalueBean.ChartValueListBean>>() {}.getType());
                        chartValueListBeans.clear();
                        chartValueListBeans.addAll(list1);
                        numberItemAdapter.setNewData(chartValueListBeans);

                        JSONArray chart_info = json.getJSONObject("data").getJSONArray("chart_info");
                        List<TJvalueBean.ChartInfoBean> list = gson.fromJson(chart_info.toString(), new TypeToken<ArrayList<TJvalueBean.ChartInfoBean>>() {}.getType());
                        // Each page is reversed before use, so a page of [a, b, c] is stored as
                        // [c, b, a].
                        Collections.reverse(list);

                        if (isRefresh){
                            chartInfoBeanList.clear();
                            chartInfoBeanList.addAll(list);
                            tjRv.scrollToPosition(0);
                            tjItemAdapter.notifyDataSetChanged();
                            isRefresh=false;
                            hasMore=true;
                        }else {
                            // An empty later page ends paging; loadMoreEnd(false) stops further
                            // load-more calls and keeps the end footer visible.
                            if (list.size()==0) {
                                tjItemAdapter.loadMoreEnd(false);
                            } else {
                                hasMore = true;
                                chartInfoBeanList.addAll(list);
                                tjItemAdapter.notifyDataSetChanged();
                                tjItemAdapter.loadMoreComplete();
                            }
                        }
                        // Runs for every status "1" response, including an empty last page, so
                        // index counts pages the server accepted.
                        index+=1;

                    }else {
                        showToast(json.getString("msg"));
                        // Only a load-more has a footer to mark as failed; a failed first page
                        // leaves isRefresh true, so the next successful response is still treated
                        // as a first page.
                        if (!isRefresh) tjItemAdapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                if (!isRefresh) tjItemAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // On status "1", exp "0" means no experience was added and is shown as already signed; any
        // other exp shows success and reloads the sign-in data so the strip and totals update.
        if (v.getId()==R.id.btntip){
            LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
            map.put("wx_user_id", wx_user_id);
            model.doCachePostData("http://api.app.example/index/doCheckin?v=v16", map, new ICallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json=new JSONObject(result);
                        if (json.getString("status").equals("1")){
                            if (json.getJSONObject("data").getString("exp").equals("0")){
                                showToast(getString(R.string.str_already_sign));
                            }else {
                                showToast(getString(R.string.str_sign_success));
                                requestSignData();
                            }
                        }else {
                            showToast(json.getString("msg"));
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
        }else if (v.getId()==R.id.ak){
            // The dialog title is tip, which is null until requestSignData succeeds; the listener
            // cancels the dialog whatever itemId is clicked.
            TwoBtnDialog dialog=new TwoBtnDialog(context);
            dialog.setTitleStr(tip);
            dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                @Override
                public void onClickListener(int itemId) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Left empty, so network changes do not reload this page.
     */
    @Override
    protected void onNetStatusChange(boolean isAvailable) {

    }
}
