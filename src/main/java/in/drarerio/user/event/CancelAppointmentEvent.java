package in.drarerio.user.event;

/**
 * Asks for the appointment whose id is in text to be cancelled.
 */
public class CancelAppointmentEvent {

    public String text;

    public CancelAppointmentEvent(String apptId) {
        this.text = apptId;
    }
}
