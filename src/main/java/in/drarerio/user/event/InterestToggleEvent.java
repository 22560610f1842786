package in.drarerio.user.event;

/**
 * An interest cell was toggled: category id, subcategory id and the new selected state.
 */
public class InterestToggleEvent {

    public String cid;
    public String scid;
    public boolean selected;

    public InterestToggleEvent(String cid, String scid, boolean selected) {
        this.cid = cid;
        this.scid = scid;
        this.selected = selected;
    }
}
