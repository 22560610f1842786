package in.drarerio.user.event;

/**
 * The constructor stores profileID in text; flag comes first in the parameters.
 */
public class FlagText {

    public String text;
    public boolean flag;

    public FlagText(boolean flag, String profileID){
        this.flag = flag;
        this.text = profileID;
    }
}
