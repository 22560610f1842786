package in.drarerio.user.event;

/**
 * Self/Other choice of the book-for toggle outside the booking screen; text is DCBookForView.SELF or OTHER.
 */
public class BookForEvent {

    public String text;

    public BookForEvent(String type) {
        this.text = type;
    }
}
