package in.drarerio.user.event;

/**
 * Same fields as FlagText, and here too the constructor takes flag, then text.
 */
public class FlaggedText {

    public boolean flag;

    public String text;

    public FlaggedText (boolean flag, String text) {
        this.text = text;
        this.flag = flag;
    }

}
