package in.drarerio.user.event;

/**
 * Self/Other choice of the book-for toggle on the booking screen; text is DCBookForView.SELF or OTHER.
 */
public class AppointmentBookForEvent {

    public String text;

    public AppointmentBookForEvent(String type) {
        this.text = type;
    }
}
