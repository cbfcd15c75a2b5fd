/*
 * Declares the share poster contracts: SharePosterApi records a saved poster on the backend as an
 * Observable, and PosterView is what GoodsShareActivity calls on each poster fragment.
 */
package com.talvotra.shoppingguide.page.detail.contract;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SaveSharePicResponse;

import io.reactivex.Observable;

public interface SharePosterContract {
    interface SharePosterApi {
        Observable<BaseResult<SaveSharePicResponse>> savePoster(Context context, String id, String goodsid,
                                                               String imgs, String has_quan, String type);
    }

    /** What the share screen calls on each poster style. */
    interface PosterView {
        void setTipVisible(boolean show);

        void showQrCode(String link, boolean show);

        void showErrorQr();

        /**
         * GoodsShareActivity reads this view's drawable; null means the QR is not shown yet and
         * saving is refused.
         */
        AppCompatImageView getQrShareView();
    }
}
