package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.retrofit.model.AskDocResponse;

public interface AskDoctorsView extends DataStore {
    /**
     * All six arguments are strings, age included, so callers convert values before the call.
     */
    rx.Observable<AskDocResponse> getAskDoctorResponse(String name, String age, String gender, String location, String question, String deviceId);

    void showAskDocResponse(AskDocResponse response);

    void hideLoading();

    void showError();

}
