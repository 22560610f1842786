package in.drarerio.user.home.view;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.retrofit.model.CancelApptResponse;

public interface CancelApptView extends DataStore {
    /**
     * Receives the error message of a failed cancel request. A response arrives through
     * showCancelResponse.
     */
    void showCancelError(String message);
    void showCancelResponse(CancelApptResponse response);
}
