/*
 * Declares the fetch of one category's snap-up list by string id, which the fragment passes as
 * pageId plus "", along with the view callback that receives the result.
 */
package com.talvotra.shoppingguide.page.rank.contract;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.dtk.lib_base.mvp.BaseView;

import io.reactivex.Observable;

public interface SnapUpListContract {

    interface SnapUpListApi {
        Observable<BaseResult<SnapUpListItemEntityPhp>> fetchSnapUpList(Context context, String id);
    }

    interface SnapUpListView extends BaseView {
        void showList(SnapUpListItemEntityPhp itemEntity);
    }
}
