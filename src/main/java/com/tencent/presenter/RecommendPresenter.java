/*
 * Fetches a recommended goods list over HTTP and reports the outcome to a RecommendContract. Each
 * getRecommendList call builds a fresh OkHttp client and Retrofit instance against
 * Api.debug_newbaseUrl, then enqueues IGoodsService.posCall asynchronously. The body is parsed as
 * JSON: status "1" sends the decoded items to notifyUi, while other statuses, JSON errors and
 * network failures go to toast.
 */
package com.tencent.presenter;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvedex.ibrarybasic.application.Api;
import com.sydario.network.ApiHostInterceptor;
import com.tencent.bean.RecommendListEntity;
import com.tencent.contract.RecommendContract;
import com.tencent.inface.IGoodsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RecommendPresenter {

    private String Tag = RecommendPresenter.class.getName();

    private Activity context ;
    private RecommendContract contract;

    public RecommendPresenter(Activity contexts,RecommendContract contracts){
        context = contexts;
        contract = contracts;

    }



    /**
     * 获取推荐列表信息
     *
     */
    public void getRecommendList(String userId,String roomId) {

        Log.e(Tag, "success=" + Api.get_live_goods);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        ApiHostInterceptor apiHost = ApiHostInterceptor.fromSetting();
        // The interceptor is optional; when fromSetting returns null the client is built without
        // it.
        if (apiHost != null) client.addInterceptor(apiHost);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.debug_newbaseUrl)
                .client(client.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IGoodsService stock = retrofit.create(IGoodsService.class);

        stock.posCall("1",userId,roomId,"1").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                // A null body, such as on a non-2xx response, triggers neither notifyUi nor toast.
                if (response.body() != null){
                    Log.e(Tag, "success=" + response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getString("status").equals("1")){
                            // Only data.items is turned back into a string for Gson; the TypeToken
                            // keeps the element type RecommendListEntity, which a plain List class
                            // would lose.
                            String obj = jsonObject.getJSONObject("data").getJSONArray("items").toString();
                            List<RecommendListEntity> beanList = new Gson().fromJson(obj,
                                    new TypeToken<ArrayList<RecommendListEntity>>() {}.getType());
                            contract.notifyUi(beanList);

                        } else {
                            contract.toast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        contract.toast(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(Tag, "failure=" + t.getMessage());
                contract.toast(t.getMessage());
            }
        });
    }

}
