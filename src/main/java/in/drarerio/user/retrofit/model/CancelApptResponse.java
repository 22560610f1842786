/*
 * Holds a JSON reply carrying a success flag, a status code, an "appt_id" and a failure reason,
 * which Gson maps through the serialized names; the public fields also have plain getters and
 * setters.
 */
package in.drarerio.user.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelApptResponse {

	/**
	 * This is a primitive, so a reply without "status" reads as false, while the Integer and
	 * String fields below stay null when their keys are missing.
	 */
	@Expose
	@SerializedName("status")
	public boolean status;
	@Expose
	@SerializedName("status_code")
	public Integer statusCode;
	@Expose
	@SerializedName("appt_id")
	public Integer appt_id;



	@Expose
	@SerializedName("failure_reason")
	public String failureReason;



	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getAppt_id() {
		return appt_id;
	}

	public void setAppt_id(Integer appt_id) {
		this.appt_id = appt_id;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

}
