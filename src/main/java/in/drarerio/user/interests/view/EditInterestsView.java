package in.drarerio.user.interests.view;

import com.google.gson.l;

import in.drarerio.user.base.DataStore;

import rx.Observable;

/**
 * The fragment implements this: it makes the interests request and receives the result or error.
 */
public interface EditInterestsView extends DataStore {
    Observable<l> requestInterests(String url);

    void onResponse(l response);

    void onError(String s);
}
