/*
 * Buckets entry built from only a category ID and name, plus an optional URL name, with an extra
 * mIsActive flag.
 */
package in.drarerio.user.model;

public class Categories extends Buckets {

    public boolean mIsActive ;
    public Categories(String cid, String cname) {

        mIsActive =false;
        this.mCID = cid;
        this.mCName = cname;
    }
    /**
     * Takes the name before the ID, the reverse of the two-argument constructor.
     */
    public Categories(String cname, String cid,String cUrlName) {

        this.mCID = cid;
        this.mCName = cname;
        this.mCURLName=cUrlName;
    }

}
