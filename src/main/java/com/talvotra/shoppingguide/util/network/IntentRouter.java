package com.talvotra.shoppingguide.util.network;

import android.content.Context;
import android.content.Intent;

import com.talvotra.shoppingguide.model.db.Goods_Search_Hot_New;
import com.talvotra.shoppingguide.page.search.SearchActivity;

public class IntentRouter {

    /** Opens the search screen, its keyword preset from the hot word (none: empty). */
    public static void start(Context context, String intentType, String eventRoute, Goods_Search_Hot_New hotSearch) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra(SearchActivity.EXTRA_HOT, hotSearch));
    }
}
