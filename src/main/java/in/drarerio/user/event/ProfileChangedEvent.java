package in.drarerio.user.event;

/**
 * A profile form field was edited.
 */
public class ProfileChangedEvent {

}
