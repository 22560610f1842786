package in.drarerio.user.event;

/**
 * The gender toggle was tapped.
 */
public class GenderClickEvent {

}
