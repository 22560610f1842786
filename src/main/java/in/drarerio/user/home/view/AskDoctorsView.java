package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.retrofit.model.AskDocResponse;

public interface AskDoctorsView extends DataStore {
    /**
     * All six arguments are strings, date of birth included, so callers convert values before the
     * call.
     */
    rx.Observable<AskDocResponse> getAskDoctorResponse(String userQuery, String source, String ppid, String relation, String gender, String dob);

    void showAskDocResponse(AskDocResponse response);

    void hideLoading();

    void showError();

}
