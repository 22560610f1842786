/*
 * Gson maps the JSON keys "status", "ppid" and "profiles" onto these three fields. The boxed
 * Boolean and Integer stay null when a key is missing, rather than defaulting to false or 0.
 */
package in.drarerio.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileConfirm {
    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("ppid")
    @Expose
    public Integer ppid;

    @SerializedName("profiles")
    @Expose
    public String profiles;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getPpid() {
        return ppid;
    }

    public void setPpid(Integer ppid) {
        this.ppid = ppid;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

}
