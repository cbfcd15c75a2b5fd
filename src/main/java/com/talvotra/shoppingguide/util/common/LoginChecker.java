package com.talvotra.shoppingguide.util.common;

import android.content.Context;
import android.text.TextUtils;

import com.dtk.lib_net.params.ParamsHelper;

public class LoginChecker {

    /** Logged in while the token that login stored is there. */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(context.getSharedPreferences(ParamsHelper.USER_PREFS, Context.MODE_PRIVATE)
                .getString(ParamsHelper.KEY_TOKEN, ""));
    }
}
