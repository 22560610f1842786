package in.drarerio.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * A patient profile: the POST body of add_uprofile, the JSON stored in the USER_PROFILES table and
 * the shape of each entry of get_uprofiles. The constants are the keys of that response.
 */
public class UserProfile {

    public static final String STATUS = "status";
    public static final String PROFILES = "profiles";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String EMAIL = "email";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String GENDER = "gender";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String PPID = "ppid";
    public static final String RELATION = "relation";
    public static final String PROVIDER = "provider";
    public static final String PROVIDER_EXISTS = "provider_exists";
    public static final String PROVIDER_ID = "provider_id";
    public static final String PROVIDER_LINK = "provider_link";

    public String v;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("user_id")
    public String userId;
    /** "0" until the server numbers the profile (DCProfileView and the booking screen use the same). */
    @SerializedName(PPID)
    public String ppid = "0";
    @SerializedName(FIRST_NAME)
    public String firstName;
    @SerializedName(LAST_NAME)
    public String lastName;
    @SerializedName(EMAIL)
    public String email;
    @SerializedName(MOBILE_NUMBER)
    public String mobileNumber;
    @SerializedName(GENDER)
    public String gender;
    @SerializedName(DATE_OF_BIRTH)
    public String dateOfBirth;
    @SerializedName(RELATION)
    public String relation;
    @SerializedName(PROVIDER)
    public String provider;
    @SerializedName(PROVIDER_EXISTS)
    public boolean providerExists;
    @SerializedName(PROVIDER_ID)
    public String providerId;
    @SerializedName(PROVIDER_LINK)
    public String providerLink;
    /**
     * Whether the profile chip is the chosen one in UserProfileAdapter.
     */
    public boolean selected;

    public UserProfile() {
    }

    public UserProfile(String v, String deviceId, String userId) {
        this.v = v;
        this.deviceId = deviceId;
        this.userId = userId;
    }
}
