/*
 * Screen contract for showing a SimpleResponse, ending its loading state or reporting an error.
 */
package in.drarerio.user.bookAppointment.view;

import in.drarerio.user.retrofit.model.SimpleResponse;

public interface ResponseView {

    void showResponse(SimpleResponse res);

    void hideResponseLoading();

    void showResponseError();
}
