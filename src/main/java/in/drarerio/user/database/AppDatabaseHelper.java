/*
 * Opens the app's AppDB.db through SQLiteOpenHelper at schema version 2 and can seed it from a
 * copy bundled in the app's assets. prepareDatabase checks for the file in the databases
 * directory. When the file is absent, prepareDatabase lets the helper create it, closes it,
 * overwrites it with the asset, and opens that copy into the database field, which close() later
 * releases. The copied file's stored version then decides whether the helper runs onCreate or
 * onUpgrade when it next opens the file. onCreate makes each table only if it is missing, and
 * onUpgrade rebuilds or empties most of them.
 */
package in.drarerio.user.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Static, so every instance shares it. It stays empty until a constructor sets it to
	 * /data/data/<package>/databases/, and databaseExists and copyFromAssets build their paths
	 * from it.
	 */
	private static String databasePath = "";
	private static final String databaseName = "AppDB.db";
	/**
	 * Raising this number makes the helper call onUpgrade on any database stored with a lower
	 * version.
	 */
	private static final int databaseVersion = 2;
	private final Context context;
	/**
	 * Handle opened by openDatabase, separate from the one SQLiteOpenHelper manages; close()
	 * releases it.
	 */
	private SQLiteDatabase database;
	
	public AppDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
		try {
			databasePath = "/data/data/" + context.getPackageName() + "/databases/";
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.context = context;
	}

	/**
	 * getReadableDatabase makes the helper create the database file, and with it the directory, so
	 * the FileOutputStream has a place to write; close then releases the file before it is
	 * overwritten. Copy and open IOExceptions are printed, not thrown, but a SQLException from
	 * openDatabase reaches the caller.
	 */
	public void prepareDatabase() throws IOException {
		boolean dbExists = databaseExists();
		if (!dbExists) {
			this.getReadableDatabase();
			this.close();
			try {
				this.copyFromAssets();
				this.openDatabase();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
	}

	private boolean databaseExists() {
		File file = new File(databasePath + databaseName);
		return file.exists();
	}

	/**
	 * Streams the asset in 1024-byte chunks until read returns -1, replacing any existing file at
	 * that path.
	 */
	private void copyFromAssets() throws IOException {
		InputStream inputStream = context.getAssets().open(databaseName);
		String outputFileName = databasePath + databaseName;
		OutputStream databaseOutputStream = new FileOutputStream(outputFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0) {
			databaseOutputStream.write(buffer, 0, length);
		}
		databaseOutputStream.flush();
		databaseOutputStream.close();
		inputStream.close();
	}

	/**
	 * CREATE_IF_NECESSARY makes an empty file if none exists at the path, and
	 * NO_LOCALIZED_COLLATORS skips setting up the locale collator.
	 */
	public boolean openDatabase() throws SQLException {
		String mPath = databasePath + databaseName;
		database = SQLiteDatabase.openDatabase(mPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return database != null;
	}

	

	/**
	 * Closes the openDatabase handle before the helper's own.
	 */
	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * Closes both handles if the helper is garbage-collected while still open.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}
	
	/**
	 * Table names carry their own double quotes or backticks, so they enter SQL as quoted
	 * identifiers.
	 */
	private static String bucketsTable = "\"BUCKETS\"";
	private static String categoryName = "C_Name";
	private static String categoryId = "CID";
	private static String categoryUrlName = "C_URL_Name";
	private static String subCategoryId = "S_CID";
	private static String subCategoryName = "SC_Name";
	private static String subCategoryUrlName = "SC_URL_Name";
	private static String videoCount = "Video_Count";
	private static String serial = "Serial";
	private static String subCategorySerial = "SC_Serial";

	private static String preferencesTable = "\"PREFERENCES\"";
	/**
	 * The PREFERENCES columns are CID, TYPE, FID and FNAME. CID also names the first column of
	 * VIDEO_LIST and the key of FILTERS.
	 */
	private static String interestId = "CID";
	private static String interestName = "TYPE";
	private static String interestUrl = "FID";
	private static String interestSelected = "FNAME";
	
	private static String filterTable= "\"FILTER\"";
	private static String filterIds= "FID";

	private static String filtersTable= "\"FILTERS\"";
	private static String FNAME= "FNAME";
	
	private static String videoListTable= "\"VIDEO_LIST\"";
	private static String videoList="List";
	private static String filterAvailable="FILTER_AVAILABLE";
	private static String subcid="S_CID";
	
	private static String videoObject= "Object";
	private static String videoInfoTable= "\"VIDEOS\"";
	private static String videoId= "VID";
	
	private static String bookmarkTable= "\"Bookmarks\"";
	private static String bookmarkId= "bookmarked_id";
	private static String bookmarkType= "bookmark_type";

	
	
	private static String digest= "`DIGEST`";
	private static String digestKey= "digest";

	private static String pageImageMapTable= "\"IMAGE_MAPPER\"";
	private static String pageItemId= "Item_ID";
	private static String pageImageName="Image_Name";

	/**
	 * Every statement uses IF NOT EXISTS, so running this on a database that already has some
	 * tables, as onUpgrade does, only adds the missing ones. One try wraps all the statements: if
	 * one fails, the tables after it are not made and the error is only printed. UNIQUE is set on
	 * S_CID in BUCKETS, CID in PREFERENCES and FILTERS, and FID in FILTER.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		try{
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + bucketsTable + " (\n" +
				"\t`"+ categoryName+ "`\tTEXT,\n"+
				"\t`"+ categoryId+ "`\tINTEGER,\n"+
				"\t`"+ categoryUrlName+ "`\tTEXT,\n"+
				"\t`"+ subCategoryId+ "`\tINTEGER UNIQUE,\n"+
				"\t`"+ subCategoryName+ "`\tTEXT,\n"+
				"\t`"+ subCategoryUrlName+ "`\tTEXT,\n"+
				"\t`"+ videoCount+ "`\tINTEGER,\n"+
				"\t`"+ serial+ "`\tINTEGER,\n"+
				"\t`"+ subCategorySerial+ "`\tINTEGER\n"+
				")");
		
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "+digest+" (\n" +
				"\t`"+digestKey+"`\tTEXT\n" +
				")");
		
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + preferencesTable + " (\n" +
				"\t`"+ interestId+ "`\tINTEGER UNIQUE,\n"+
				"\t`"+ interestName+ "`\tTEXT,\n"+
				"\t`"+ interestUrl+ "`\tTEXT,\n"+
				"\t`"+ interestSelected+ "`\tTEXT,\n"+
				"\t`CUSTOM_VALUE`\tTEXT,\n"+
				"\t`OVERRIDE`\tTEXT,\n"+
				"\t`Filters`\tTEXT\n"+
				")");
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + filterTable + " (\n" +
				"\t`"+ filterIds+ "`\tTEXT UNIQUE,\n"+
				"\t`"+ FNAME+ "`\tINTEGER\n"+
				")");
		// One row per category: ContentDatabase's insertFilters, getFilters, updateFilterOverride
		// and getSelectedFilter read and write it.
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + filtersTable + " (\n" +
				"\t`"+ categoryId+ "`\tINTEGER UNIQUE,\n"+
				"\t`FILTERS_ORDER`\tTEXT,\n"+
				"\t`FILTERS_OBJECT`\tTEXT,\n"+
				"\t`OVERRIDE`\tINTEGER,\n"+
				"\t`SELECTED_FILTER`\tTEXT,\n"+
				"\t`"+ filterAvailable+ "`\tINTEGER\n"+
				")");
		
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + videoListTable + " (\n" +
				"\t`"+ interestId+ "`\tINTEGER,\n"+
				"\t`"+ subcid+ "`\tINTEGER,\n"+
				"\t`"+ filterIds+ "`\tTEXT,\n"+
				"\t`"+ videoList+ "`\tTEXT,\n"+
				"\t`"+ filterAvailable+ "`\tTEXT\n"+
				")");
		
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + videoInfoTable + " (\n" +
				"\t`"+ videoId+ "`\tINTEGER,\n"+
				"\t`"+ videoObject+ "`\tTEXT\n"+
				")");
		
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + pageImageMapTable+ " (\n" +
				"\t`"+ pageItemId+ "`\tTEXT,\n"+
				"\t`"+ pageImageName+ "`\tTEXT\n"+
				")");

		// Every column is NOT NULL, so an insert lacking any of the five values fails.
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + bookmarkTable + " (\n" +
				"\t`"+ bookmarkId+ "`\tINTEGER NOT NULL,\n"+
				"\t`"+ bookmarkType+ "`\tTEXT NOT NULL,\n"+
				"\t`id`\tINTEGER NOT NULL,\n"+
				"\t`bookmark_object`\tTEXT NOT NULL,\n"+
				"\t`created`\tTEXT NOT NULL\n"+
				")");
	} catch (Exception ex){
		ex.printStackTrace();
	}
	}

	/**
	 * Runs for any older version. Buckets is dropped and recreated. Preferences is dropped and
	 * recreated. Filter, filters, videos, video list and bookmarks keep their schema but lose all
	 * rows. DIGEST and IMAGE_MAPPER are untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		try {
			// Tables the old version lacks are made first, so no statement below fails on them.
			onCreate(sqLiteDatabase);
			sqLiteDatabase.delete(bucketsTable, null, null);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+bucketsTable);
			sqLiteDatabase.delete(preferencesTable, null, null);
			sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+preferencesTable);
			sqLiteDatabase.delete(filterTable, null, null);
			sqLiteDatabase.delete(filtersTable, null, null);
			sqLiteDatabase.delete(videoInfoTable, null, null);
			sqLiteDatabase.delete(videoListTable, null, null);
			sqLiteDatabase.delete(bookmarkTable, null, null);


			// The recreated buckets table has the same columns as in onCreate
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + bucketsTable + " (\n" +
					"\t`" + categoryName + "`\tTEXT,\n" +
					"\t`" + categoryId + "`\tINTEGER,\n" +
					"\t`" + categoryUrlName + "`\tTEXT,\n" +
					"\t`" + subCategoryId + "`\tINTEGER UNIQUE,\n" +
					"\t`" + subCategoryName + "`\tTEXT,\n" +
					"\t`" + subCategoryUrlName + "`\tTEXT,\n" +
					"\t`" + videoCount + "`\tINTEGER,\n" +
					"\t`" + serial + "`\tINTEGER,\n" +
					"\t`" + subCategorySerial + "`\tINTEGER\n" +
					")");

			// PREFERENCES comes back with the same seven columns as in onCreate, including
			// CUSTOM_VALUE, OVERRIDE and Filters.
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + preferencesTable + " (\n" +
					"\t`" + interestId + "`\tINTEGER UNIQUE,\n" +
					"\t`" + interestName + "`\tTEXT,\n" +
					"\t`" + interestUrl + "`\tTEXT,\n" +
					"\t`" + interestSelected + "`\tTEXT,\n" +
					"\t`CUSTOM_VALUE`\tTEXT,\n" +
					"\t`OVERRIDE`\tTEXT,\n" +
					"\t`Filters`\tTEXT\n" +
					")");
		}catch (Exception ex){
			ex.printStackTrace();
			// SQLiteOpenHelper runs onUpgrade inside a transaction, so this throw rolls back every
			// change and leaves the stored version at the old number; the upgrade runs again on
			// the next open. Errors inside onCreate are caught there and never reach this point.
			throw new SQLException("Database upgrade failed", ex);
		}

	}
}
