package in.drarerio.user.event;

/**
 * The categories should be fetched again from the server.
 */
public class ReloadBucketsEvent {

}
