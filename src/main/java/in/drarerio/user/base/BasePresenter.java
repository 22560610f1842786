package in.drarerio.user.base;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter {

    private CompositeSubscription subscriptions;

    public void onDetach() {
    }

    /**
     * An unsubscribed CompositeSubscription cancels anything added to it at once, so a fresh one
     * replaces it.
     */
    private CompositeSubscription getSubscriptions() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    protected void unsubscribe() {
        // Does nothing when no subscription was ever made.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.a();
        }
    }

    /**
     * Every subscription is kept so that unsubscribe() can cancel it.
     */
    protected <F> void subscribe(Observable<F> observable, Observer<F> observer) {
        Subscription subscription = observable
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.a())
                .c(Schedulers.computation())
                .a(observer);
        getSubscriptions().a(subscription);
    }
}
