package com.tencent.inface;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live service's goods of a room (RecommendPresenter), answered as JSON text.
 */
public interface IGoodsService {

    @GET("live/app/live/goods")
    Call<String> posCall(@Query("middleDeBug") String middleDeBug, @Query("user_id") String userId,
                         @Query("room_id") String roomId, @Query("page") String page);
}
