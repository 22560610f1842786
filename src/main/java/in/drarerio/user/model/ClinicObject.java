/*
 * Represents a clinic listing and passes it between Android components as a Parcelable. It holds
 * an ID, a location ID, the hospital name, two address lines, a comma-separated coordinate string,
 * fees, a logo, timings, an area and a city. The constructor sends each argument through its
 * setter, and getLagLong turns the stored coordinate string into a Maps LatLng each time it is
 * called. setCity and getCity keep the city from being seen as null. writeToParcel and the Parcel
 * constructor move ten fields in the same order, and the static strings are name constants that
 * the class never reads.
 */
package in.drarerio.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ClinicObject implements Parcelable {

    public static String ID = "hospital_location_id";
    public static String HOSPITAL_NAME = "hospital_name";
    public static String ADDRESS_LINE1 = "address_line1";
    public static String ADDRESS_LINE2 = "address_line2";
    public static String LAT_LONG = "latlong";
    public static String FEES = "fees";
    public static String HOSPITAL_LOGO = "hospital_logo";
    public static String PRACTICE = "practice";
    public static String TIMINGS = "timings";

    public static String AREA_NAME = "area_name";
    public static String CITY = "location_name";

    public int mID;
    public int mHospitalLocationID;
    public String mHospitalName;
    public String mAddressLine1;
    public String mAddressLine2;
    public String mLagLong;
    public String mFees;
    public String mHospitalLogo;
    public String mTimings;
    public String mAreaName;
    private String mCity;

    /**
     * Returns "" instead of null, which covers objects from the constructor, since it never sets
     * mCity, and parcels that carried a null city.
     */
    public String getCity() {
        return (mCity == null) ? "" : mCity;
    }

    /**
     * Stores "" for null, so after this call both getCity and writeToParcel see a non-null city.
     */
    public void setCity(String mCity) {
        if (mCity == null) {
            this.mCity = "";
        } else {
            this.mCity = mCity;
        }
    }

    /**
     * Leaves mHospitalLocationID at 0 and mCity at null. Apart from the Parcel constructor,
     * setHLID and setCity are the only ways to fill them.
     */
    public ClinicObject(int id, String hospitalName, String addressLine1, String addressLine2, String latLong, String fees, String hospitalLogo, String timings, String areaName) {

        setID(id);
        setHospitalName(hospitalName);
        setAddressLine1(addressLine1);
        setAddressLine2(addressLine2);
        setLatLong(latLong);
        setFees(fees);
        setHospitalLog(hospitalLogo);
        setTimings(timings);
        setAreaName(areaName);
    }

    public int getID() {
        return mID;
    }

    public void setID(int mID) {
        this.mID = mID;
    }

    /**
     * Returns the location ID, which is separate from mID and is set only by setHLID or the Parcel
     * constructor.
     */
    public int getHLID() {
        return mHospitalLocationID;
    }

    public void setHLID(int mID) {
        this.mHospitalLocationID = mID;
    }

    public String getHospitalName() {
        return mHospitalName;
    }

    public void setHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getAddressLine1() {
        return mAddressLine1;
    }

    public void setAddressLine1(String mAddLine1) {
        this.mAddressLine1 = mAddLine1;
    }

    public String getAddressLine2() {
        return mAddressLine2;
    }

    public void setAddressLine2(String mAddLine2) {
        this.mAddressLine2 = mAddLine2;
    }

    /**
     * Splits the stored string on commas and parses the first two parts, so "1.5,2.25" gives
     * LatLng(1.5, 2.25) and any later parts are ignored. A null string, a string with fewer than
     * two parts or a part that is not a number is caught and the method returns null, so callers
     * must handle null.
     */
    public LatLng getLagLong() {

        LatLng mLoc = null;

        try {

            String[] latLng = mLagLong.split(",");
            double latitude = Double.parseDouble(latLng[0]);
            double longitude = Double.parseDouble(latLng[1]);
            mLoc = new LatLng(latitude, longitude);
        } catch (Exception e) {

        }

        return mLoc;
    }

    public void setLatLong(String mlatlong) {
        this.mLagLong = mlatlong;
    }

    public String getFees() {
        return mFees;
    }

    public void setFees(String mFees) {
        this.mFees = mFees;
    }

    public String getHospitalLogo() {
        return mHospitalLogo;
    }

    /**
     * This is the setter for mHospitalLogo despite its shorter name, and the constructor uses it.
     */
    public void setHospitalLog(String mhospLogo) {
        this.mHospitalLogo = mhospLogo;
    }

    public String getTimings() {
        return mTimings;
    }

    public void setTimings(String mTimings) {
        this.mTimings = mTimings;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }


    /**
     * Reads in the same order that writeToParcel writes. mAreaName is not read, so it is null on
     * an object rebuilt from a parcel.
     */
    protected ClinicObject(Parcel in) {
        mID = in.readInt();
        mHospitalLocationID = in.readInt();
        mHospitalName = in.readString();
        mAddressLine1 = in.readString();
        mAddressLine2 = in.readString();
        mLagLong = in.readString();
        mFees = in.readString();
        mHospitalLogo = in.readString();
        mTimings = in.readString();
        mCity = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ClinicObject> CREATOR = new Creator<ClinicObject>() {
        @Override
        public ClinicObject createFromParcel(Parcel in) {
            return new ClinicObject(in);
        }

        @Override
        public ClinicObject[] newArray(int size) {
            return new ClinicObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two ints first, then the strings. A field added here must be read at the same
        // position in the Parcel constructor, or every later value is read into the wrong field.
        dest.writeInt(mID);
        dest.writeInt(mHospitalLocationID);
        dest.writeString(mHospitalName);
        dest.writeString(mAddressLine1);
        dest.writeString(mAddressLine2);
        dest.writeString(mLagLong);
        dest.writeString(mFees);
        dest.writeString(mHospitalLogo);
        dest.writeString(mTimings);
        dest.writeString(mCity);
    }
}
