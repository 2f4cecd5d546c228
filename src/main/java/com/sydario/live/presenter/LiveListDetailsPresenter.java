/*
 * Posts a form map to the given URL through BasePresenter.setPostDispose and reports the result as
 * a toast on the view. A status of "1" shows the success text and any other status shows the
 * server's msg field. Unparsable JSON shows the failure text, and a transport failure shows its
 * own message.
 */
package com.sydario.live.presenter;

import com.sydario.base.BasePresenter;
import com.sydario.live.contract.LiveListDetailsView;
import com.sydario.network.ICallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListDetailsPresenter extends BasePresenter<LiveListDetailsView> {

    public LiveListDetailsPresenter(LiveListDetailsView view) {
        super(view);


    }

    public void modify(String url, HashMap<String, String> map) {
        setPostDispose(url, map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when status or msg is missing, which lands in
                    // the catch below.
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        getView().toast("修改成功");
                    } else {
                        getView().toast(jsonObject.getString("msg"));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().toast("修改失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                getView().toast(msg);
            }
        });

    }
}
