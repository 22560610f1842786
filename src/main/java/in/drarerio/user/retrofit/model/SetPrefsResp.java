package in.drarerio.user.retrofit.model;

/**
 * Gson model of the set_preferences response. preferences and discover are the new digests that
 * callers store as "prefsDigest" and "newDiscoverDigest".
 */
public class SetPrefsResp {

	public boolean status;
	public String preferences;
	public String discover;
}
