package in.drarerio.user.event;

/**
 * A query was selected in My Queries; text is its id.
 */
public class QuestionSelectedEvent {

    public String text;

    public QuestionSelectedEvent(String questionId) {
        this.text = questionId;
    }
}
