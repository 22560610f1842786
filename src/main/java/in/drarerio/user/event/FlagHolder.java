/*
 * Holds a public refresh flag, taken from the only constructor's argument.
 */
package in.drarerio.user.event;

public class FlagHolder {

    public boolean refresh = false;

    public FlagHolder(boolean refresh) {
        this.refresh = refresh;
    }
}
