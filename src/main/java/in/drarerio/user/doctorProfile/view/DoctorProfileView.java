/*
 * Contract for the doctor profile screen: build the profile request for a doctor id, handle the
 * JSON reply, show the doctor, and end loading or report an error.
 */
package in.drarerio.user.doctorProfile.view;

import com.google.gson.JsonElement;

import in.drarerio.user.base.DataStore;
import in.drarerio.user.model.DoctorObject;

import rx.Observable;

public interface DoctorProfileView extends DataStore {

    void showDoctor(DoctorObject doctorCard);

    Observable<JsonElement> createProfileRequest(String doctorId);

    void handleProfileResponse(JsonElement response);

    void hideLoading();

    void showError(String message);

}
