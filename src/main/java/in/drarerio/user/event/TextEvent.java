/*
 * Carries one string in a public text field, set by the constructor.
 */
package in.drarerio.user.event;

public class TextEvent {

    public String text;
    public TextEvent(String text) {
        this.text = text;
    }
}
