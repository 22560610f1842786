/*
 * Builds a DoctorObject from a JSON object one field at a time, each in its own try so that a bad
 * field does not stop the others. The id and the name are required: if either cannot be read, the
 * method returns null. Other strings fall back to an empty string, counts to 0 and the follow flag
 * to false. Gender is normalised to "M" or "F" and falls back to male when it cannot be read.
 */
package in.drarerio.user.parser;

import in.drarerio.user.model.DoctorObject;

import org.json.JSONObject;

public class DoctorParser {

    /**
     * The values written into mGender; the comparisons below test literal strings, not these
     * fields.
     */
    public static String GENDER_MALE = "M";
    public static String GENDER_FEMALE = "F";

    public static DoctorObject parseDoctor(JSONObject rootObj) {

        DoctorObject result = new DoctorObject();

        // initialise Fields
        try {
            // Read first: without an int id the partly filled object is dropped and null is
            // returned.
            result.mID = rootObj.getInt(DoctorObject.ID);
        } catch (Exception e) {
            return null;
        }

        try {
            result.mPvideo = rootObj.getString(DoctorObject.PVIDEO);
        } catch (Exception e) {
            result.mPvideo = "";
        }

        try {
            result.mDoctorName = rootObj.getString(DoctorObject.NAME);
        } catch (Exception e) {
            // The name is the second required field; its absence also discards the whole object.
            return null;
        }

        try {
            result.mExperience = rootObj.getString(DoctorObject.EXPERIENCE);
        } catch (Exception e) {
            result.mExperience = "";
        }

        try {
            result.mQualification = rootObj.getString(DoctorObject.QUALIFICATION);
        } catch (Exception e) {
            result.mQualification = "";
        }

        try {
            result.mSpecialization = rootObj.getString(DoctorObject.SPECIALIZATION_NAME);
        } catch (Exception e) {
            result.mSpecialization = "";
        }

        try {
            result.mExpertise = rootObj.getString(DoctorObject.EXPERTISE);
        } catch (Exception e) {
            result.mExpertise = "";
        }

        try {
            result.mPpic = rootObj.getString(DoctorObject.PPIC);
        } catch (Exception e) {
            result.mPpic = "";
        }

        try {
            result.mShareURL = rootObj.getString(DoctorObject.SHARE_URL);
        } catch (Exception e) {
            result.mShareURL = "";
        }

        try {

            result.mPthumbpic = rootObj.getString(DoctorObject.THUMBNAIL);
            System.out.print("");
        } catch (Exception e) {
            result.mPthumbpic = "";
        }

        try {
            result.mIsfollow = rootObj.getBoolean(DoctorObject.IS_FOLLOWING);
        } catch (Exception e) {
            result.mIsfollow = false;
        }

        try {
            result.mFollowerCount = rootObj.getInt(DoctorObject.NO_OF_FOLLOWERS);
        } catch (Exception e) {
            result.mFollowerCount = 0;
        }

        try {
            result.mNoOfVideos = rootObj.getInt(DoctorObject.NO_OF_VIDEOS);
        } catch (Exception e) {
            result.mNoOfVideos = 0;
        }

        try {
            // Spaces are removed and the text upper-cased before matching, so " male " becomes
            // MALE and f becomes F.
            String gender = rootObj.getString(DoctorObject.Gender).replace(" ", "").toUpperCase();
            // A value that matches neither, such as Other (which becomes OTHER), sets nothing
            // here; only a failure to read the field falls back to male below.
            if (gender.equals("M") || gender.equals("MALE")) {
                result.mGender = GENDER_MALE;
            } else if (gender.equals("F") || gender.equals("FEMALE")) {
                result.mGender = GENDER_FEMALE;
            }
        } catch (Exception e) {
            result.mGender = GENDER_MALE;
        }
        return result;

    }
}
