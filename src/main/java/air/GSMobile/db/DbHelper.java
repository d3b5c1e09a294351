/*
 * Opens the application's SQLite database through SQLiteOpenHelper using the name and version from
 * DbConfig. Android calls onCreate on a fresh database to create all ten tables. It calls
 * onUpgrade when the stored version is lower, and onUpgrade rebuilds or adds some tables inside
 * one transaction. getInstance hands out one shared helper.
 */
package air.GSMobile.db;

import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper instance;

	/**
	 * The helper is created with the Context given on the first call. Later calls return that same
	 * helper and ignore their argument.
	 */
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
		return instance;
	}

	/**
	 * These constructors stay public, so code that calls them directly gets a separate helper, not
	 * the shared instance.
	 */
	public DbHelper(Context context, String DbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DbName, factory, version);
	}

	public DbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DbHelper(Context context) {
		this(context, DbConfig.DB_NAME, DbConfig.DB_VERSION);
	}

	/**
	 * The table name is concatenated into SQL unquoted, so callers pass only DbConfig constants.
	 */
	private void createTable(SQLiteDatabase db, String tbName, String tbStructure) {
		db.execSQL(DbConfig.SQL_CREATE_TABLE_PREFIX + tbName + tbStructure);
	}
	
	/**
	 * DROP TABLE IF EXISTS tolerates a missing table; any other exception ends the upgrade
	 * transaction without committing.
	 */
	private void createTableAfterDrop(SQLiteDatabase db, String tbName, String tbStructure){
		db.execSQL("DROP TABLE IF EXISTS " + tbName);
		createTable(db, tbName, tbStructure);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		LogUtil.i("---------------------------DbHelper:create database!");

		/**
		 * 创建对手表
		 */
		createTable(db, DbConfig.TB_OPPONENT, DbConfig.SQL_CREATE_TABLE_OPPONENT);

		/**
		 * 创建专辑表
		 */
		createTable(db, DbConfig.TB_PLAYLIST, DbConfig.SQL_CREATE_TABLE_PLAYLIST);
		
		/**
		 * 创建专辑附加表
		 */
		createTable(db, DbConfig.TB_PLAYLIST_PLUS, DbConfig.SQL_CREATE_TABLE_PLAYLIST_PLUS);

		/**
		 * 创建公告表
		 */
		createTable(db, DbConfig.TB_ANNOUNCE, DbConfig.SQL_CREATE_TABLE_ANNOUNCE);

		/**
		 * 创建广告表
		 */
		createTable(db, DbConfig.TB_ADVERTISE, DbConfig.SQL_CREATE_TABLE_ADVERTISE);
		
		/**
		 * 创建Tip表
		 */
		createTable(db, DbConfig.TB_TIP, DbConfig.SQL_CREATE_TABLE_TIP);
		
		/**
		 * 创建疯狂猜歌表
		 */
		createTable(db, DbConfig.TB_CRAZY_SONG, DbConfig.SQL_CREATE_TABLE_CRAZY_SONG);
		
		/**
		 * 创建道具表
		 */
		createTable(db, DbConfig.TB_ITEM, DbConfig.SQL_CREATE_TABLE_ITEM);
		
		/**
		 *歌手排行榜附加表
		 */
		createTable(db, DbConfig.TB_SINGER_RANK_PLUS, DbConfig.SQL_CREATE_TABLE_SINGER_RANK_PLUS);
		
		/**
		 * 歌手排行榜表
		 */
		createTable(db, DbConfig.TB_SINGER_RANK, DbConfig.SQL_CREATE_TABLE_SINGER_RANK);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		LogUtil.i("---------------------------DbHelper:upgrade database!  oldVersion="
				+ oldVersion + ";newVersion=" + newVersion);
		// For example, 1→3 and 2→3 run the steps below, while 3→4 returns at once and leaves the
		// schema unchanged.
		if(oldVersion > 2 || newVersion != 3)
			return;
		
		// The drops and creates share one transaction: if any step throws, the exception is
		// printed and rethrown and every step is rolled back.
		db.beginTransaction();
		try {
			// The opponent and crazysong tables are dropped, so their rows are lost. The tables
			// left out of this block (playlist, item, tip and others) keep their data.
			createTableAfterDrop(db, DbConfig.TB_OPPONENT, DbConfig.SQL_CREATE_TABLE_OPPONENT);

			createTableAfterDrop(db, DbConfig.TB_CRAZY_SONG, DbConfig.SQL_CREATE_TABLE_CRAZY_SONG);
			
			// A plain create, not a drop, so these two tables keep any rows they already hold.
			createTable(db, DbConfig.TB_SINGER_RANK_PLUS, DbConfig.SQL_CREATE_TABLE_SINGER_RANK_PLUS);
			createTable(db, DbConfig.TB_SINGER_RANK, DbConfig.SQL_CREATE_TABLE_SINGER_RANK);
			
			createTableAfterDrop(db, DbConfig.TB_ADVERTISE, DbConfig.SQL_CREATE_TABLE_ADVERTISE);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing makes opening the database fail, so SQLiteOpenHelper does not record
			// version 3 and the upgrade is tried again on the next open.
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}
}
