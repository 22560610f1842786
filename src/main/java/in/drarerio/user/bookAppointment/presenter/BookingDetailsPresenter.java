/*
 * Observer for a booking-details request that forwards to its BookingDetailsView: each item is
 * cast to JsonObject and shown, completion hides loading and an error shows the error state. view
 * must be set before any event arrives.
 */
package in.drarerio.user.bookAppointment.presenter;

import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.BookingDetailsView;

import rx.Observer;

public class BookingDetailsPresenter extends BasePresenter implements Observer {

    public BookingDetailsView view;

    @Override
    public void onCompleted() {
        view.hideDetailsLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showDetailsError();
    }

    @Override
    public void onNext(Object o) {
        showDetails((JsonObject) o);
    }

    public void showDetails(JsonObject slots) {
        view.showDetails(slots);
    }

}
