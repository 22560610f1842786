package in.drarerio.user.interests.view;

import in.drarerio.user.retrofit.model.SetPrefsResp;

import rx.Observable;

/**
 * View side of the set-preferences call; the parsed reply arrives through onResponse2.
 */
public interface SetPrefsView {
    Observable<SetPrefsResp> requestSetPrefs();

    void hideProgress();

    void onError(String error);

    void onResponse2(SetPrefsResp resp);
}
