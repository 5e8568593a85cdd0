/*
 * Retrofit service for the app's backend: each method builds a call against the base URL
 * RetrofitClient sets, with the session token in the Authorization header.
 */
package com.alrozo.crane.earnmoney;

import com.alrozo.crane.earnmoney.Pojo.StatusAndMessageData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Api {

    @GET("balance")
    Call<Integer> getBalance(@Header("Authorization") String authorization);

    /**
     * The fields go form-encoded in the body, and the JSON reply maps onto StatusAndMessageData.
     */
    @FormUrlEncoded
    @POST("report")
    Call<StatusAndMessageData> saveReport(@Header("Authorization") String authorization, @Field("type") String type,
            @Field("date_start") String dateStart, @Field("date_end") String dateEnd, @Field("hash") String hash);
}
