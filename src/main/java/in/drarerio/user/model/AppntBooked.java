package in.drarerio.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the booking response. The public fields and the getters and setters read and write
 * the same values.
 */
public class AppntBooked {

    @SerializedName("appt_id")
    @Expose
    public Integer apptId;
    /**
     * A primitive boolean, so a response without a "status" key reads as false. The boxed fields
     * here stay null when their keys are missing.
     */
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("status_code")
    @Expose
    public Integer statusCode;
    @SerializedName("ppid")
    @Expose
    public Integer ppid;
    @SerializedName("profiles")
    @Expose
    public String profiles;
    @SerializedName("otp")
    @Expose
    public Boolean otp;
    @SerializedName("key")
    @Expose
    public String key;

    /**
     *
     * @return
     * The status
     */
    public boolean getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The status of the request
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param statusCode
     * The status_code
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     *
     * @return
     * The appt_id
     */
    public Integer getApptId() {
        return apptId;
    }

    /**
     *
     * @param apptId
     * The appt_id
     */
    public void setApptId(Integer apptId) {
        this.apptId = apptId;
    }

    /**
     *
     * @return
     * The ppid
     */
    public Integer getPpid() {
        return ppid;
    }

    /**
     *
     * @param ppid
     * The ppid
     */
    public void setPpid(Integer ppid) {
        this.ppid = ppid;
    }

    /**
     *
     * @return
     * The profiles
     */
    public String getProfiles() {
        return profiles;
    }

    /**
     *
     * @param profiles
     * The profiles
     */
    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    /**
     *
     * @return
     * The OTP
     */
    public Boolean getOtp() {
        // Boxed, so this returns null when the response had no "otp" key, and unboxing it straight
        // into a boolean would throw.
        return otp;
    }

    /**
     *
     * @param otp
     * The OTP
     */
    public void setOtp(Boolean otp) {
        this.otp = otp;
    }

    /**
     *
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     *
     * @param key
     * Key
     */
    public void setKey(String key) {
        this.key = key;
    }

}
