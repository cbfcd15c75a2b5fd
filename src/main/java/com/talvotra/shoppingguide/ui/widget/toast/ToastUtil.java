/*
 * Uses the application instance as the context, so any caller can show a short toast.
 */
package com.talvotra.shoppingguide.ui.widget.toast;

import android.widget.Toast;

import com.talvotra.shoppingguide.ShopApplication;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(ShopApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
