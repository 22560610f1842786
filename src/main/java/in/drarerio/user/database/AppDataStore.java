/*
 * Wraps the app's local SQLite tables for user profiles, appointments, doctor profiles and video
 * lists, video counts, interests, questions with their video responses, and display buckets. Each
 * method that touches the database first takes a readable or writable SQLiteDatabase from dbHelper
 * and stores it in the shared database field. It then runs its insert, update, delete or query,
 * most of them against a single table. Query methods hand the open Cursor to the caller, who owns
 * and closes it; the scalar getters close their own cursor. Most writes catch and print
 * exceptions, so callers get no signal that a write failed, and some reads return null when their
 * query throws.
 */
package in.drarerio.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.drarerio.user.Widgets.DCBookForView;

import java.io.IOException;

public class AppDataStore  {
	/**
	 * Source of every SQLiteDatabase handle used here; open() asks it to create the database when
	 * it is missing.
	 */
	public DatabaseHelper dbHelper;
	/**
	 * Read only in the constructor, to build dbHelper.
	 */
	private final Context context;
	/**
	 * Reassigned at the start of every method that touches the database, so no method relies on a
	 * handle left here by an earlier call.
	 */
	private SQLiteDatabase database;
	/**
	 * Table and column names used in selections and ContentValues. Several are shared across
	 * tables: UID in USER_PROFILES and APPOINTMENTS, DID in Profiles and DOC_VIDEO_LIST, CID in
	 * VIDEO_COUNTS and CATEGORIED_INTERESTS, S_CID in those two and BUCKETS_NAME_IMAGE_URL, and
	 * CREATED in QUESTIONS and RESPONSES.
	 */
	private static String doctorId = "DID";
	private static String videoIds = "VIDEO_IDS";

	private static String profilesTable = "Profiles";
	private static String profileObject = "ProfileObject";
	private static String clinicObject = "ClinicObject";
	private static String videoCountsTable = "VIDEO_COUNTS";
	private static String doctorVideosCount = "DOCTORVIDEOSCOUNT";

	private static String questionsTable = "QUESTIONS";
	private static String responsesTable = "RESPONSES";

	private static String videoCount = "Video_Count";
	private static String highestVidLocal = "Highest_Vid_Local";
	private static String highestVidServer = "Highest_Vid_Server";
	private static String subCategoryId = "S_CID";
	private static String categoryId = "CID";

	private static String preferencesTable = "PREFERENCES";
	private static String interestId = "I_ID";
	private static String interestName = "I_NAME";
	private static String interestUrl = "I_URL";
	private static String interestSelected = "I_SELECTED";

	private static String categorizedInterestsTable = "CATEGORIED_INTERESTS";
	private static String subCategoryUrl = "SC_URL";
	private static String subCategoryName = "SC_NAME";
	private static String categorySerial = "C_SERIAL";
	private static String subCategorySerial = "SC_SERIAL";

	private static String rowId = "ID";
	private static String questionId = "QID";
	private static String status = "STATUS";
	private static String statusCode = "STATUSCODE";
	private static String serial = "SERIAL";
	private static String videoId = "VID";
	private static String isSeen = "IS_SEEN";
	private static String isSatisfied = "IS_SATISFIED";
	private static String created = "CREATED";
	
	private static String serverId = "SID";
	private static String questionText = "QUESTION";
	private static String parentId = "PID";
	private static String modified = "MODIFIED";
	private static String responded = "RESPONDED";

	/**
	 * Held as one string per question in QUESTIONS; updateResponseIds writes it, and
	 * getResponseIds and both question queries read it.
	 */
	private static String responseIds = "RIDS";

	private static String userProfilesTable = "USER_PROFILES";
	private static String userId = "UID";
	private static String profileParentId = "PPID";
	private static String appointmentType = "TYPE";
	private static String profilesObject = "PROFILES_OBJECT";
	private static String relation = "RELATION";
	
	private static String appointmentsTable = "APPOINTMENTS";
	private static String appointmentId = "APP_ID";
	private static String confirmed = "CONFIRMED";
	private static String appointmentObject = "APPOINTMENT_OBJECT";
	

	private static String bucketsNameImageUrlTable = "BUCKETS_NAME_IMAGE_URL";
	private static String docVideoListTable = "DOC_VIDEO_LIST";
	private static String bucketsDisplayCatTable = "BUCKETS_DISPLAY_CAT";
	
