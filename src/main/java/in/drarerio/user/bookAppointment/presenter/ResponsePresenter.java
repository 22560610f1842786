/*
 * Observer that forwards to its ResponseView: each item is cast to SimpleResponse and shown,
 * completion hides loading and an error shows the error state. A non-SimpleResponse item throws
 * ClassCastException.
 */
package in.drarerio.user.bookAppointment.presenter;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.ResponseView;
import in.drarerio.user.retrofit.model.SimpleResponse;

import rx.Observer;

public class ResponsePresenter extends BasePresenter implements Observer {

    public ResponseView view;

    @Override
    public void onCompleted() {
        view.hideResponseLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showResponseError();
    }

    @Override
    public void onNext(Object o) {
        showResponse((SimpleResponse) o);
    }

    public void showResponse(SimpleResponse simpleResponse) {
        view.showResponse(simpleResponse);
    }

}
