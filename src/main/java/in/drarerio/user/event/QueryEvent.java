/*
 * Holds a query string in text; the no-arg constructor leaves text null.
 */
package in.drarerio.user.event;

public class QueryEvent {

    public String text;

    public QueryEvent() {
    }

    public QueryEvent(String q) {
        text = q;
    }
}
