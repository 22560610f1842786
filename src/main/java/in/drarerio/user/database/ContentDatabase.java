/*
 * Stores and reads the app's catalogue data in a local SQLite database: category and sub-category
 * buckets, per-category filter settings, filter names, per-filter video lists, serialized video
 * objects, image names and bookmarks. Construction creates the helper, and open() asks it to
 * prepare the database before the data methods are used. Each data method gets a readable or
 * writable database from the helper, keeps it in one shared field, and runs one or two statements
 * against a single table. Query methods return a raw Cursor that the caller reads and closes; only
 * getSelectedFilter reads and closes its own cursor.
 */
package in.drarerio.user.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class ContentDatabase {
	private static String BOOKMARKS_TABLE = "BOOKMARKS";

	private static String VIDEOS_TABLE = "Videos";

	private static String PREFERENCES_TABLE = "PREFERENCES";

	private static String VIDEO_IDS_LIST_TABLE = "Videos_Ids_List";

	private static String DIGEST_TABLE = "DIGEST";

	private static String BUCKETS_TABLE = "BUCKETS";

	private static String IMAGE_MAPPER_TABLE = "IMAGE_MAPPER";

	private static String VIDEO_LIST_TABLE = "VIDEO_LIST";

	private static String FILTERS_TABLE = "FILTERS";

	private static String FILTER_NAMES_TABLE = "FILTER";

	private static String ROW_ID_COLUMN = "_id";

	private static String VIDEO_ID_COLUMN = "VID";

	private static String VIDEO_COUNT_COLUMN = "Video_Count";

	private static String HIGHEST_VIDEO_ID_COLUMN = "Highest_Vid";

	private static String CATEGORY_ID_COLUMN = "CID";

	private static String ASSET_TYPE_COLUMN = "TYPE";

	private static String FILTER_ID_COLUMN = "FID";

	private static String FILTER_NAME_COLUMN = "FNAME";

	private static String FILTERS_ORDER_COLUMN = "FILTERS_ORDER";

	private static String FILTERS_OBJECT_COLUMN = "FILTERS_OBJECT";

	private static String CUSTOM_VALUE_COLUMN = "CUSTOM_VALUE";

	private static String OVERRIDE_COLUMN = "OVERRIDE";

	private static String FILTER_AVAILABLE_COLUMN = "FILTER_AVAILABLE";

	private static String SELECTED_FILTER_COLUMN = "SELECTED_FILTER";

	private static String CATEGORY_NAME_COLUMN = "C_Name";

	private static String CATEGORY_URL_NAME_COLUMN = "C_URL_Name";

	private static String SUB_CATEGORY_ID_COLUMN = "S_CID";

	private static String SUB_CATEGORY_NAME_COLUMN = "SC_Name";

	private static String SUB_CATEGORY_URL_NAME_COLUMN = "SC_URL_Name";

	private static String BOOKMARKED_ID_COLUMN = "bookmarked_id";

	private static String BOOKMARK_TYPE_COLUMN = "bookmark_type";

	private static String BOOKMARK_OBJECT_COLUMN = "bookmark_object";

	private static String ITEM_ID_COLUMN = "id";

	private static String CREATED_COLUMN = "created";

	private static String OBJECT_COLUMN = "Object";

	private static String VIDEO_TYPE_COLUMN = "video_type";
	
	private static String IMAGE_NAME_COLUMN = "Image_Name";

	private static String TYPE_COLUMN = "type";

	private static String DIGEST_COLUMN = "digest";

	private static String ID_LIST_COLUMN = "id_list";
	
	private static String SERIAL_COLUMN = "Serial";
	
	private static String SUB_CATEGORY_SERIAL_COLUMN = "SC_Serial";
	
	private static String LIST_COLUMN = "List";
	
	private static String FILTERS_COLUMN = "Filters";
	
	private static String IMAGE_ITEM_ID_COLUMN = "Item_ID";

	/**
	 * Every data method reassigns this first, so it only holds the handle from the latest call and
	 * no method depends on a value left by an earlier one.
	 */
	private SQLiteDatabase mDatabase;

	private AppDatabaseHelper mHelper;

	private final Context mContext;

	/**
	 * Only builds the helper; nothing is read or written here, and open() is what prepares the
	 * database.
	 */
	public ContentDatabase(Context context) {
		mContext = context;
		mHelper = new AppDatabaseHelper(mContext);
	}

	/**
	 * An IOException from preparing the database becomes an Error, which catch (Exception) blocks
	 * do not intercept, so a failed preparation halts the caller instead of returning normally.
	 * Returning this lets construction and opening be chained.
	 */
	public ContentDatabase open() throws SQLException {
		try {
			mHelper.prepareDatabase();
		} catch (IOException e) {
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Rewrites the selected filter and override flag on every FILTERS row whose CID equals
	 * categoryId. The boolean is stored as 1 or 0. A category with no row stays without one, since
	 * update never inserts. Exceptions are printed, not thrown.
	 */
	public void updateFilterOverride(String categoryId, String selectedFilter, boolean override) {
		mDatabase = mHelper.getWritableDatabase();
		long rid = 0;
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.SELECTED_FILTER_COLUMN, selectedFilter);
		values.put(ContentDatabase.OVERRIDE_COLUMN, override);
		String whereClause = ContentDatabase.CATEGORY_ID_COLUMN + " = ?";
		try {
			rid = mDatabase.update(FILTERS_TABLE, values, whereClause, new String[] { String.valueOf(categoryId) });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds one row keyed by category, sub-category and filter. With CONFLICT_IGNORE, a row that
	 * would break a table constraint is skipped without an error and any existing row stays as it
	 * was.
	 */
	public void insertVideoList(String categoryId, String subCategoryId, String filterId, String list,
			boolean isAvailable) {
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.CATEGORY_ID_COLUMN, categoryId);
		values.put(ContentDatabase.SUB_CATEGORY_ID_COLUMN, subCategoryId);
		values.put(ContentDatabase.FILTER_ID_COLUMN, filterId);
		values.put(ContentDatabase.LIST_COLUMN, list);
		values.put(ContentDatabase.FILTER_AVAILABLE_COLUMN, isAvailable);
		mDatabase = mHelper.getWritableDatabase();
		try {
			mDatabase.insertWithOnConflict(VIDEO_LIST_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns distinct rows of filter order, filter object, override and selected filter for a
	 * category. If the query throws, the exception is dropped and cursor stays null, so callers
	 * get null and must check for it.
	 */
	public Cursor getFilters(String categoryId) {
		Cursor cursor = null;
		String[] columns = { ContentDatabase.FILTERS_ORDER_COLUMN, ContentDatabase.FILTERS_OBJECT_COLUMN,
				ContentDatabase.OVERRIDE_COLUMN, ContentDatabase.SELECTED_FILTER_COLUMN };
		String whereClause = ContentDatabase.CATEGORY_ID_COLUMN + "=?";
		try {
			mDatabase = mHelper.getReadableDatabase();
			cursor = mDatabase.query(true, FILTERS_TABLE, columns, whereClause,
					new String[] { String.valueOf(categoryId) }, null, null, null, null);
		} catch (Exception ex) {
		}
		return cursor;
	}

	/**
	 * Stores a category's whole filter setup in one row under the same conflict-ignore rule as
	 * insertVideoList. A repeated insert may therefore be skipped, so changes to the selected
	 * filter or override of an existing row go through updateFilterOverride.
	 */
	public void insertFilters(String id, String filtersOrder, String filtersObject, boolean override,
			String selectedFilter, boolean isAvailable) {
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.CATEGORY_ID_COLUMN, id);
		values.put(ContentDatabase.FILTERS_ORDER_COLUMN, filtersOrder);
		values.put(ContentDatabase.FILTERS_OBJECT_COLUMN, filtersObject);
		values.put(ContentDatabase.OVERRIDE_COLUMN, override);
		values.put(ContentDatabase.SELECTED_FILTER_COLUMN, selectedFilter);
		values.put(ContentDatabase.FILTER_AVAILABLE_COLUMN, isAvailable);
		mDatabase = mHelper.getWritableDatabase();
		try {
			mDatabase.insertWithOnConflict(FILTERS_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a filter id to a name. A row that would break a constraint is skipped, and errors are
	 * printed, not thrown.
	 */
	public void insertFilterName(String filterId, String filterName) {
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.FILTER_ID_COLUMN, filterId);
		values.put(ContentDatabase.FILTER_NAME_COLUMN, filterName);
		mDatabase = mHelper.getWritableDatabase();
		try {
			mDatabase.insertWithOnConflict(FILTER_NAMES_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown id yields an empty cursor, not null. String.valueOf on a null id binds the text
	 * "null".
	 */
	public Cursor getFilterName(String filterId) {
		mDatabase = mHelper.getReadableDatabase();
		String[] columns = { ContentDatabase.FILTER_NAME_COLUMN };
		String whereClause = ContentDatabase.FILTER_ID_COLUMN + "=?";
		return mDatabase.query(FILTER_NAMES_TABLE, columns, whereClause, new String[] { String.valueOf(filterId) },
				null, null, null, null);
	}

	/**
	 * Both ids must match. Each row carries the filter id, the stored list text and the
	 * availability flag as 1 or 0.
	 */
	public Cursor getVideoList(String categoryId, String subCategoryId) {
		String[] columns = { ContentDatabase.FILTER_ID_COLUMN, ContentDatabase.LIST_COLUMN,
				ContentDatabase.FILTER_AVAILABLE_COLUMN, };

		String whereClause = ContentDatabase.CATEGORY_ID_COLUMN + "=? AND "
				+ ContentDatabase.SUB_CATEGORY_ID_COLUMN + "=?";

		try {
			mDatabase = mHelper.getReadableDatabase();
			return mDatabase.query(VIDEO_LIST_TABLE, columns, whereClause,
					new String[] { String.valueOf(categoryId), String.valueOf(subCategoryId) }, null, null, null, null);
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	/**
	 * A null where clause deletes every row, so the lists for all categories and sub-categories
	 * are removed.
	 */
	public void clearVideoList() {

		try {
			mDatabase = mHelper.getWritableDatabase();
			mDatabase.delete(VIDEO_LIST_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * saveVideoObject updates rows in place, so a video saved only through it has at most one row
	 * here.
	 */
	public Cursor getVideoObject(String videoId) {
		String[] columns = { ContentDatabase.OBJECT_COLUMN };
		String whereClause = ContentDatabase.VIDEO_ID_COLUMN + "=?";
		try {
			mDatabase = mHelper.getReadableDatabase();
			return mDatabase.query(VIDEOS_TABLE, columns, whereClause, new String[] { String.valueOf(videoId) }, null,
					null, null, null);
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}
	
	/**
	 * Looks up the image name stored for an item id. An empty cursor means no mapping exists.
	 */
	public Cursor getImageName(String itemId) {
		String[] columns = { ContentDatabase.IMAGE_NAME_COLUMN };
		String whereClause = ContentDatabase.IMAGE_ITEM_ID_COLUMN + "=?";
		try {
			mDatabase = mHelper.getReadableDatabase();
			return mDatabase.query(IMAGE_MAPPER_TABLE, columns, whereClause, new String[] { String.valueOf(itemId) },
					null, null, null, null);
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	public Cursor getSubCategories(String categoryId) {
		try {
			mDatabase = mHelper.getReadableDatabase();
			String table = BUCKETS_TABLE;
			// SQLite matches identifiers without regard to case, so "SC_NAME" reads the SC_Name
			// column. DISTINCT drops repeated sub-category entries within the category, and rows
			// come back ordered by SC_Serial.
			String sql = "select distinct " + "SC_NAME" + ", "
					+ ContentDatabase.SUB_CATEGORY_ID_COLUMN + ", " + ContentDatabase.SUB_CATEGORY_URL_NAME_COLUMN + ", "
					+ ContentDatabase.SUB_CATEGORY_SERIAL_COLUMN + " from " + table + " where "
					+ ContentDatabase.CATEGORY_ID_COLUMN + " = ? order by " + ContentDatabase.SUB_CATEGORY_SERIAL_COLUMN;
			Cursor cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(categoryId) });
			return cursor;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	public Cursor getCategories() {
		try {
			mDatabase = mHelper.getReadableDatabase();
			String table = BUCKETS_TABLE;
			// Each bucket row repeats its category's name, id, URL name and serial once per
			// sub-category. DISTINCT folds them, so category "5" stored with three sub-categories
			// appears once, provided those four values agree on all three rows. "C_NAME" resolves
			// to C_Name because SQLite identifiers ignore case.
			String sql = "select distinct " + "C_NAME" + ", "
					+ ContentDatabase.CATEGORY_ID_COLUMN + ", " + ContentDatabase.CATEGORY_URL_NAME_COLUMN + ", "
					+ ContentDatabase.SERIAL_COLUMN + " from " + table + " order by "
					+ ContentDatabase.SERIAL_COLUMN;
			// The SQL has no placeholder, so no arguments are bound.
			Cursor cursor = mDatabase.rawQuery(sql, null);
			return cursor;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	/**
	 * Returns every bookmark of one type, newest first by the created value as stored. DISTINCT
	 * removes rows that are identical in all five columns.
	 */
	public Cursor getBookmarks(String type) {
		try {
			mDatabase = mHelper.getReadableDatabase();
			String table = BOOKMARKS_TABLE;
			boolean distinct = true;
			String[] columns = new String[] { ContentDatabase.BOOKMARKED_ID_COLUMN, ContentDatabase.ITEM_ID_COLUMN,
					ContentDatabase.BOOKMARK_OBJECT_COLUMN, ContentDatabase.BOOKMARK_TYPE_COLUMN,
					ContentDatabase.CREATED_COLUMN, };
			String selection = ContentDatabase.BOOKMARK_TYPE_COLUMN + "=?";
			String[] selectionArgs = { String.valueOf(type) };
			String groupBy = null;
			String having = null;
			String orderBy = ContentDatabase.CREATED_COLUMN + " desc";
			String limit = null;
			Cursor cursor = mDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
					orderBy, limit);
			return cursor;
		} catch (Exception mSQLException) {
			throw mSQLException;
		}
	}

	public Cursor getBookmarkId(String type, int itemId) {
		try {
			mDatabase = mHelper.getReadableDatabase();
			String table = BOOKMARKS_TABLE;
			String[] columns = new String[] { ContentDatabase.ITEM_ID_COLUMN };
			// The int itemId is written into the SQL text, and type is bound through the
			// placeholder. An empty cursor means no bookmark of that type exists for the item.
			String selection = ContentDatabase.BOOKMARK_TYPE_COLUMN + "=? and " + ContentDatabase.ITEM_ID_COLUMN
					+ "= " + itemId;
			String[] selectionArgs = { String.valueOf(type) };
			String groupBy = null;
			String having = null;
			String orderBy = null;
			Cursor cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy,
					null);
			return cursor;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	/** Replaces any existing bookmark with the same item id and type. */
	public long insertBookmark(int id, String type, int itemId, String object, String time) {
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.BOOKMARKED_ID_COLUMN, id);
		values.put(ContentDatabase.BOOKMARK_TYPE_COLUMN, type);
		values.put(ContentDatabase.ITEM_ID_COLUMN, itemId);
		values.put(ContentDatabase.BOOKMARK_OBJECT_COLUMN, object);
		values.put(ContentDatabase.CREATED_COLUMN, time);
		mDatabase = mHelper.getWritableDatabase();
		// Deleting first keeps one row per item id and type. Bookmarking item 12 as type "video"
		// twice leaves a single row holding the second object and time. deleteBookmark prints its
		// own errors and does not throw, so the insert still runs if the delete fails.
		deleteBookmark(itemId, type);
		// Returns the new row id, or -1 if the insert fails.
		return mDatabase.insert(BOOKMARKS_TABLE, null, values);
	}

	/**
	 * Removes every bucket row, so getCategories and getSubCategories return empty cursors until
	 * insertBucket refills the table. Errors reach the caller.
	 */
	public void clearBuckets() {
		mDatabase = mHelper.getWritableDatabase();
		mDatabase.delete(BUCKETS_TABLE, null, null);
	}

	/**
	 * Writes one row per category/sub-category pair with both levels' names, URL names and
	 * serials. The category fields repeat on each of its rows, and getCategories folds them with
	 * DISTINCT. Returns the row id, or -1 when the row is skipped by a conflict or the insert
	 * fails.
	 */
	public long insertBucket(String categoryId, String categoryName, String categoryUrlName, 
			String subCategoryId, String subCategoryName,String subCategoryUrlName, String serial, String subCategorySerial) {
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.CATEGORY_NAME_COLUMN, categoryName);
		values.put(ContentDatabase.CATEGORY_ID_COLUMN, categoryId);
		values.put(ContentDatabase.CATEGORY_URL_NAME_COLUMN, categoryUrlName);
		values.put(ContentDatabase.SUB_CATEGORY_NAME_COLUMN, subCategoryName);
		values.put(ContentDatabase.SUB_CATEGORY_ID_COLUMN, subCategoryId);
		values.put(ContentDatabase.SUB_CATEGORY_URL_NAME_COLUMN, subCategoryUrlName);
		values.put(ContentDatabase.SERIAL_COLUMN, serial);
		values.put(ContentDatabase.SUB_CATEGORY_SERIAL_COLUMN, subCategorySerial);
		mDatabase = mHelper.getWritableDatabase();
		return mDatabase.insertWithOnConflict(BUCKETS_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Deletes every bookmark row with this item id and type; no match deletes nothing. Errors are
	 * printed, not thrown.
	 */
	public void deleteBookmark(int itemId, String type) {
		try {
			mDatabase = mHelper.getWritableDatabase();
			mDatabase.delete(BOOKMARKS_TABLE,
					ContentDatabase.ITEM_ID_COLUMN + "='" + itemId + "' AND "
							+ ContentDatabase.BOOKMARK_TYPE_COLUMN + "=?", new String[] { String.valueOf(type) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored object on every row whose bookmarked_id equals bookmarkId. Writing
	 * bookmarked_id back with the same value leaves it unchanged. Rows are matched by
	 * bookmarked_id, not by the item id and type that deleteBookmark uses.
	 */
	public void updateBookmark(String bookmarkId, String bookmark) {
		mDatabase = mHelper.getWritableDatabase();
		long rid = 0;
		ContentValues values = new ContentValues();
		values.put(ContentDatabase.BOOKMARKED_ID_COLUMN, bookmarkId);
		values.put(ContentDatabase.BOOKMARK_OBJECT_COLUMN, bookmark);
		String whereClause = ContentDatabase.BOOKMARKED_ID_COLUMN + " = ?";
		try {
			rid = mDatabase.update(BOOKMARKS_TABLE, values, whereClause, new String[] { String.valueOf(bookmarkId) });
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	public void saveVideoObject(String videoId, String object) {

		ContentValues values = new ContentValues();
		values.put(ContentDatabase.VIDEO_ID_COLUMN, videoId);
		values.put(ContentDatabase.OBJECT_COLUMN, object);
		try {
			mDatabase = mHelper.getWritableDatabase();

			// Insert only when no existing row was updated
			int updated = mDatabase.update(VIDEOS_TABLE, values, VIDEO_ID_COLUMN + "=?",
					new String[] { String.valueOf(videoId) });
			// The first save of video "42" updates 0 rows, so the insert runs. Later saves update
			// that row and skip the insert, which keeps one row per VID along this path.
			if (updated == 0) {
				mDatabase.insertWithOnConflict(VIDEOS_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empties the whole bookmarks table through deleteAllBookmarks. Errors are printed, not
	 * thrown.
	 */
	public void clearBookmarks() {

		deleteAllBookmarks();
	}

	private void deleteAllBookmarks() {

		try {
			mDatabase = mHelper.getWritableDatabase();
			mDatabase.delete(BOOKMARKS_TABLE, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the SELECTED_FILTER of the first matching FILTERS row. It falls back to "0" when the
	 * category has no row or the value is null or empty. For category "7", a stored "" gives "0"
	 * and a stored "3" gives "3".
	 */
	public String getSelectedFilter(String categoryId) {
		Cursor cursor = null;
		String selectedFilter;
		try {
			String columns[] = { ContentDatabase.SELECTED_FILTER_COLUMN };
			String whereClause = ContentDatabase.CATEGORY_ID_COLUMN + "=?";
			mDatabase = mHelper.getReadableDatabase();
			cursor = mDatabase.query(true, FILTERS_TABLE, columns, whereClause,
					new String[] { String.valueOf(categoryId) }, null, null, null, null);
			if (cursor.moveToNext()) {
				selectedFilter = cursor.getString(0);
			} else {
				selectedFilter = "0";
			}
		} finally {
			// The finally block releases the cursor even if reading it throws.
			cursor.close();
		}
		// getString returns null for a SQL NULL, so null and "" both get the same "0" default as a
		// missing row.
		if (selectedFilter == null || selectedFilter.equals("")) {
			selectedFilter = "0";
		}
		return selectedFilter;
	}

}
