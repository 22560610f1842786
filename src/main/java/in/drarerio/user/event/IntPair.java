package in.drarerio.user.event;

/**
 * Two public ints; the constructor stores the satisfaction response in response and where it was
 * given in displayMode.
 */
public class IntPair {
    public int response;
    public int displayMode;

    public IntPair(int response, int displayMode) {
        this.response = response;
        this.displayMode = displayMode;
    }

}
