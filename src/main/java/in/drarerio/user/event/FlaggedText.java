package in.drarerio.user.event;

/**
 * Same shape as FlagText, and here too the constructor takes the flag (selected), then the id
 * (categoryId).
 */
public class FlaggedText {

    public boolean selected;

    public String categoryId;

    public FlaggedText (boolean selected, String categoryId) {
        this.categoryId = categoryId;
        this.selected = selected;
    }

}
