package in.drarerio.user.bookAppointment.presenter;

import com.google.gson.l;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.BookingDetailsView;

import rx.Observer;

/**
 * view must be set before events arrive; only onCompleted hides loading, so after an error the
 * view clears it.
 */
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
        // Any item of another type throws ClassCastException here.
        showDetails((l) o);
    }

    public void showDetails(l slots) {
        view.showDetails(slots);
    }

}
