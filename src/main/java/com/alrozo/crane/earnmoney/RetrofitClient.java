/*
 * Lazily builds one Api for the whole process, with Gson parsing JSON bodies and asynchronous
 * callbacks delivered on the Android main thread.
 */
package com.alrozo.crane.earnmoney;

import android.os.Handler;
import android.os.Looper;

import com.alrozo.crane.earnmoney.Utils.Keys;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Api api;

    public static Api getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(Keys.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper lets callbacks touch views; under
                            // Robolectric they run only when a test idles that looper, as
                            // MainActivityTest's await does.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
