/*
 * Callbacks through which a chat presenter hands results to the screen: send outcomes, the parsed
 * menu, and raw JSON for message, image, reply and first-login data, on top of the IBaseView
 * members.
 */
package com.sydario.im.iview;

import com.sydario.base.IBaseView;
import com.sydario.im.entity.MenuBean;

import org.json.JSONObject;

public interface IMIView extends IBaseView {
    void sendMsgSuccess();
    void getMenuData(MenuBean menuBean);
    void getMsgData(JSONObject jsonObject);
    void sendMsgSuccessHaveReply(String msg_id);
    void getImgMsgDetail(JSONObject jsonObject);
    void getReplyMsgDetail(JSONObject jsonObject);
    void getFistMsg(JSONObject jsonObject);



}
