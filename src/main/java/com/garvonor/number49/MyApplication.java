/*
 * Registers one receiver for both screen-off and screen-on broadcasts when the process starts, and
 * keeps a static flag current from it.
 */
package com.garvonor.number49;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Application class. screenIsOff follows the screen turning off and on, so the launcher shows no
 * interstitial while it is off.
 */
public class MyApplication extends Application {
    public static boolean screenIsOff;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Android delivers these two actions only to receivers registered at run time, so a
        // manifest entry would not receive them.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other action, here screen-on, clears the flag.
                screenIsOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            }
        }, filter);
    }
}
