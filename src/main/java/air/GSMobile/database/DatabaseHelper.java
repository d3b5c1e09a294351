/*
 * Creates and upgrades the app's local SQLite database, named cgwdb, at schema version 3, through
 * one shared helper instance. SQLiteOpenHelper calls onCreate on a fresh database, which builds
 * ten tables, or onUpgrade when the stored version is older, which rebuilds three tables, adds two
 * and leaves the others as they are. Both paths pass a table name and a column list in parentheses
 * to createTable, which joins them into a CREATE TABLE IF NOT EXISTS statement; recreateTable
 * drops the table first. Callers reach the helper only through getInstance, because both
 * constructors are private.
 */
package air.GSMobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * The one shared instance. getInstance sets it on its first call and never replaces it.
	 */
	private static DatabaseHelper instance;
	
    private DatabaseHelper(Context context, String name) {
    	// Version 3 is compared with the version stored in the file. A lower stored version
    	// triggers onUpgrade, so raising this number needs a matching branch there. The null
    	// factory selects the default cursor factory.
    	super(context, name, null, 3);
    }
    
    private static void createTable(
    		SQLiteDatabase dbObj,
    		String tableName, 
    		String paramsDeclares) {
        // The name and the column list are joined with no space between them, so paramsDeclares
        // must begin with "(". For example, "tip" with "(id TEXT ...)" gives "CREATE TABLE IF NOT
        // EXISTS tip(id TEXT ...)". An existing table is left unchanged, even if its columns
        // differ.
        String sql = "CREATE TABLE IF NOT EXISTS " +  tableName + paramsDeclares;
        dbObj.execSQL(sql);
    }
    
    private static void recreateTable(SQLiteDatabase dbObj, String tableName, String paramsDeclares)
    {
    	// IF EXISTS lets an absent table be created; a present one loses every row.
    	String sql = "DROP TABLE IF EXISTS " + tableName;
    	// The drop must come before the create. Otherwise IF NOT EXISTS would keep the old table
    	// and its old columns.
    	dbObj.execSQL(sql);
    	createTable(dbObj, tableName, paramsDeclares);
    }
    
    /* (non-Javadoc)
     * 系统回调函数，创建本地数据库
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    public final void onCreate(SQLiteDatabase dbObj) {
    		
    	// 创建对手数据表
    	String tableName = "opponent";
    	// Opponent table, keyed by a text id. Every column except name, icon and expand has a
    	// default, so an insert that gives only id still fills the rest.
    	String paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE,"
            + "name TEXT, " +
            "icon TEXT, " +
            "sex INTEGER DEFAULT 0," + 
            "status INTEGER DEFAULT 1," +
            "isRobot BOOL DEFAULT false," +
            "scoreOther INTEGER DEFAULT 0, " +
            "scoreMine INTEGER DEFAULT 0," +
            "scoreOtherTotal INTEGER DEFAULT 0, " +
            "scoreMineTotal INTEGER DEFAULT 0, " +
            "isFriend INTEGER DEFAULT 0, " +
            "time NUMERIC DEFAULT 0," +
            "vip INTEGER DEFAULT 0," +
            "focus INTEGER DEFAULT 0," +
            "cat INTEGER DEFAULT 0," +
            "expand TEXT" +
            ")";
        // Each createTable call runs its own statement. Tables are created in the order listed,
        // and none refers to another.
        createTable(dbObj, tableName, paramsDeclares);
    	
        tableName = "playlist";
        // In the playlist table, promotion defaults to 100 and exchange_medium defaults to 1.
        // Every other numeric column defaults to 0.
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " +
            "icon TEXT, " +
            "name TEXT, " +
            "desc TEXT, " +
            "price INTEGER DEFAULT 0, " +
            "cat TEXT, " +
            "promotion INTEGER DEFAULT 100, " +
            "tag TEXT, " +
            "pic INTEGER DEFAULT 0, " +
            "feature TEXT, " +
            "expireTime NUMERIC DEFAULT 0, " +
            "boughtTime NUMERIC DEFAULT 0," +
            "serverTime NUMERIC DEFAULT 0, " +
            "score INTEGER DEFAULT 0, " +
            "level INTEGER DEFAULT 0, " +
            "rate INTEGER DEFAULT 0, " +
            "isMine INTEGER DEFAULT 0, " +
            "exclude INTEGER DEFAULT 0, " +
            "exchange_medium INTEGER DEFAULT 1" +
            ")";
        createTable(dbObj, tableName, paramsDeclares);
        
        tableName = "playlistplus";
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " +
            "name TEXT , " +
            "desc TEXT, " +
            "img TEXT, " +
            "tag INTEGER DEFAULT 0)";
        // The playlistplus table has its own text id. No constraint links it to the playlist
        // table.
        createTable(dbObj, tableName, paramsDeclares);//创建歌单扩展表
        
        tableName = "announce";
        // Here id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid. An insert that leaves
        // id out is given the next number.
        paramsDeclares = "(id INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
            "type INTEGER DEFAULT 0, " +
            " tag INTEGER DEFAULT 0, " +
            "link TEXT, " +
            "close INTEGER DEFAULT 0, " +
            "img TEXT, " +
            "title TEXT, " +
            "msg TEXT, " +
            "btnLabel TEXT, " +
            "btnShow INTEGER DEFAULT 0)";

        // The announce table is created only here. onUpgrade does not touch it, so an upgraded
        // database keeps its existing announce table.
        createTable(dbObj, tableName, paramsDeclares);//创建公告表
        
        tableName = "advertise";
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE ,  " +
            "img TEXT, " +
            "tag INTEGER DEFAULT 0, " +
            "link TEXT, " +
            "desc TEXT)";

        createTable(dbObj, tableName, paramsDeclares);//创建广告表
        
        tableName = "tip";
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " +
            "desc TEXT, " +
            "linkDesc TEXT, " +
            "link TEXT)";

        createTable(dbObj, tableName, paramsDeclares);//创建小贴士表
        
        tableName = "crazysong";
        // The crazysong table is keyed by the integer _id, while songId must also be unique and
        // non-null. A second row with the same songId fails on the UNIQUE constraint, and a row
        // with no answer fails on NOT NULL.
        paramsDeclares = "(_id INTEGER PRIMARY KEY NOT NULL  UNIQUE , " +
            "songId VARCHAR NOT NULL  UNIQUE , " +
            "answer TEXT NOT NULL, " +
            "mode INTEGER DEFAULT 0 , " +
            "itemReduceError INTEGER DEFAULT 1 , " +
            "itemForHelp INTEGER DEFAULT 1)";
        createTable(dbObj, tableName, paramsDeclares);//创建疯狂猜歌表
        
        tableName = "item";
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " +
        		"name TEXT, " +
        		"desc TEXT, " +
        		"price INTEGER DEFAULT 0, " +
        		"icon TEXT, " +
        		"showFlag INTEGER, " +
        		"exchangeMedium INTEGER, " +
        		"contains TEXT)";
        // showFlag and exchangeMedium in the item table have no default, so they are NULL when an
        // insert leaves them out.
        createTable(dbObj, tableName, paramsDeclares);
        
        tableName = "singerrankplus";
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL ," +
        		"sort INTEGER, " +
        		"name TEXT, " +
        		"expand TEXT)";
        // The singerrankplus id has no UNIQUE keyword, but PRIMARY KEY already keeps ids distinct.
        createTable(dbObj, tableName, paramsDeclares);
        
        tableName = "singerrank";
        // In the singerrank table, score and tagScore default to -1 rather than 0. A row with no
        // score can therefore be told apart from a score of zero.
        paramsDeclares = "(id TEXT PRIMARY KEY  NOT NULL , " +
        		"name TEXT, " +
                "icon TEXT, " +
                "sex INTEGER DEFAULT 0, " +
                "cat INTEGER DEFAULT 0, " +
                "rank INTEGER DEFAULT 0, " +
                "tagRank INTEGER DEFAULT 0, " +
                "score Double DEFAULT -1," +
                "tagScore Double DEFAULT -1," +
                "tagexpand TEXT," +
                "allexpand TEXT, " +
                "expand TEXT)";
            createTable(dbObj, tableName, paramsDeclares);//创建排行榜
    }

	@Override
	public final void onUpgrade(SQLiteDatabase dbObj, int oldVersion, int newVersion) {
		
        // The constructor always passes version 3, so SQLiteOpenHelper calls this method only with
        // newVersion 3 and a stored version below 3. For example, a file stored at version 1 or 2
        // enters this branch. Any other pair would do nothing.
        if(oldVersion<=2 && newVersion == 3){
                // All the drops and creates below share one transaction. They take effect together
                // or not at all.
                dbObj.beginTransaction();
                try{
                        // Rebuilding the opponent table deletes every row it held before the
                        // upgrade. The crazysong and advertise tables below lose their rows in the
                        // same way.
                        recreateTable(dbObj,"opponent",
                            "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE,"
                            + "name TEXT, " +
                            "icon TEXT, " +
                            "sex INTEGER DEFAULT 0," + 
                            "status INTEGER DEFAULT 1," +
                            "isRobot BOOL DEFAULT false," +
                            "scoreOther INTEGER DEFAULT 0, " +
                            "scoreMine INTEGER DEFAULT 0," +
                            "scoreOtherTotal INTEGER DEFAULT 0, " +
                            "scoreMineTotal INTEGER DEFAULT 0, " +
                            "isFriend INTEGER DEFAULT 0, " +
                            "time NUMERIC DEFAULT 0," +
                            "vip INTEGER DEFAULT 0," +
                            "focus INTEGER DEFAULT 0," +
                            "cat INTEGER DEFAULT 0," +
                            "expand TEXT" +
                            ")");
                        
                        // This column list repeats the one in onCreate. If a column is changed in
                        // one place but not the other, fresh and upgraded databases end up with
                        // different schemas.
                        recreateTable(dbObj,"crazysong",
                            "(_id INTEGER PRIMARY KEY NOT NULL  UNIQUE , " +
                            "songId VARCHAR NOT NULL  UNIQUE , " +
                            "answer TEXT NOT NULL, " +
                            "mode INTEGER DEFAULT 0 , " +
                            "itemReduceError INTEGER DEFAULT 1 , " +
                            "itemForHelp INTEGER DEFAULT 1)");//创建疯狂猜歌表
                        
                        // The singerrankplus and singerrank tables use createTable, not
                        // recreateTable. They are only added if absent, so an existing table keeps
                        // its rows and columns. The playlist, playlistplus, announce, tip and item
                        // tables are not touched at all.
                        createTable(dbObj,"singerrankplus",
                            "(id TEXT PRIMARY KEY  NOT NULL ," +
                            "sort INTEGER, " +
                            "name TEXT, " +
                            "expand TEXT)");
                        
                        createTable(dbObj,"singerrank",
                            "(id TEXT PRIMARY KEY  NOT NULL , " +
                            "name TEXT, " +
                            "icon TEXT, " +
                            "sex INTEGER DEFAULT 0, " +
                            "cat INTEGER DEFAULT 0, " +
                            "rank INTEGER DEFAULT 0, " +
                            "tagRank INTEGER DEFAULT 0, " +
                            "score Double DEFAULT -1," +
                            "tagScore Double DEFAULT -1," +
                            "tagexpand TEXT," +
                            "allexpand TEXT, " +
                            "expand TEXT" +
                            ")");//创建排行榜
                        
                        recreateTable(dbObj,"advertise",
                            "(id TEXT PRIMARY KEY  NOT NULL  UNIQUE ,  " +
                            "img TEXT, " +
                            "tag INTEGER DEFAULT 0, " +
                            "link TEXT, " +
                            "desc TEXT)");//创建广告表 
                        
                        // This is reached only after every statement above has succeeded. Without
                        // it, endTransaction would roll all of them back.
                        dbObj.setTransactionSuccessful();
                }catch(Exception e){
                        // The exception is rethrown, so the upgrade fails and the version is not
                        // marked as 3.
                        e.printStackTrace();
                        throw new RuntimeException(e);
                }finally{
                    // Runs on success and on failure alike. It commits when the transaction was
                    // marked successful and otherwise rolls back every drop and create.
                    dbObj.endTransaction();
                }
        }
	}
	
	/**
	 * Builds the instance on the first call only. Later calls ignore their context argument and
	 * return that first instance.
	 */
	public static DatabaseHelper getInstance(Context contextObj) {
		if(instance == null) {
			instance = new DatabaseHelper(contextObj);
		}
		return instance;
	}
	
	private DatabaseHelper(Context context) {
		// Every instance opens the same database file, named cgwdb.
		this(context, "cgwdb");
	}
}
