package in.drarerio.user.event;

/**
 * All profile form fields are filled in.
 */
public class ProfileCompleteEvent {

}
