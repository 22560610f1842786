/*
 * Subscribes to a cancellation request supplied by the caller and forwards the result, or the
 * error message, to the view. updateLocalAppointment is separate and is not called from here. It
 * rewrites the cached record for the response's appointment id with status 1.
 */
package in.drarerio.user.home.presenter;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import in.drarerio.user.base.BasePresenter;
import in.drarerio.user.database.AppDataStore;
import in.drarerio.user.home.view.CancelApptView;
import in.drarerio.user.model.Appointment;
import in.drarerio.user.retrofit.model.CancelApptResponse;
import in.drarerio.user.utils.AppConstants;

import rx.Observable;
import rx.Observer;

public class CancelApptPresenter   extends BasePresenter implements Observer {
    CancelApptView view;

    Gson gson = new Gson();
    Context context;
    AppDataStore appointmentDb;

    @Override
    public void onNext(Object o) {
        // Any other emitted type throws ClassCastException.
        handleResponse((CancelApptResponse)o);
    }

    /**
     * Package-private, so instances are created by code in this package, such as the factory.
     */
    CancelApptPresenter(Context context) {
        this.context = context;
        appointmentDb = new AppDataStore(context);
    }

    public void setView(CancelApptView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
        view.clearData();
    }

    @Override
    public void onError(Throwable e) {
        view.showCancelError(e.getMessage());
    }

    public void handleResponse(CancelApptResponse response) {
        view.showCancelResponse(response);
    }

    public void cancelAppointment(Observable<CancelApptResponse> pf) {
        unsubscribe();
        subscribe(pf, this);
    }

    public void updateLocalAppointment(CancelApptResponse res) {
        // The id is turned into a string by concatenating it with "", so 42 becomes "42".
        Cursor cursor = appointmentDb.getAppointment(AppConstants.getUserId(context), ""+res.appt_id);
        // When no row matches, nothing is written; the cursor is still closed below.
        if(cursor.moveToNext()) {
            String json = cursor.getString(1);
            Appointment appointment =  gson.fromJson(json, Appointment.class);
            // Status is set to 1 whatever its earlier value was, and the record is saved again
            // under the upcoming type.
            appointment.appStatus = 1;
            appointmentDb.insertAppointment(""+res.appt_id, AppConstants.getUserId(context), "upcoming", gson.toJson(appointment), true);
        }
        cursor.close();
    }
}
