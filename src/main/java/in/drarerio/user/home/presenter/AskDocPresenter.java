/*
 * Sends a user's question and profile details through the view's observable, and relays the
 * result, completion or failure back to the same view. setView must run before askDoctor or any
 * callback, because each of them dereferences view.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.home.view.AskDoctorsView;
import in.drarerio.user.retrofit.model.AskDocResponse;

import rx.Observer;

public class AskDocPresenter extends BasePresenter implements Observer {

    public AskDoctorsView view;
    Context context;


    @Override
    public void onNext(Object o) {
        // A value of any other type throws ClassCastException.
        handleResponse((AskDocResponse) o);
    }

    public AskDocPresenter(Context context) {
        this.context = context;
    }

    public void setView(AskDoctorsView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is not passed on; the view learns only that an error occurred.
        view.showError();
    }

    public void handleResponse(AskDocResponse askDocResponse) {
        view.showAskDocResponse(askDocResponse);
    }

    public void askDoctor(String userQuery, String source, String ppid, String relation, String gender, String dob) {
        unsubscribe();
        subscribe(view.getAskDoctorResponse(userQuery, source, ppid, relation, gender, dob), this);
        System.out.print("");
    }
}
