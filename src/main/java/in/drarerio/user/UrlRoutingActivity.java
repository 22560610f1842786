/*
 * Opens the right screen for a clicked or shared link. It takes the first "/" followed by digits
 * in the data URL as the item ID. It then starts the video, health-cast or doctor-profile activity
 * depending on the path segment, and falls back to BaseActivity. Every routed branch finishes this
 * activity. When the intent has no action, nothing is started and the activity stays on its own
 * layout.
 */
package in.drarerio.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.drarerio.user.doctorProfile.view.DoctorProfileActivity;
import in.drarerio.user.healthcastWatch.view.WatchHealthCastActivity;
import in.drarerio.user.home.view.BaseActivity;
import in.drarerio.user.utils.PrefKeys;
import in.drarerio.user.watchVideo.view.WatchVideoActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity to route shared and by url clicked Video, HealthCast and DoctorProfile
 */
public class UrlRoutingActivity extends AppCompatActivity {


    /**
     * routeType records which branch was taken, but nothing in this class reads it.
     */
    String routeType = PrefKeys.UNKNOWN;
    int itemId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_routing);
        Intent intent = getIntent();

        // Takes the first match anywhere in the URL. For example, ".../vi/123/title" matches
        // "/123", which becomes "123" and then 123.
        Pattern idPattern = Pattern.compile("/[0-9]+");

        if (intent.getAction() != null) {
            String url = intent.getDataString();

            Matcher idMatch = idPattern.matcher(url);

            // A digit run too long for an int throws NumberFormatException, which is swallowed
            // here. itemId then stays -1 and the URL falls through to BaseActivity.
            try {
                if (idMatch.find()) {
                    String idStr = idMatch.group().replace("/", "");
                    itemId = Integer.parseInt(idStr);
                }
            } catch (Exception e) {
                System.out.print("");
            }


            // The segments are tested in order: /vi/, then /hc/, then /dp/. A URL holding more
            // than one goes to the first that matches.
            if (url.contains("/vi/") && itemId != -1) {

                routeType = PrefKeys.VI;
                Intent videoIntent = new Intent(this, WatchVideoActivity.class);
                // The ID is passed on as a String extra, not an int.
                videoIntent.putExtra("videoID", "" + itemId);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(videoIntent);
                finish();

            } else if (url.contains("/hc/") && itemId != -1) {

                routeType = PrefKeys.HC;
                Intent hcIntent = new Intent(this, WatchHealthCastActivity.class);
                hcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                hcIntent.putExtra("videoID", "" + itemId);
                startActivity(hcIntent);
                finish();
            } else if (url.contains("/dp/") && itemId != -1) {

                routeType = PrefKeys.DP;
                Intent dpIntent = new Intent(this, DoctorProfileActivity.class);
                dpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                dpIntent.putExtra("doctorID", "" + itemId);
                startActivity(dpIntent);
                finish();
            } else {
                Intent baseIntent = new Intent(this, BaseActivity.class);
                baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(baseIntent);
                finish();
            }
        }


    }
}
