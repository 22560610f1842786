package in.drarerio.user.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

import in.drarerio.user.R;

/**
 * App-wide constants, the device/user identity sent with every server request, and the image
 * attachment of the share intents.
 */
public class AppConstants {

    /** The one SharedPreferences file; GoogleAnalyticsReceiverReferrer and BaseActivity use the same literal. */
    public static final String PREFERENCES_NAME = "DOCTORS_CIRCLE_PREFERENCES";

    /** Buttons and highlighted text, for Color.parseColor. */
    public static final String THEME_COLOR = "#0469B1";

    /** Indexed by the zero-based Calendar/DatePicker month. */
    public static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** One icon per nav_list_array title: Home, HealthCast, My Queries, My Appointments, Me, Share, About. */
    public static final int[] NAV_ICONS = {R.drawable.ic_nav_home, R.drawable.ic_nav_healthcast,
            R.drawable.ic_nav_queries, R.drawable.ic_nav_appointments, R.drawable.ic_nav_me,
            R.drawable.ic_nav_share, R.drawable.ic_nav_about};

    public static final String MISSION_MESSAGE = "Good health information for everyone";

    public static final String SHARE_MESSAGE = "Share Dr. Arerio with your friends and family so they can watch "
            + "health videos from doctors and ask them questions for free.";

    public static final String SHARE_TEXT_ASK = "Watch health videos from doctors and ask them your questions "
            + "on Dr. Arerio: https://play.google.com/store/apps/details?id=in.drarerio.user";

    /** Preference key of the server user id; absent while the user has none. */
    private static final String USER_ID = "user_id";

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The stored user id, or "" when there is none.
     */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_ID, "");
    }

    /**
     * "&user_id=<id>" to append right after device_id=..., or "" when there is no user id.
     */
    public static String getUserIdParam(Context context) {
        String userId = getUserId(context);
        if (userId.equals("")) {
            return "";
        }
        return "&user_id=" + userId;
    }

    /**
     * Attaches a PNG file to a share intent as a content Uri from the app's FileProvider, with a
     * read grant for the receiving app (a file Uri may not leave the app from Android 7 on), and
     * sets the intent's type to image/png.
     */
    public static void attachPng(Context context, Intent intent, File file) {
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
    }
}
