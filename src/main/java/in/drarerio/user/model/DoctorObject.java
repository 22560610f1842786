/*
 * Holds one doctor profile as public fields with getter and setter pairs, and implements Android's
 * Parcelable so a profile can be flattened into a Parcel and rebuilt. The all-arguments
 * constructor sends every value through the setters. The Parcel constructor assigns fields
 * directly, in the same order writeToParcel writes them. CREATOR is the hook the platform calls to
 * reach that constructor. The public static strings are key names kept beside the fields.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorObject implements Parcelable {

    /**
     * mSpecID is not among the constructor arguments, so it stays 0 unless it is set on the field
     * directly or restored from a Parcel.
     */
    public int mID, mSpecID;
    public String mDoctorName;
    public String mQualification;
    public String mExperience;
    public String mSpecialization;
    public String mExpertise;
    public String mAwards;
    public String mPpic;
    public String mPvideo;
    public int mFollowerCount;
    public String mPthumbpic;

    public String mShareURL;
    public String mGender;
    public int mNoOfVideos;

    /**
     * Travels through a Parcel as one byte: 1 for true and 0 for false. The read side turns any
     * non-zero byte back into true.
     */
    public boolean mIsfollow;

    /**
     * Key names as strings. They are public and not final, so any code can reassign one, and every
     * later use then sees the new text. THUMBNAIL is "thumbnail_mr", the same text VideoObject
     * uses for THUMBNAIL_HQ.
     */
    public static String STATUS = "status";
    public static String PROFILE = "profile";
    public static String ID = "id";
    public static String NAME = "name";
    public static String QUALIFICATION = "qualification";
    public static String EXPERIENCE = "experience";
    public static String SPECIALIZATION_NAME = "specialization_name";
    public static String EXPERTISE = "expertise";
    public static String THUMBNAIL = "thumbnail_mr";
    public static String PPIC = "ppic";
    public static String SHARE_URL = "share_url";
    public static String IS_FOLLOWING = "is_following";
    public static String NO_OF_FOLLOWERS = "no_of_followers";
    public static String PVIDEO = "pvideo";
    public static String Gender = "gender";
    public static String NO_OF_VIDEOS = "no_of_videos";

    /**
     * Leaves every field at its default: null for strings, 0 for ints, false for mIsfollow.
     */
    public DoctorObject() {
    }

    /**
     * Sets fifteen of the sixteen instance fields through the setters. mSpecID has no argument and
     * stays 0. Callers pass isfollow and followerCount before pvideo, while in the Parcel order
     * these two come last.
     */
    public DoctorObject(int ID, String doctorName, String qualification, String experience,
                        String specialization, String expertise,
                        String awards, String ppic,
                        String pthumbpic, boolean isfollow, int followerCount, String pvideo, String shareURL, String gender, int noOfvideos) {
        setID(ID);
        setDoctorName(doctorName);
        setQualification(qualification);
        setExperience(experience);
        setSpecialization(specialization);
        setExpertise(expertise);
        setAwards(awards);
        setPpic(ppic);
        setPthumbpic(pthumbpic);
        setIsFollow(isfollow);
        setNoOfFollower(followerCount);
        setPvideo(pvideo);
        setDShare(shareURL);
        setGender(gender);
        setNoOfVideos(noOfvideos);
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName = doctorName;
    }

    public String getQualification() {
        return mQualification;
    }

    public void setQualification(String qualification) {
        this.mQualification = qualification;
    }

    public String getExperience() {
        return mExperience;
    }

    public void setExperience(String experience) {
        this.mExperience = experience;
    }

    public String getSpecialization() {
        return mSpecialization;
    }

    public void setSpecialization(String specialization) {
        this.mSpecialization = specialization;
    }

    public String getExpertise() {
        return mExpertise;
    }

    public void setExpertise(String expertise) {
        this.mExpertise = expertise;
    }

    public String getAwards() {
        return mAwards;
    }

    public void setAwards(String awards) {
        this.mAwards = awards;
    }

    public String getPpic() {
        return mPpic;
    }

    public void setPpic(String ppic) {
        this.mPpic = ppic;
    }

    public String getPthumbpic() {
        return mPthumbpic;
    }

    public void setPthumbpic(String pthumbpic) {
        mPthumbpic = pthumbpic;
    }

    public boolean getIsFollowing() {
        return mIsfollow;
    }

    public void setIsFollow(boolean followMe) {
        mIsfollow = followMe;
    }

    public int getNoOfFollower() {
        return mFollowerCount;
    }

    public void setNoOfFollower(int followerCount) {
        mFollowerCount = followerCount;
    }

    public int getNoOfVideos() {
        return mNoOfVideos;
    }

    public void setNoOfVideos(int followerCount) {
        mNoOfVideos = followerCount;
    }


    public String getPvideo() {
        return mPvideo;
    }

    public void setPvideo(String followerCount) {
        mPvideo = followerCount;
    }

    /**
     * The share URL is reached through getDShare and setDShare, and the constructor's shareURL
     * argument goes through setDShare.
     */
    public String getDShare() {
        return mShareURL;
    }

    public void setDShare(String shareURL) {
        mShareURL = shareURL;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String shareURL) {
        mGender = shareURL;
    }

    /**
     * Parcel data carries no field names, only a sequence of values. Values are read back strictly
     * in the order writeToParcel writes them: int, string, int (mSpecID), ten strings, int, byte
     * (mIsfollow), then int (mFollowerCount).
     * If a field is added, removed or reordered here without the same change in writeToParcel,
     * every later value shifts into the wrong field.
     */
    protected DoctorObject(Parcel in) {
        mID = in.readInt();
        mDoctorName = in.readString();
        mSpecID = in.readInt();
        mQualification = in.readString();
        mExperience = in.readString();
        mSpecialization = in.readString();
        mExpertise = in.readString();
        mAwards = in.readString();
        mPpic = in.readString();
        mPthumbpic = in.readString();
        mPvideo = in.readString();
        mShareURL = in.readString();
        mGender = in.readString();
        mNoOfVideos = in.readInt();
        mIsfollow = in.readByte() != 0;
        mFollowerCount = in.readInt();
    }


    /**
     * Writes all sixteen fields in the exact order the Parcel constructor reads them, and ignores
     * the flags argument. writeString carries a null string as null, and readString returns it as
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mID);
        parcel.writeString(mDoctorName);
        parcel.writeInt(mSpecID);
        parcel.writeString(mQualification);
        parcel.writeString(mExperience);
        parcel.writeString(mSpecialization);
        parcel.writeString(mExpertise);
        parcel.writeString(mAwards);
        parcel.writeString(mPpic);
        parcel.writeString(mPthumbpic);
        parcel.writeString(mPvideo);
        parcel.writeString(mShareURL);
        parcel.writeString(mGender);
        parcel.writeInt(mNoOfVideos);
        parcel.writeByte((byte) (mIsfollow ? 1 : 0));
        parcel.writeInt(mFollowerCount);
    }

    /**
     * Returning 0 means the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel a DoctorObject, so it must
     * keep this name and stay static.
     */
    public static final Creator<DoctorObject> CREATOR = new Creator<DoctorObject>() {
        @Override
        public DoctorObject createFromParcel(Parcel in) {
            return new DoctorObject(in);
        }

        @Override
        public DoctorObject[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new DoctorObject[size];
        }
    };
}
