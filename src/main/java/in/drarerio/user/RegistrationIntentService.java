/*
 * Registers the device for push messages. It runs on the IntentService worker thread, which lets
 * the token fetch block. onHandleIntent gets an Instance ID token and reads the Google account
 * list. saveRegistrationId then stores the token under "registration_id" and calls
 * sendTokenToServer, which reads the context field that onHandleIntent sets at the start.
 */
package in.drarerio.user;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import in.drarerio.user.retrofit.GcmRegisterService;
import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.model.SimpleResponse;
import in.drarerio.user.utils.AccountUtils;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Service to register device for GCM
 */
public class RegistrationIntentService extends IntentService {

    Context context;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intents) {

        context = this;
        InstanceID instanceID = InstanceID.getInstance(this);
        String token = "";
        try {
            token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

        } catch (IOException e) {
            e.printStackTrace();
            // When the token fetch fails, handling ends at this point and nothing is stored or
            // sent.
            return;
        }

        // If reading the accounts fails, accounts stays "" and registration still goes ahead.
        String accounts = "";
        try {
            accounts = AccountUtils.getGoogleAccounts(context);
        } catch (Exception ex) {

        }

        // The userid argument is passed as "", and saveRegistrationId never reads it.
        saveRegistrationId(context, token, accounts, "");
    }

    private void saveRegistrationId(Context context, String registrationId, String accounts, String userid) {
        final SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", registrationId);
        // commit writes the token before the network call, so the local copy is saved even if the
        // send later fails.
        editor.commit();
        sendTokenToServer(registrationId, AppConstants.getAndroidId(context), accounts);
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PrefKeys.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void sendTokenToServer(String regid, String deviceId, String accounts) {

        Retrofit retrofit = RetrofitClient.getClient();

        GcmRegisterService service = retrofit.create(GcmRegisterService.class);
        Call<SimpleResponse> call = service.gcmSend("47", AppConstants.getUserId(context), deviceId, "user", regid, accounts);
        // The request is queued asynchronously and both callbacks ignore the result, so a failed
        // send is not retried.
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
            }
        });

    }


}
