package in.drarerio.user.interests.view;

import in.drarerio.user.retrofit.model.SetPrefsResp;

import rx.Observable;

/**
 * View side of the set-preferences call; the parsed reply arrives through onPreferencesSaved.
 */
public interface SetPrefsView {
    Observable<SetPrefsResp> requestSetPrefs();

    void hideProgress();

    void onError(String error);

    void onPreferencesSaved(SetPrefsResp resp);
}
