/*
 * Holds an id, a name and an image name, plus an active flag that starts false.
 */
package in.drarerio.user.model;

public class Filter {

    public String mID;
    public String mName;
    public String mImageName;
    public boolean mIsActive;

    public Filter(String ID, String name) {
        mID = ID;
        mName = name;
        mIsActive = false;
    }

}
