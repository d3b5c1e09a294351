/*
 * Holds the SQLite database name, schema version, table names and the column-list fragment for
 * each table. Each SQL_CREATE_TABLE_* string starts with "(", so DbHelper builds a full statement
 * as SQL_CREATE_TABLE_PREFIX + table name + fragment. The column order of a fragment is the
 * positional order that INSERT ... VALUES(...) statements must follow.
 */
package air.GSMobile.db;

public class DbConfig {

	// 数据库基本信息
	public final static String DB_NAME = "cgwdb";
	/**
	 * DbHelper.onUpgrade only acts when the new version is exactly 3 and the old one is 2 or
	 * lower. Raising this number without adding an upgrade branch there changes nothing in an
	 * existing database.
	 */
	public final static int DB_VERSION = 3;

	// database的各种表名
	public static final String TB_OPPONENT = "opponent";
	public static final String TB_ANNOUNCE = "announce";
	public static final String TB_PLAYLIST = "playlist";
	public static final String TB_PLAYLIST_PLUS = "playlistplus";
	public static final String TB_ADVERTISE = "advertise";
	public static final String TB_TIP = "tip";
	public static final String TB_CRAZY_SONG = "crazysong";
	public static final String TB_ITEM = "item";
	public static final String TB_SINGER_RANK_PLUS = "singerrankplus";
	public static final String TB_SINGER_RANK = "singerrank";

	// SQL语句
	public final static String SQL_CREATE_TABLE_PREFIX = "CREATE TABLE IF NOT EXISTS ";

	/**
	 * The 16 columns, from id to expand, match the 16 placeholders in
	 * OpponentDbManager.addOpponents2Db, which binds them by position. Adding, removing or
	 * reordering a column breaks that insert unless Opponent.getFields changes with it.
	 */
	public static final String SQL_CREATE_TABLE_OPPONENT = "(" // 昵称，图标，是否VIP
			+ "id TEXT PRIMARY KEY  NOT NULL  UNIQUE," // 浏览器标识
			+ "name TEXT, "// 用户昵称
			+ "icon TEXT, "// 用户Icon
			+ "sex INTEGER DEFAULT 0," // 用户性别
			+ "status INTEGER DEFAULT 1," //  对手状态,1:正常；2等待；3:离开
			+ "isRobot BOOL DEFAULT false," // PK者是否是机器人
			+ "scoreOther INTEGER DEFAULT 0, " // 对手本场得分
			+ "scoreMine INTEGER DEFAULT 0," // 我在本场得分
			+ "scoreOtherTotal INTEGER DEFAULT 0, "//对手id在列表里的积分
			+ "scoreMineTotal INTEGER DEFAULT 0, " // 对手id还要我的积分
			+ "isFriend INTEGER DEFAULT 0, "//是否是好友，1:是好友；0:不是好友.
			+ "time NUMERIC DEFAULT 0," //上次聊天时间
			+ "vip INTEGER DEFAULT 0,"
			+ "focus INTEGER DEFAULT 0,"//是否是偶像，0:不是偶像；1:是偶像
			+ "cat INTEGER DEFAULT 0,"//0：最近PK；1：好友；2：偶像；3：其它
			+ "expand TEXT"+")";

	/**
	 * Only DbHelper.onCreate creates this table. onUpgrade does not touch it, so a column added
	 * here never reaches a database that already exists.
	 */
	public static final String SQL_CREATE_TABLE_PLAYLIST = "("// 是否VIP，专辑图标，专辑名称，专辑简介, 播放列表关联的专辑id
			+ "id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " // 标示专辑的唯一id
			+ "icon TEXT, " // 专辑图标
			+ "name TEXT, " // 专辑名称
			+ "desc TEXT, "// 专辑简介
			+ "price INTEGER DEFAULT 0, " // 专辑售价
			+ "cat TEXT, " // 专辑类型
			+ "promotion INTEGER DEFAULT 100, " // 专辑是打几折
			+ "tag TEXT, " // 专辑推荐语
			+ "pic INTEGER DEFAULT 0, " // 专辑是否缺少封面 0是正常1是缺少
			+ "feature TEXT, " // 特色专辑的几首特色歌曲
			+ "expireTime NUMERIC DEFAULT 0, "//专辑VIP歌单到期时间
			+ "boughtTime NUMERIC DEFAULT 0,"//购买专辑时间
			+ "serverTime NUMERIC DEFAULT 0, "
			+ "score INTEGER DEFAULT 0, "//专辑内用户得分
			+ "level INTEGER DEFAULT 0, "//专辑内用户等级
			+ "rate INTEGER DEFAULT 0, "//专辑内用户排名
	 		+ "isMine INTEGER DEFAULT 0, "//是否已收藏
			+ "exclude INTEGER DEFAULT 0, "//是否出现在专辑列表页
			+ "exchange_medium INTEGER DEFAULT 1"+")";//兑花方式 1：巴豆；2:酸奶，3：巴豆酸奶
	
