/*
 * Supplies data for the share-record screen: overall share statistics, a paged history list
 * filtered by status and date, and the fixed list of status-filter labels. Both network calls
 * build their parameters through `ParamsHelper` with the application context. They subscribe on
 * the IO scheduler and deliver on the main thread.
 */
package com.talvotra.shoppingguide.page.detail.share;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.ShareGoodsStatitasRespionse;
import com.dtk.lib_base.entity.ShareHistoryListResponse;
import com.dtk.lib_net.api.ApiManager;
import com.dtk.lib_net.params.ParamsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 分享记录数据
 */
public class ShareRecordRepository {
    public ShareRecordRepository() {

    }

    /**
     * 分享商品数据统计
     */
    public Observable<BaseResult<ShareGoodsStatitasRespionse>> getShareStatistics(Context context) {
        // No request-specific fields are added, so the built parameters are whatever
        // `ParamsHelper` contributes from an empty map.
        HashMap<String, String> shareHashMap = new HashMap<>();
        return ApiManager.INSTANCE
                .getShareGoodsStatistics(ParamsHelper.buildParams(shareHashMap, context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResult<ShareHistoryListResponse>> getShareHistory(Context context,
                                                                     String status, String date, int pageNo) {
        // `status` and `date` are passed as given, including null. The page number becomes a
        // decimal string, so page 3 is sent as "3".
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("date", date);
        hashMap.put("status", status);
        hashMap.put("pageNo", String.format(Locale.CHINESE, "%d", pageNo));
        // The page size is fixed at 10 items for every request.
        hashMap.put("pageSize", String.format(Locale.CHINESE, "%d", 10));
        return ApiManager.INSTANCE
                .getShareHistoryList(ParamsHelper.buildParams(hashMap, context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 状态筛选列表
     */
    public List<String> getStatusFilters() {
        // A new mutable list is built on each call, so callers may change their copy freely. It
        // holds five labels in a fixed order, with the unfiltered option at index 0.
        List<String> statusList = new ArrayList<>();
        statusList.add("全部状态");
        statusList.add("已结算");
        statusList.add("已失效");
        statusList.add("已付款");
        statusList.add("已到账");

        return statusList;
    }
}
