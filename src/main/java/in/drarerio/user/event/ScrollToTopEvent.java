package in.drarerio.user.event;

/**
 * The feed should scroll back to its first item.
 */
public class ScrollToTopEvent {

}
