/*
 * Carries one category and subcategory entry as public fields and passes it between Android
 * components as a Parcelable. The fields are filled either by the fifteen-argument constructor or
 * by assignment after the no-argument one. writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in that order, with CREATOR joining the two so the
 * platform can rebuild instances. Categories and CategoriesDisplay extend this class through its
 * no-argument constructor.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Buckets implements Parcelable {
    public String mCID;
    public String mCName;
    public String mCURLName;
    public String mSCID;
    public String mSCName;
    public String mSCURLName;
    public int mVideoCount;
    public String mSCDispName;
    public String mSCDispImgURL;
    public int mSCSerial;
    public int mSerial;
    public String mCDImageDisplay;
    public String mCDNoOfDoctorsDisplay;
    public String mCDNoOfVideosDisplay;
    public String mCDSubImageDisplay;

    /**
     * The argument order differs from the field order: mSerial comes before scSerial, and both
     * come after the display image URL. Swapping the two ints still compiles, so a call passing
     * (…, 3, 7, …) sets mSerial to 3 and mSCSerial to 7.
     */
    public Buckets(String cid, String cname, String cUrlName, String scid, String scname, String scUrlName, int mVideoCount, String mSCDispName, String mSCDispImgURL,int mSerial,int scSerial,String mCDImageDisplay,String mCDNoOfDoctorsDisplay,String mCDNoOfVideosDisplay,String mCDSubImageDisplay) {
        mCID = cid;
        mCName = cname;
        mCURLName = cUrlName;
        mSCID = scid;
        mSCName = scname;
        mSCURLName = scUrlName;
        this.mVideoCount = mVideoCount;
        this.mSCDispName = mSCDispName;
        this.mSCDispImgURL = mSCDispImgURL;
        this.mSCSerial = scSerial;
        this.mSerial = mSerial;
        this.mCDImageDisplay = mCDImageDisplay;
        this.mCDNoOfDoctorsDisplay= mCDNoOfDoctorsDisplay;
        this.mCDNoOfVideosDisplay= mCDNoOfVideosDisplay;
        this.mCDSubImageDisplay= mCDSubImageDisplay;
    }

    /**
     * Leaves every field at its default, null for strings and 0 for ints, so subclasses can set
     * only the fields they need.
     */
    public Buckets() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side must go in at the
     * same position on the other, or every later value shifts.
     */
    protected Buckets(Parcel in) {
        mCID = in.readString();
        mCName = in.readString();
        mCURLName = in.readString();
        mSCID = in.readString();
        mSCName = in.readString();
        mSCURLName = in.readString();
        mVideoCount = in.readInt();
        mCDImageDisplay = in.readString();
        mCDNoOfDoctorsDisplay = in.readString();
        mCDNoOfVideosDisplay = in.readString();
        mCDSubImageDisplay = in.readString();
        mSCDispName = in.readString();
        mSCDispImgURL = in.readString();
        mSCSerial = in.readInt();
        mSerial = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<Buckets> CREATOR = new Creator<Buckets>() {
        @Override
        public Buckets createFromParcel(Parcel in) {
            return new Buckets(in);
        }

        @Override
        public Buckets[] newArray(int size) {
            return new Buckets[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the parcel order, and it is not the constructor order: the four display strings
        // come after mVideoCount and before mSCDispName. writeString accepts null, so fields left
        // unset by the no-argument constructor come back as null.
        dest.writeString(mCID);
        dest.writeString(mCName);
        dest.writeString(mCURLName);
        dest.writeString(mSCID);
        dest.writeString(mSCName);
        dest.writeString(mSCURLName);
        dest.writeInt(mVideoCount);
        dest.writeString(mCDImageDisplay);
        dest.writeString(mCDNoOfDoctorsDisplay);
        dest.writeString(mCDNoOfVideosDisplay);
        dest.writeString(mCDSubImageDisplay);
        dest.writeString(mSCDispName);
        dest.writeString(mSCDispImgURL);
        dest.writeInt(mSCSerial);
        dest.writeInt(mSerial);
    }
}
