package com.sydario.im;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.melrefen.dblibrary.dao.ImgTxtDao;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.sydario.R;
import com.sydario.base.BaseActivity;
import com.sydario.im.adapter.IMAdapter;
import com.sydario.im.entity.MenuBean;
import com.sydario.im.iview.IMIViewRxJava;
import com.sydario.im.presenter.IMPresenterRxJava;
import com.sydario.util.CommonUtils;
import com.sydario.view.ReversalRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The chat screen's parts joined as IMActivityRxJava joins them (that screen comes with the main
 * screen): the input fragment, the presenter with its DAOs and the message list. Each callback
 * does what IMActivityRxJava's does; opening a page or the picker is only recorded.
 */
public class ChatHostActivity extends BaseActivity implements EmotionMainFragment.OnFragmentInteractionListener, IMIViewRxJava {

    ReversalRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    EmotionMainFragment emotionMainFragment;
    final List<MessageBean> messageBeanList = new ArrayList<>();
    IMAdapter imAdapter;
    MessageDao messageDao;
    IMPresenterRxJava presenter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String sendTimeStamp = "";
    long loadNextDate;
    String openedPage;
    boolean pickerOpened;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imrx;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerview_im);
        refreshLayout = findViewById(R.id.swiperereshlayout);
    }

    @Override
    protected void initData() {
        messageDao = new MessageDao(context);
        presenter = new IMPresenterRxJava(context, this, wx_user_id, messageDao, new ImgTxtDao(context));
    }

    @Override
    protected void initAdapter() {
        imAdapter = new IMAdapter(messageBeanList, context);
        imAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(imAdapter);
    }

    @Override
    protected void bindView() {
        emotionMainFragment = EmotionMainFragment.newInstance();
        emotionMainFragment.bindToContentView(refreshLayout, recyclerView);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_emotionview_main, emotionMainFragment).commit();
        refreshLayout.setOnRefreshListener(() -> {
            if (loadNextDate == -1) {
                refreshLayout.setRefreshing(false);
            } else {
                presenter.loadMoreDataAndNotifyRv(loadNextDate);
            }
        });
        presenter.getTheFirstData();
    }

    @Override
    protected void onNetStatusChange(boolean isConnect) {
        emotionMainFragment.onNetStatusChange(isConnect);
        if (isConnect) {
            presenter.getFailMsg();
        }
    }

    @Override
    protected void widgetClick(View v) {
    }

    // ---- EmotionMainFragment.OnFragmentInteractionListener ----

    @Override
    public void goToImgSelector() {
        pickerOpened = true;
    }

    @Override
    public void sendMsg(String content) {
        sendTimeStamp = TimeUtils.getTimeStamp();
        presenter.sendLocalMsg(sendTimeStamp, content);
    }

    @Override
    public void OnChlidClick(MenuBean.MenusBean.ChildBean childBean) {
        presenter.getMssage(childBean);
    }

    @Override
    public void OnChlidSingleClick(MenuBean.MenusBean bean) {
        if (CommonUtils.isHttpUrl(bean.getValue())) {
            openedPage = bean.getValue();
        } else {
            MenuBean.MenusBean.ChildBean childBean = new MenuBean.MenusBean.ChildBean();
            childBean.setValue(bean.getValue());
            childBean.setType(bean.getType());
            childBean.setText(bean.getText());
            presenter.getMssage(childBean);
        }
    }

    // ---- IMIViewRxJava ----

    @Override
    public void sendFailMsg(List<MessageBean> failList) {
        for (MessageBean bean : failList) {
            sendTimeStamp = "" + bean.getTimeStamp();
            bean.setSendFail(false);
            messageDao.creatOrUpdateData(bean);
            for (int j = 0; j < messageBeanList.size(); j++) {
                if (bean.getId() == messageBeanList.get(j).getId()) {
                    messageBeanList.set(j, bean);
                    imAdapter.notifyItemChanged(j);
                    break;
                }
            }
            presenter.sendMessage(bean.getValue());
        }
    }

    @Override
    public void loadMore(List<MessageBean> list) {
        loadNextDate = list.size() != 10 ? -1 : list.get(list.size() - 1).getTimeStamp();
        imAdapter.addToEnd(messageBeanList.size(), list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void notifyFirstData(List<MessageBean> list) {
        messageBeanList.addAll(list);
        loadNextDate = messageBeanList.size() != 10 ? -1 : messageBeanList.get(messageBeanList.size() - 1).getTimeStamp();
        imAdapter.notifyDataSetChanged();
    }

    @Override
    public void getFistMsg(JSONObject o) {
        presenter.putPublicMsg(o.optString("value"), TimeUtils.getTimeStamp());
    }

    @Override
    public void addToStart(List<MessageBean> list) {
        imAdapter.addToStart(list.get(0));
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void getMsgData(JSONObject o) {
        presenter.getChildMenuClickData(o);
    }

    @Override
    public void gotoWeb(String url) {
        openedPage = url;
    }

    @Override
    public void sendMsgSuccessHaveReply(String msg_id) {
        presenter.requestMsgDetail(msg_id);
    }

    @Override
    public void getReplyMsgDetail(JSONObject o) {
        presenter.putTheReplyMsgIntoTheDBAndNotifyRv(o, sendTimeStamp);
    }

    @Override
    public void getImgMsgDetail(JSONObject o) {
        presenter.putTheImgMsgIntoTheDbAndNotifyRV(o);
    }

    @Override
    public void sendMsgSuccess() {
    }

    @Override
    public void getMenuData(MenuBean bean) {
    }

    @Override
    public void setVibrator() {
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
