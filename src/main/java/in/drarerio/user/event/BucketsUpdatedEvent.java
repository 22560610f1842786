package in.drarerio.user.event;

/**
 * The stored categories changed and should be redrawn.
 */
public class BucketsUpdatedEvent {

}
