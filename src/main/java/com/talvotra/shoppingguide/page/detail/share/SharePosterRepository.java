/*
 * Saves a generated share poster by sending the product and image data to the save-share-picture
 * endpoint. It returns an `Observable` that subscribes on the IO scheduler and delivers on the
 * main thread.
 */
package com.talvotra.shoppingguide.page.detail.share;

import android.content.Context;

import com.talvotra.shoppingguide.page.detail.contract.SharePosterContract;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SaveSharePicResponse;
import com.dtk.lib_net.params.ParamsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SharePosterRepository implements SharePosterContract.SharePosterApi {


    /**
     * 保存分享海报图片
     */
    @Override
    public Observable<BaseResult<SaveSharePicResponse>> savePoster(Context context,
                                                                     String id,
                                                                     String goodsid,
                                                                     String imgs,
                                                                     String has_quan, String type) {
        // The values are typed as Object so `buildObjectParams` can be used. The "r" entry carries
        // the route string next to the caller's fields, and all other values pass through
        // unchanged, nulls included.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("r", "details/save-goods-share-img");
        hashMap.put("goodsid", goodsid);
        hashMap.put("id", id);
        hashMap.put("imgs", imgs);
        hashMap.put("type", type);
        hashMap.put("has_quan", has_quan);
        // A new API client is created on every call against a fixed base address, rather than
        // through the shared `ApiManager` used by the other repositories.
        return ApiClientFactory.create("https://mapi.example/")
                .saveSharePic(ParamsHelper.buildObjectParams(hashMap, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