	/**
	 * Unlike the playlist table, tag here is an INTEGER column with default 0.
	 */
	public static final String SQL_CREATE_TABLE_PLAYLIST_PLUS = "("
			+"id TEXT PRIMARY KEY  NOT NULL  UNIQUE , " // 标示专辑的唯一id
			+"name TEXT , "  // 专辑名称
			+"desc TEXT, "// 专辑简介
			+"img TEXT, " // 专辑图标
			+"tag INTEGER DEFAULT 0" + ")";
	
	/**
	 * In SQLite an INTEGER PRIMARY KEY aliases the rowid, so ids here are numeric, unlike the TEXT
	 * ids of most other tables.
	 */
	public static final String SQL_CREATE_TABLE_ANNOUNCE = "("
			+ "id INTEGER PRIMARY KEY  NOT NULL  UNIQUE , "
			+ "type INTEGER DEFAULT 0,  " // 通告类型：1. 新版本 2. 有活动 3. 聊天窗广告
			+ "tag INTEGER DEFAULT 0, "
			+ "link TEXT, "
			+ "close INTEGER DEFAULT 0, "
			+ "img TEXT, "
			+ "title TEXT, "
			+ "msg TEXT, "
			+ "btnLabel TEXT, "
			+ "btnShow INTEGER DEFAULT 0" + ")";

	/**
	 * Upgrading to version 3 drops and recreates this table, so any stored ads are lost at that
	 * point.
	 */
	public static final String SQL_CREATE_TABLE_ADVERTISE = "(" //tag: 1：聊天窗广告 2：专辑页广告
			+"id TEXT PRIMARY KEY  NOT NULL  UNIQUE , "
			+ " img TEXT, "  // 广告图片地址
			+ "tag INTEGER DEFAULT 0, " // 广告所属，1.聊天窗广告2.专辑页广告
			+ "link TEXT, "  // 广告链接
			+"desc TEXT)";
	
	public static final String SQL_CREATE_TABLE_TIP = "("
			+"id TEXT PRIMARY KEY  NOT NULL  UNIQUE , "
			+ "desc TEXT, "
			+ "linkDesc TEXT, " //若不显示链接，linkDesc为""
			+"link TEXT)";
	
	/**
	 * Rows are keyed by the integer _id, but songId is also UNIQUE. Inserting the same songId
	 * twice fails with a constraint error even when _id differs.
	 */
	public static final String SQL_CREATE_TABLE_CRAZY_SONG = "("
			+ "_id INTEGER PRIMARY KEY NOT NULL  UNIQUE , "
			+ "songId VARCHAR NOT NULL  UNIQUE , "
			+ "answer TEXT NOT NULL, "
			+ "mode INTEGER DEFAULT 0 , " // 0 单曲 1 新歌
			+ "itemReduceError INTEGER DEFAULT 1 , " // 数量
			+ "itemForHelp INTEGER DEFAULT 1" // 数量
			+ ")";

	/**
	 * The item table is created only in onCreate. Existing databases keep whatever item schema
	 * they already had.
	 */
	public static final String SQL_CREATE_TABLE_ITEM = "("
			+ "id TEXT PRIMARY KEY  NOT NULL  UNIQUE , "
			+ "name TEXT, "
			+ "desc TEXT, "
			+ "price INTEGER DEFAULT 0, "
			+ "icon TEXT, "
			+ "showFlag INTEGER, " // -1 代表不显示，0代表在背包里显示，>0代表immer Id, 栏目数量计算: 0标签+1个即时道具+所有即时道具
			+ "exchangeMedium INTEGER, " // 兑换积分
			+ "contains TEXT)"; // 组合道具包含的小块道具,分号分割
	
	/**
	 * PRIMARY KEY already enforces uniqueness, so this id omits the extra UNIQUE used by the other
	 * tables.
	 */
	public static final String SQL_CREATE_TABLE_SINGER_RANK_PLUS = "("
			+"id TEXT PRIMARY KEY  NOT NULL ," // 标示歌星排行榜
			+"sort INTEGER, "
			+"name TEXT, " // 歌星排行榜中插表中 类别的名称
			+"expand TEXT)";
	
	/**
	 * score and tagScore default to -1 while rank and tagRank default to 0, so a row stored
	 * without scores reads back -1 rather than 0.
	 */
	public static final String SQL_CREATE_TABLE_SINGER_RANK = "("
			+"id TEXT PRIMARY KEY  NOT NULL , " // 标示每个歌星的唯一id
			+"name TEXT, "
			+"icon TEXT, "
			+"sex INTEGER DEFAULT 0, "
			+"cat INTEGER DEFAULT 0, "
			+"rank INTEGER DEFAULT 0, "
			+"tagRank INTEGER DEFAULT 0, "
			+"score Double DEFAULT -1,"
			+"tagScore Double DEFAULT -1,"
			+"tagexpand TEXT,"
			+"allexpand TEXT, "
			+"expand TEXT)";
}
