/*
 * Observer for OTP verification that forwards to its OtpView: each item is cast to VerifyOtpResp
 * and shown, completion hides loading and an error shows the error state. view must be set first.
 */
package in.drarerio.user.bookAppointment.presenter;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.OtpView;
import in.drarerio.user.model.VerifyOtpResp;

import rx.Observer;

public class OtpPresenter extends BasePresenter implements Observer {

    public OtpView view;

    @Override
    public void onCompleted() {
        view.hideOtpLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showOtpError();
    }

    @Override
    public void onNext(Object o) {
        showOtpResult((VerifyOtpResp) o);
    }

    public void showOtpResult(VerifyOtpResp res) {
        view.showOtpResult(res);
    }

}
