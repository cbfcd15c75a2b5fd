package com.talvotra.shoppingguide.page.rank.presenter;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.dtk.lib_net.api.ApiManager;
import com.dtk.lib_net.params.ParamsHelper;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpCategoryContract;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpListContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The ranking's categories and the ranked goods of one category.
 */
public class SnapUpRepository implements SnapUpCategoryContract.CategoryApi, SnapUpListContract.SnapUpListApi {

    @Override
    public Observable<BaseResult<List<SnapUpCategoryEntityPhp>>> fetchCategories(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("r", "rank/cates");
        return ApiClientFactory.create(ApiManager.BASE_URL)
                .fetchSnapUpCategories(ParamsHelper.buildParams(map, context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResult<SnapUpListItemEntityPhp>> fetchSnapUpList(Context context, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("r", "rank/list");
        map.put("id", id);
        return ApiClientFactory.create(ApiManager.BASE_URL)
                .fetchSnapUpList(ParamsHelper.buildParams(map, context.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
