/*
 * Carries one local name string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class LocalNameEvent {

    public String text;

    public LocalNameEvent(String localName) {
        this.text = localName;
    }
}
