/*
 * Carries one doctor id string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class DoctorIdSelectEvent {

    public String text;

    public DoctorIdSelectEvent(String doctorID) {
        text = doctorID;
    }
}
