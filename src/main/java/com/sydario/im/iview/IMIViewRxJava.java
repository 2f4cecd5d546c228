/*
 * Screen contract driven by the RxJava chat presenter. The screen receives network results as JSON
 * or a parsed menu, and lists of stored messages to prepend, page in, show first or resend. It
 * also gets requests to vibrate or open a web page, and addDisposable lets it keep each
 * subscription the presenter starts.
 */
package com.sydario.im.iview;

import com.sydario.base.IBaseView;
import com.sydario.im.entity.MenuBean;
import com.melrefen.dblibrary.entity.MessageBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;

public interface IMIViewRxJava extends IBaseView {
    void sendMsgSuccess();
    void getMenuData(MenuBean menuBean);
    void getMsgData(JSONObject jsonObject);
    void sendMsgSuccessHaveReply(String msg_id, String sendTimeStamp);
    void getImgMsgDetail(JSONObject jsonObject);
    void getReplyMsgDetail(JSONObject jsonObject, String sendTimeStamp);
    void getFistMsg(JSONObject jsonObject);
    //由rxjava实现
    void addDisposable(Disposable disposable);

    void addToStart(List<MessageBean> msgList);

    void loadMore(List<MessageBean> msgList);

    void setVibrator();

    void notifyFirstData(List<MessageBean> msgList);

    void sendFailMsg(List<MessageBean> msgList);

    void gotoWeb(String url);

}
