/*
 * Posts the nickname change through the inherited setPostDispose helper and routes each outcome to
 * NickNameView as a toast, plus back() on success.
 */
package com.sydario.me.moduleitem;

import com.sydario.base.BasePresenter;
import com.sydario.network.ICallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNamePresenter extends BasePresenter<NickNameView> {
    public NickNamePresenter(NickNameView baseView) {
        super(baseView);
    }

    /**
     * On status "1" it toasts and calls back(). Otherwise it shows the server's "msg". A malformed
     * response is logged and toasts 修改失败.
     */
    public void modify(String url, HashMap<String, String> params) {
        setPostDispose(url, params, new ICallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getString("status").equals("1")) {
                        getView().toast("修改成功");
                        getView().back();
                    } else {
                        getView().toast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().toast("修改失败");
                }
            }

            @Override
            public void onFailed(String error) {
                // Transport failures toast the error string exactly as received, and the screen
                // stays open.
                getView().toast(error);
            }
        });
    }
}
