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

import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives push messages. Every message refreshes the server digests, so the screens refetch what
 * changed. A message with a "message" text is also shown as a notification and kept for the
 * notification tray; its "type" decides which extras the BaseActivity intent carries.
 * Data keys: type, title, message, nid, qid, vid, video (video JSON), query, isSatis, query_type.
 */
public class GCMIntentService extends GcmListenerService {

    /** Preference key of the tray list: a JSON array, newest first, of {title, message, time, data}. */
    public static final String TRAY_KEY = "notificationTray";
    /** Push types; the index is the notification id, so "status" is 0 as BaseActivity expects. */
    static final String[] TYPES = {"status", "video", "healthcast", "satisfaction", "search", "ad", "rate", "bookmark", "appointment"};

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
        int id = notificationId(data);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_msg)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, buildIntent(this, data), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private static int notificationId(Bundle data) {
        String type = data.getString("type", "");
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return TYPES.length;
    }

    /**
     * The BaseActivity intent for a push message, with the extras BaseActivity reads for its type.
     * Also used by the notification tray to reopen a stored message.
     */
    public static Intent buildIntent(Context context, Bundle data) {
        Intent intent = new Intent(context, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id = notificationId(data);
        intent.putExtra("notifID", id);
        String type = id < TYPES.length ? TYPES[id] : "";
        if (type.equals("status")) {
            intent.putExtra("statusUpdate", true);
            intent.putExtra("qid", data.getString("qid", ""));
            intent.putExtra("vid", data.getString("vid", ""));
        } else if (type.equals("appointment")) {
            intent.putExtra("toMyAppnts", true);
        } else if (type.equals("healthcast")) {
            intent.putExtra("hcNotif", true);
            intent.putExtra("video", parseVideo(data));
        } else if (type.equals("bookmark")) {
            intent.putExtra("bookMark", true);
            intent.putExtra("videoObject", parseVideo(data));
        } else if (!type.equals("")) {
            intent.putExtra("fromNotif", true);
            if (type.equals("video")) {
                intent.putExtra("videoObject", parseVideo(data));
            } else if (type.equals("rate")) {
                intent.putExtra("thumbsUP", true);
            } else if (type.equals("satisfaction")) {
                intent.putExtra("fbNotif", true);
                intent.putExtra("video", parseVideo(data));
                intent.putExtra("isSatis", Integer.parseInt(data.getString("isSatis", "2")));
                intent.putExtra("qid", data.getString("qid", ""));
                intent.putExtra("type", data.getString("query_type", ""));
            } else if (type.equals("search")) {
                intent.putExtra("search_query", data.getString("query", ""));
            } else if (type.equals("ad")) {
                intent.putExtra("adNotif", true);
            }
        }
        return intent;
    }

    private static in.drarerio.user.model.VideoObject parseVideo(Bundle data) {
        String video = data.getString("video");
        if (video == null) {
            return null;
        }
        return VideoParser.parseVideo(new JsonParser().parse(video).getAsJsonObject());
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
            for (int i = 0; i < stored.length() && tray.length() < 20; i++) {
                tray.put(stored.get(i));
            }
            prefs.edit().putString(TRAY_KEY, tray.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
