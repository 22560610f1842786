/*
 * Buckets entry holding a category ID plus either a name or four display strings: an image, doctor
 * count text, video count text and a sub-image.
 */
package in.drarerio.user.model;

public class CategoriesDisplay extends Buckets {

    public boolean mIsActive ;
    public CategoriesDisplay(String cid, String cname) {

        mIsActive =false;
        this.mCID = cid;
        this.mCName = cname;
    }

    /**
     * Leaves mIsActive at false and mCName at null.
     */
    public CategoriesDisplay(String cid, String mCDImageDisplay, String mCDNoOfDoctorsDisplay, String mCDNoOfVideosDisplay, String mCDSubImageDisplay) {

        this.mCID = cid;
        this.mCDImageDisplay = mCDImageDisplay;
        this.mCDNoOfDoctorsDisplay= mCDNoOfDoctorsDisplay;
        this.mCDNoOfVideosDisplay= mCDNoOfVideosDisplay;
        this.mCDSubImageDisplay= mCDSubImageDisplay;

    }

}
