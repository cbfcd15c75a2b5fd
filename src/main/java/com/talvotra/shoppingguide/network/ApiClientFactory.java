package com.talvotra.shoppingguide.network;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SaveSharePicResponse;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_net.api.ApiManager;
import com.talvotra.shoppingguide.page.detail.bean.GoodsShareBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A client for one base URL; the field "r" of each request names its route.
 */
public class ApiClientFactory {

    public static ShopApi create(String baseUrl) {
        return ApiManager.INSTANCE.create(baseUrl, ShopApi.class);
    }

    public interface ShopApi {
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<SaveSharePicResponse>> saveSharePic(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<SnapUpCategoryEntityPhp>>> fetchSnapUpCategories(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<SnapUpListItemEntityPhp>> fetchSnapUpList(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<GoodsShareBean>> fetchGoodsDetail(@FieldMap Map<String, String> params);

        /** user/login: the account with its new token. */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<Map<String, String>>> login(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<List<NormGoodsBean>>> fetchGoodsList(@FieldMap Map<String, String> params);

        /** A route that answers no data the caller reads. */
        @FormUrlEncoded
        @POST(".")
        Observable<BaseResult<Object>> send(@FieldMap Map<String, String> params);
    }
}
