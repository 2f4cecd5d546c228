/*
 * Shows the user's level, an experience bar and two task lists fetched from getExpTaskList.
 * bindView posts the user id. When status is "1", it parses data into an ExpBean, fills the
 * labels, sizes the bar through showExp and refills both adapters; any other status shows the
 * server's msg. The code needs initView to run before initAdapter and initData before bindView,
 * because each uses fields that the earlier step sets.
 */
package com.sydario.me.moduleitem;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseActivity;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.adapter.ExpListItem1Adapter;
import com.sydario.me.adapter.ExpListItemAdapter;
import com.sydario.me.entity.ExpBean;
import com.sydario.network.ICallBack;
import com.sydario.view.ExpBarView;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级任务：the user's level with an experience bar, and the base and daily tasks. Tapping a task
 * returns RESULT_OK, on which the Me tab opens the materials to do it with.
 */
public class ExpActivity extends BaseActivity {

    private TextView tv_level, tv_exp;
    private ExpBarView exp_bar;
    private RecyclerView rv_base, rv_daily;
    private ExpListItemAdapter baseAdapter;
    private ExpListItem1Adapter dailyAdapter;
    /**
     * Backing lists are handed to the adapters once, and bindView refills them in place.
     */
    private List<ExpBean.BaseTaskBean> baseList = new ArrayList<>();
    private List<ExpBean.DailyTaskBean> dailyList = new ArrayList<>();
    private IBaseModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exp;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.str_level_task));
        ThemeUtils.setThemeColorWithShape(context, findViewById(R.id.rel_level), 10);
        tv_level = findViewById(R.id.tv_level);
        tv_exp = findViewById(R.id.tv_exp);
        exp_bar = findViewById(R.id.exp_bar);
        rv_base = findViewById(R.id.rv_base);
        rv_base.setLayoutManager(new LinearLayoutManager(context));
        rv_daily = findViewById(R.id.rv_daily);
        rv_daily.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        baseAdapter = new ExpListItemAdapter(context, baseList);
        rv_base.setAdapter(baseAdapter);
        dailyAdapter = new ExpListItem1Adapter(context, dailyList);
        rv_daily.setAdapter(dailyAdapter);
        // One listener serves both lists; position is ignored, so every task gives the same
        // result.
        BaseQuickAdapter.OnItemClickListener toTask = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setResult(RESULT_OK);
                finish();
            }
        };
        baseAdapter.setOnItemClickListener(toTask);
        dailyAdapter.setOnItemClickListener(toTask);
    }

    @Override
    protected void bindView() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // wx_user_id is an inherited field, added to the common request parameters.
        map.put("wx_user_id", wx_user_id);
        model.doPostData(Api.getExpTaskList, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // "1" means success. If status is missing, getString throws JSONException,
                    // which the catch below only logs.
                    if (json.getString("status").equals("1")) {
                        // Only the data object goes to Gson, so ExpBean's fields map directly onto
                        // its keys.
                        ExpBean bean = new Gson().fromJson(json.getJSONObject("data").toString(), ExpBean.class);
                        tv_level.setText(bean.getStr_level());
                        // Shows exp over level_exp; for example, 30 and 100 give the label, "：",
                        // then "30/100".
                        tv_exp.setText(getString(R.string.str_exp) + "：" + bean.getExp() + "/" + bean.getLevel_exp());
                        // Integer.parseInt throws NumberFormatException for null or non-integer
                        // text. That is not a JSONException, so the catch below does not handle
                        // it.
                        showExp(Integer.parseInt(bean.getExp()), Integer.parseInt(bean.getLevel_exp()));
                        baseList.clear();
                        baseList.addAll(bean.getBase_task());
                        // setNewData receives the same list object the adapter already holds, now
                        // refilled in place.
                        baseAdapter.setNewData(baseList);
                        dailyList.clear();
                        dailyList.addAll(bean.getDaily_task());
                        dailyAdapter.setNewData(dailyList);
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure only a toast is shown, and the screen keeps its previous content.
                showToast(msg);
            }
        });
    }

    /**
     * Fills the bar's track (its width less 15dp on each side) in the share exp / levelExp.
     */
    private void showExp(final int exp, final int levelExp) {
        // Posted so the width is read after layout; before the first layout, getWidth() returns 0.
        exp_bar.post(new Runnable() {
            @Override
            public void run() {
                // The track is the view's width minus 30dp, which is the 15dp margin on each side.
                double track = exp_bar.getWidth() - DensityUtil.dip2px(context, 30);
                // Clamps exp to levelExp so the fill never passes the track, and fills the whole
                // track when levelExp is zero or less, which avoids dividing by zero. Because
                // track is a double, the division is not truncated. Example: track 600px, exp 30,
                // levelExp 100 gives 600*30/100 = 180px; exp 150 gives the full 600px.
                exp_bar.setCurrentWidth(levelExp <= 0 ? track : track * Math.min(exp, levelExp) / levelExp);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }
}
