/*
 * Fetches share information from the shared API service without any request-specific fields.
 */
package com.talvotra.shoppingguide.page.detail.share;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_net.api.ApiManager;
import com.dtk.lib_net.params.ParamsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 分享信息
 */
public class ShareInfoRepository {
    public ShareInfoRepository() {
    }

    /**
     * The map starts empty, and `ParamsHelper` builds the request from it with the application
     * context. The request runs on the IO scheduler, and results arrive on the main thread.
     */
    public Observable<BaseResult<String>> getShareInfo(Context context) {
        HashMap<String, String> shareHashMap = new HashMap<>();
        return ApiManager.INSTANCE
                .getShareInfo(ParamsHelper.buildParams(shareHashMap, context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
