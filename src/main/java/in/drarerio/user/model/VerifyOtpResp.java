package in.drarerio.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the validate_otp response. statusCode is 0 on success, -1 for an unknown error, 1
 * for an invalid code and 2 for an expired one.
 */
public class VerifyOtpResp {

    public boolean status;
    @SerializedName("status_code")
    public int statusCode;
}
