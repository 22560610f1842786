package in.drarerio.user.event;

/**
 * The health feed has finished its setup.
 */
public class HealthFeedStartedEvent {

}
