/*
 * Stand-in for Fabric, which no registry serves: its kits have no service behind them, so there is
 * nothing to start.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
