package in.drarerio.user.utils;

import android.content.Context;

import java.util.Map;

/**
 * Builds request URLs in the form the app sends everywhere:
 * path?v=47&device_id=<android id>[&user_id=<id>][&key=value...].
 */
public class UrlUtils {

    private static final String VERSION = "47";

    /**
     * path may be relative ("/log/search") or absolute; params may be null. Values are appended as given.
     */
    public static String buildUrl(String path, Map<String, String> params, Context context) {
        StringBuilder url = new StringBuilder(path);
        url.append("?v=").append(VERSION)
                .append("&device_id=").append(AppConstants.getAndroidId(context))
                .append(AppConstants.getUserIdParam(context));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append("&").append(param.getKey()).append("=").append(param.getValue());
            }
        }
        return url.toString();
    }
}
