/*
 * Reads the tray, a JSON array string in the private preferences, shows each entry as a three-line
 * row of title, message and relative time, and on tap turns the entry's "data" object into a
 * Bundle for GCMIntentService.buildIntent. The tray field links onCreate to the click listener, so
 * list positions index the array directly.
 */
package in.drarerio.user.notificationList.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.drarerio.user.GCMIntentService;
import in.drarerio.user.R;
import in.drarerio.user.utils.PrefKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the push messages GCMIntentService kept, newest first. A tap opens home with the same
 * extras the notification itself carried.
 */
public class NotificationTrayActivity extends AppCompatActivity {

    JSONArray tray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_tray);
        ListView trayList = (ListView) findViewById(R.id.trayList);
        trayList.setEmptyView(findViewById(R.id.trayEmptyText));
        try {
            // A missing key reads as "[]" and unparsable text falls back to an empty array; either
            // way the empty view shows.
            tray = new JSONArray(getSharedPreferences(PrefKeys.PREFERENCES_NAME, MODE_PRIVATE)
                    .getString(GCMIntentService.TRAY_KEY, "[]"));
        } catch (JSONException e) {
            tray = new JSONArray();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tray.length(); i++) {
            JSONObject entry = tray.optJSONObject(i);
            // Missing fields read as "" and a missing time as 0; the time is in milliseconds, so
            // one an hour before now shows as "1 hour ago".
            rows.add(entry.optString("title") + "\n" + entry.optString("message") + "\n"
                    + DateUtils.getRelativeTimeSpanString(entry.optLong("time")));
        }
        trayList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        trayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject values = tray.optJSONObject(position).optJSONObject("data");
                Bundle data = new Bundle();
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is stored as a string, so a number 5 in the data arrives as "5"
                    // in the extras.
                    data.putString(key, values.optString(key));
                }
                startActivity(GCMIntentService.buildIntent(NotificationTrayActivity.this, data));
            }
        });
    }
}
