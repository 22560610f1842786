/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (see GoogleAnalytics): it keeps the install
 * referrer's campaign on the device, where the real one hands it to the analytics service.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("com.google.android.gms.analytics.stand-in", Context.MODE_PRIVATE)
                    .edit().putString("referrer", referrer).apply();
        }
    }
}
