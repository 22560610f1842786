/*
 * Observer for a slots request that forwards to its SlotsView: each item is cast to JsonObject and
 * shown, completion hides slots loading and an error reports a load error.
 */
package in.drarerio.user.bookAppointment.presenter;

import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.bookAppointment.view.SlotsView;

import rx.Observer;

public class SlotsPresenter extends BasePresenter implements Observer {

    public SlotsView view;

    @Override
    public void onCompleted() {
        view.hideSlotsLoading();
    }

    @Override
    public void onError(Throwable e) {
        view.showSlotsLoadError();
    }

    @Override
    public void onNext(Object o) {
        showSlots((JsonObject) o);
    }

    public void showSlots(JsonObject slots) {
        view.showSlots(slots);
    }

}
