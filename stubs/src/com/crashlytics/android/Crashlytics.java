/*
 * Stand-in for Crashlytics, which no registry serves: a crash-reporting kit with no reporting service
 * behind it.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
