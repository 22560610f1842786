/*
 * Turns one video entry into a VideoObject; the entry comes either as a Gson JsonObject or as an
 * org.json JSONObject. Both overloads read the same keys in the same order. The id, video id,
 * title and doctor id must all succeed or the method returns null, while each later field sits in
 * its own try and falls back to a default. Every string read passes through cleanString, which
 * drops one enclosing pair of brackets and then one pair of quotes. Defaults mostly match between
 * the overloads, but a missing share value gives "" in the Gson version and "0" in the org.json
 * version.
 */
package in.drarerio.user.parser;

import com.google.gson.JsonObject;

import in.drarerio.user.model.VideoObject;

import org.json.JSONObject;

public class VideoParser {

    /**
     * Gson's get returns null for an absent member, so the following getAsString throws
     * NullPointerException, and each try treats that like any other failure.
     */
    public static VideoObject parseVideo(JsonObject rootObj) {

        VideoObject result = new VideoObject();

        try {
            // getAsString gives the unescaped content of a JSON string, without its quotes. The text
            // "\"42\"" becomes 42.
            result.setID(cleanString(rootObj.get(VideoObject.ID).getAsString()));
            result.setVideoID(cleanString(rootObj.get(VideoObject.VIDEO_ID).getAsString()));
            result.setTitle(cleanString(rootObj.get(VideoObject.TITLE).getAsString()));
            // toString keeps a JSON string's quotes, so "12" arrives as "\"12\"" and cleanString
            // strips them before parseInt; a plain number 12 arrives as 12. A value such as 12.5
            // makes parseInt throw and the whole result null.
            result.setDoctorID(Integer.parseInt(cleanString(rootObj.get(VideoObject.DOCTOR_ID).toString())));
        } catch (Exception e) {
            return null;
        }

        try {
            result.setDoctorName(cleanString(rootObj.get(VideoObject.DOCTOR_NAME).getAsString()));
        } catch (Exception e) {
            result.setDoctorName("");
            e.printStackTrace();
        }

        try {
            // Parsed the same way as the doctor id, but a failure here, such as the text abc, only
            // sets the id to 0.
            result.setSpecializationID(Integer.parseInt(cleanString(rootObj.get(VideoObject.SPEC_ID).toString())));
        } catch (Exception e) {
            result.setSpecializationID(0);
            e.printStackTrace();
        }

        try {
            result.setThumbNailURL(cleanString(rootObj.get(VideoObject.THUMBNAIL).getAsString()));
        } catch (Exception e) {
            result.setThumbNailURL("");
            e.printStackTrace();
        }

        try {
            result.setDateAdded(cleanString(rootObj.get(VideoObject.ADDED).getAsString()));
        } catch (Exception e) {
            result.setDateAdded("");
        }

        try {
            result.setVideoURL(cleanString(rootObj.get(VideoObject.URL).getAsString()));
        } catch (Exception e) {
            result.setVideoURL("");
        }

        try {
            result.setShareURL(cleanString(rootObj.get(VideoObject.SHARE_LINK).getAsString()));
        } catch (Exception e) {
            result.setShareURL("");
        }

        try {
            result.setViewCount(cleanString(rootObj.get(VideoObject.VIEW_COUNT).getAsString()));
        } catch (Exception e) {
            result.setViewCount("");
        }

        try {
            result.mThumbnailHQ = cleanString(rootObj.get(VideoObject.THUMBNAIL_HQ).getAsString());
        } catch (Exception e) {
            result.mThumbnailHQ = "";
        }

        try {
            result.mDoctorThumbnail = cleanString(rootObj.get(VideoObject.DOCTOR_THUMBNAIL_IMG).getAsString());
        } catch (Exception e) {
            result.mDoctorThumbnail = "";
        }

        try {
            // The up-vote count stays a string and falls back to "0" rather than "".
            result.mUpVoteCount = cleanString(rootObj.get(VideoObject.UP_VOTE_COUNT).getAsString());
        } catch (Exception e) {
            result.mUpVoteCount = "0";
            e.printStackTrace();
        }

        try {
            // Read as a boolean directly, with no cleanString.
            result.mUpVoted = rootObj.get(VideoObject.UPVOTED).getAsBoolean();
        } catch (Exception e) {
            result.mUpVoted = false;
            e.printStackTrace();
        }

        try {
            result.mShare = cleanString(rootObj.get(VideoObject.SHARE).getAsString());
        } catch (Exception e) {
            result.mShare = "";
            e.printStackTrace();
        }

        try {
            // The duration also falls back to "0", not "".
            result.mVideoLength = cleanString(rootObj.get(VideoObject.DURATION).getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            result.mVideoLength = "0";
        }

        try {
            result.mStreamDate = cleanString(rootObj.get("stream_date").getAsString());
        } catch (Exception e) {
            result.mStreamDate = "";
        }

        try {
            // Read as an int with no cleanString; any failure leaves 0.
            result.mOnlineUsers = rootObj.get("online_users").getAsInt();
        } catch (Exception e) {
            result.mOnlineUsers = 0;
        }

        try {
            result.mState = cleanString(rootObj.get("state").getAsString());
        } catch (Exception e) {
            result.mState = "";
        }

        return result;
    }

    /**
     * Same fields, defaults and required reads as the Gson overload, using org.json getters, which
     * throw JSONException for an absent key.
     */
    public static VideoObject parseVideo(JSONObject rootObj) {

        VideoObject result = new VideoObject();

        try {
            result.setID(cleanString(rootObj.getString(VideoObject.ID)));
            result.setVideoID(cleanString(rootObj.getString(VideoObject.VIDEO_ID)));
            result.setTitle(cleanString(rootObj.getString(VideoObject.TITLE)));
            // After cleaning, the doctor id must parse as an int; otherwise NumberFormatException
            // makes the whole result null.
            result.setDoctorID(Integer.parseInt(cleanString(rootObj.getString(VideoObject.DOCTOR_ID))));
        } catch (Exception e) {
            return null;
        }

        try {
            result.setDoctorName(cleanString(rootObj.getString(VideoObject.DOCTOR_NAME)));
        } catch (Exception e) {
            result.setDoctorName("");
            e.printStackTrace();
        }

        try {
            result.setSpecializationID(Integer.parseInt(cleanString(rootObj.getString(VideoObject.SPEC_ID))));
        } catch (Exception e) {
            result.setSpecializationID(0);
            e.printStackTrace();
        }

        try {
            result.setThumbNailURL(cleanString(rootObj.getString(VideoObject.THUMBNAIL)));
        } catch (Exception e) {
            result.setThumbNailURL("");
            e.printStackTrace();
        }

        try {
            result.setDateAdded(cleanString(rootObj.getString(VideoObject.ADDED)));
        } catch (Exception e) {
            result.setDateAdded("");
        }

        try {
            result.setVideoURL(cleanString(rootObj.getString(VideoObject.URL)));
        } catch (Exception e) {
            result.setVideoURL("");
        }

        try {
            result.setShareURL(cleanString(rootObj.getString(VideoObject.SHARE_LINK)));
        } catch (Exception e) {
            result.setShareURL("");
        }

        try {
            result.setViewCount(cleanString(rootObj.getString(VideoObject.VIEW_COUNT)));
        } catch (Exception e) {
            result.setViewCount("");
        }

        try {
            result.mDoctorThumbnail = cleanString(rootObj.getString(VideoObject.DOCTOR_THUMBNAIL_IMG));
        } catch (Exception e) {
            result.mDoctorThumbnail = "";
        }

        try {
            result.mThumbnailHQ = cleanString(rootObj.getString(VideoObject.THUMBNAIL_HQ));
        } catch (Exception e) {
            result.mThumbnailHQ = "";
        }

        try {
            result.mUpVoteCount = cleanString(rootObj.getString(VideoObject.UP_VOTE_COUNT));
        } catch (Exception e) {
            result.mUpVoteCount = "0";
            e.printStackTrace();
        }

        try {
            // Read as a boolean without cleanString, falling back to false.
            result.mUpVoted = rootObj.getBoolean(VideoObject.UPVOTED);
        } catch (Exception e) {
            result.mUpVoted = false;
            e.printStackTrace();
        }

        try {
            result.mShare = cleanString(rootObj.getString(VideoObject.SHARE));
        } catch (Exception e) {
            // Falls back to "0" here, where the Gson overload uses "".
            result.mShare = "0";
            e.printStackTrace();
        }

        try {
            result.mVideoLength = cleanString(rootObj.getString(VideoObject.DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            result.mVideoLength = "0";
        }

        try {
            result.mStreamDate = cleanString(rootObj.getString("stream_date"));
        } catch (Exception e) {
            result.mStreamDate = "";
        }

        try {
            // Read as an int with no cleanString; any failure leaves 0.
            result.mOnlineUsers = rootObj.getInt("online_users");
        } catch (Exception e) {
            result.mOnlineUsers = 0;
        }

        try {
            result.mState = cleanString(rootObj.getString("state"));
        } catch (Exception e) {
            result.mState = "";
        }

        return result;
    }

    // strips the square brackets and quotes that enclose a raw JSON value
    private static String cleanString(String raw) {
        // Stays null when raw is null, because startsWith throws and the catch leaves it unset.
        String result = null;

        try {
            // Only the enclosing pair goes, so a quote or bracket inside a title stays. ["a"] and
            // "a" become a.
            result = raw.startsWith("[") && raw.endsWith("]") ? raw.substring(1, raw.length() - 1) : raw;
            // The length check keeps a lone quote as it is, since a one-character "\"" both starts
            // and ends with a quote. ["a","b"] first becomes "a","b", and then a","b.
            if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")) {
                result = result.substring(1, result.length() - 1);
            }
        } catch (Exception e) {

        }

        // An empty array [] comes back as an empty string, and a bare value such as 7 comes back
        // unchanged.
        return result;
    }

}
