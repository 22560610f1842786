package in.drarerio.user.event;

/**
 * Two public ints; the constructor stores start in first and end in second.
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int start, int end) {
        this.first = start;
        this.second = end;
    }

}
