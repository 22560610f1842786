/*
 * Carries one doctor id string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class DoctorIdEvent {

    public String text;

    public DoctorIdEvent(String doctorID) {
        text = doctorID;
    }
}
