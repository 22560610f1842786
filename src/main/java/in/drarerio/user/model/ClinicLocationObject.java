/*
 * Holds one clinic location's ID, name, area, timings and city, and passes it between Android
 * components as a Parcelable. The constructor builds it from strings and parses the ID into an
 * int. writeToParcel and the Parcel constructor move the five fields in the same order, and
 * CREATOR rebuilds instances from that data. The static KEY strings are name constants that this
 * class never reads.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClinicLocationObject implements Parcelable {

    public static String KEY_HLID = "hlid";
    public static String KEY_NAME = "name";
    public static String KEY_TIMINGS = "timings";
    public static String KEY_AREA = "area";
    public static String KEY_CITY= "city";

    public int mHospitalLocationID;
    public String mHospitalName;
    public String mAreaName;
    public String mTimings;
    public String mCity;

    /**
     * hlid goes through Integer.parseInt, so "42" becomes 42, while null or "12a" throws
     * NumberFormatException and no object is created. The other arguments follow in the order
     * name, area, timings, city.
     */
    public ClinicLocationObject(String hlid, String name, String area,String timings,String city) {

        mAreaName = area;
        mHospitalLocationID = Integer.parseInt(hlid);
        mTimings = timings;
        mHospitalName = name;
        mCity= city;
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    protected ClinicLocationObject(Parcel in) {
        mHospitalLocationID = in.readInt();
        mHospitalName = in.readString();
        mAreaName = in.readString();
        mTimings = in.readString();
        mCity = in.readString();
    }

    public static final Creator<ClinicLocationObject> CREATOR = new Creator<ClinicLocationObject>() {
        @Override
        public ClinicLocationObject createFromParcel(Parcel in) {
            return new ClinicLocationObject(in);
        }

        @Override
        public ClinicLocationObject[] newArray(int size) {
            return new ClinicLocationObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mHospitalLocationID);
        dest.writeString(mHospitalName);
        dest.writeString(mAreaName);
        dest.writeString(mTimings);
        dest.writeString(mCity);
    }
}
