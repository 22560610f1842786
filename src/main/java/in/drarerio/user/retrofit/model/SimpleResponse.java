package in.drarerio.user.retrofit.model;

/**
 * Body type of the calls whose reply is ignored (gcm_register, utm_register, resend_otp,
 * is_satisfactory); no field of it is read.
 */
public class SimpleResponse {
}
