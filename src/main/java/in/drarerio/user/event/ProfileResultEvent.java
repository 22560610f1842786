package in.drarerio.user.event;

/**
 * The profile screen returned a result.
 */
public class ProfileResultEvent {

}
