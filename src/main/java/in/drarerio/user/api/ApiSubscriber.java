/*
 * Subscribes itself to the Observable that ApiService.fetch returns for a URL and hands each
 * emitted JsonObject to handleResponse. handleResponse is empty here, so a subclass overrides it
 * to use the data. load calls the inherited unsubscribe before each new subscribe.
 */
package in.drarerio.user.api;

import com.google.gson.JsonObject;

import in.drarerio.user.base.BasePresenter;

import rx.Observable;
import rx.Observer;

public class ApiSubscriber extends BasePresenter implements Observer<JsonObject> {

    private ApiService api;

    public ApiSubscriber(ApiService api) {
        this.api = api;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(JsonObject json) {
        // Each emitted JsonObject goes straight to handleResponse, so overriding that one method
        // is enough to receive every response.
        handleResponse(json);
    }

    public void handleResponse(JsonObject json) {

    }

    public void load(String url) {
        // The inherited unsubscribe runs before the new subscription is made, so the order of
        // these two calls is kept.
        unsubscribe();
        Observable<JsonObject> runSimpleLoad = api.fetch(url);
        subscribe(runSimpleLoad, this);
    }


}
