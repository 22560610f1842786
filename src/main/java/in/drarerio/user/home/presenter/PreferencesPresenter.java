/*
 * Feeds the view's own preferences observable back into the view. loadPreferences subscribes this
 * presenter, each PreferencesResponse goes to setPreferences, and completion calls clearData.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.home.view.PreferencesView;
import in.drarerio.user.retrofit.model.PreferencesResponse;

import rx.Observable;
import rx.Observer;

/**
 * setView must run before loadPreferences, which asks the view for its observable.
 */
public class PreferencesPresenter extends BasePresenter<PreferencesResponse> implements Observer<PreferencesResponse> {
    /**
     * Only setView assigns this field, and it stays null until then, so loadPreferences and every
     * Observer callback depend on it.
     */
    PreferencesView view;
    public Context context;

    public PreferencesPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onNext(PreferencesResponse response) {
        deliverResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        // Errors go to onPreferencesError with the throwable's message, which may be null.
        view.onPreferencesError(e.getMessage());
    }

    public void deliverResponse(PreferencesResponse response) {
        view.setPreferences(response);
    }

    public void loadPreferences() {
        // unsubscribe() from BasePresenter runs before the new subscription. Each call asks the
        // view for a fresh observable.
        unsubscribe();
        Observable<PreferencesResponse> subscriptionsSubscription = view.preferencesObservable();
        subscribe(subscriptionsSubscription, this);
    }

    public void setView(PreferencesView view) {
        this.view = view;
    }
}
