/*
 * Keeps one writable SQLite handle obtained from DbHelper and converts between entity objects and
 * the tables playlist, playlistplus, announce, advertise, tip, crazysong, item, singerrankplus and
 * singerrank. Batch inserts pass each entity's getFields array to a positional INSERT inside a
 * transaction, so a failure partway rolls back the whole batch and the exception is only printed.
 * Reads open a cursor, copy every row into a new entity by column name, and close the cursor
 * before returning. The db handle and the ret row count are shared by all methods, and closeDB has
 * to be the last call made on an instance.
 */
package air.GSMobile.db;

import air.GSMobile.entity.Advert;
import air.GSMobile.entity.Announce;
import air.GSMobile.entity.CrazySong;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.Playlist;
import air.GSMobile.entity.PlaylistPlus;
import air.GSMobile.entity.Singer;
import air.GSMobile.entity.SingerPlus;
import air.GSMobile.entity.Tip;
import air.GSMobile.util.LogUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbManager {
	/**
	 * Row count from the most recent delete or update that assigned it; each such call overwrites
	 * it, and it is only read for logging.
	 */
	protected int ret;
	protected DbHelper helper;
	/**
	 * Opened once in the constructor and used by every method below; nothing reopens it after
	 * closeDB.
	 */
	protected SQLiteDatabase db;

	public DbManager(Context context) {
		if (helper == null)
			helper = DbHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	public void closeDB() {
		LogUtil.i("sqlite closed!");
		// Closes the shared handle, so any later query or write through this instance runs against
		// a closed database.
		db.close();
	}

	/**
	 * 清空对手表
	 */
	public void deleteAllTables() {
		db.beginTransaction(); // 开始事务
		try {
			// A null where clause deletes every row of opponent, and the surrounding transaction
			// makes that delete all-or-nothing.
			db.delete("opponent", null, null);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	
    /**
     * 根据不同表名返回该表的所有内容cursor
     */
    public Cursor queryTheCursor(String tbName) {
        // The table name is concatenated into the SQL unchanged, so callers pass one of the fixed
        // table names used in this class; the caller owns the returned cursor and must close it.
        Cursor c = db.rawQuery("SELECT * FROM " + tbName, null);
        return c;
    }
	
/**
 * 清空表
 * 
 * @param tbName
 *            表名
 * 
 */
	public void clearTable(String tbName) {
		try {
			// A null where clause removes all rows and returns how many were removed; if the
			// delete throws, ret keeps the value from the previous operation, and that stale value
			// is what gets logged.
			ret = db.delete(tbName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.i("DbManager.deleteAll(" + tbName + "),ret = " + ret);
	}

	/**
	 * 将引号字符加倍，使值可以放入带引号的SQL字面量中
	 */
	private static String escapeQuotes(String value, String quote) {
		// Doubling a quote is how SQL escapes it inside a literal delimited by that quote, e.g.
		// Rock'n with quote ' becomes Rock''n, giving cat = 'Rock''n'. A null value stays null,
		// and Java string concatenation then puts the text null into the condition.
		return value == null ? null : value.replace(quote, quote + quote);
	}

	/**
	 * 方案包操作
	 */

	public void addPlaylists(List<Playlist> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (Playlist playlist : list) {
				// The 19 placeholders are filled by position, so getFields must return values in
				// the table's column order; a failing row stops the loop and none of this batch is
				// kept.
				db.execSQL(
						"INSERT INTO playlist VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						playlist.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	
	public List<Playlist> getPlaylistByTag(String tag){
		// Matches the category exactly and passes payFlag false, so only playlists that are owned
		// or have exchange_medium 1 come back.
		List<Playlist> back = searchPlayLists("cat = '"+escapeQuotes(tag, "'")+"'",false);
		return back;
	}
	
	public void deletePlaylistByTag(String cat){
		db.beginTransaction();
		try {
			// The category is bound as a parameter here, so no quote escaping is needed, unlike
			// the concatenated lookups.
			ret = db.delete("playlist", "cat = ? ", new String[] { cat });
			LogUtil.i("db...ret:"+ret);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * 删除“我的”方案
	 */
	public void deleteOwnPlaylist() {
		ContentValues cv = new ContentValues();
		// Rather than removing rows, this clears the owned flag: every row with isMine 1 gets
		// isMine 0 and stays in the table.
		cv.put("isMine", "0");
		ret = db.update("playlist", cv, "isMine = ?",
				new String[] { "1" });
		LogUtil.i("DbManager.deleteOwnPlaylist,ret = " + ret);
	}
	/**
	 * 更新自己拥有的方案
	 * 
	 * @param id
	 * @param isMine
	 */
	public void updatePlaylistMine(String id, int isMine) {
		ContentValues cv = new ContentValues();
		cv.put("isMine", isMine);
		// Only the row whose id matches is changed; an unknown id changes nothing and leaves ret
		// at 0.
		ret = db.update("playlist", cv, "id = ?", new String[] { id });
		LogUtil.i("DbManager.updatePlaylistMine,ret = " + ret);
	}
	/**
	 * 根据参数组装ContentValues然后更新数据库
	 */
	public void updatePlaylist(final Playlist playlist) {
		ContentValues cv = new ContentValues();
		cv.put("icon", playlist.getIcon());
		cv.put("name", playlist.getName());
		cv.put("desc", playlist.getDesc());
		cv.put("price", playlist.getPrice());
		cv.put("cat", playlist.getCat());
		cv.put("promotion", playlist.getPromotion());
		cv.put("tag", playlist.getTag());
		// The vip value goes into the pic column, the same column setPlayList reads back into
		// setVip, so a write followed by a read returns the same value.
		cv.put("pic", playlist.getVip());
		cv.put("feature", playlist.getFeature());
		cv.put("expireTime", playlist.getExpireTime());
		cv.put("boughtTime", playlist.getBoughtTime());
		cv.put("serverTime", playlist.getServerTime());
		cv.put("score", playlist.getScore());
		cv.put("level", playlist.getLevel());
		cv.put("rate", playlist.getRate());
		cv.put("isMine", playlist.getIsMine());
		cv.put("exclude", playlist.getExclude());
		cv.put("exchange_medium", playlist.getExchange_medium());
		// Every listed column is overwritten from the entity, including any null fields; the id is
		// used only to find the row and is not changed.
		ret = db.update("playlist", cv, "id = ?", new String[] { playlist.getId() });
	}
	/**
	 * 根据方案id删除方案表里的整条记录
	 */
	public void deletePlaylist(String playListId) {
		ret = db.delete("playlist", "id = ?", new String[] { playListId });
	}
	/**
	 * 根据方案id删除方案
	 */
	public void deletePlaylist(String[] playListId) {
		// One placeholder per id, e.g. three ids give id IN (?,?,?), and the id array itself is
		// bound as the arguments.
		StringBuilder where = new StringBuilder("id IN (");
		for (int i = 0; i < playListId.length; i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(")");
		ret = db.delete("playlist", where.toString(), playListId);
		LogUtil.i("DbManager.deletePlaylist,ret = " + ret);
	}
	/**
	 * 更新方案的 score,level,rate 值
	 * 
	 * @param playlist
	 */
	public void updatePlaylistScore(Playlist playlist) {
		ContentValues cv = new ContentValues();
		cv.put("score", playlist.getScore());
		cv.put("level", playlist.getLevel());
		cv.put("rate", playlist.getRate());
		ret = db.update("playlist", cv, "id = ?", new String[] { playlist.getId() });
		LogUtil.i("DbManager.updatePlaylistScore,ret = " + ret);
	}

	public ArrayList<Playlist> queryPlaylists(final boolean payFlag) {
		ArrayList<Playlist> playlists = new ArrayList<Playlist>();
		Cursor c = queryTheCursor("playlist");
		// No ORDER BY is used, so rows come back in whatever order SQLite returns them.
		while (c.moveToNext()) {
			Playlist playList = setPlayList(c);
			// With payFlag true every row is kept; with payFlag false a row survives only if
			// isMine is 1 or exchange_medium is 1, e.g. isMine 0 with exchange_medium 2 is
			// dropped.
			if (!payFlag && !(playList.getIsMine()==1 || playList.getExchange_medium()==1)) {
				continue;
			} else {
				playlists.add(playList);
			}
		}
		c.close();
		return playlists;
	}

	public Playlist queryPlaylistById(final String id) {
		Playlist playlist = null;
		// A null or empty id skips the query and returns null, the same result as an id with no
		// row.
		if (id != null && !"".equals(id)) {
			Cursor c = db.rawQuery("SELECT * FROM playlist WHERE id=?", new String[] { id });
			// Only the first matching row is converted.
			if (c.moveToFirst()) {
				playlist = setPlayList(c);
			}
			c.close();
		}
		return playlist;
	}
	
	public List<Playlist> queryAllPlaylists(){
		List<Playlist> playlists = new ArrayList<Playlist>();
		Cursor c = queryTheCursor("playlist");
		while (c.moveToNext()) {
			Playlist playList = setPlayList(c);
			playlists.add(playList);
		}
		c.close();
		return playlists;
	}
	
	public Set<String> queryAllPlaylistsId(){
		
		Set<String> playlistsSet=new HashSet<String>();
		String sql="SELECT id FROM playlist";
		Cursor c =getCursorFromDb(sql, null);
		
		while (c.moveToNext()) {
			// Collecting into a set drops duplicate ids, so the size can be smaller than the row
			// count.
			playlistsSet.add(c.getString(c.getColumnIndex("id")));
		}
		c.close();
		return playlistsSet;
	}
	
	private Cursor getCursorFromDb(String sql, String[] selectionArgs) {
		LogUtil.d("Osql="+sql+"\nselectionArgs="+selectionArgs);
		Cursor c = db.rawQuery(sql, selectionArgs);
		return c;
	}
	
	public Map<String, Playlist> queryAllPlaylistsMap(){
		Map<String, Playlist> playlists = new HashMap<String, Playlist>();
		Cursor c = queryTheCursor("playlist");
		while (c.moveToNext()) {
			Playlist playList = setPlayList(c);
			// Keyed by id; if two rows share an id, the later row in cursor order replaces the
			// earlier one.
			playlists.put(playList.getId(),playList);
		}
		c.close();
		return playlists;
	}
	
	public ArrayList<String> searchPlaylistsNoneByTag(String cat){
		ArrayList<String> ids = new ArrayList<String>();
		// Selects rows in the given category whose name is the empty string and returns only their
		// ids, not full playlists.
		String searchCondition = "cat = '"+escapeQuotes(cat, "'")+"' and name = \"\"";
		Cursor c = db.query("playlist", null, searchCondition, null,
				null, null, null);
		while (c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex("id")));
		}
		c.close();
		return ids;
	}

	public ArrayList<String> searchOwnPlaylistsNone() {
		ArrayList<String> ids = new ArrayList<String>();
		// Same lookup as searchPlaylistsNoneByTag but over owned rows in every category.
		String searchCondition = "isMine = 1 and name = \"\"";
		Cursor c = db.query("playlist", null, searchCondition, null,
				null, null, null);
		while (c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex("id")));
		}
		c.close();
		return ids;
	}

	/**
	 * 查找自己拥有的方案
	 * @param isPay
	 * @return
	 */
	public ArrayList<Playlist> searchMyPlaylists(final boolean isPay) {
		// Owned rows with a non-empty name; the payFlag filter in searchPlayLists keeps them
		// either way because isMine 1 always passes it.
		String searchCondition = "isMine = 1 and name != \"\"";
		return searchPlayLists(searchCondition,isPay);
	}

	/**
	 * 根据条件查找方案信息
	 * 
	 * @param searchCondition ：查询条件
	 * @return list ：包含指定方案对象的ArrayList
	 */
	public ArrayList<Playlist> searchPlayLists(final String searchCondition, final boolean payFlag) {
		// The condition goes into the WHERE clause with no bound arguments, so any value a caller
		// embeds must already be escaped, as escapeQuotes does for the category lookups.
		Cursor c = db.query("playlist", null, searchCondition, null,
				null, null, null);
		ArrayList<Playlist> playlists = new ArrayList<Playlist>();
		while (c.moveToNext()) {
			Playlist playList = setPlayList(c);
			if (!payFlag && !(playList.getIsMine()==1 || playList.getExchange_medium()==1)) {
				continue;
			} else {
				playlists.add(playList);
			}
		}
		c.close();
		return playlists;
	}

	private Playlist setPlayList(Cursor c){
		Playlist playlist = null;
		try {
			playlist = new Playlist();
			playlist.setId(c.getString(c.getColumnIndex("id")));
			playlist.setIcon(c.getString(c.getColumnIndex("icon")));
			playlist.setName(c.getString(c.getColumnIndex("name")));
			playlist.setDesc(c.getString(c.getColumnIndex("desc")));
			playlist.setPrice(c.getInt(c.getColumnIndex("price")));
			playlist.setCat(c.getString(c.getColumnIndex("cat")));
			playlist.setPromotion(c.getInt(c.getColumnIndex("promotion")));
			playlist.setTag(c.getString(c.getColumnIndex("tag")));
			playlist.setVip(c.getInt(c.getColumnIndex("pic")));
			playlist.setExpireTime(c.getLong(c.getColumnIndex("expireTime")));
			playlist.setBoughtTime(c.getLong(c.getColumnIndex("boughtTime")));
			playlist.setServerTime(c.getLong(c.getColumnIndex("serverTime")));
			playlist.setScore(c.getInt(c.getColumnIndex("score")));
			playlist.setLevel(c.getInt(c.getColumnIndex("level")));
			playlist.setRate(c.getInt(c.getColumnIndex("rate")));
			playlist.setIsMine(c.getInt(c.getColumnIndex("isMine")));
			playlist.setExclude(c.getInt(c.getColumnIndex("exclude")));
			playlist.setExchange_medium(c.getInt(c.getColumnIndex("exchange_medium")));
		} catch (Exception e) {
			// Any exception while reading a column discards the partly filled object and returns
			// null instead of propagating.
			playlist = null;
		}
		return playlist;
	}

	/**
	 * PlaylistPlus Operation
	 */
	public void addPlaylistPluses(List<PlaylistPlus> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (PlaylistPlus playlistPlus : list) {
				// Five values bound by position, in the table's column order.
				db.execSQL("INSERT INTO playlistplus VALUES(?,?,?,?,?)", playlistPlus.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	public PlaylistPlus queryPlaylistPlus(final String id) {
		// The object is created before the query, so an id with no row yields an empty
		// PlaylistPlus rather than null.
		PlaylistPlus playlistPlus = new PlaylistPlus();
		Cursor c = db.rawQuery("SELECT * FROM playlistplus WHERE id=?", new String[] { id });
		if (c.moveToFirst()) {
			playlistPlus.setId(c.getString(c.getColumnIndex("id")));
			playlistPlus.setName(c.getString(c.getColumnIndex("name")));
			playlistPlus.setDesc(c.getString(c.getColumnIndex("desc")));
			playlistPlus.setImg(c.getString(c.getColumnIndex("img")));
			playlistPlus.setTag(c.getInt(c.getColumnIndex("tag")));
		}
		c.close();
		return playlistPlus;
	}
	/**
	 * Counts playlists per category, ignoring those with exclude = 1. Because of the left join, a
	 * category with no matching playlist still yields one row, and count(b.cat) gives it 0.
	 */
	private static final String SQL_PLAYLISTPLUS_LIST_C = 
		"SELECT a.id, a.name,a.desc,a.img,a.tag,count(b.cat) as num FROM playlistplus as a " +
		"left join playlist as b on b.cat=a.name and b.exclude != 1 " + 
		"group by a.name";
	
	/**
	 * Differs from SQL_PLAYLISTPLUS_LIST_C only by also requiring isMine 1 or exchange_medium
	 * other than 2 in the join. Example: a category holding A (exclude 1), B (isMine 0,
	 * exchange_medium 2) and C (isMine 1) counts B and C, num 2, in the other query, but only C,
	 * num 1, here.
	 */
	private static final String SQL_PLAYLISTPLUS_LIST_M = "SELECT a.id, a.name," +
		"a.desc,a.img,a.tag,count(b.cat) as num FROM playlistplus as a " +
		"left join playlist as b on b.cat=a.name and b.exclude != 1 " +
		"AND (b.isMine=1 OR b.exchange_medium!=2) group by a.name";
	
	public List<PlaylistPlus> queryPlaylistPluses(final boolean payFlag) {
		List<PlaylistPlus> playlistPluses = new ArrayList<PlaylistPlus>();
		String sql = SQL_PLAYLISTPLUS_LIST_M;
		Cursor c;
		// payFlag true counts every non-excluded playlist per category; false keeps the stricter
		// owned-or-exchangeable count chosen above.
		if(payFlag){
			sql = SQL_PLAYLISTPLUS_LIST_C;
			c = db.rawQuery(sql,null);
		}else{
			c = db.rawQuery(sql,null);
		}
		
		try {
			while (c.moveToNext()) {
				PlaylistPlus playlistPlus = new PlaylistPlus();
				playlistPlus.setId(c.getString(c.getColumnIndex("id")));
				playlistPlus.setName(c.getString(c.getColumnIndex("name")));
				playlistPlus.setDesc(c.getString(c.getColumnIndex("desc")));
				playlistPlus.setImg(c.getString(c.getColumnIndex("img")));
				playlistPlus.setTag(c.getInt(c.getColumnIndex("tag")));
				playlistPlus.setNum(c.getInt(c.getColumnIndex("num")));
				playlistPluses.add(playlistPlus);
			}
		} catch (Exception e) {
			// A read error stops the loop, and the rows converted before it are still returned.
			LogUtil.w("DbManager.queryPlaylistPluses()",e);
		}
		c.close();
		return playlistPluses;
	}

	/**
	 * Announce Operation
	 */
	public void addAnnounces(List<Announce> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (Announce announce : list) {
				// Ten values bound by position, matching the announce table's column order.
				db.execSQL("INSERT INTO announce VALUES(?,?,?,?,?,?,?,?,?,?)", announce.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	public List<Announce> queryAnnounces() {
		List<Announce> announces = new ArrayList<Announce>();
		// Rows are copied in cursor order with no sorting applied.
		Cursor c = queryTheCursor("announce");
		while (c.moveToNext()) {
			Announce announce = new Announce();
			announce.setId(c.getInt(c.getColumnIndex("id")));
			announce.setType(c.getInt(c.getColumnIndex("type")));
			announce.setTag(c.getInt(c.getColumnIndex("tag")));
			announce.setLink(c.getString(c.getColumnIndex("link")));
			announce.setClose(c.getInt(c.getColumnIndex("close")));
			announce.setImg(c.getString(c.getColumnIndex("img")));
			announce.setTitle(c.getString(c.getColumnIndex("title")));
			announce.setMsg(c.getString(c.getColumnIndex("msg")));
			announce.setBtnLabel(c.getString(c.getColumnIndex("btnLabel")));
			announce.setBtnShow(c.getInt(c.getColumnIndex("btnShow")));
			announces.add(announce);
		}
		c.close();
		return announces;
	}

	/**
	 * Advert Operation
	 */
	public void addAdvertises(List<Advert> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (Advert advertise : list) {
				// Five values bound by position, in the advertise table's column order.
				db.execSQL("INSERT INTO advertise VALUES(?,?,?,?,?)", advertise.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	public List<Advert> queryAdvertises() {
		List<Advert> advertises = new ArrayList<Advert>();
		Cursor c = db.rawQuery("SELECT * FROM advertise", null);
		while (c.moveToNext()) {
			Advert advertise = new Advert();
			advertise.setId(c.getString(c.getColumnIndex("id")));
			advertise.setImg(c.getString(c.getColumnIndex("img")));
			advertise.setTag(c.getInt(c.getColumnIndex("tag")));
			advertise.setLink(c.getString(c.getColumnIndex("link")));
			advertise.setDesc(c.getString(c.getColumnIndex("desc")));
			advertises.add(advertise);
		}
		c.close();
		return advertises;
	}
	
	/**
	 * ShopTipList Operation
	 */

	public void addShopTipLists(List<Tip> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (Tip tip : list) {
				db.execSQL("INSERT INTO tip VALUES(?,?,?,?)", tip.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * flag=0:shop; flag=-1:全部; 其他:pay
	 * 
	 * @param flag
	 * @return
	 */
	public List<Tip> queryTips(int flag) {
		List<Tip> tipList = new ArrayList<Tip>();
		Cursor c;
		if (flag == 0) {
			// Selection is by id prefix: flag 0 returns ids starting with shop, -1 returns every
			// row, and any other value returns ids starting with pay, e.g. flag 2 behaves like a
			// pay lookup.
			c = db.rawQuery("SELECT * FROM tip WHERE id LIKE 'shop%' ", null);
		}else if (flag == -1) {
			c = db.rawQuery("SELECT * FROM tip", null);
		} else {
			c = db.rawQuery("SELECT * FROM tip WHERE id LIKE 'pay%' ", null);
		}
		while (c.moveToNext()) {
			Tip tip = new Tip();
			tip.setId(c.getString(c.getColumnIndex("id")));
			tip.setDesc(c.getString(c.getColumnIndex("desc")));
			tip.setLink(c.getString(c.getColumnIndex("link")));
			tip.setLinkDesc(c.getString(c.getColumnIndex("linkDesc")));
			tipList.add(tip);
		}
		c.close();
		return tipList;
	}
	
	/**
	 * CrazySong Operation
	 */

	public void addCrazySongs(List<CrazySong> list) {
		db.beginTransaction(); // 开始事务
		try {
			int len=list.size();
			for (int i=0;i<len;i++) {
				CrazySong song = list.get(i);
				// The first column is the list position, so _id runs 0, 1, 2 in list order, and
				// updateCrazySongItemNum finds a song by that index. The other values follow the
				// table's column order, which puts itemReduceError before itemForHelp.
				db.execSQL(
						"INSERT INTO crazysong VALUES(?,?,?,?,?,?)",
						new Object[] { i, song.getSongId(),
								song.getAnswer(), song.getMode(),
								song.getItemReduceError(),
								song.getItemForHelp() });
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	public List<CrazySong> queryCrazySongs() {
		List<CrazySong> songs = new ArrayList<CrazySong>();
		Cursor c = queryTheCursor("crazysong");
		while (c.moveToNext()) {
			CrazySong song = new CrazySong();
			song.setId(c.getInt(c.getColumnIndex("_id")));
			song.setSongId(c.getString(c.getColumnIndex("songId")));
			song.setAnswer(c.getString(c.getColumnIndex("answer")));
			song.setMode(c.getInt(c.getColumnIndex("mode")));
			song.setItemForHelp(c.getInt(c.getColumnIndex("itemForHelp")));
			song.setItemReduceError(c.getInt(c.getColumnIndex("itemReduceError")));
			songs.add(song);
		}
		c.close();
		return songs;
	}
	
	public void updateCrazySongItemNum(int _id, int itemFlag,
			int itemNum) {
		ContentValues cv = new ContentValues();
		// itemFlag 0 sets itemReduceError and 1 sets itemForHelp; any other value puts nothing
		// into the ContentValues.
		if (itemFlag == 0) {
			cv.put("itemReduceError", itemNum);
		}else if (itemFlag == 1) {
			cv.put("itemForHelp", itemNum);
		}
		ret = db.update("crazysong", cv, "_id = ?",
				new String[] { String.valueOf(_id) });
	}

	/**
	 * Item Operation
	 */
	public void addItems(List<Item> list) {
		db.beginTransaction(); // 开始事务
		try {
			for (Item item : list) {
				// Eight values bound by position, in the item table's column order.
				db.execSQL("INSERT INTO item VALUES(?,?,?,?,?,?,?,?)", item.getFields());
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	public List<Item> queryItems() {
		List<Item> items = new ArrayList<Item>();
		Cursor c = queryTheCursor("item");
		while (c.moveToNext()) {
			Item item = new Item();
			item.setId(c.getString(c.getColumnIndex("id")));
			item.setName(c.getString(c.getColumnIndex("name")));
			item.setIcon(c.getString(c.getColumnIndex("icon")));
			item.setDesc(c.getString(c.getColumnIndex("desc")));
			item.setPrice(c.getInt(c.getColumnIndex("price")));
			item.setShowFlag(c.getInt(c.getColumnIndex("showFlag")));
			item.setExchangeMedium(c.getInt(c.getColumnIndex("exchangeMedium")));
			item.setContains(c.getString(c.getColumnIndex("contains")));
			items.add(item);
		}
		c.close();
		return items;
	}
	
	public Item queryItemById(String id){
		List<Item> lists = searchItem("id = ?", new String[] { id });
		// The id is bound as a parameter; the first match is returned, or null when no row
		// matches.
		return lists!=null && lists.size() > 0?lists.get(0):null;
	}
	
	public List<Item> searchPackItem(){
		// Items whose contains is non-empty and whose showFlag is 1, cheapest first because
		// searchItem orders by price.
		return searchItem("contains != \"\" and showFlag = 1");
	}
	
	public List<Item> searchPureItem(){
		// Shown items whose contains equals the empty string; a row with contains NULL matches
		// neither this nor searchPackItem, since comparisons with NULL are never true in SQL.
		return searchItem("contains == \"\" and showFlag = 1");
	}

	private List<Item> searchItem(String condition){
		return searchItem(condition, null);
	}

	private List<Item> searchItem(String condition, String[] selectionArgs){
		List<Item> items = new ArrayList<Item>();
		// Every caller gets results sorted ascending by price.
		Cursor c = db.query("item", null, condition, selectionArgs, null, null, "price");
		while (c.moveToNext()) {
			Item item = setItem(c);
			items.add(item);
		}
		c.close();
		return items;
	}
	
	private Item setItem(Cursor c){
		Item item = new Item();
		item.setId(c.getString(c.getColumnIndex("id")));
		item.setName(c.getString(c.getColumnIndex("name")));
		item.setIcon(c.getString(c.getColumnIndex("icon")));
		item.setDesc(c.getString(c.getColumnIndex("desc")));
		item.setPrice(c.getInt(c.getColumnIndex("price")));
		item.setShowFlag(c.getInt(c.getColumnIndex("showFlag")));
		item.setExchangeMedium(c.getInt(c.getColumnIndex("exchangeMedium")));
		item.setContains(c.getString(c.getColumnIndex("contains")));
		return item;
	}
	
	/**
	 * 歌手排行榜中的一些基本信息
	 */
	public void freshSingerRankPluses(List<SingerPlus> list) {
		db.beginTransaction();
		try {
			// The delete runs inside the transaction opened above, so if any insert fails, the
			// rollback restores the previous rows; the exception is swallowed without any log.
			clearTable("singerrankplus");
			for (SingerPlus singerPlus : list) {
				db.execSQL("INSERT INTO singerrankplus VALUES(?,?,?,?)", singerPlus.getFields());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public List<SingerPlus> searchSingerRankPluses(){
		List<SingerPlus> list = new ArrayList<SingerPlus>();
		// Rows are returned in ascending sort order.
		Cursor cursor = db.query("singerrankplus", null, null, null, null, null, "sort");
		while (cursor.moveToNext()) {
			SingerPlus singerPlus = setSingerPlus(cursor);
			list.add(singerPlus);
		}
		cursor.close();
		return list;
	}
	
	private SingerPlus setSingerPlus(Cursor c){
		SingerPlus singerPlus = new SingerPlus();
		singerPlus.setId(c.getString(c.getColumnIndex("id")));
		singerPlus.setName(c.getString(c.getColumnIndex("name")));
		singerPlus.setSort(c.getInt(c.getColumnIndex("sort")));
		singerPlus.setExpand(c.getString(c.getColumnIndex("expand")));
		return singerPlus;
	}

	/**
	 * 歌手排行榜相关操作
	 */
	public void deletAllSingerRank() {
		// Runs without its own transaction; when called from addAllSingerRank it joins that
		// caller's transaction.
		clearTable("singerrank");
	}

	public void addAllSingerRank(List<Singer> list) {
		db.beginTransaction();
		try {
			// Clearing and inserting share one transaction, so a refresh that fails partway rolls
			// back and the previous ranking stays in place.
			deletAllSingerRank();
			for (Singer singer : list) {
				db.execSQL("INSERT INTO singerrank VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", singer.getFields());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	public void updateSingerRank(List<Singer> singers,String tag){
		// Each singer is updated in its own statement outside any transaction, so an exception
		// midway leaves the earlier singers already updated; singers whose id has no row change
		// nothing.
		for (Singer singer : singers) {
			updateSingerRank(singer, tag);
		}
	}
	
	private void updateSingerRank(Singer singer,String tag) {
		ContentValues cv = new ContentValues();
		cv.put("id", singer.getId());
		cv.put("name", singer.getName());
		cv.put("icon", singer.getIcon());
		cv.put("sex", singer.getSex());
		// An empty category is not written, so the category already stored for that singer is
		// kept.
		if(singer.getCat().length()>0)	cv.put("cat", singer.getCat());
		// Tag all writes the overall score; any other tag writes tagScore, leaving the other score
		// column untouched.
		if(tag.equals("all")){
			cv.put("score", singer.getScore());
		}else{
			cv.put("tagScore", singer.getTagScore());
		}
		cv.put("tagexpand", singer.getTagExpand());
		cv.put("allexpand", singer.getAllExpand());
		cv.put("expand", singer.getExpand());
		ret = db.update("singerrank", cv, "id = ?", new String[] { singer.getId() });
		LogUtil.i("updateSingerRank...ret:"+ret);
	}
	
	public List<Singer> getSingerRankByTag(String tag){
		List<Singer> back;
		// all returns rows with score not -1 ordered by rank; any other tag returns that
		// category's rows with tagScore not -1 ordered by tagRank. Rows with -1 are left out here
		// and are exactly the ones getNoneInfoSingerRankIds returns.
		if(tag.equals("all")){
			back = getAllSingerRank();
		}else{
			String condition = "cat = \""+escapeQuotes(tag, "\"")+"\" and tagScore != -1";
			back = searchSingerRank(condition,"tagRank");
		}
		return back;
	}
	
	private List<Singer> getAllSingerRank() {
		String searchCondition = "score != -1";
		return searchSingerRank(searchCondition,"rank");
	}

	private List<Singer> searchSingerRank(String searchCondition,String order) {
		List<Singer> singers = new ArrayList<Singer>();
		// order names the sort column, rank or tagRank, passed as the query's ORDER BY.
		Cursor c = db.query("singerrank", null, searchCondition, null, null, null, order);
		while (c.moveToNext()) {
			Singer singer = setSinger(c);
			singers.add(singer);
		}
		c.close();
		return singers;
	}
	
	private List<Singer> testSingerRank(){
		List<Singer> singers=new ArrayList<Singer>();
		Cursor c=queryTheCursor("singerrank");
		try {
			c.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		while(c.moveToNext()){
			Singer singer=setSinger(c);
			singers.add(singer);
		}
		c.close();
		return singers;
	}

	private Singer setSinger(Cursor c){
		Singer singer = new Singer();
		// All twelve columns are read by name, so the column order of the table does not matter
		// here.
		singer.setId(c.getString(c.getColumnIndex("id")));
		singer.setName(c.getString(c.getColumnIndex("name")));
		singer.setIcon(c.getString(c.getColumnIndex("icon")));
		singer.setSex(c.getInt(c.getColumnIndex("sex")));
		singer.setCat(c.getString(c.getColumnIndex("cat")));
		singer.setScore(c.getDouble(c.getColumnIndex("score")));
		singer.setTagScore(c.getDouble(c.getColumnIndex("tagScore")));
		singer.setRank(c.getInt(c.getColumnIndex("rank")));
		singer.setTagRank(c.getInt(c.getColumnIndex("tagRank")));
		singer.setTagExpand(c.getString(c.getColumnIndex("tagexpand")));
		singer.setAllExpand(c.getString(c.getColumnIndex("allexpand")));
		singer.setExpand(c.getString(c.getColumnIndex("expand")));
		return singer;
	}
	
	public ArrayList<String> getNoneInfoSingerRankIds(String tagName, int num) {
		ArrayList<String> list = new ArrayList<String>();
		String searchCondition;
		if (tagName.equals("all")) {
			// ORDER BY and LIMIT ride inside the selection because query places it right after
			// WHERE; e.g. num 20 gives WHERE score == -1 order by rank limit 20, the 20
			// best-ranked rows still at -1.
			searchCondition = "score == -1 order by rank limit " + num;
		} else {
			// The tag is escaped for the double-quoted literal, e.g. a"b becomes a""b, and the
			// same ORDER BY and LIMIT trick uses tagRank.
			searchCondition = "cat = \"" + escapeQuotes(tagName, "\"") + "\" and tagScore == -1 order by tagRank limit " + num;
		}
		try {
			testSingerRank();
			Cursor c = db.query("singerrank", null, searchCondition, null, null, null, null);
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex("id"));
				list.add(id);
			}
			c.close();
		} catch (Exception e) {
			// A failure is printed and the ids collected before it are returned, possibly an empty
			// list.
			e.printStackTrace();
		}
		return list;
	}
	public HashMap<String, Item> queryHashItems() {
		HashMap<String, Item> hashItems = new HashMap<String, Item>();
		Cursor c = queryTheCursor("item");
		while (c.moveToNext()) {
			Item item = new Item();
			item.setId(c.getString(c.getColumnIndex("id")));
			item.setName(c.getString(c.getColumnIndex("name")));
			item.setIcon(c.getString(c.getColumnIndex("icon")));
			item.setDesc(c.getString(c.getColumnIndex("desc")));
			item.setPrice(c.getInt(c.getColumnIndex("price")));
			item.setShowFlag(c.getInt(c.getColumnIndex("showFlag")));
			item.setExchangeMedium(c.getInt(c
					.getColumnIndex("exchangeMedium")));
			item.setContains(c.getString(c.getColumnIndex("contains")));
			// Keyed by id; duplicate ids keep the later row in cursor order.
			hashItems.put(item.getId(), item);
		}
		c.close();
		return hashItems;
	}

}
