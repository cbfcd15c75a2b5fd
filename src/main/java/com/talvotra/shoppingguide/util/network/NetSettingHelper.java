/*
 * Sends the user to the system wireless settings screen.
 */
package com.talvotra.shoppingguide.util.network;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NetSettingHelper {

    /** Opens the system's network settings. */
    public static void openNetSetting(Context context) {
        // The intent has no new-task flag, so Android expects an Activity context here.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
