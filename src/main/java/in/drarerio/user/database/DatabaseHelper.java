/*
 * Manages one SQLite file, AppDB_v2.db, at schema version 8 in the app's databases directory.
 * createIfMissing checks for the file on disk. When it is absent, it opens and closes the database
 * through the helper so the directory and a file exist, then overwrites that file with the copy
 * bundled in the assets, deleting it again if the copy fails. onCreate and onUpgrade build the
 * same set of tables with CREATE TABLE IF NOT EXISTS, mostly wrapping each statement in its own
 * try so one failure does not stop the next. databasePath is static and shared by every instance,
 * and each constructor sets it.
 */
package in.drarerio.user.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Empty until the first helper is constructed, so databaseExists and copyFromAssets depend on
     * a constructor having run; each later instance overwrites it for all instances.
     */
    private static String databasePath = "";
    /**
     * Table names used only by onUpgrade when clearing and dropping tables; onCreate spells its
     * table names out in the SQL.
     */
    private static final String CATEGORIED_INTERESTS = "CATEGORIED_INTERESTS";
    private static final String TABLE_VIDEO_COUNTS = "VIDEO_COUNTS";

    /**
     * Kept to open the bundled asset in copyFromAssets.
     */
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Version 8 is the value onUpgrade switches on. When an opened file carries a lower
        // version, SQLiteOpenHelper calls onUpgrade with newVersion 8, and a newly created file
        // gets onCreate instead.
        super(context, "AppDB_v2.db", null, 8);
        // For package "in.drarerio.user" this gives
        // "/data/data/in.drarerio.user/databases/", and the file name is appended to it.
        databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        this.context = context;
    }

    // Copies the bundled database out of the assets when none exists yet
    public void createIfMissing() throws IOException  {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty database,
            // running onCreate, so the FileOutputStream below has a directory to write into.
            // Closing first releases the connection before the file is replaced.
            this.getReadableDatabase();
            this.close();
            try {
                // The asset replaces the file onCreate just built, so later opens see the asset's
                // schema, and its stored version decides whether onUpgrade runs.
                copyFromAssets();
            } catch (IOException e) {
                // The IOException is swallowed, so copy failures never reach the caller of
                // createIfMissing. Deleting the partial file makes databaseExists return false, so
                // the next call retries the whole sequence.
                e.printStackTrace();
                new File(databasePath + "AppDB_v2.db").delete();
            }
        }
    }


    /**
     * Checks only that the file is present, not that it is a complete or valid database.
     */
    private boolean databaseExists()
    {
        File dbFile = new File(databasePath + "AppDB_v2.db");
        return dbFile.exists();
    }

    /**
     * Streams the asset in 1024-byte chunks; the nested finally blocks close the output and then
     * the input even when reading or writing throws. For a 2500-byte asset the loop writes 1024,
     * 1024 and 452 bytes and stops when read returns -1.
     */
    private void copyFromAssets() throws IOException
    {
        InputStream dbInput = context.getAssets().open("AppDB_v2.db");
        try {
            String outFileName = databasePath + "AppDB_v2.db";
            // FileOutputStream truncates the existing file, so the database created in
            // createIfMissing is replaced rather than appended to.
            OutputStream dbOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = dbInput.read(buffer)) > 0) {
                    dbOutput.write(buffer, 0, length);
                }
                dbOutput.flush();
            } finally {
                dbOutput.close();
            }
        } finally {
            dbInput.close();
        }
    }

    /**
     * Closes the database field when it is set, then the connection the helper opened itself;
     * synchronized like the base class close.
     */
    @Override
    public synchronized void close() {
            if(database != null)
                database.close();
            super.close();
    }



    /**
     * Runs when the helper opens a file that has no schema yet. VIDEO_COUNTS is created outside
     * the main block, so it is attempted even when PREFERENCES fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {

            // S_CID is both UNIQUE and the primary key, so each S_CID has at most one row, and a
            // plain insert of a duplicate fails.
            String CREATE_VIDEO_COUNTS = "CREATE TABLE IF NOT EXISTS \"VIDEO_COUNTS\" (\n" +
                    "\t`CID`\tTEXT,\n" +
                    "\t`S_CID`\tTEXT UNIQUE,\n" +
                    "\t`Video_Count`\tINTEGER,\n" +
                    "\t`Highest_Vid_Local`\tINTEGER,\n" +
                    "\t`Highest_Vid_Server`\tINTEGER,\n" +
                    "\tPRIMARY KEY(S_CID)\n" +
                    ")";

            db.execSQL(CREATE_VIDEO_COUNTS);
        }catch (Exception e){
            e.printStackTrace();
        }

        // A failure to create PREFERENCES stops the creation of the remaining tables
        try {

            String CREATE_PREFERENCES = "CREATE TABLE IF NOT EXISTS \"PREFERENCES\" (\n" +
                    "\t`I_ID`\tTEXT,\n" +
                    "\t`I_NAME`\tTEXT,\n" +
                    "\t`I_URL`\tTEXT,\n" +
                    "\t`I_SELECTED`\tINTEGER, PRIMARY KEY(I_ID)\n" +
                    ")";
            db.execSQL(CREATE_PREFERENCES);


            // This catch discards the error without printing it, unlike the other tables.
            try {
                String CREATE_DOC_VIDEO_LIST = "CREATE TABLE IF NOT EXISTS \"DOC_VIDEO_LIST\" (\n" +
                        "\t`DID`\tINTEGER,\n" +
                        "\t`VIDEO_IDS`\tTEXT,\n" +
                        "\t`DOCTORVIDEOSCOUNT`\tINTEGER\n"+
                        ")";

                db.execSQL(CREATE_DOC_VIDEO_LIST);
            }catch (Exception e){
            }


            try {
                String CREATE_PROFILES = "CREATE TABLE IF NOT EXISTS \"PROFILES\" (\n" +
                        "\t`DID`\tINTEGER,\n" +
                        "\t`ProfileObject`\tTEXT,\n" +
                        "\t`ClinicObject`\tTEXT\n"+
                        ")";

                db.execSQL(CREATE_PROFILES);
            }catch (Exception e){
                e.printStackTrace();
            }



            try {
                // SQLite accepts the single-quoted names as column identifiers here; S_CID is the
                // primary key, so there is one row per S_CID.
                String CREATE_CATEGORIED_INTERESTS = "CREATE TABLE IF NOT EXISTS 'CATEGORIED_INTERESTS' (" +
                        "'CID' TEXT, 'S_CID' TEXT PRIMARY KEY, 'SC_NAME' TEXT, 'SC_URL' TEXT, 'C_SERIAL' TEXT, 'SC_SERIAL' TEXT)";
                db.execSQL(CREATE_CATEGORIED_INTERESTS);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // AUTOINCREMENT never reuses an ID, even after rows are deleted. The STRING
                // columns get NUMERIC affinity in SQLite, so a stored text such as "123" is kept
                // as the integer 123.
                String CREATE_TABLE_QUESTIONS = "CREATE TABLE IF NOT EXISTS \"QUESTIONS\" (\n" +
                        "\t`ID`\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "\t`SID`\tINTEGER,\n" +
                        "\t`QUESTION`\tTEXT,\n" +
                        "\t`PID`\tINTEGER,\n" +
                        "\t`RIDS`\tTEXT,\n" +
                        "\t`CREATED`\tSTRING,\n" +
                        "\t`MODIFIED`\tSTRING,\n" +
                        "\t`RESPONDED`\tSTRING,\n" +
                        "\t`STATUS`\tTEXT,\n" +
                        "\t'STATUSCODE'\tTEXT\n"+
                        ")";
                db.execSQL(CREATE_TABLE_QUESTIONS);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // There is no primary key or unique column, so the same QID and SERIAL can be
                // stored more than once.
                String CREATE_TABLE_RESPONSES = "CREATE TABLE IF NOT EXISTS \"RESPONSES\" (\n" +
                        "\t`QID`\tINTEGER,\n" +
                        "\t`SERIAL`\tINTEGER,\n" +
                        "\t`VID`\tINTEGER,\n" +
                        "\t`IS_SEEN`\tINTEGER,\n" +
                        "\t`IS_SATISFIED`\tTEXT,\n" +
                        "\t`CREATED`\tSTRING )";
                db.execSQL(CREATE_TABLE_RESPONSES);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Here S_CID has no key, while the onUpgrade version makes it the primary key;
                // which one a device has depends on the path that created the table.
                String CREATE_NAME_IMAGE_URL_TABLE = "CREATE TABLE IF NOT EXISTS \"BUCKETS_NAME_IMAGE_URL\" " +
                        "('S_CID' TEXT, 'SC_NAME' TEXT, 'SC_URL' TEXT)";
                db.execSQL(CREATE_NAME_IMAGE_URL_TABLE);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                String CREATE_TABLE_USER_PROFILES = "CREATE TABLE IF NOT EXISTS \"USER_PROFILES\" (\n" +
                        "\t`PPID`\tTEXT PRIMARY KEY,\n" +
                        "\t`UID`\tINTEGER,\n" +
                        "\t`PROFILES_OBJECT`\tTEXT,\n" +
                        "\t`RELATION`\tTEXT\n" +
                        ")";
                db.execSQL(CREATE_TABLE_USER_PROFILES);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                String CREATE_TABLE_USER_APPOINTMENTS = "CREATE TABLE IF NOT EXISTS \"APPOINTMENTS\" (\n" +
                        "\t`UID`\tTEXT,\n" +
                        "\t`APP_ID`\tTEXT PRIMARY KEY,\n" +
                        "\t`TYPE`\tTEXT,\n" +
                        "\t`CONFIRMED`\tINTEGER,\n" +
                        "\t`APPOINTMENT_OBJECT`\tTEXT)";
                db.execSQL(CREATE_TABLE_USER_APPOINTMENTS);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // All five columns are TEXT with no key, so counts stored here come back as
                // strings.
                String CREATE_BUCKETS_DISPLAY_CAT =  "CREATE TABLE IF NOT EXISTS \"BUCKETS_DISPLAY_CAT\" " +
                        "('DCID' TEXT, 'DC_IMAGE_URL' TEXT, 'DC_NOOFDOCTORS' TEXT, 'DC_NOOFVIDEOS' TEXT, 'DC_SUB_IMAGE_URL' TEXT)";
                db.execSQL(CREATE_BUCKETS_DISPLAY_CAT);
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e)
        {
            // Reached only by a PREFERENCES failure, since every nested statement catches its own
            // errors.
            e.printStackTrace();
        }

    }

    /**
     * Closes the database when the object is garbage-collected. When, or whether, finalize runs is
     * not guaranteed, so callers still need to call close().
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Switches on newVersion only and ignores oldVersion. Every upgrade to 8 runs the same steps
     * whatever the old version was, and any other target version does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (newVersion)
        {
            case 8 :
            {

                try {
                    // Rows are deleted before the drop. If either table does not exist, its delete
                    // throws and the steps after it in this block are skipped.
                    // CATEGORIED_INTERESTS keeps its table and loses only its rows.
                    db.delete(TABLE_VIDEO_COUNTS, null, null);
                    db.delete(CATEGORIED_INTERESTS, null, null);
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_COUNTS);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // These five statements share one try, so a failure skips the rest of the
                    // group. IF NOT EXISTS leaves existing tables and their columns as they were.
                    // Declarations here, such as IS_SATISFIED as INTEGER and S_CID as primary key
                    // of BUCKETS_NAME_IMAGE_URL, apply only to tables created now.
                    String CREATE_PREFERENCES = "CREATE TABLE IF NOT EXISTS \"PREFERENCES\" (\n" +
                            "\t`I_ID`\tTEXT,\n" +
                            "\t`I_NAME`\tTEXT,\n" +
                            "\t`I_URL`\tTEXT,\n" +
                            "\t`I_SELECTED`\tINTEGER, PRIMARY KEY(I_ID)\n" +
                            ")";
                    db.execSQL(CREATE_PREFERENCES);

                    String CREATE_TABLE_QUESTIONS = "CREATE TABLE IF NOT EXISTS \"QUESTIONS\" (\n" +
                            "\t`ID`\tINTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                            "\t`SID`\tINTEGER,\n" +
                            "\t`QUESTION`\tTEXT,\n" +
                            "\t`PID`\tINTEGER,\n" +
                            "\t`RIDS`\tTEXT,\n" +
                            "\t`CREATED`\tSTRING,\n" +
                            "\t`MODIFIED`\tSTRING,\n" +
                            "\t`RESPONDED`\tSTRING,\n" +
                            "\t`STATUS`\tTEXT,\n" +
                            "\t`STATUSCODE`\tTEXT\n"+
                            ")";
                    db.execSQL(CREATE_TABLE_QUESTIONS);

                    String CREATE_TABLE_RESPONSES = "CREATE TABLE IF NOT EXISTS \"RESPONSES\" (\n" +
                            "\t`QID`\tINTEGER,\n" +
                            "\t`SERIAL`\tINTEGER,\n" +
                            "\t`VID`\tINTEGER,\n" +
                            "\t`IS_SEEN`\tINTEGER,\n" +
                            "\t`IS_SATISFIED`\tINTEGER,\n" +
                            "\t`CREATED`\tSTRING )";
                    db.execSQL(CREATE_TABLE_RESPONSES);

                    String CREATE_NAME_IMAGE_URL_TABLE = "CREATE TABLE IF NOT EXISTS \"BUCKETS_NAME_IMAGE_URL\" " +
                            "('S_CID' TEXT PRIMARY KEY, 'SC_NAME' TEXT, 'SC_URL' TEXT)";
                    db.execSQL(CREATE_NAME_IMAGE_URL_TABLE);

                    String CREATE_CATEGORIED_INTERESTS = "CREATE TABLE IF NOT EXISTS 'CATEGORIED_INTERESTS' (" +
                            "'CID' TEXT, 'S_CID' TEXT PRIMARY KEY, 'SC_NAME' TEXT, 'SC_URL' TEXT, 'C_SERIAL' TEXT, 'SC_SERIAL' TEXT)";
                    db.execSQL(CREATE_CATEGORIED_INTERESTS);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Recreated after the drop above, so VIDEO_COUNTS comes back empty with this
                    // schema.
                    String CREATE_VIDEO_COUNTS = "CREATE TABLE IF NOT EXISTS \"VIDEO_COUNTS\" (\n" +
                            "\t`CID`\tTEXT,\n" +
                            "\t`S_CID`\tTEXT UNIQUE,\n" +
                            "\t`Video_Count`\tINTEGER,\n" +
                            "\t`Highest_Vid_Local`\tINTEGER,\n" +
                            "\t`Highest_Vid_Server`\tINTEGER,\n" +
                            "\tPRIMARY KEY(S_CID)\n" +
                            ")";
                    db.execSQL(CREATE_VIDEO_COUNTS);
                }catch (Exception e) { e.printStackTrace(); }

                try {
                    String CREATE_DOC_VIDEO_LIST = "CREATE TABLE IF NOT EXISTS \"DOC_VIDEO_LIST\" (\n" +
                            "\t`DID`\tINTEGER,\n" +
                            "\t`VIDEO_IDS`\tTEXT,\n" +
                            "\t`DOCTORVIDEOSCOUNT`\tINTEGER\n"+
                            ")";
                    // Errors creating DOC_VIDEO_LIST are discarded without being printed.
                    db.execSQL(CREATE_DOC_VIDEO_LIST);
                }catch (Exception e) { }
                try {
                    String CREATE_PROFILES = "CREATE TABLE IF NOT EXISTS \"PROFILES\" (\n" +
                            "\t`DID`\tINTEGER,\n" +
                            "\t`ProfileObject`\tTEXT,\n" +
                            "\t`ClinicObject`\tTEXT\n"+
                            ")";
                    db.execSQL(CREATE_PROFILES);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    String CREATE_TABLE_USER_PROFILES = "CREATE TABLE IF NOT EXISTS \"USER_PROFILES\" (\n" +
                            "\t`PPID`\tTEXT PRIMARY KEY,\n" +
                            "\t`UID`\tINTEGER,\n" +
                            "\t`PROFILES_OBJECT`\tTEXT,\n" +
                            "\t`RELATION`\tTEXT\n"+
                            ")";
                    db.execSQL(CREATE_TABLE_USER_PROFILES);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String CREATE_TABLE_USER_APPOINTMENTS = "CREATE TABLE IF NOT EXISTS \"APPOINTMENTS\" (\n" +
                            "\t`UID`\tTEXT,\n" +
                            "\t`APP_ID`\tTEXT PRIMARY KEY,\n" +
                            "\t`TYPE`\tTEXT,\n" +
                            "\t`CONFIRMED`\tINTEGER,\n" +
                            "\t`APPOINTMENT_OBJECT`\tTEXT)";
                    db.execSQL(CREATE_TABLE_USER_APPOINTMENTS);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    String CREATE_BUCKETS_DISPLAY_CAT =  "CREATE TABLE IF NOT EXISTS \"BUCKETS_DISPLAY_CAT\" " +
                            "('DCID' TEXT, 'DC_IMAGE_URL' TEXT, 'DC_NOOFDOCTORS' TEXT, 'DC_NOOFVIDEOS' TEXT, 'DC_SUB_IMAGE_URL' TEXT)";
                    db.execSQL(CREATE_BUCKETS_DISPLAY_CAT);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
