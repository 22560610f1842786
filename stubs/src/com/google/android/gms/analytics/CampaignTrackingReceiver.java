/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (see GoogleAnalytics): the real one hands
 * the install referrer's campaign to the analytics service, which is not here.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
