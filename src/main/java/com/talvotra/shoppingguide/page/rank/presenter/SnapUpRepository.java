/*
 * Both requests go through ApiClientFactory.shop() with fields built from the context and a path.
 * Both are composed with ApiClientFactory.onMain() and returned unsubscribed for the caller to
 * subscribe.
 */
package com.talvotra.shoppingguide.page.rank.presenter;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpCategoryContract;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpListContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * The ranking's categories and the ranked goods of one category.
 */
public class SnapUpRepository implements SnapUpCategoryContract.CategoryApi, SnapUpListContract.SnapUpListApi {

    @Override
    public Observable<BaseResult<List<SnapUpCategoryEntityPhp>>> fetchCategories(Context context) {
        return ApiClientFactory.shop().fetchSnapUpCategories(ApiClientFactory.fields(context, "rank/cates"))
                .compose(ApiClientFactory.onMain());
    }

    @Override
    public Observable<BaseResult<SnapUpListItemEntityPhp>> fetchSnapUpList(Context context, String id) {
        // The list request adds the category id as the "id" field; the categories request carries
        // only its path.
        return ApiClientFactory.shop().fetchSnapUpList(ApiClientFactory.fields(context, "rank/list", "id", id))
                .compose(ApiClientFactory.onMain());
    }
}
