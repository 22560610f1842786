package in.drarerio.user;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.drarerio.user.app.AppController;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.parser.VideoParser;
import in.drarerio.user.retrofit.RxLogAction;
import in.drarerio.user.splash.model.DigestsService;
import in.drarerio.user.splash.view.SplashScreenActivity;
import in.drarerio.user.utils.AppConstants;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.utils.UrlUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives push messages. Every message refreshes the server digests, so the screens refetch what
 * changed. A message with a "message" text is also shown as a notification (id "notifID", default 0)
 * and kept for the notification tray. Data keys: title, message, nid (the server's notification id
 * the logs send back), and the BaseActivity extras under their own names: the flags statusUpdate,
 * fromNotif, thumbsUP, fbNotif, adNotif, bookMark, hcNotif, toMyAppnts, noRes ("true"); the ints
 * notifID, isSatis; video and videoObject (video JSON); qid, vid, type, search_query.
 */
public class GCMIntentService extends GcmListenerService {

    /** Preference key of the tray list: a JSON array, newest first, of {title, message, time, data}. */
    public static final String TRAY_KEY = "notificationTray";
    static final List<String> FLAGS = Arrays.asList("statusUpdate", "fromNotif", "thumbsUP", "fbNotif", "adNotif",
            "bookMark", "hcNotif", "toMyAppnts", "noRes");
    static final List<String> INTS = Arrays.asList("notifID", "isSatis");
    static final List<String> VIDEOS = Arrays.asList("video", "videoObject");
    static final List<String> TEXTS = Arrays.asList("qid", "vid", "type", "search_query");

    @Inject DigestsService digestsService;
    @Inject RxLogAction rxLogAction;

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppController) getApplication()).getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        final SharedPreferences prefs = getSharedPreferences(PrefKeys.PREFERENCES_NAME, MODE_PRIVATE);
        digestsService.getDigests("47", AppConstants.getUserId(this), AppConstants.getAndroidId(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject digests) {
                        SplashScreenActivity.saveDigests(prefs, digests);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        String message = data.getString("message");
        if (message == null) {
            return;
        }
        String nid = data.getString("nid", "");
        // The watch and rate logs send this id with "&nid=" and then clear it.
        prefs.edit().putString("notID", nid).commit();
        HashMap<String, String> params = new HashMap<>();
        params.put("nid", nid);
        rxLogAction.logAction(UrlUtils.buildUrl("/log/notification_received", params, this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        String title = data.getString("title", getString(R.string.app_name));
        saveToTray(prefs, title, message, data);
        int id = Integer.parseInt(data.getString("notifID", "0"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_msg)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, buildIntent(this, data), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    /**
     * The BaseActivity intent for a push message: each of its keys that BaseActivity reads, as the
     * extra of that name. Also used by the notification tray to reopen a stored message.
     */
    public static Intent buildIntent(Context context, Bundle data) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (String key : data.keySet()) {
            String value = data.getString(key);
            if (FLAGS.contains(key)) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (INTS.contains(key)) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (VIDEOS.contains(key)) {
                intent.putExtra(key, VideoParser.parseVideo(new JsonParser().parse(value).getAsJsonObject()));
            } else if (TEXTS.contains(key)) {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static void saveToTray(SharedPreferences prefs, String title, String message, Bundle data) {
        try {
            JSONObject values = new JSONObject();
            for (String key : data.keySet()) {
                values.put(key, String.valueOf(data.get(key)));
            }
            JSONObject entry = new JSONObject();
            entry.put("title", title);
            entry.put("message", message);
            entry.put("time", new Date().getTime());
            entry.put("data", values);
            JSONArray stored = new JSONArray(prefs.getString(TRAY_KEY, "[]"));
            JSONArray tray = new JSONArray();
            tray.put(entry);
            for (int i = 0; i < stored.length(); i++) {
                tray.put(stored.get(i));
            }
            prefs.edit().putString(TRAY_KEY, tray.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
