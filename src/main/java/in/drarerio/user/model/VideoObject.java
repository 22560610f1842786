/*
 * Holds one video entry with its doctor, links, counts and state, and implements Parcelable so it
 * can pass through a Parcel. The two constructors fill the core fields and differ only in whether
 * the specialization id arrives as an int or as text to parse. writeToParcel and the Parcel
 * constructor keep the same field order, with the later fields, mState through mThumbnailHQ,
 * wrapped in try blocks. replaceObject copies every field of another instance into this one,
 * including the fields the constructors never set.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import in.drarerio.user.utils.PrefKeys;

public class VideoObject implements Parcelable {

    private String mID;
    public String mVideoID;
    private int mDoctorID;
    private String mDoctorName;
    public String mDoctorThumbnail;
    private String mTitle;
    public String mThumbNailURL;

    private String mDateAdded;
    private String mVideoURL;
    private String mShareURL;
    private int mSpecializationID;
    /**
     * View and up-vote counts are kept as text rather than numbers, so they pass through every
     * path unchanged.
     */
    private String mViewCount;
    public String mUpVoteCount;
    public boolean mUpVoted;
    public int mNew, mIsRead;
    /**
     * mState, mStreamDate, mOnlineUsers, mVideoLength and mThumbnailHQ are not set by either
     * constructor. They are filled by direct field access, from a Parcel, or by replaceObject.
     */
    public String mShare, mState, mStreamDate;
    public int mOnlineUsers;
    public String mVideoLength;
    public String mThumbnailHQ;

    /**
     * Key names as strings. They are public and not final, so reassigning one changes it for every
     * later use.
     */
    public static String SHARE = "share";
    public static String ID = "id";
    public static String VIDEO_ID = "video_id";
    public static String DOCTOR_ID = "doctor_id";
    public static String DOCTOR_NAME = "doctor_name";
    public static String SPEC_ID = "spec_id";
    public static String TITLE = "title";

    /**
     * THUMBNAIL and THUMBNAIL_HQ are different keys: "thumbnail_mq" and "thumbnail_mr".
     */
    public static String THUMBNAIL = "thumbnail_mq";
    public static String ADDED = "added";
    public static String URL = "long_url";
    public static String SHARE_LINK = "share_link";
    public static String VIEW_COUNT = "no_of_views";
    public static String UP_VOTE_COUNT = "no_of_upvotes";
    public static String DOCTOR_THUMBNAIL_IMG = "doctor_img";
    public static String UPVOTED = "upvoted";

    public static String DURATION = "duration_str";
    public static String THUMBNAIL_HQ = "thumbnail_mr";

    /**
     * Sets seventeen of the twenty-two fields and stores the int specialization id as it is. The
     * five later fields stay null or 0.
     */
    public VideoObject(String ID, String videoID, int doctorID,
                       String doctorName, String title,
                       String thumbnailURL, String dateAdded,
                       String videoURL, String shareURL,
                       int SpecializationID, String viewCount, int mNewVideo, int mIsRead, String doctorthumbnail, String upVoteCount, boolean upvoted, String share) {
        setID(ID);
        setVideoID(videoID);
        setDoctorID(doctorID);
        setDoctorName(doctorName);
        setTitle(title);
        setThumbNailURL(thumbnailURL);
        setDateAdded(dateAdded);
        setShareURL(shareURL);
        setSpecializationID(SpecializationID);
        setVideoURL(videoURL);
        setViewCount(viewCount);
        this.mNew = mNewVideo;
        this.mIsRead = mIsRead;
        mDoctorThumbnail = doctorthumbnail;
        mUpVoteCount = upVoteCount;
        mUpVoted = upvoted;
        mShare = share;
    }

    public VideoObject(String ID, String videoID, int doctorID,
                       String doctorName, String title,
                       String thumbnailURL, String dateAdded,
                       String videoURL, String shareURL,
                       String SpecializationID, String viewCount, int mNewVideo, int mIsRead, String doctorthumbnail, String mUpVoteCount, boolean upvoted, String share) {
        setID(ID);
        setVideoID(videoID);
        setDoctorID(doctorID);
        setDoctorName(doctorName);
        setTitle(title);
        setThumbNailURL(thumbnailURL);
        setDateAdded(dateAdded);
        setShareURL(shareURL);
        // Integer.parseInt turns text such as "12" into 12. Null, empty or non-numeric text throws
        // NumberFormatException, and no object is returned.
        setSpecializationID(Integer.parseInt(SpecializationID));
        setVideoURL(videoURL);
        setViewCount(viewCount);
        this.mNew = mNewVideo;
        this.mIsRead = mIsRead;
        mDoctorThumbnail = doctorthumbnail;
        this.mUpVoteCount = mUpVoteCount;
        mUpVoted = upvoted;
        mShare = share;
    }

    /**
     * All fields stay at their defaults: null strings, 0 ints and false for mUpVoted.
     */
    public VideoObject() {

    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getVideoID() {
        return mVideoID;
    }

    public void setVideoID(String videoID) {
        this.mVideoID = videoID;
    }

    public int getDoctorID() {
        return mDoctorID;
    }

    public void setDoctorID(int doctorID) {
        this.mDoctorID = doctorID;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName = doctorName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getThumbNailURL() {
        return mThumbNailURL;
    }

    public void setThumbNailURL(String thumbNailURL) {
        this.mThumbNailURL = thumbNailURL;
    }

    public String getDateAdded() {
        return mDateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.mDateAdded = dateAdded;
    }

    public String getVideoURL() {
        return mVideoURL;
    }

    public void setVideoURL(String videoURL) {
        this.mVideoURL = videoURL;
    }

    public String getShareURL() {
        return mShareURL;
    }

    public void setShareURL(String shareURL) {
        this.mShareURL = shareURL;
    }

    public int getSpecializationID() {
        return mSpecializationID;
    }

    public void setSpecializationID(int specializationID) {
        this.mSpecializationID = specializationID;
    }

    public String getShare() {
        return mShare;
    }

    /**
     * true stores PrefKeys.VALUE_TRUE and false stores "0", so after this call getShare returns
     * one of those two texts. The constructors instead store whatever share text they are given.
     */
    public void setShare(boolean share) {
        mShare = share ? PrefKeys.VALUE_TRUE : "0";
    }

    /**
     * Reads the seventeen core fields in write order, then the five later fields in two try
     * blocks. The first block prints any exception's stack trace and the second drops it silently.
     * A field whose read did not run keeps its default.
     */
    protected VideoObject(Parcel in) {
        mID = in.readString();
        mVideoID = in.readString();
        mDoctorID = in.readInt();
        mDoctorName = in.readString();
        mDoctorThumbnail = in.readString();
        mTitle = in.readString();
        mThumbNailURL = in.readString();
        mDateAdded = in.readString();
        mVideoURL = in.readString();
        mShareURL = in.readString();
        mSpecializationID = in.readInt();
        mViewCount = in.readString();
        mUpVoteCount = in.readString();
        // Any non-zero byte reads as true, and the write side stores only 1 or 0.
        mUpVoted = in.readByte() != 0;
        mNew = in.readInt();
        mIsRead = in.readInt();
        mShare = in.readString();
        try {
            mState = in.readString();
            mStreamDate = in.readString();
            mOnlineUsers = in.readInt();
            mVideoLength = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mThumbnailHQ = in.readString();
        } catch (Exception e) {
        }
    }

    /**
     * Writes in the same order the Parcel constructor reads, including mOnlineUsers as an int
     * between mStreamDate and mVideoLength, and ignores the flags argument. The try blocks are
     * split differently from the read side, but the sequence of values is the same.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeString(mVideoID);
        dest.writeInt(mDoctorID);
        dest.writeString(mDoctorName);
        dest.writeString(mDoctorThumbnail);
        dest.writeString(mTitle);
        dest.writeString(mThumbNailURL);
        dest.writeString(mDateAdded);
        dest.writeString(mVideoURL);
        dest.writeString(mShareURL);
        dest.writeInt(mSpecializationID);
        dest.writeString(mViewCount);
        dest.writeString(mUpVoteCount);
        dest.writeByte((byte) (mUpVoted ? 1 : 0));
        dest.writeInt(mNew);
        dest.writeInt(mIsRead);
        dest.writeString(mShare);
        try {
            dest.writeString(mState);
            dest.writeString(mStreamDate);
            dest.writeInt(mOnlineUsers);
        } catch (Exception e) {
        }
        try {
            dest.writeString(mVideoLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dest.writeString(mThumbnailHQ);
        } catch (Exception e) {
        }
    }

    /**
     * Returning 0 means the flattened form has no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild a VideoObject from a Parcel.
     */
    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel in) {
            return new VideoObject(in);
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };

    /**
     * Overwrites all twenty-two fields with videoObj's values and returns this, so the call can be
     * chained or its result assigned. Strings are shared by reference, which causes no trouble
     * because they are immutable. A null videoObj throws NullPointerException on the first line,
     * before any field changes.
     */
    public VideoObject replaceObject(VideoObject videoObj) {
        setID(videoObj.mID);
        setVideoID(videoObj.mVideoID);
        setDoctorID(videoObj.mDoctorID);
        setDoctorName(videoObj.mDoctorName);
        setTitle(videoObj.mTitle);
        setThumbNailURL(videoObj.mThumbNailURL);
        setDateAdded(videoObj.mDateAdded);
        setShareURL(videoObj.mShareURL);
        setSpecializationID(videoObj.mSpecializationID);
        setVideoURL(videoObj.mVideoURL);
        setViewCount(videoObj.mViewCount);
        mNew = videoObj.mNew;
        mIsRead = videoObj.mIsRead;
        mUpVoteCount = videoObj.mUpVoteCount;
        mDoctorThumbnail = videoObj.mDoctorThumbnail;
        mUpVoted = videoObj.mUpVoted;
        mShare = videoObj.mShare;
        mVideoLength = videoObj.mVideoLength;
        mThumbnailHQ = videoObj.mThumbnailHQ;
        try {
            mState = videoObj.mState;
            mOnlineUsers = videoObj.mOnlineUsers;
            mStreamDate = videoObj.mStreamDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getViewCount() {
        return mViewCount;
    }

    public void setViewCount(String viewCount) {
        this.mViewCount = viewCount;
    }
}
