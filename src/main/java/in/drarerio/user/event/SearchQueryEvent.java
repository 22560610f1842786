/*
 * Carries one search query string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class SearchQueryEvent {
    public String text;

    public SearchQueryEvent(String q) {
        text = q;
    }
}
