/*
 * Stand-in for App Indexing (play-services-appindexing), which no registry serves. No indexing service
 * is on this device: its client fails to connect with SERVICE_MISSING, and view calls answer that the
 * API is not connected.
 */
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.UnavailableClient;

import java.util.List;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            UnavailableClient.<Api.ApiOptions.NoOptions>builder(ConnectionResult.SERVICE_MISSING),
            new Api.ClientKey<UnavailableClient>());
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title,
                Uri webUri, List<?> outLinks) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }

        public PendingResult<Status> viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    }
}
