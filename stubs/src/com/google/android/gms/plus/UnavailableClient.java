/*
 * Part of the stand-ins for Google+ sign-in and App Indexing, which no registry serves: the client that
 * the real GoogleApiClient builds for their APIs. No Google account and no such service is on this
 * device, so every connection attempt is answered with the failure code it was made with.
 */
package com.google.android.gms.plus;

import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class UnavailableClient implements Api.Client {
    private final int failureCode;
    private final android.os.Handler handler;

    public UnavailableClient(int failureCode, android.os.Looper looper) {
        this.failureCode = failureCode;
        this.handler = new android.os.Handler(looper);
    }

    /**
     * Every client this builder makes fails with the same code, whatever context, settings,
     * options or callbacks are passed.
     */
    public static <O> Api.AbstractClientBuilder<UnavailableClient, O> builder(final int failureCode) {
        return new Api.AbstractClientBuilder<UnavailableClient, O>() {
            @Override
            public UnavailableClient buildClient(android.content.Context context, android.os.Looper looper,
                    com.google.android.gms.common.internal.ClientSettings settings, O options,
                    com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
                    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
                return new UnavailableClient(failureCode, looper);
            }
        };
    }

    /** Answered on the client's own looper, where GoogleApiClient takes its reports. */
    @Override public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        handler.post(new Runnable() {
            @Override public void run() {
                callbacks.onReportServiceBinding(new ConnectionResult(failureCode));
            }
        });
    }
    @Override public void disconnect() { }
    @Override public boolean isConnected() { return false; }
    @Override public boolean isConnecting() { return false; }
    @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
    @Override public boolean requiresSignIn() { return false; }
    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
    @Override public boolean requiresAccount() { return false; }
    @Override public boolean requiresGooglePlayServices() { return false; }
    @Override public boolean providesSignIn() { return false; }
    @Override public Intent getSignInIntent() { return null; }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    @Override public IBinder getServiceBrokerBinder() { return null; }
    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
    @Override public int getMinApkVersion() { return 0; }
    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
}
