package in.drarerio.user.event;

/**
 * A video was bookmarked or un-bookmarked; text is "Added" or "Removed".
 */
public class BookmarksChangedEvent {

    public String text;

    public BookmarksChangedEvent(String status) {
        this.text = status;
    }
}
