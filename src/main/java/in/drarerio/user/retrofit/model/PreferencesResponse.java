package in.drarerio.user.retrofit.model;

import com.google.gson.JsonObject;

/**
 * Gson model of the get_preferences response. ids maps each category id to the array of its
 * selected subcategory ids.
 */
public class PreferencesResponse {

	public boolean status;
	public JsonObject ids;
}
