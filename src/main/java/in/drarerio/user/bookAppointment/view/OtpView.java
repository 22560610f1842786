/*
 * Screen contract for showing an OTP verification result, ending its loading state or reporting an
 * error.
 */
package in.drarerio.user.bookAppointment.view;

import in.drarerio.user.model.VerifyOtpResp;

public interface OtpView {

    void showOtpResult(VerifyOtpResp res);

    void hideOtpLoading();

    void showOtpError();
}
