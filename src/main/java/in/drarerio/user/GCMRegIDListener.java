package in.drarerio.user;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Class notified with token change
 */
public class GCMRegIDListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes.
        startService(new Intent(this, RegistrationIntentService.class));
    }
}
