/*
 * Holds one question with its ids, timestamps as strings, status text and response data. It
 * implements Parcelable so it can pass through a Parcel, and the Parcel constructor and
 * writeToParcel handle all eleven fields in the same order.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Question implements Parcelable {
    public int mID;
    public int mSID;
    public String mQuestion;
    public int mPID;
    public String mCreated;
    public String mModified;
    public String mResponded;
    public String mStatus;
    public String mStatusCode;
    public int mNoResponses;
    public String mResponseIds;

    /**
     * mID, mNoResponses, mResponded and mResponseIds are not arguments, so they stay 0 or null.
     * mPID is set to 0 explicitly.
     */
    public Question(int SID, String question, String created,
                    String modified, String status, String statusCode) {
        mSID = SID;
        mPID = 0;
        mQuestion = question;
        mCreated = created;
        mModified = modified;
        mStatus = status;
        mStatusCode = statusCode;
    }

    /**
     * Only the text is set, so every id stays 0 and every other string stays null.
     */
    public Question(String question) {
        mQuestion = question;
    }

    public Question() {
    }

    /**
     * Reads ints and strings in the write order. Swapping two int reads would, for example, put
     * mSID's value into mID.
     */
    protected Question(Parcel in) {
        mID = in.readInt();
        mSID = in.readInt();
        mQuestion = in.readString();
        mPID = in.readInt();
        mCreated = in.readString();
        mModified = in.readString();
        mResponded = in.readString();
        mStatus = in.readString();
        mStatusCode = in.readString();
        mNoResponses = in.readInt();
        mResponseIds = in.readString();
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mID);
        parcel.writeInt(mSID);
        parcel.writeString(mQuestion);
        parcel.writeInt(mPID);
        parcel.writeString(mCreated);
        parcel.writeString(mModified);
        parcel.writeString(mResponded);
        parcel.writeString(mStatus);
        parcel.writeString(mStatusCode);
        parcel.writeInt(mNoResponses);
        parcel.writeString(mResponseIds);
    }
}
