/*
 * Groups a user ID, a ppID, an appointment ID and an Appointment into one object; the constructor
 * stores each argument unchanged.
 */
package in.drarerio.user.model;

public class AppointmentModel {
    String userID;
    String ppID;
    String appID;
    Appointment appointment;

    public AppointmentModel(String userID, String ppID, String appID, Appointment appointment) {
        this.userID = userID;
        this.ppID =ppID;
        this.appID=appID;
        this.appointment = appointment;
    }
}
