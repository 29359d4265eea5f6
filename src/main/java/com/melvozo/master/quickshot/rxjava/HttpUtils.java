/*
 * Retrofit client for two GET endpoints, config and data, whose JSON Gson maps onto AppSeeEntity
 * and VideoBean. The Api is built on first use and then reused. Each public call subscribes on the
 * io scheduler, so the request runs off the main thread, and hands the result or the error text to
 * a RequestBack on the main thread.
 */
package com.melvozo.master.quickshot.rxjava;

import com.blankj.utilcode.util.Utils;
import com.melvozo.master.quickshot.R;
import com.melvozo.master.quickshot.bean.AppSeeEntity;
import com.melvozo.master.quickshot.bean.VideoBean;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class HttpUtils {

    interface Api {
        @GET("config")
        Observable<AppSeeEntity> getAdInfo();

        @GET("data")
        Observable<VideoBean> getDataChannel(@QueryMap Map<String, String> params);
    }

    private static Api sApi;

    private static Api api() {
        if (sApi == null) {
            // The relative paths config and data resolve against the base URL read from the string
            // resource.
            sApi = new Retrofit.Builder()
                    .baseUrl(Utils.getApp().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(Api.class);
        }
        return sApi;
    }

    public static void getAdInfo(RequestBack<AppSeeEntity> back) {
        request(api().getAdInfo(), back);
    }

    public static void getDataChannel(Map<String, String> params, RequestBack<VideoBean> back) {
        request(api().getDataChannel(params), back);
    }

    private static <T> void request(Observable<T> observable, final RequestBack<T> back) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(back::success, e -> back.error(e.toString()));
    }
}
