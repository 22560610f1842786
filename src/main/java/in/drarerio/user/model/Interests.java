package in.drarerio.user.model;

/**
 * This model class is created to store the [Interests] details of a user
 */
public class Interests {

    public String mID;
    public String mDisplayName;
    public String mImageURL;
    public boolean mChecked;

    /**
     * Key names for an interest's id, display name and image URL.
     */
    public static String ID = "id";
    public static String DISPLAY_NAME = "display_name";
    public static String DISPLAY_IMAGE_URL = "display_image_url";

    /**
     * Every interest starts unchecked. setCkecked changes the selection later.
     */
    public Interests(String ID, String displayName, String imageURL) {
        mChecked = false;
        mID = ID;
        mDisplayName = displayName;
        mImageURL = imageURL;
    }

    public void setCkecked(boolean ckecked) {
        mChecked = ckecked;
    }
}
