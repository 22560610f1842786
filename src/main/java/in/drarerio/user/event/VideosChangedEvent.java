package in.drarerio.user.event;

/**
 * The bookmarked or watched videos list should be reloaded.
 */
public class VideosChangedEvent {

}
