package in.drarerio.user.event;

/**
 * An OTP code read for verification, kept in text.
 */
public class OtpHolder {

    public String text;
}
