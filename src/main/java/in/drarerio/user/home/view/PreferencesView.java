/*
 * View contract over DataStore that supplies the preferences request as an Observable and receives
 * either its response or an error message.
 */
package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.retrofit.model.PreferencesResponse;

public interface PreferencesView  extends DataStore {
    rx.Observable<PreferencesResponse> preferencesObservable();

    void setPreferences(PreferencesResponse response);

    void onPreferencesError(String message);
}
