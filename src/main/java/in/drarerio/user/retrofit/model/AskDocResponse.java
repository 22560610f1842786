package in.drarerio.user.retrofit.model;

/**
 * Gson model of the ask_doctors response. qid is the server's numeric question id as a string,
 * "0" when no question was stored; reason explains a false status.
 */
public class AskDocResponse {

	public boolean status;
	public String qid;
	public String created;
	public String responseStatus;
	public int ppid;
	public String reason;
}
