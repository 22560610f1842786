package in.drarerio.user.utils;

/**
 * SharedPreferences file and key names, plus the fixed values that are compared with server data,
 * intent extras and bookmark rows. Keys that other code also writes or reads by a literal carry
 * that literal.
 */
public class PrefKeys {

    /** Same file as AppConstants.PREFERENCES_NAME and the literal in GoogleAnalyticsReceiverReferrer. */
    public static final String PREFERENCES_NAME = "DOCTORS_CIRCLE_PREFERENCES";

    // Preference keys
    /** JSON object {"cid":["scid",...]}. */
    public static final String SAVED_INTERESTS = "savedInterests";
    public static final String SAVED_CATEGORY_IDS = "savedCategoryIds";
    public static final String SAVED_INSTALLTYPE = "installType";
    public static final String SAVED_REFERRER = "installReferrer";
    /** Creation time "yyyy-MM-dd HH:mm:ss" of the last submitted question. */
    public static final String SAVED_LASTSUBMIT = "lastSubmit";
    public static final String SAVED_DUE = "dueDate";
    public static final String SAVED_MDOB = "kidDob";
    public static final String UPDATE_EXISTS = "updateExists";
    /** "dd MM yyyy" of the day the update popup was last shown. */
    public static final String UPDATE_POPUP_SHOWN = "updatePopupShown";
    public static final String IS_LIVE = "isLive";
    public static final String UPCOMING_HEALTHCAST = "upcomingHealthcast";
    public static final String NEW_PREFERENCES_DIGEST = "newPreferencesDigest";
    public static final String DISCOVER_DIGEST = "discoverDigest";
    public static final String NEW_DISCOVER_DIGEST = "newDiscoverDigest";
    public static final String COUNTS_DIGEST = "countsDigest";
    public static final String NEW_COUNTS_DIGEST = "newCountsDigest";
    public static final String INTERESTS_DIGEST = "interestsDigest";
    public static final String NEW_INTEREST_DIGEST = "newInterestDigest";
    public static final String SECRET_HASH = "secretHash";

    // Response keys
    public static final String FEED = "feed";
    public static final String RESULTS = "results";
    public static final String COUNT = "count";
    public static final String CATEGORIES = "categories";
    public static final String BUCKETS_KEY = "buckets";
    public static final String COUNTS_KEY = "counts";

    // Bookmark row types (bookmark_type column)
    public static final String BOOKMARK = "bookmark";
    public static final String BOOKMARK_TYPE = BOOKMARK;
    public static final String WATCHED = "watched";
    public static final String DOCTOR = "doctor";

    // Route / install-referrer types
    public static final String VI = "vi";
    public static final String HC = "hc";
    public static final String DP = "dp";
    public static final String ASK = "ask";
    public static final String UNKNOWN = "unknown";

    // Healthcast states
    public static final String IN_PROGRESS = "in_progress";
    public static final String UPCOMING = "upcoming";
    public static final String PAST = "past";

    // Screens that open another, and referral values
    public static final String ME = "me";
    public static final String FABS = "fabs";
    public static final String NOTIFICATION = "notification";
    /** Notification type whose responses carry type id "2". */
    public static final String RELATION = "relation";
    /** Server flag value for true, e.g. VideoObject.mShare. */
    public static final String VALUE_TRUE = "1";

    // Install-referrer decoding
    public static final String EQUALS = "=";
    public static final String AMP = "&";
    public static final String ENCODED_EQUALS = "%3D";
    public static final String ENCODED_AMP = "%26";
}
