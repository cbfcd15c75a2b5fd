/*
 * Single shared backend client: create builds typed Retrofit services over one OkHttpClient, the
 * share methods call three form routes, and errorMessage turns failures into display text.
 */
package com.dtk.lib_net.api;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.ShareGoodsStatitasRespionse;
import com.dtk.lib_base.entity.ShareHistoryListResponse;

import com.google.gson.Gson;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend client. Requests name their route in the field "r"; answers are {@link BaseResult}s.
 * The system property shop.api.url, when set, replaces every base URL.
 */
public enum ApiManager {
    INSTANCE;

    public static final String BASE_URL = "https://api.shop.example/";

    /**
     * One OkHttpClient serves every Retrofit built here, so they share its connection pool and
     * threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * A new Retrofit and service proxy are built on each call; Retrofit rejects a base URL that
     * does not end in a slash.
     */
    public <T> T create(String baseUrl, Class<T> api) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("shop.api.url", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }

    /** The backend's reason for a refused request (its msg), or the failure's own message. */
    public static String errorMessage(Throwable throwable) {
        // HttpException means a non-2xx reply; its error body is read as a BaseResult to get the
        // backend's msg.
        if (throwable instanceof HttpException) {
            try {
                return new Gson().fromJson(((HttpException) throwable).response().errorBody().string(),
                        BaseResult.class).getMsg();
            } catch (Exception e) {
                // A missing body or JSON that does not parse lands here; a body that parses
                // without msg returns null instead.
                return throwable.getMessage();
            }
        }
        return throwable.getMessage();
    }

    /**
     * Each share method builds a fresh ShareApi against BASE_URL before calling it.
     */
    public Observable<BaseResult<String>> getShareInfo(Map<String, String> params) {
        return create(BASE_URL, ShareApi.class).getShareInfo(params);
    }

    public Observable<BaseResult<ShareGoodsStatitasRespionse>> getShareGoodsStatistics(Map<String, String> params) {
        return create(BASE_URL, ShareApi.class).getShareGoodsStatistics(params);
    }

    public Observable<BaseResult<ShareHistoryListResponse>> getShareHistoryList(Map<String, String> params) {
        return create(BASE_URL, ShareApi.class).getShareHistoryList(params);
    }

    /**
     * Each route is a relative query, so the request goes to the base URL itself with r set, for
     * example r=share/history.
     */
    interface ShareApi {
        @FormUrlEncoded
        @POST("?r=share/info")
        Observable<BaseResult<String>> getShareInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("?r=share/statistics")
        Observable<BaseResult<ShareGoodsStatitasRespionse>> getShareGoodsStatistics(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("?r=share/history")
        Observable<BaseResult<ShareHistoryListResponse>> getShareHistoryList(@FieldMap Map<String, String> params);
    }
}
