/*
 * Builds shop backend services through ApiManager, along with the form fields they take; a call
 * chains shop(), a ShopApi method fed by fields(), compose(onMain()) and subscribe, as
 * GoodsDetailActivity does.
 */
package com.talvotra.shoppingguide.network;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SaveSharePicResponse;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_net.api.ApiManager;
import com.dtk.lib_net.params.ParamsHelper;
import com.google.gson.JsonElement;
import com.talvotra.shoppingguide.model.RushBuyRoundBean;
import com.talvotra.shoppingguide.page.detail.bean.GoodsShareBean;
import com.talvotra.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.talvotra.shoppingguide.page.index.ddq.bean.DdqNewDataBean;
import com.talvotra.shoppingguide.page.point.bean.OrderBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A client for one base URL; the field "r" of each request names its route.
 */
public class ApiClientFactory {

    /**
     * Each call builds a new Retrofit service; the shop.api.url system property still overrides
     * baseUrl.
     */
    public static ShopApi create(String baseUrl) {
        return ApiManager.INSTANCE.create(baseUrl, ShopApi.class);
    }

    /** The client of the shop backend. */
    public static ShopApi shop() {
        return create(ApiManager.BASE_URL);
    }

    /** The fields of a request to a route: the given key / value pairs and the common fields. */
    public static Map<String, String> fields(Context context, String route, String... keysAndValues) {
        // r goes in first, so a caller pair keyed "r" replaces the route.
        Map<String, String> map = new HashMap<>();
        map.put("r", route);
        // Pairs are read two at a time and a trailing odd key is dropped: ("id", "42", "page")
        // sends id=42 only.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // ParamsHelper drops null values and adds platform and token, read from the application
        // context's preferences.
        return ParamsHelper.buildParams(map, context.getApplicationContext());
    }

    /** Runs a request on the io thread and delivers its answer on the main thread. */
    public static <T> ObservableTransformer<T, T> onMain() {
        // The transformer only sets threads; a failure still reaches the subscriber's error
        // callback.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every method posts to ".", the base URL itself, so which backend action runs depends solely
     * on the r field.
     */
    public interface ShopApi {
        /**
         * This map takes Object values, the shape ParamsHelper.buildObjectParams returns, not the
         * String map that fields() builds.
         */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<SaveSharePicResponse>> saveSharePic(@FieldMap Map<String, Object> params);

        /**
         * The return type only sets how Gson parses data; a route that answers in another shape
         * fails in the error callback.
         */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<SnapUpCategoryEntityPhp>>> fetchSnapUpCategories(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<SnapUpListItemEntityPhp>> fetchSnapUpList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<GoodsShareBean>> fetchGoodsDetail(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<RushBuyRoundBean>>> fetchRounds(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<DdqNewDataBean>> fetchDdqList(@FieldMap Map<String, String> params);

        /** list/cates: answered without the BaseResult envelope. */
        @FormUrlEncoded
        @POST(".")
        Observable<ResponseCategoryProNew> fetchCategories(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<OrderBean>>> fetchOrders(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<OrderBean>> fetchOrder(@FieldMap Map<String, String> params);

        /** user/login: the account with its new token. */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<Map<String, String>>> login(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<NormGoodsBean>>> fetchGoodsList(@FieldMap Map<String, String> params);

        /** A route whose data the caller reads as JSON. */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<JsonElement>> fetchJson(@FieldMap Map<String, String> params);
    }
}
