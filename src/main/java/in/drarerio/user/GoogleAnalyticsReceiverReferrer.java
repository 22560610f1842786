/*
 * Handles the install-referrer broadcast. It decodes the referrer query string, reports it to the
 * server and splits it into key-value pairs. It then hands the same intent to Google Analytics'
 * CampaignTrackingReceiver and saves the "type" and "vid" values in shared preferences.
 * sendUtmRegister reads the context field, which onReceive sets first, so it is only usable after
 * onReceive has started.
 */
package in.drarerio.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import in.drarerio.user.retrofit.RetrofitClient;
import in.drarerio.user.retrofit.UTMRegisterService;
import in.drarerio.user.retrofit.model.SimpleResponse;
import in.drarerio.user.utils.AccountUtils;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Class to detect app install referrer data
 */
public class GoogleAnalyticsReceiverReferrer extends BroadcastReceiver {

    public static String PREFERENCES_NAME = "DOCTORS_CIRCLE_PREFERENCES";
    SharedPreferences preferences;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        Bundle extras = intent.getExtras();
        HashMap<String, String> map = new HashMap<String, String>();

        //saving the referrer
        String referrer = null;
        // If reading the extra fails, referrer stays null and all parsing and reporting below is
        // skipped.
        try {
            referrer = extras.getString("referrer");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        String androidId = AppConstants.getAndroidId(context);

        if (referrer != null && !referrer.equals("")) { //if url params exist
            // Turns the encoded separators back into the plain PrefKeys.EQUALS and PrefKeys.AMP
            // forms, so the server report and the split below both see decoded text.
            referrer = referrer.replace(PrefKeys.ENCODED_EQUALS, PrefKeys.EQUALS).replace(PrefKeys.ENCODED_AMP, PrefKeys.AMP);

            //register install referrer
            sendUtmRegister(referrer, androidId);

            String[] splitReferrer = referrer.split(PrefKeys.AMP);
            for (int i = 0; i < splitReferrer.length; i++) {
                // A pair without a separator splits into one element and is dropped. A pair with a
                // second separator keeps only the text between the first two. A repeated key
                // overwrites the earlier value in the map.
                String innerArray[] = splitReferrer[i].split(PrefKeys.EQUALS);
                if (innerArray.length >= 2) {
                    map.put(innerArray[0], innerArray[1]);
                }

            }
        }

        // Passes the unchanged intent on so Google Analytics campaign tracking still receives the
        // referrer.
        new CampaignTrackingReceiver().onReceive(context, intent);
        //set the install type and vid(if exist) in sharedpref
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String installType = "";
        String vid = "";
        try {
            if (map.containsKey("type")) {
                installType = map.get("type");
            } else {
                installType = "";
            }

            if (map.containsKey("vid")) {
                vid = map.get("vid");
            } else {
                vid = "";
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }

        // vid is saved under SAVED_REFERRER only when type is also present. A vid on its own is
        // ignored, and with no type nothing is written at all.
        if (!installType.equals("") && !vid.equals("")) {
            editor.putString(PrefKeys.SAVED_INSTALLTYPE, installType);
            editor.putString(PrefKeys.SAVED_REFERRER, vid);
            editor.putBoolean("referrer", true);
            editor.commit();
        } else if (!installType.equals("")) {
            try {
                editor.putString(PrefKeys.SAVED_INSTALLTYPE, installType);
                editor.putBoolean("referrer", true);
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    public void sendUtmRegister(String utm, String device_id) {

        Retrofit retrofit = RetrofitClient.getClient();
        String emails = AccountUtils.getGoogleAccounts(context);
        // Joins the parameters by plain string concatenation, with the decoded referrer appended
        // as raw query text after the emails.
        String url = "https://app.example/utility/utm_register?v=47&device_id=" + device_id + AppConstants.getUserIdParam(context) + "&emails=" + emails + "&" +utm;

        UTMRegisterService service = retrofit.create(UTMRegisterService.class);

        Call<SimpleResponse> call = service.utmSend(url);
        // Both callbacks are empty, so the report is sent and forgotten and its outcome is never
        // checked.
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
