package in.drarerio.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appointment {

    public String id;
    public String doctorName;

    /**
     * These start as "" and -1 rather than null or 0. A Gson read builds the object through the
     * implicit no-arg constructor, so a JSON without these keys keeps these defaults.
     */
    public String clinicNameArea = "";
    public String displayDateTime = "";
    public int appStatus = -1;

    /**
     * Boxed, so it is null when "doctor_id" is absent.
     */
    @SerializedName("doctor_id")
    @Expose
    public Integer doctorId;

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    @SerializedName("hospital_location_id")
    @Expose
    public Integer hospitalLocationId;

    public Integer getHospitalLocationId() {
        return hospitalLocationId;
    }

    public void setHospitalLocationId(Integer hospitalLocationId) {
        this.hospitalLocationId = hospitalLocationId;
    }

    /**
     * @return The date
     */

    @SerializedName("date")
    @Expose
    public String date;
    /**
     * @return The time
     */

    @SerializedName("time")
    @Expose
    public String time;
    /**
     * @return The ppid
     */

    @SerializedName("ppid")
    @Expose
    public Integer ppid;
    /**
     * @return The firstName
     */

    @SerializedName("first_name")
    @Expose
    public String firstName;
    /**
     * @return The lastName
     */

    @SerializedName("last_name")
    @Expose
    public String lastName;
    /**
     * @return The email
     */

    @SerializedName("email")
    @Expose
    public String email;
    /**
     * @return The gender
     */

    @SerializedName("gender")
    @Expose
    public String gender;
    /**
     * @return The dateOfBirth
     */

    @SerializedName("date_of_birth")
    @Expose
    public String dateOfBirth;
    /**
     * @return The mobileNumber
     */

    @SerializedName("mobile_number")
    @Expose
    public String mobileNumber;
    /**
     * @return The relation
     */

    @SerializedName("relation")
    @Expose
    public String relation;

    /**
     * @return The reasonForVisit
     */
    @SerializedName("reason_for_visit")
    @Expose
    public String reasonForVisit;
    /**
     * @return The type
     */
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * @return The v
     */
    @SerializedName("v")
    @Expose
    public String version;
    /**
     * @return The userId
     */
    @SerializedName("user_id")
    @Expose
    public String userID;
    /**
     * @return The deviceId
     */
    @SerializedName("device_id")
    @Expose
    public String deviceID;
    /**
     * @return The Provider Name
     */
    @SerializedName("provider")
    @Expose
    public String provider;
    /**
     * @return The ProviderID
     */
    @SerializedName("provider_id")
    @Expose
    public String providerId;
    /**
     * @return The ProviderLink
     */
    @SerializedName("provider_link")
    @Expose
    public String providerLink;
    /**
     * @return The ProviderExists
     */
    @SerializedName("provider_exists")
    @Expose
    public boolean providerExists;

    /**
     * Not mapped to any JSON key. The only place this class sets it is addProfile.
     */
    public UserProfile userProfile;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The time
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * @return The ppid
     */
    public Integer getPpid() {
        return ppid;
    }

    /**
     * @param ppid The ppid
     */
    public void setPpid(Integer ppid) {
        this.ppid = ppid;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender The gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return The dateOfBirth
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * @param dateOfBirth The date_of_birth
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * @return The mobileNumber
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * @param mobileNumber The mobile_number
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * @return The relation
     */
    public String getRelation() {
        return relation;
    }

    /**
     * @param relation The relation
     */
    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * @return The reasonForVisit
     */
    public String getReasonForVisit() {
        return reasonForVisit;
    }

    /**
     * @param reasonForVisit The reason_for_visit
     */
    public void setReasonForVisit(String reasonForVisit) {
        this.reasonForVisit = reasonForVisit;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The v
     */
    public String getV() {
        // The "v" key is held in the field named version. The accessors keep the key's name.
        return version;
    }

    /**
     * @param version The v
     */
    public void setV(String version) {
        this.version = version;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userID;
    }

    /**
     * @param userID The user_id
     */
    public void setUserId(String userID) {
        this.userID = userID;
    }

    /**
     * @return The deviceId
     */
    public String getDeviceId() {
        return deviceID;
    }

    /**
     * @param deviceID The device_id
     */
    public void setDeviceId(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * @return The provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @param provider The provider
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * @return The provider UID
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * @param providerId The provider_id
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * @return The provider link
     */
    public String getProviderLink() {
        return providerLink;
    }

    /**
     * @param providerLink The provider_link
     */
    public void setProviderLink(String providerLink) {
        this.providerLink = providerLink;
    }
    /**
     * @return Whether the provider exists
     */
    public boolean getProviderExists() {
        // A primitive, so a response without "provider_exists" reads as false.
        return providerExists;
    }

    /**
     * @param providerExists The provider_exists
     */
    public void setProviderExists(boolean providerExists) {
        this.providerExists = providerExists;
    }

    /**
     * Copies the profile's identity and provider fields onto this appointment and overwrites
     * whatever was set before. userProfile must be non-null. Its ppid must be a decimal integer
     * string, for example "42" gives 42.
     */
    public void addProfile(UserProfile userProfile) {
        // This runs before the parse below. If parseInt throws, userProfile, the names, date of
        // birth and gender are already replaced, while relation, email, mobile and the provider
        // fields keep their old values.
        this.userProfile = userProfile;
        this.firstName = userProfile.firstName;
        this.lastName = userProfile.lastName;
        this.dateOfBirth = userProfile.dateOfBirth;
        this.gender = userProfile.gender;
        // Integer.parseInt throws NumberFormatException when ppid is null, empty or not numeric.
        this.ppid = Integer.parseInt(userProfile.ppid);
        this.relation = userProfile.relation;
        this.email = userProfile.email;
        this.mobileNumber = userProfile.mobileNumber;
        this.provider = userProfile.provider;
        this.providerId = userProfile.providerId;
        this.providerLink =userProfile.providerLink;
        this.providerExists =userProfile.providerExists;

    }

}
