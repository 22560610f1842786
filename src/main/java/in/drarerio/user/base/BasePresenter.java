/*
 * Base for presenters that run RxJava 1 observables off the main thread and deliver their results
 * on it. Each Subscription goes into one CompositeSubscription, so onDetach or unsubscribe can
 * cancel all of them at once.
 */
package in.drarerio.user.base;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> {

    private CompositeSubscription subscriptions;

    /**
     * Starts the presenter with a fresh subscription set; onDetach is its counterpart.
     */
    public void initialize() {
        subscriptions = new CompositeSubscription();
    }

    public void onDetach() {
        unsubscribe();
    }

    private CompositeSubscription getSubscriptions() {
        // An unsubscribed CompositeSubscription cancels anything added to it later, so after
        // unsubscribe() a new set is created here instead of reusing the old one.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    protected void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    protected <F> void subscribe(Observable<F> observable, Observer<F> observer) {
        // Work starts on a new thread, while observer callbacks run on the main thread.
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribe(observer);
        getSubscriptions().add(subscription);
    }
}