	private static String displayCategoryId = "DCID";
	private static String displayCategoryImageUrl = "DC_IMAGE_URL";
	private static String displayCategoryDoctorCount = "DC_NOOFDOCTORS";
	private static String displayCategoryVideoCount = "DC_NOOFVIDEOS";
	private static String displayCategorySubImageUrl = "DC_SUB_IMAGE_URL";

	public AppDataStore(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns this so construction and open can be chained. An IOException from createIfMissing
	 * becomes an Error, which passes through any catch (Exception) in callers. Nothing in this
	 * class checks that open ran before the other methods.
	 */
	public AppDataStore open() throws SQLException {
		try {
			dbHelper.createIfMissing();
		} catch (IOException e) {
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}
	/**
	 * relation must not be null, since equals is called on it. When it equals DCBookForView.SELF,
	 * every row whose RELATION is the literal 'self' is deleted first, whatever its UID. That
	 * delete runs outside the try, so its exceptions reach the caller. If the insert hits a
	 * constraint, CONFLICT_IGNORE skips it without an error.
	 */
	public void insertUserProfile(int profileParentId, String uid, String relation, String profile) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(this.profileParentId, profileParentId);
		initialValues.put(this.userId, uid);
		initialValues.put(this.relation, relation);
		initialValues.put(this.profilesObject, profile);
			if(relation.equals(DCBookForView.SELF)){
				clearSelfProfile();
			}
		try {
			database = dbHelper.getWritableDatabase();
			database.insertWithOnConflict(userProfilesTable, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void clearSelfProfile() {
		database= dbHelper.getWritableDatabase();
		database.delete(userProfilesTable, this.relation+"= 'self'", null);
		System.out.print("");
	}
	/**
	 * Returns PPID, RELATION and PROFILES_OBJECT for uid's rows whose RELATION is 'self'; an empty
	 * cursor means there are none. A SQLException from the query is rethrown unchanged.
	 */
	public Cursor getSelfProfile(String uid) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();

			String selection = this.userId + "=?" + " AND " + this.relation+"= 'self'";
			String[] columns = { profileParentId, relation, profilesObject };
			// String.valueOf turns a null uid into the text "null", so a null uid matches only
			// rows whose UID is that text.
			cursor = database.query(userProfilesTable, columns, selection, new String[]{ String.valueOf(uid) }, null, null,
					null, null);

		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}
	/**
	 * The boolean is stored by SQLite as 1 or 0. Re-inserting an existing appointment id replaces
	 * its row, which is how a cancelled appointment's stored copy is rewritten.
	 */
	public void insertAppointment(String id, String uid, String type, String obj, boolean confirm) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(this.appointmentId, id);
		initialValues.put(this.userId, uid);
		initialValues.put(this.appointmentType, type);
		initialValues.put(this.appointmentObject, obj);
		initialValues.put(this.confirmed, confirm);
		try {
			database = dbHelper.getWritableDatabase();
			database.insertWithOnConflict(appointmentsTable, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Besides setting confirmed, this overwrites the TYPE column with type. Afterwards
	 * getAppointmentsByType finds the appointment under that type, not its old one. If no row
	 * has this appId, nothing changes.
	 */
	public void confirmAppointment(String appId, String type) {
		ContentValues values = new ContentValues();
		values.put(this.confirmed, true);
		values.put(this.appointmentType, type);
		database = dbHelper.getWritableDatabase();
		try {
			String where = this.appointmentId+ "=?";
			database.update(appointmentsTable, values, where, new String[]{ String.valueOf(appId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rewrites PPID, UID, RELATION and PROFILES_OBJECT on every row whose RELATION equals
	 * DCBookForView.SELF, whatever UID the row held before. When no such row exists, nothing is
	 * written; only insertUserProfile creates one.
	 */
	public void updateSelfProfile(int profileParentId, String uid, String relation, String profile) {
		ContentValues values = new ContentValues();
		values.put(this.profileParentId, profileParentId);
		values.put(this.userId, uid);
		values.put(this.relation, relation);
		values.put(this.profilesObject, profile);
		database = dbHelper.getWritableDatabase();
		try {
			String where = this.relation + "=" + "'" + DCBookForView.SELF + "'";
			database.update(userProfilesTable, values, where, null);
			System.out.print("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * videoCount2 goes to Video_Count and i goes to Highest_Vid_Server. Highest_Vid_Local is not
	 * written here; only updateHighestVidLocal sets it.
	 */
	public void insertVideoCount(String cid, String sCid, int videoCount2, int i) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(categoryId, cid);
		initialValues.put(subCategoryId, sCid);
		initialValues.put(videoCount, videoCount2);
		initialValues.put(this.highestVidServer, i);
		database=dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(videoCountsTable, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * A null where clause deletes every row of the table.
	 */
	public void clearVideoCounts() {
		try{
			database=dbHelper.getWritableDatabase();
			database.delete(videoCountsTable, null, null);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * isSelect is stored as given in I_SELECTED, and getPreferences returns it with the other
	 * three columns.
	 */
	public void insertInterest(String cId, String cName, String cUrl, int isSelect) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(interestId, cId);
		initialValues.put(interestName, cName);
		initialValues.put(interestUrl, cUrl);
		initialValues.put(interestSelected, isSelect);
		database=dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(preferencesTable, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * videoIds1 is stored as one string, and getDoctorVideos returns it together with the count
	 * for the same DID.
	 */
	public void insertDoctorVideos(String doctorId1, String videoIds1, int videoCount1) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(this.doctorId, doctorId1);
		initialValues.put(this.videoIds, videoIds1);
		initialValues.put(this.doctorVideosCount, videoCount1);
		database=dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(docVideoListTable, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	public Cursor getDoctorVideos(String d_id) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String selection = this.doctorId + "=?";
			String[] columns = { this.doctorId, this.videoIds, this.doctorVideosCount };
			cursor = database.query(docVideoListTable, columns, selection, new String[]{ String.valueOf(d_id) }, null, null, null,
					null);

		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}
	/**
	 * getProfile reads this row back by DID, and updateProfileObject later replaces only its
	 * ProfileObject column.
	 */
	public void insertProfile(String d_id, String profile2, String clinic) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(this.doctorId, d_id);
		initialValues.put(profileObject, profile2);
		initialValues.put(clinicObject, clinic);

		try {
			database = dbHelper.getWritableDatabase();
			database.insertWithOnConflict(profilesTable, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * d_id is built into the selection as a quoted literal rather than passed as an argument; for
	 * example, 42 gives DID='42'.
	 */
	public Cursor getProfile(int d_id) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String selection = doctorId + "=" + "'" + d_id + "'";
			String[] columns = { profileObject, clinicObject };
			cursor = database.query(profilesTable, columns, selection, null, null, null, null,
					null);

		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}
	
	/**
	 * Matches on S_CID, which insertBucket fills from its categoryName argument, so cid must be
	 * that same value.
	 */
	public Cursor getBucketNameImages(String cid) {
		database = dbHelper.getReadableDatabase();
		String[] selectionArgs = { String.valueOf(cid) };
		Cursor cursor = database.query(bucketsNameImageUrlTable, new String[]{subCategoryName, subCategoryUrl}, 
				subCategoryId+ "= ?", selectionArgs, null, null, null, null);
		return cursor;
	}
	/**
	 * The literal table and column names equal categorizedInterestsTable, subCategoryId,
	 * subCategoryName, subCategoryUrl and categoryId. If rawQuery throws, the exception is printed
	 * and null is returned, so callers must check for null.
	 */
	public Cursor getCategorizedInterests(String categoryId2) {
		Cursor cursor = null;
		database = dbHelper.getReadableDatabase();
		String buckets = "CATEGORIED_INTERESTS";
		String query = "SELECT S_CID, SC_NAME, SC_URL FROM "+buckets+" WHERE CID = ?";
		try{
			cursor = database.rawQuery(query, new String[]{ String.valueOf(categoryId2) });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * Both serials are stored as strings; getCategorizedInterests does not return them.
	 */
	public void insertCategorizedInterest(String subcatId, String catId, String subcatUrl, String subcatName, String catSerial, String subcatSer) {
		ContentValues values = new ContentValues();
		values.put(categoryId, catId);
		values.put(this.subCategorySerial, subcatSer);
		values.put(this.categorySerial, catSerial);
		values.put(subCategoryId, subcatId);
		values.put(subCategoryName, subcatName);
		values.put(subCategoryUrl, subcatUrl);
		database = dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(categorizedInterestsTable, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses plain insert with no conflict algorithm. seen is stored as 1 or 0, and satisfied as
	 * text, the form getSatisfied reads back.
	 */
	public void insertResponse(int id, int serial2, int videoId2, 
			boolean seen, String satisfied, String created2) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(questionId, id);
		initialValues.put(serial, serial2);
		initialValues.put(videoId, videoId2);
		initialValues.put(isSeen, seen);
		initialValues.put(isSatisfied, satisfied);
		initialValues.put(created, created2);
		database=dbHelper.getWritableDatabase();
		try{
		database.insert(responsesTable, null, initialValues);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * id is the server id stored in SID, the key every later question lookup and update matches
	 * on. RIDS stays unset until updateResponseIds runs.
	 */
	public void insertQuestion(int id, String question, int parent_id, 
			String created2, String modified2, String status2, String statusCode2) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(serverId, id);
		initialValues.put(questionText, question);
		initialValues.put(parentId, parent_id);
		initialValues.put(created, created2);
		initialValues.put(modified, modified2);
		initialValues.put(status, status2);
		initialValues.put(statusCode, statusCode2);
		database=dbHelper.getWritableDatabase();
		try{
		database.insert(questionsTable, null, initialValues);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void clearCategorizedInterests() {
		database = dbHelper.getWritableDatabase();
		try{
			database.delete(categorizedInterestsTable, null, null);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike most clears, this one has no try, so a failing delete propagates, and inside clearAll
	 * it stops the clears after it.
	 */
	public void clearQuestions() {
		database = dbHelper.getWritableDatabase();
		database.delete(questionsTable, null, null);
	}
	/**
	 * Any exception is swallowed without being printed.
	 */
	public void clearPreferences() {
		database = dbHelper.getWritableDatabase();
		try{
		database.delete(preferencesTable, null, null);
		} catch (Exception e){}
	}
	
	public Cursor getPreferences() {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(preferencesTable, new String[]{interestId,
				interestName, interestUrl, interestSelected}, null, null, null, null, null, null);
		return cursor;
	}
	/**
	 * Ordered by SID, highest first; returns null if the query throws.
	 */
	public Cursor getAllQuestions() {
		Cursor cursor = null;
		database = dbHelper.getReadableDatabase();
		try{
		cursor = database.query(questionsTable, new String[] {serverId, 
				questionText, created, status, statusCode, responseIds}, null, null
				, null, null, serverId + " DESC");
		}catch (Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	/**
	 * The DESC order only matters if several rows share the same SID. Returns null if the query
	 * throws.
	 */
	public Cursor getQuestionsById(String sId) {
		Cursor cursor = null;
		database = dbHelper.getReadableDatabase();
		try{
		cursor = database.query(questionsTable, new String[] {serverId, 
				questionText, created, status, statusCode, responseIds}, 
				
				serverId+"=?", new String[]{ String.valueOf(sId) }, null
				, null, serverId + " DESC");
		}catch (Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * Reads Highest_Vid_Server from the first row matching both ids, or returns 0 when no row
	 * does; for example, a pair never passed to insertVideoCount yields 0. The finally closes the
	 * cursor on both returns.
	 */
	public int getHighestVidServer(String categoryId2, String cSId) {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(videoCountsTable, new String[]{highestVidServer}, 
				this.categoryId+"=?"+" AND " + subCategoryId +" = ?",
				
				new String[]{ String.valueOf(categoryId2), String.valueOf(cSId) }, null, null, null);
		try {
			if(cursor.moveToNext()){
				return cursor.getInt(0);
			} else {
				return 0;
			}
		} finally {
			cursor.close();
		}
	}
	/**
	 * Same lookup as getHighestVidServer, on Highest_Vid_Local; it returns 0 when no row matches
	 * the pair.
	 */
	public int getHighestVidLocal(String categoryId2, String cSId) {
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(videoCountsTable, new String[]{highestVidLocal}, 
				this.categoryId+"=?"+" AND " + subCategoryId +" = ?",
				
				new String[]{ String.valueOf(categoryId2), String.valueOf(cSId) }, null, null, null);
		try {
			if(cursor.moveToNext()){
				return cursor.getInt(0);
			} else {
				return 0;
			}
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Only changes rows that already exist. If insertVideoCount never added the pair, nothing is
	 * written and getHighestVidLocal keeps returning 0.
	 */
	public void updateHighestVidLocal(String categoryId2, String cSId, int i) {
		ContentValues values = new ContentValues();
		values.put(highestVidLocal, i);
		database = dbHelper.getWritableDatabase();
		try {
			String where = this.categoryId + "=?" + " AND " + this.subCategoryId + " = ?";
			database.update(videoCountsTable, values, where, new String[]{ String.valueOf(categoryId2), String.valueOf(cSId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves ClinicObject untouched. doctorId2 goes into the where clause unquoted, as DID=42,
	 * while getProfile uses the quoted form DID='42'.
	 */
	public void updateProfileObject(int doctorId2, String profileObject) {
		ContentValues values = new ContentValues();
		values.put(this.profileObject, profileObject);
		database = dbHelper.getWritableDatabase();
		try {
			String where = this.doctorId + "=" + doctorId2;
			database.update(profilesTable, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * SID is written back with the same sid it is matched on, so only STATUS and STATUSCODE
	 * actually change. When no row matches, the table is unchanged.
	 */
	public void updateQuestionStatus(int sid, String status2, String statusCode2) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(serverId, sid);
		values.put(this.status, status2);
		values.put(this.statusCode, statusCode2);
		try {
			String where = this.serverId + " = " + "'" + sid + "'";
			database.update(questionsTable, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * satisfied is written as an integer here, while insertResponse stores a string. getSatisfied
	 * reads the value with getString, so a stored 0 comes back as "0".
	 */
	public void updateResponseSatisfied(int qId, int vId, int satisfied) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(isSatisfied, satisfied);
		try {
			String where = this.videoId + " = " + "'" + vId + "'" + " AND " + this.questionId + " = " + "'" + qId + "'";
			database.update(responsesTable, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns all responses to question sid, highest SERIAL first.
	 */
	public Cursor getResponses(int sid) {
		database = dbHelper.getReadableDatabase();
		String selection = this.questionId + "=" + "'" + sid + "'";
		Cursor cursor = database.query(responsesTable, new String[]{videoId, isSeen, isSatisfied, created, serial}, selection, null, 
				null, null, serial + " DESC");
		return cursor;
	}
	/**
	 * Fetches only VID; an empty cursor means the question has no response for that video.
	 */
	public Cursor findResponse(int qId, int vId) {
		database = dbHelper.getReadableDatabase();
		String selection = this.questionId + "=" + "'" + qId + "'" + " AND " + this.videoId + "=" + "'" + vId + "'";
		Cursor cursor = database.query(responsesTable, new String[]{videoId}, selection, null, 
				null, null, serial + " DESC");
		return cursor;
	}
	
	/**
	 * Reads RIDS from QUESTIONS, not from RESPONSES, for the question whose SID is qid.
	 */
	public Cursor getResponseIds(int qid) {
		database = dbHelper.getReadableDatabase();
		String selection = this.serverId + "=" + "'" + qid + "'";
		Cursor cursor = database.query(questionsTable, new String[]{responseIds}, selection, null, 
				null, null, null, null);
		return cursor;
	}
	/**
	 * Replaces the whole RIDS string; SID is written back unchanged.
	 */
	public void updateResponseIds(int qid, String responseIds2) {
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(serverId, qid);
		values.put(this.responseIds, responseIds2);
		try {
			String where = this.serverId + " = " + "'" + qid + "'";
			database.update(questionsTable, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every response to question qid; exceptions propagate to the caller.
	 */
	public void deleteResponses(int qid) {
		database = dbHelper.getWritableDatabase();
		String where = this.questionId + " = " + "'" + qid + "'";
		database.delete(responsesTable, where, null);
	}
	/**
	 * Returns "1" when no response row matches the pair, so a missing row reads the same as a
	 * stored "1".
	 */
	public String getSatisfied(String qid, String vid) {
		database=dbHelper.getReadableDatabase();
		Cursor cursor = database.query(responsesTable, new String[]{isSatisfied}, 
				questionId+"=?"+" AND " + videoId + " = ?"
				, new String[]{ String.valueOf(qid), String.valueOf(vid) }, null, null, null, null);
		try {
			if(cursor.moveToNext()){
				return cursor.getString(0);
			}else {
				return "1";
			}
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * categoryName fills S_CID, subcategoryImageName fills SC_NAME, and imageUrl fills SC_URL.
	 */
	public void insertBucket(String categoryName, String imageUrl, String subcategoryImageName) {
		ContentValues values = new ContentValues();
		values.put(subCategoryId, categoryName);
		values.put(subCategoryName, subcategoryImageName);
		values.put(subCategoryUrl, imageUrl);
		database = dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(bucketsNameImageUrlTable, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The counts are stored as strings. getDisplayCategory returns every column except DCID for a
	 * given DCID.
	 */
	public void insertDisplayCategory(String categoryId2, String imageUrl,
			String noOfDoctors, String noOfVideos, String subCategoryUrl2){
		ContentValues values = new ContentValues();
		values.put(displayCategoryId, categoryId2);
		values.put(displayCategoryImageUrl, imageUrl);
		values.put(displayCategoryDoctorCount, noOfDoctors);
		values.put(displayCategoryVideoCount, noOfVideos);
		values.put(displayCategorySubImageUrl, subCategoryUrl2);
		database = dbHelper.getWritableDatabase();
		try{
			database.insertWithOnConflict(bucketsDisplayCatTable, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public Cursor getDisplayCategory(String cid) {
		database = dbHelper.getReadableDatabase();
		String[] selectionArgs = { String.valueOf(cid) };
		Cursor cursor = database.query(bucketsDisplayCatTable, new String[]{
				displayCategoryImageUrl, displayCategoryDoctorCount,
				displayCategoryVideoCount, displayCategorySubImageUrl}, 
				displayCategoryId+ "= ?", selectionArgs, null, null, null, null);
		return cursor;
	}
	
	/**
	 * Returns every bucket row in no guaranteed order. The literal names equal the S_CID, SC_NAME
	 * and SC_URL constants.
	 */
	public Cursor getAllBuckets() {
		database = dbHelper.getReadableDatabase();
		String query = "select S_CID, SC_NAME, SC_URL from BUCKETS_NAME_IMAGE_URL";
		return database.rawQuery(query, null);
	}
	/**
	 * Empties questions, categorized interests, responses, user profiles and appointments, in that
	 * order. Preferences, video counts, doctor profiles, doctor videos, buckets and display
	 * categories are kept. Only clearCategorizedInterests catches its own errors, so a failure in
	 * any other step skips the steps after it.
	 */
	public void clearAll(){
		//Clear Questions
		clearQuestions();
		//Clear other topics
		clearCategorizedInterests();
		clearResponses();
		clearUserProfiles();
		clearAppointments();
	}
	public void clearUserProfiles(){
		database = dbHelper.getWritableDatabase();
		database.delete(userProfilesTable, null, null);
	}
	public void clearAppointments(){
		database = dbHelper.getWritableDatabase();
		database.delete(appointmentsTable, null, null);
	}

	private void clearResponses() {
		database = dbHelper.getWritableDatabase();
		database.delete(responsesTable, null, null);
	}
	/**
	 * Returns uid's rows whose RELATION is not 'self'. Rows with a NULL RELATION fail the != test
	 * in SQL and are left out as well.
	 */
	public Cursor getOtherProfiles(String uid) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String selection = this.userId + "=?" + " AND " + this.relation+"!= 'self'";
			String[] columns = { profileParentId, relation, profilesObject };
			cursor = database.query(userProfilesTable, columns, selection, new String[]{ String.valueOf(uid) }, null, null,
					null, null);

		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}
	/**
	 * Sorted by APP_ID ascending. confirmAppointment overwrites TYPE, so confirmed rows are
	 * matched by the type they were given.
	 */
	public Cursor getAppointmentsByType(String uid, String type) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String selection = this.userId + "=?" + " AND " + this.appointmentType + "=?";
			String[] columns = { appointmentId, appointmentObject };
			cursor = database.query(appointmentsTable, columns, selection, new String[]{ String.valueOf(uid), String.valueOf(type) }, null, null,
					appointmentId+" ASC", null);
		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}
	/**
	 * Matches both uid and appId, so a row with this appId stored under another uid is not
	 * returned.
	 */
	public Cursor getAppointment(String uid, String appId) {
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			String selection = this.userId + "=?" + " AND " + appointmentId + "=?";
			String[] columns = { appointmentId, appointmentObject };
			cursor = database.query(appointmentsTable, columns, selection, new String[]{ String.valueOf(uid), String.valueOf(appId) }, null, null,
					appointmentId+" ASC", null);
		} catch (SQLException e) {
			throw e;
		}
		return cursor;
	}

}
