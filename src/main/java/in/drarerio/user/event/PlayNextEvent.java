package in.drarerio.user.event;

/**
 * The video player reached the end of a query answer; the next answer may be played.
 */
public class PlayNextEvent {

}
