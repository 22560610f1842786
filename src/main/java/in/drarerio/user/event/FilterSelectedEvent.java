package in.drarerio.user.event;

/**
 * A listing filter was chosen; text is the selected filter id.
 */
public class FilterSelectedEvent {

    public String text;

    public FilterSelectedEvent(String filterId) {
        this.text = filterId;
    }
}
