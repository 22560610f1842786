package in.drarerio.user.event;

/**
 * My Queries should reload its cached questions.
 */
public class RefreshQueriesEvent {

}
