/*
 * Stand-in for Google+ sign-in (play-services-plus), which no registry serves. Sign-in services are not
 * rebuilt: no Google account is on this device, so connecting fails with SIGN_IN_REQUIRED and there
 * is no current person or account name.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<>("Plus.API",
            UnavailableClient.<PlusOptions>builder(ConnectionResult.SIGN_IN_REQUIRED), new Api.ClientKey<UnavailableClient>());
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    public static final class PlusOptions implements Api.ApiOptions.HasOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class Account {
        /**
         * Does nothing here; Google+ clears the chosen account.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /**
         * Only disconnects and answers SIGN_IN_REQUIRED, revoking nothing, where Google+ revokes
         * the app's access first.
         */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        public String getAccountName(GoogleApiClient client) {
            return null;
        }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }
}
