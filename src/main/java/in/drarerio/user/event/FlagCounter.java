package in.drarerio.user.event;

/**
 * The no-arg constructor leaves enabled false and count at zero.
 */
public class FlagCounter {

    public boolean enabled ;
    public int count;

    public FlagCounter() {

    }

    public FlagCounter(boolean flag, int count) {
        this.enabled = flag;
        this.count = count;
    }
}
