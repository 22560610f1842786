package in.drarerio.user.model;

/**
 * This is the model class for the Sub Categories. It is just a subclass of Buckets.
 */
public class Subcategories extends Buckets {

    /**
     * Fills the sub-category fields that are declared in Buckets.
     */
    public Subcategories(String SCName, String SCID, String SCURLName, int SVideoCount,
                         String SCDispName, String SCDispImgURL) {

        mSCID = SCID;
        mSCName = SCName;
        mSCURLName = SCURLName;
        mVideoCount = SVideoCount;
        mSCDispName = SCDispName;
        mSCDispImgURL = SCDispImgURL;
    }

    /**
     * The short form sets only the name and ID. All other inherited fields keep their initial
     * values.
     */
    public Subcategories(String SCName, String SCID) {

        mSCID = SCID;
        mSCName = SCName;
    }

}
