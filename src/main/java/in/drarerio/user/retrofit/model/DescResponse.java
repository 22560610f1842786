/*
 * Gson model for a reply whose "description" key is read into desc and exposed through
 * getDescription and setDescription.
 */
package in.drarerio.user.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DescResponse {

	@Expose
	@SerializedName("description")
	public String desc;

	public String getDescription() {
		return desc;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}
}
