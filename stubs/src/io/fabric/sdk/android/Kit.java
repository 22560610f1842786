/*
 * Stand-in for Fabric's Kit, which no registry serves: a kit that Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected void onStart(Context context) {
    }
}
