/*
 * Wraps one writable SQLite database and maps its tables (playlist, playlistplus, singerrank,
 * singerrankplus, tip, announce, advertise, crazysong and item) to and from model objects. Bulk
 * loaders insert one row per model inside a single transaction, so one failing row discards the
 * whole batch; the two replace methods first delete the table's rows inside that same transaction.
 * List readers walk a cursor, copy named columns into new model objects and close the cursor when
 * the loop ends. Updates and deletes store their affected-row count in rowCount. close() shuts the
 * database this instance uses, so it belongs after the instance's last query.
 */
package air.GSMobile.database;

import air.GSMobile.model.AdvertInfo;
import air.GSMobile.model.Announce;
import air.GSMobile.model.ItemInfo;
import air.GSMobile.model.LinkInfo;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.model.ShopItem;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.model.SongItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DbManager {
	/**
	 * Affected-row count from the latest update or delete made through this instance; each call
	 * overwrites it, so after updateSingerRanks it holds only the last singer's count.
	 */
	protected int rowCount;
	protected DatabaseHelper dbHelper;
	protected SQLiteDatabase db;

	public DbManager(Context context) {
		// The field has no initializer, so it is still null here and every new instance takes its
		// helper from DatabaseHelper.getInstance.
		if(this.dbHelper == null){
			this.dbHelper = DatabaseHelper.getInstance(context);
		}
		// Opened once per instance and shared by every method below.
		this.db = this.dbHelper.getWritableDatabase();
	}

	/**
	 * The pic column goes to vip; keep this mapping in step with PlayList.toRow(). Any read failure
	 * returns null instead of throwing.
	 */
	private static PlayList readPlaylist(Cursor cur) {
		final PlayList pl = new PlayList();
		try {
			pl.setPlaylistId(cur.getString(cur.getColumnIndex("id")));
			pl.setImageUrl(cur.getString(cur.getColumnIndex("icon")));
			pl.setName(cur.getString(cur.getColumnIndex("name")));
			pl.setDesc(cur.getString(cur.getColumnIndex("desc")));
			pl.setPrice(cur.getInt(cur.getColumnIndex("price")));
			pl.setCat(cur.getString(cur.getColumnIndex("cat")));
			pl.setPromotion(cur.getInt(cur.getColumnIndex("promotion")));
			pl.setTag(cur.getString(cur.getColumnIndex("tag")));
			pl.setVip(cur.getInt(cur.getColumnIndex("pic")));
			pl.setExpireTime(cur.getLong(cur.getColumnIndex("expireTime")));
			pl.setBoughtTime(cur.getLong(cur.getColumnIndex("boughtTime")));
			pl.setServerTime(cur.getLong(cur.getColumnIndex("serverTime")));
			pl.setPoints(cur.getInt(cur.getColumnIndex("score")));
			pl.setStars(cur.getInt(cur.getColumnIndex("level")));
			pl.setProgress(cur.getInt(cur.getColumnIndex("rate")));
			pl.setIsMine(cur.getInt(cur.getColumnIndex("isMine")));
			pl.setExclude(cur.getInt(cur.getColumnIndex("exclude")));
			pl.setExchangeMedium(cur.getInt(cur.getColumnIndex("exchange_medium")));
		} catch (Exception ignore) {
			return null;
		}
		return pl;
	}

	/**
	 * whereArgs bind the ? markers in whereClause; rows come back in orderBy order, each mapped by
	 * readSingerRank.
	 */
	private List querySingerRanks(String whereClause, String[] whereArgs, String orderBy) {
		List list = new ArrayList();
		Cursor cur = this.db.query("singerrank", null, whereClause, whereArgs, null, null, orderBy);
		while (cur.moveToNext()) {
			final SingerInfo sr = readSingerRank(cur);
			list.add(sr);
		}
		cur.close();
		return list;
	}

	/**
	 * Reads the twelve singerrank columns in the order replaceSingerRanks writes them. Unlike
	 * readPlaylist it has no catch, so a read failure propagates to the caller.
	 */
	private static SingerInfo readSingerRank(Cursor cur) {
		final SingerInfo sr = new SingerInfo();
		sr.setSingerId(cur.getString(cur.getColumnIndex("id")));
		sr.setName(cur.getString(cur.getColumnIndex("name")));
		sr.setImageUrl(cur.getString(cur.getColumnIndex("icon")));
		sr.setSex(cur.getInt(cur.getColumnIndex("sex")));
		sr.setCat(cur.getString(cur.getColumnIndex("cat")));
		sr.setScore(cur.getDouble(cur.getColumnIndex("score")));
		sr.setTagScore(cur.getDouble(cur.getColumnIndex("tagScore")));
		sr.setRank(cur.getInt(cur.getColumnIndex("rank")));
		sr.setTagRank(cur.getInt(cur.getColumnIndex("tagRank")));
		sr.setTagExpand(cur.getString(cur.getColumnIndex("tagexpand")));
		sr.setAllExpand(cur.getString(cur.getColumnIndex("allexpand")));
		sr.setExpand(cur.getString(cur.getColumnIndex("expand")));
		return sr;
	}

	/**
	 * tableName goes into the SQL text as written, so it must be a plain table name; every caller
	 * here passes a fixed name. The cursor is returned open and the caller closes it.
	 */
	public final Cursor selectAll(String tableName) {
		return this.db.rawQuery("SELECT * FROM " + tableName,null);
	}

	/**
	 * selection is raw SQL with no bound arguments. With all false, a row is kept only if isMine
	 * is 1 or exchangeMedium is 1: isMine 0 with exchange 1 is kept, while isMine 0 with exchange
	 * 2 is dropped.
	 */
	public final ArrayList queryPlaylists(String selection, boolean all) {
		final Cursor cur = this.db.query("playlist", null, selection, null, null, null, null);
		final ArrayList plaList = new ArrayList();
		while (cur.moveToNext()) {
			final PlayList pl = readPlaylist(cur);
			if (!all){
				if (pl.getIsMine() != 1 && pl.getExchangeMedium() != 1){
					continue;
				}
			}
			plaList.add(pl);
		}
		cur.close();
		return plaList;
	}

	/**
	 * tipid 0 selects ids starting with shop, -1 selects every tip, and any other value selects
	 * ids starting with pay. SQLite's LIKE ignores ASCII case, so SHOP1 also matches.
	 */
	public final List getTips(int tipid) {
		Cursor cur = null;
		final List tips = new ArrayList();
		if (tipid == 0){
			cur = this.db.rawQuery("SELECT * FROM tip WHERE id LIKE 'shop%' ", null);
		}else if(tipid == -1){
			cur = this.db.rawQuery("SELECT * FROM tip", null);
		}else{
			cur = this.db.rawQuery("SELECT * FROM tip WHERE id LIKE 'pay%' ", null);
		}
		while (cur.moveToNext()) {
			final LinkInfo tip = new LinkInfo();
			tip.setLinkId(cur.getString(cur.getColumnIndex("id")));
			tip.setDesc(cur.getString(cur.getColumnIndex("desc")));
			tip.setLinkUrl(cur.getString(cur.getColumnIndex("link")));
			tip.setLinkDesc(cur.getString(cur.getColumnIndex("linkDesc")));
			tips.add(tip);
		}
		cur.close();
		return tips;
	}

	/**
	 * The left join keeps every playlistplus row, and only matched playlist rows are counted, so
	 * an empty category reports 0. The non-all variant also filters on
	 * exchange_medium != 2, whereas queryPlaylists tests == 1.
	 */
	public final List queryPlaylistPlusWithCount(boolean all) {
		final List playLists = new ArrayList();
		Cursor cur = null;
		if (all) {	//all
			// The exclude test sits in the ON clause, not WHERE. A row whose exclude is NULL fails
			// the comparison and is not counted, because a comparison with NULL is never true in
			// SQL.
			cur = this.db.rawQuery("SELECT a.id, a.name,a.desc,a.img,a.tag,count(b.cat) as num FROM playlistplus as a left join playlist as b on b.cat=a.name and b.exclude != 1 group by a.name", null);
		} else {	//not all
			cur = this.db.rawQuery("SELECT a.id, a.name,a.desc,a.img,a.tag,count(b.cat) as num FROM playlistplus as a left join playlist as b on b.cat=a.name and b.exclude != 1 AND (b.isMine=1 OR b.exchange_medium!=2) group by a.name", null);
		}
		try {
			while (cur.moveToNext()) {
				final PlayListPlus playList = new PlayListPlus();
				playList.setPlaylistId(cur.getString(cur.getColumnIndex("id")));
				playList.setName(cur.getString(cur.getColumnIndex("name")));
				playList.setDescription(cur.getString(cur.getColumnIndex("desc")));
				playList.setImageUrl(cur.getString(cur.getColumnIndex("img")));
				playList.setTag(cur.getInt(cur.getColumnIndex("tag")));
				playList.setNum(cur.getInt(cur.getColumnIndex("num")));
				playLists.add(playList);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reaching this line after a read failure returns the categories read up to that point.
		cur.close();
		return playLists;
	}

	public final void close() {
		this.db.close();
	}
	
	/**
	 * helpType is matched against _id, which insertCrazySongs sets to the song's list position.
	 * Any isUsed other than 0 or 1 leaves values empty, which SQLiteDatabase.update rejects with
	 * an exception.
	 */
	public final void setCrazySongHelp(int helpType, int isUsed) {
		final ContentValues values = new ContentValues();
		if(isUsed == 0){
			values.put("itemReduceError", 0);
		}else if(isUsed == 1){
			values.put("itemForHelp", 0);
		}
		this.rowCount = this.db.update("crazysong", values, "_id = ?", new String[] { String.valueOf(helpType) });
	}

	/**
	 * Writes points to score, stars to level and progress to rate, the same columns readPlaylist
	 * reads them from.
	 */
	public final void updatePlaylistScore(PlayList pl) {
		final ContentValues values = new ContentValues();
		values.put("score", pl.getPoints());
		values.put("level", pl.getStars());
		values.put("rate", pl.getProgress());
		this.rowCount = this.db.update("playlist", values, "id = ?", new String[] { pl.getPlaylistId() });
	}

	/**
	 * Each row needs 19 values in the table's column order from toRow. The first failing insert
	 * skips setTransactionSuccessful, so endTransaction rolls back every row of the batch; the
	 * exception is printed, not rethrown.
	 */
	public final void insertPlaylists(List list) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = list.iterator(); i.hasNext(); ){
				final PlayList pl = (PlayList) i.next();
				this.db.execSQL("INSERT INTO playlist VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", pl.toRow());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * Only updates existing rows matched by id and never inserts, so an unknown id changes
	 * nothing. An empty cat leaves the stored cat as it is. A type of all writes score, and any
	 * other type writes tagScore; rank and tagRank are never touched.
	 */
	public final void updateSingerRanks(List singerrank, String type) {
		final Iterator i = singerrank.iterator();
		while (i.hasNext()) {
			final SingerInfo sr = (SingerInfo) i.next();
			final ContentValues values = new ContentValues();
			values.put("id", sr.getSingerId());
			values.put("name", sr.getName());
			values.put("icon", sr.getImageUrl());
			values.put("sex", sr.getSex());
			// getCat() must not be null, since length() is called on it.
			if (sr.getCat().length() > 0){
				values.put("cat", sr.getCat());
			}
			if (type.equals("all")){
				values.put("score", sr.getScore());
			}else{
				values.put("tagScore", sr.getTagScore());
			}
			values.put("tagexpand", sr.getTagExpand());
			values.put("allexpand", sr.getAllExpand());
			values.put("expand", sr.getExpand());
			this.rowCount = this.db.update("singerrank", values, "id = ?", new String[] { sr.getSingerId() });
		}
	}

	/**
	 * Unlike queryPlaylists there is no filter, and an entry is null wherever readPlaylist failed
	 * on that row.
	 */
	public final List getAllPlaylists() {
		final List playlists = new ArrayList();
		final Cursor cur = this.selectAll("playlist");
		while (cur.moveToNext()) {
			final PlayList pl = readPlaylist(cur);
			playlists.add(pl);
		}
		cur.close();
		return playlists;
	}

	/**
	 * Removes every row but keeps the table. On failure the error is printed and rowCount keeps
	 * its previous value.
	 */
	public final void deleteTable(String tableName) {
		try {
			this.rowCount = this.db.delete(tableName, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * toRow must supply the five playlistplus columns in table order; the batch commits or rolls
	 * back as a whole.
	 */
	public final void insertPlaylistPlus(List list) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = list.iterator(); i.hasNext(); ){
				final PlayListPlus p = (PlayListPlus) i.next();
				this.db.execSQL("INSERT INTO playlistplus VALUES(?,?,?,?,?)", p.toRow());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * A set, so repeated ids collapse into one entry.
	 */
	public final Set getPlaylistIds() {
		final Set ids = new HashSet();
		final String sql = "SELECT id FROM playlist";
		new StringBuilder("Osql=").append(sql).append("\nselectionArgs=").append((Object) null);
		Cursor cur = this.db.rawQuery(sql, null);
		while (cur.moveToNext()) {
			String id = cur.getString(cur.getColumnIndex("id"));
			ids.add(id);
		}
		cur.close();
		return ids;
	}

	/**
	 * Setting isMine to 1 makes the row pass the non-all filter of queryPlaylists and lets
	 * getUnnamedMineIds find it.
	 */
	public final void markPlaylistMine(String id) {
		final ContentValues values = new ContentValues();
		values.put("isMine", 1);
		this.rowCount = this.db.update("playlist", values, "id = ?", new String[] { id });
	}

	/**
	 * toArray must give the ten announce columns in the order getAnnounces reads them back.
	 */
	public final void insertAnnounces(List list) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = list.iterator(); i.hasNext(); ){
				final Announce an = (Announce) i.next();
				this.db.execSQL("INSERT INTO announce VALUES(?,?,?,?,?,?,?,?,?,?)", an.toArray());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * Returns ids of owned playlists whose name column is empty.
	 */
	public final ArrayList getUnnamedMineIds() {
		final ArrayList ids = new ArrayList();
		Cursor cur = this.db.query("playlist", null, "isMine = 1 and name = \"\"", null, null, null, null);
		while (cur.moveToNext()) {
			final String id = cur.getString(cur.getColumnIndex("id"));
			ids.add(id);
		}
		cur.close();
		return ids;
	}

	/**
	 * rowCount becomes 0 when no row has this id.
	 */
	public final void deletePlaylist(String id) {
		this.rowCount = this.db.delete("playlist", "id = ?", new String[] { id });
	}

	/**
	 * toArray must give the five advertise columns in table order; one bad row rolls back the
	 * whole list.
	 */
	public final void insertAdvertises(List arrayList) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = arrayList.iterator(); i.hasNext(); ){
				final AdvertInfo ad = (AdvertInfo) i.next();
				this.db.execSQL("INSERT INTO advertise VALUES(?,?,?,?,?)", ad.toArray());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * Null or empty ids return null without querying. A missing row or a failed read also gives
	 * null, and only the first matching row is used.
	 */
	public final PlayList getPlaylist(String id) {
		PlayList pl = null;
		if ((id == null) || ("".equals(id))){
			return null;
		}
		final Cursor cur = this.db.rawQuery("SELECT * FROM playlist WHERE id=?", new String[]{id});
		if (cur.moveToFirst()) {
			pl = readPlaylist(cur);
		}
		cur.close();
		return pl;
	}

	public final List getAnnounces() {
		final List announces = new ArrayList();

		Cursor cur = null;
		cur = this.selectAll("announce");
		while (cur.moveToNext()) {
			Announce an;
			an = new Announce();
			an.setId(cur.getInt(cur.getColumnIndex("id")));
			an.setType(cur.getInt(cur.getColumnIndex("type")));
			an.setTag(cur.getInt(cur.getColumnIndex("tag")));
			an.setLink(cur.getString(cur.getColumnIndex("link")));
			an.setClose(cur.getInt(cur.getColumnIndex("close")));
			an.setIconUrl(cur.getString(cur.getColumnIndex("img")));
			an.setTitle(cur.getString(cur.getColumnIndex("title")));
			an.setMsg(cur.getString(cur.getColumnIndex("msg")));
			an.setBtnLabel(cur.getString(cur.getColumnIndex("btnLabel")));
			an.setBtnShow(cur.getInt(cur.getColumnIndex("btnShow")));
			announces.add(an);
		}
		cur.close();
		return announces;
	}

	/**
	 * toArray must give four values in the order id, desc, link, linkDesc, which getTips reads
	 * back.
	 */
	public final void insertTips(List list) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = list.iterator(); i.hasNext(); ){
				final LinkInfo tip = (LinkInfo) i.next();
				this.db.execSQL("INSERT INTO tip VALUES(?,?,?,?)", tip.toArray());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * The category is bound as an argument; only rows whose name is empty are returned.
	 */
	public final ArrayList getUnnamedPlaylistIdsByCat(String cato) {
		final ArrayList ids = new ArrayList();
		final String selection = "cat = ? and name = \"\"";
		final Cursor cur = this.db.query("playlist", null, selection, new String[] { cato }, null, null, null);
		while (cur.moveToNext()) {
			final String id = cur.getString(cur.getColumnIndex("id"));
			ids.add(id);
		}
		cur.close();
		return ids;
	}

	public final List getAdvertises() {
		List advs = new ArrayList();
		final Cursor c = this.db.rawQuery("SELECT * FROM advertise", null);
		while (c.moveToNext()) {
			final AdvertInfo adv = new AdvertInfo();
			adv.setAdvertId(c.getString(c.getColumnIndex("id")));
			adv.setImg(c.getString(c.getColumnIndex("img")));
			adv.setTag(c.getInt(c.getColumnIndex("tag")));
			adv.setLink(c.getString(c.getColumnIndex("link")));
			adv.setDesc(c.getString(c.getColumnIndex("desc")));
			advs.add(adv);
		}
		c.close();
		return advs;
	}

	/**
	 * The _id column comes from the list position, not from the SongItem, so the third song gets
	 * _id 2. That position is the helpType setCrazySongHelp expects.
	 */
	public final void insertCrazySongs(List songItemList) {
		this.db.beginTransaction();
		try {
			final int size = songItemList.size();
			for (int i = 0; i < size; i++){
				final SongItem si = (SongItem) songItemList.get(i);
				this.db.execSQL("INSERT INTO crazysong VALUES(?,?,?,?,?,?)", 
						new Object[] { Integer.valueOf(i), si.getSongId(), si.getAnswer(), Integer.valueOf(si.getMode()),Integer.valueOf(si.getItemReduceError()),Integer.valueOf(si.getItemForHelp())});
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}

	/**
	 * When no row matches, the caller gets an empty PlayListPlus rather than null, unlike
	 * getPlaylist.
	 */
	public final PlayListPlus getPlaylistPlus(String listId) {
		final PlayListPlus playList = new PlayListPlus();
		final Cursor cur = this.db.rawQuery("SELECT * FROM playlistplus WHERE id=?", new String[]{listId});
		if (cur.moveToFirst()){
			playList.setPlaylistId(cur.getString(cur.getColumnIndex("id")));
			playList.setName(cur.getString(cur.getColumnIndex("name")));
			playList.setDescription(cur.getString(cur.getColumnIndex("desc")));
			playList.setImageUrl(cur.getString(cur.getColumnIndex("img")));
			playList.setTag(cur.getInt(cur.getColumnIndex("tag")));
		}
		cur.close();
		return playList;
	}
	
	/**
	 * _id is read back into setId, so each SongItem carries the position it was inserted at.
	 */
	public final List getCrazySongs() {
		final List songList = new ArrayList();
		final Cursor cur = this.selectAll("crazysong");
		while (cur.moveToNext()) {
			final SongItem si = new SongItem();
			si.setId(cur.getInt(cur.getColumnIndex("_id")));
			si.setSongId(cur.getString(cur.getColumnIndex("songId")));
			si.setAnswer(cur.getString(cur.getColumnIndex("answer")));
			si.setMode(cur.getInt(cur.getColumnIndex("mode")));
			si.setItemForHelp(cur.getInt(cur.getColumnIndex("itemForHelp")));
			si.setItemReduceError(cur.getInt(cur.getColumnIndex("itemReduceError")));
			songList.add(si);
		}
		cur.close();
		return songList;
	}

	/**
	 * toRow must give eight values in the order getItems reads them: id, name, icon, desc, price,
	 * showFlag, exchangeMedium, contains.
	 */
	public final void insertItems(List items) {
		this.db.beginTransaction();
		try {
			for (final Iterator i = items.iterator(); i.hasNext();) {
				final ShopItem si = (ShopItem) i.next();
				this.db.execSQL("INSERT INTO item VALUES(?,?,?,?,?,?,?,?)", si.toRow());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.db.endTransaction();
		}
	}
	
	/**
	 * Rows come back in table order; queryItems is the variant that sorts by price.
	 */
	public final List getItems() {
		final List records = new ArrayList();

		Cursor cur = null;
		cur = this.selectAll("item");
		while (cur.moveToNext()){
			final ShopItem ii = new ShopItem();
			ii.setItemId(cur.getString(cur.getColumnIndex("id")));
			ii.setItemName(cur.getString(cur.getColumnIndex("name")));
			ii.setItemIcon(cur.getString(cur.getColumnIndex("icon")));
			ii.setItemDesc(cur.getString(cur.getColumnIndex("desc")));
			ii.setPrice(cur.getInt(cur.getColumnIndex("price")));
			ii.setShowFlag(cur.getInt(cur.getColumnIndex("showFlag")));
			ii.setExchangeMedium(cur.getInt(cur.getColumnIndex("exchangeMedium")));
			ii.setContents(cur.getString(cur.getColumnIndex("contains")));

			records.add(ii);
		}
		cur.close();
		return records;
	}

	/**
	 * With five stored rows the list holds the last four; on an empty table the first step returns
	 * false and the list stays empty.
	 */
	private List readAllSingerRanks(){
		final List singerranks = new ArrayList();
		Cursor cur = this.selectAll("singerrank");
		// steps past the first row before reading the rest
		try {
			cur.moveToNext();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		while (cur.moveToNext()) {
			final SingerInfo sr = readSingerRank(cur);
			singerranks.add(sr);
		}
		cur.close();
		return singerranks;
	}
	
	/**
	 * tag must not be null. For all, rows with score -1 are excluded and sorting is by rank;
	 * otherwise rows are limited to that category, rows with tagScore -1 are excluded, and sorting
	 * is by tagRank.
	 */
	public final List getSingerRanks(final String tag) {
		final String whereClause;
		final String[] whereArgs;
		final String orderBy;
		if(tag.equals("all")){
			whereClause = "score != -1";
			whereArgs = null;
			orderBy = "rank";
		}else{
			whereClause = "cat = ? and tagScore != -1";
			whereArgs = new String[] { tag };
			orderBy = "tagRank";
		}
		return this.querySingerRanks(whereClause, whereArgs, orderBy);
	}

	/**
	 * The delete and the inserts share one transaction, so a failing insert also restores the
	 * deleted rows. Each ItemInfo supplies four values in the column order getSingerRankPlus
	 * reads.
	 */
	public final void replaceSingerRankPlus(List singerrankplus) {
		this.db.beginTransaction();
		try {
			deleteTable("singerrankplus");
			Iterator i = singerrankplus.iterator();
			while (i.hasNext()) {
				final ItemInfo sr = (ItemInfo) i.next();
				this.db.execSQL("INSERT INTO singerrankplus VALUES(?,?,?,?)", sr.toArray());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
		}
		this.db.endTransaction();
	}

	/**
	 * Selects the rows getSingerRanks leaves out (score or tagScore equal to -1) and returns at
	 * most 20 ids.
	 */
	public final ArrayList getTopSingerIds(String tag) {
		final ArrayList ids = new ArrayList();
		// ordering and limit are appended to the selection itself
		final String selection;
		String[] selectionArgs = null;
		if(tag.equals("all")){
			// query places the selection after WHERE, so the appended ORDER BY and LIMIT end up in
			// the final SQL.
			selection = "score == -1 order by rank limit 20";
		}else{
			selection = "cat = ? and tagScore == -1 order by tagRank limit 20";
			selectionArgs = new String[] { tag };
		}
		try {
			readAllSingerRanks();
			Cursor cur = this.db.query("singerrank", null, selection, selectionArgs, null, null, null);
			while (cur.moveToNext()) {
				final String id = cur.getString(cur.getColumnIndex("id"));
				ids.add(id);
			}
			cur.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ids;
	}

	/**
	 * Results are sorted by ascending price; selection is raw SQL with no bound arguments.
	 */
	private List queryItems(String selection) {
		List records = new ArrayList();
		
		Cursor cur = this.db.query("item", null, selection, null, null, null, "price");
		while (cur.moveToNext()){
			final ShopItem ii = new ShopItem();
			ii.setItemId(cur.getString(cur.getColumnIndex("id")));
			ii.setItemName(cur.getString(cur.getColumnIndex("name")));
			ii.setItemIcon(cur.getString(cur.getColumnIndex("icon")));
			ii.setItemDesc(cur.getString(cur.getColumnIndex("desc")));
			ii.setPrice(cur.getInt(cur.getColumnIndex("price")));
			ii.setShowFlag(cur.getInt(cur.getColumnIndex("showFlag")));
			ii.setExchangeMedium(cur.getInt(cur.getColumnIndex("exchangeMedium")));
			ii.setContents(cur.getString(cur.getColumnIndex("contains")));
			records.add(ii);
		}
		cur.close();
		return records;
	}
	
	/**
	 * The id column becomes the key, and sort is read so getSingerRankPlus can order on it.
	 */
	private static ItemInfo readItemInfo(Cursor cur) {
		final ItemInfo ii = new ItemInfo();
		ii.setKey(cur.getString(cur.getColumnIndex("id")));
		ii.setName(cur.getString(cur.getColumnIndex("name")));
		ii.setSort(cur.getInt(cur.getColumnIndex("sort")));
		ii.setExpand(cur.getString(cur.getColumnIndex("expand")));
		return ii;
	}

	/**
	 * Only shown items (showFlag 1) with a non-empty contains value are returned.
	 */
	public final List getItemsWithContains() {
		return this.queryItems("contains != \"\" and showFlag = 1");
	}

	/**
	 * The twelve values from toArray must match the column order readSingerRank reads. The old
	 * rows are deleted in the same transaction, so a failed insert leaves the previous ranking in
	 * place.
	 */
	public final void replaceSingerRanks(List singerranks) {
		this.db.beginTransaction();
		try {
			this.deleteTable("singerrank");
			for (final Iterator i = singerranks.iterator(); i.hasNext(); ){
				final SingerInfo sr = (SingerInfo) i.next();
				this.db.execSQL("INSERT INTO singerrank VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", sr.toArray());
			}
			this.db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.db.endTransaction();
	}

	/**
	 * The counterpart of getItemsWithContains. A row whose contains is NULL matches neither query,
	 * since both comparisons evaluate to NULL.
	 */
	public final List getItemsWithoutContains() {
		return this.queryItems("contains == \"\" and showFlag = 1");
	}
	
	public final List getSingerRankPlus() {
		Cursor cur;
		final List singerrankplus = new ArrayList();
		// Ordered by the sort column written through replaceSingerRankPlus.
		cur = this.db.query("singerrankplus", null, null, null, null, null, "sort");
		while (cur.moveToNext()) {
			final ItemInfo sr = readItemInfo(cur);
			singerrankplus.add(sr);
		}
		cur.close();
		return singerrankplus;
	}
}
