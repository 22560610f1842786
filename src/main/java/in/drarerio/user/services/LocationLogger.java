package in.drarerio.user.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import in.drarerio.user.retrofit.LogAction;
import in.drarerio.user.retrofit.RetrofitClient2;
import in.drarerio.user.utils.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sent by WatchVideoActivity when a video is opened from a notification (extras "nid" and "vid").
 * Logs the device's last known network location with them. Without a location, or without the
 * permission to read it, nothing is sent. Fire-and-forget: the reply is ignored.
 */
public class LocationLogger extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location == null) return;

        String url = "/log/location?v=47&device_id=" + AppConstants.getAndroidId(context) + AppConstants.getUserIdParam(context)
                + "&nid=" + intent.getStringExtra("nid") + "&vid=" + intent.getStringExtra("vid")
                + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        RetrofitClient2.getClient().create(LogAction.class).logAction(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
