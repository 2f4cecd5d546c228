/*
 * Sends live-list and login requests through BaseModelImpl and pushes the parsed results to the
 * LiveListContract view. Each request starts from the map CommonParams supplies, adds its own keys
 * and posts. The callback checks status "1", then deserializes with Gson. Any other status, a JSON
 * error or a transport failure ends in contract.toast.
 */
package com.sydario.live.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.live.contract.LiveListContract;
import com.sydario.live.entity.LiveListEntity;
import com.sydario.live.entity.UserInfoBean;
import com.sydario.network.ICallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据交互
 */

public class LiveListPresenter {

	/**
	 * Receives every result and error message; the model is created once in the constructor and
	 * used for every request.
	 */
	private LiveListContract contract;
	private IBaseModel model;
	private String Tag = LiveListPresenter.class.getName();

	public LiveListPresenter(LiveListContract contract) {
		this.contract = contract;
		this.model = new BaseModelImpl();
	}

	/**
	 * 获取直播列表
	 */
	public void getLiveList(String user_id, int type, int page) {
		// put replaces any value already held under the same key, so each request's own keys win.
		LinkedHashMap<String,String> params= CommonParams.getInstance().getMap();

		params.put("user_id", user_id);
		// Numbers are sent as decimal strings; type 3 and page 2 become "3" and "2".
		params.put("type", type+"");
		params.put("search_name", "");
		params.put("middleDeBug", "1");
		params.put("page", page+"");

		String url= "http://test.live.streaming.example/live/app/live/list";

		Log.e(Tag,"url=="+url);

		model.doPostData(url, params, new ICallBack() {
			@Override
			public void onSuccess(String data) {
				try {

					JSONObject dataJson = new JSONObject(data);
					String  status = dataJson.getString("status");

					if (status.equals("1")){

						Gson gson=new Gson();

						// data.items is re-serialized to a string, then read by Gson into an
						// ArrayList of LiveListEntity through the TypeToken.
						List<LiveListEntity> items= gson.fromJson(dataJson.getJSONObject("data").getJSONArray("items").toString(),new TypeToken<ArrayList<LiveListEntity>>() {}.getType());
						Log.e("data==zhh",""+dataJson.getJSONObject("data").toString());

						// notifyUi runs before getTotalPage. last_page is read as a string and
						// converted with Integer.valueOf, so "5" yields 5. A non-numeric value
						// throws NumberFormatException, which the JSONException catch does not
						// handle.
						contract.notifyUi(items);

						contract.getTotalPage( Integer.valueOf(dataJson.getJSONObject("data").getString("last_page")));//总页数
					}else {

						contract.toast(dataJson.getString("message"));

					}

				} catch (JSONException e) {
					// A missing field or malformed body reaches the user as the exception's own
					// message.
					e.printStackTrace();
					contract.toast(e.getMessage());
				}

			}
			@Override
			public void onFailed(String msg) {
				contract.toast(msg);
			}
		});
	}

	/**
	 * 用户登陆的测试
	 */
	public void getLoginVideo() {
		LinkedHashMap<String,String> params= CommonParams.getInstance().getMap();

		// Login sends fixed login_type and credential values, with no arguments.
		params.put("middleDeBug", "1");
		params.put("login_type", "1");
		params.put("mobile", "13800000000");//手机号码
		params.put("password", "PASSWORD_PLACEHOLDER");

		String url="http://app.live.streaming.example/api/v1/login";

		Log.e(Tag,"url=="+url);

		model.doPostData(url, params, new ICallBack() {
			@Override
			public void onSuccess(String data) {
				Log.w(Tag, "xzb_process: get_live_list success");
				try {

					JSONObject dataJson = new JSONObject(data);
					String  status = dataJson.getString("status");

					if (status.equals("1")){

						Gson gson=new Gson();

						// The whole response body is parsed into UserInfoBean, and only its data
						// part reaches the view.
						UserInfoBean userInfoBean= gson.fromJson(data,UserInfoBean.class);
						UserInfoBean.DataBean dataBean=userInfoBean.getData();
						contract.notifyUiLogin(dataBean);
					}else {

						contract.toast(dataJson.getString("message"));

					}

				} catch (JSONException e) {
					e.printStackTrace();
					contract.toast(e.getMessage());
				}

			}
			@Override
			public void onFailed(String msg) {
				contract.toast(msg);
			}
		});
	}


	/**
	 * Callback carrying a code, a list of LiveListEntity.UserBean and a refresh flag.
	 */
	public interface Listener {
		void onVideoList(int code, final List<LiveListEntity.UserBean> users, boolean refreshListView);
	}
}
