/*
 * Holds two ints; the constructor stores startIndex in start and currentItem in end.
 */
package in.drarerio.user.event;

public class IntRange {

    public int start;
    public int end;

    public IntRange(int startIndex, int currentItem) {
        this.start = startIndex;
        this.end = currentItem;
    }
}
