/*
 * Carries one doctor id string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class DoctorIdUpdateEvent {

    public String text;

    public DoctorIdUpdateEvent(String doctorID) {
        text = doctorID;
    }
}
