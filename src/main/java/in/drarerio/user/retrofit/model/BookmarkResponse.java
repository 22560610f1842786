package in.drarerio.user.retrofit.model;

/**
 * Gson model of the add_bookmark response; only status is read.
 */
public class BookmarkResponse {

	public boolean status;
}
