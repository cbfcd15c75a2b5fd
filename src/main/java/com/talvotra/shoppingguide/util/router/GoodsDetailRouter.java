/*
 * Opens the goods detail screen, passing the bean under the IntentKeys.BEAN extra, the same key
 * the tests use to start that activity.
 */
package com.talvotra.shoppingguide.util.router;

import android.content.Context;
import android.content.Intent;

import com.dtk.lib_base.IntentKeys;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.page.detail.GoodsDetailActivity;

public class GoodsDetailRouter {

    public static void open(Context context, IntentGoodsDetailBean bean) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra(IntentKeys.BEAN, bean));
    }
}
