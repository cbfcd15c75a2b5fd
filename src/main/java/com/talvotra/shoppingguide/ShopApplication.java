package com.talvotra.shoppingguide;

import android.app.Application;

/**
 * Keeps the application for the helpers that have no context of their own (ToastUtil).
 */
public class ShopApplication extends Application {
    private static ShopApplication instance;

    public static ShopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
