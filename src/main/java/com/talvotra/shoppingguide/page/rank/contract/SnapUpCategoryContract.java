/*
 * Declares the fetch of the ranking categories as an RxJava Observable of a BaseResult-wrapped
 * list, paired with the view callback that receives that list.
 */
package com.talvotra.shoppingguide.page.rank.contract;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_base.mvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface SnapUpCategoryContract {
    interface CategoryApi {
        Observable<BaseResult<List<SnapUpCategoryEntityPhp>>> fetchCategories(Context context);
    }

    interface CategoryView extends BaseView {
        void showCategories(List<SnapUpCategoryEntityPhp> data);
    }
}
