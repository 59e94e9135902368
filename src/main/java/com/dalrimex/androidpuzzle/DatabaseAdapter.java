/*
 * Manages the app's SQLite database, which has three tables: image groups, images and scores. On
 * first creation the helper builds the tables and fills in a fixed set of groups and images. A
 * change of DATABASE_VERSION drops all three tables and rebuilds them, so saved scores are lost.
 * open() must be called before any query and close() when done. The returned cursors belong to the
 * caller, except in getScorePosition, which closes its own.
 */
package com.dalrimex.androidpuzzle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseAdapter {

    /**
     * The activity reads cursor columns by these names; GCOL_DESC and ICOL_DESC are the same
     * string because both tables name the column "description".
     */
    public static final String GCOL_NAME = "name";
    public static final String GCOL_DESC = "description";
    public static final String GCOL_IMAGE = "image";

	public static final String ICOL_GROUPID = "group_id";
    public static final String ICOL_PATH= "path";
    public static final String ICOL_TITLE = "title";
    public static final String ICOL_DESC = "description";
    
    public static final String SCOL_SCORE = "score";
    public static final String SCOL_GAMETYPE = "game_type";
    public static final String SCOL_IMAGEID = "image_id";
    public static final String SCOL_USERNAME = "username";

    private static final String TAG = "DatabaseAdapter";
    private static final String DATABASE_NAME = "slidepuzzle";
    private static final String IMAGE_TABLE = "image";
    private static final String IGROUPS_TABLE = "image_groups";
    private static final String SCORE_TABLE = "score";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes every table.
     */
    private static final int DATABASE_VERSION = 2;

	private static final String CREATE_SCORE_TABLE =
        "create table score (_id integer primary key autoincrement, "
        + "game_type integer not null, image_id integer, score integer not null, username varchar(50) not null);";
	
    private static final String CREATE_IGROUPS_TABLE =
            "create table image_groups (_id integer primary key autoincrement, "
            + "name varchar(50) not null, description varchar(500) not null,image varchar(500) not null);";
    
    private static final String CREATE_IMAGES_TABLE =
            "create table image (_id integer primary key autoincrement, group_id integer not null"
            + ", title varchar(200) not null, description varchar(500) not null"
            + ", path varchar(500) not null);";

    /**
     * Inserts the three groups in a single statement made of UNION selects; each group's image
     * value is also the path of one of the seeded images.
     */
    private static final String IGROUPS_INSERT =
    "insert into image_groups (name, description, image)  select 'Art', 'Paintings from world famous artist', '/art/art_monalisa.png' "
    	+ "union select 'Caricatures', 'Caricatures of politicians', '/caricatures/kim_yongII.png' "
    	+  "union select 'Nature', 'Landscapes and animals pure nature', '/nature/nature_sunset.png'";

    /**
     * Each image row hard-codes group_id 1, 2 or 3, so it relies on Art, Caricatures and Nature
     * getting those ids. UNION drops only identical rows, and all 17 rows here differ, so all of
     * them are inserted.
     */
    private static final String IMAGES_INSERT =
    // art
    "insert into image (group_id,path,title,description) " +
    " select 1, '/art/art_monalisa.png', 'Mona Lisa', 'Leonardo da Vinci (1506)' "
    	+ "union select 1, '/art/art_scream.png', 'The Scream', 'Edvard Munch (1910)' "
    	+ "union select 1, '/art/art_starrysky.png', 'Starry Night', 'Van Gogh (1889)' "
    	+ "union select 1, '/art/art_vitruvianman.png', 'Vitruvian Man', 'Leonardo da Vinci (1487)' "
    	
    // caricatures
    	+ "union select 2, '/caricatures/alvaro_uribe.png', 'Alvaro Uribe', 'President of Colombia (2002-2010)' "
    	+ "union select 2, '/caricatures/angela_merkel.png', 'Angela Merkel', 'Chancellor of Germany (2005-present)' "
    	+ "union select 2, '/caricatures/ayatollah_ali_khamenei.png', 'Ali Khamenei', 'President of Iran (1981-1989)' "
    	+ "union select 2, '/caricatures/barak_obama.png', 'Barack Obama', 'President of the United States (2009-present)' "
    	+ "union select 2, '/caricatures/evo_morales.png', 'Evo Morales', 'Bolivian politician and activist' "
    	+ "union select 2, '/caricatures/hugo_chavez.png', 'Hugo Chavez', 'President of Venezuela (2009-present)' "
    	+ "union select 2, '/caricatures/kim_yongII.png', 'Kim Yong-il', ' Premier of North Korea (2007-2010)' "
    	+ "union select 2, '/caricatures/silvio_berlusconi.png', 'Silvio Berlusconi', 'Prime Minister of Italy (2008-2011)' "
    	
    // nature
    	+ "union select 3, '/nature/nature_eagle.png', 'Eagle', 'Eagles are large, powerfully built birds of prey, with a heavy head and beak.' "
    	+ "union select 3, '/nature/nature_macaw.png', 'Macaw', 'Macaws are small to large, often colourful New World parrots. ' "
    	+ "union select 3, '/nature/nature_seagull.png', 'Seagull', 'Gulls are typically medium to large birds, usually grey or white, often with black markings on the head or wings.' "
    	+ "union select 3, '/nature/nature_sunset.png', 'Sunset', 'Sunset at the seaside' "
    	+ "union select 3, '/nature/nature_trees.png', 'Trees', 'Old trees forest'";
		
	/**
	 * Turns on the warning log written during an upgrade.
	 */
	private static boolean D = false;
    
    /**
     * Both stay null until open() runs, so any query made before it fails.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file is new; the tables must exist before the two seeding
         * inserts.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	db.execSQL(CREATE_SCORE_TABLE);
            db.execSQL(CREATE_IGROUPS_TABLE);
            db.execSQL(CREATE_IMAGES_TABLE);

            db.execSQL(IGROUPS_INSERT);
            db.execSQL(IMAGES_INSERT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (D) {
            	Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            }
            // Drops the score table too, so high scores do not survive an upgrade.
            db.execSQL("DROP TABLE IF EXISTS score");
            db.execSQL("DROP TABLE IF EXISTS image_groups");
            db.execSQL("DROP TABLE IF EXISTS image");
            onCreate(db);
        }
    }

    public DatabaseAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * getWritableDatabase is what triggers onCreate or onUpgrade when needed; returns this so
     * calls can be chained.
     */
    public DatabaseAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and with it the database, after which cursors from this adapter can no
     * longer be read.
     */
    public void close() {
        mDbHelper.close();
    }
    
    //---retrieves all the images---
    public Cursor fetchAllImages()
    {
            // Returns the same five columns as the other image queries, so getView's column
            // lookups work on any of them.
            return mDb.query(IMAGE_TABLE, new String[] {"_id", ICOL_GROUPID,
            		ICOL_TITLE, ICOL_DESC, ICOL_PATH}, 
                    null, 
                    null, 
                    null, 
                    null, ICOL_GROUPID);
    }
    
    public Cursor fetchAllGroups()
    {
            // No ORDER BY is given, so rows come back in whatever order SQLite chooses.
            return mDb.query(IGROUPS_TABLE, new String[] {"_id", GCOL_NAME,
            		GCOL_DESC, GCOL_IMAGE}, 
                    null, 
                    null, 
                    null, 
                    null, null);
    }

    //---retrieves all the images from a group---
    public Cursor fetchImagesByGroup(int groupId) {
        // groupId is an int, so the WHERE clause it builds contains only digits; ordering by
        // group_id has no effect inside a single group.
        return mDb.query(IMAGE_TABLE, new String[] {"_id", ICOL_GROUPID,
        		ICOL_TITLE, ICOL_DESC, ICOL_PATH}, 
                ICOL_GROUPID + " = " + groupId, 
                null, 
                null, 
                null, ICOL_GROUPID);
    }
    
    //---retrieves image by id---
    public Cursor fetchImageById(int id) {
        // Moves to the first row before returning. If no image has this id, moveToFirst fails and
        // any later column read throws.
        Cursor mCursor= mDb.query(IMAGE_TABLE, new String[] {"_id", ICOL_GROUPID,
        		ICOL_TITLE, ICOL_DESC, ICOL_PATH}, 
            "_id" + " = " + id, 
            null, 
            null, 
            null, ICOL_GROUPID);
                
        mCursor.moveToFirst();     
        return mCursor;
    }

    // insert score of given game type and image id
    public long insertScore(int score, int gameType, int imageId, String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(SCOL_SCORE, score);
        initialValues.put(SCOL_GAMETYPE, gameType);
        initialValues.put(SCOL_IMAGEID, imageId);
        initialValues.put(SCOL_USERNAME, name);

        // Returns the new row id, or -1 if SQLite rejects the row.
        return mDb.insert(SCORE_TABLE, null, initialValues);
    }
    
    // get position of score in score table
    public int getScorePosition(int score, int gameType)
    {
            // The rank is one more than the number of stored scores of this game type that are
            // greater than or equal to the given score, so ties rank below existing entries. For
            // example, with stored 900, 800 and 800 and a score of 800, the count is 3 and the
            // position is 4. The count==0 branch gives 1, which is the same as count+1.
            String sql = "select count(*) from score where score>=" + score 
            	+ " and game_type=" + gameType;
            
            Cursor mCursor= mDb.rawQuery(sql, 
                    null);

            mCursor.moveToFirst();
            int count = mCursor.getInt(0);
            mCursor.close();
            
            if (count == 0)
            	return 1;
            else
            	return count + 1;
    }
    
    // get top ten scores of game type
    public Cursor fetchTopTenScores(int gameType)
    {
            // Highest scores come first and at most 10 rows are returned; the caller must close
            // the cursor.
            String sql = "select * from score where game_type=" + gameType 
        		+ " order by score desc limit 10";
            
            return mDb.rawQuery(sql, 
                    null);
    }


}
