package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.retrofit.model.CancelApptResponse;

public interface CancelApptView extends DataStore {
    /**
     * The appointment id is passed as a string. The outcome arrives through showCancelResponse.
     */
    void cancelAppointment(String appId);
    void showCancelResponse(CancelApptResponse response);
}
