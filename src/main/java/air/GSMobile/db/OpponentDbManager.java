/*
 * Reads and writes the opponent table through the db handle and ret field inherited from
 * DbManager. Each SELECT goes through getCursorFromOpponent, which logs and then runs rawQuery,
 * and parseOpponentFromCursor turns list rows into Opponent objects. The list queries filter by
 * cat, isFriend or focus and drop rows named "unknown". Updates and deletes match on id, cat,
 * isFriend or focus, and several of them record the affected row count in ret.
 */
package air.GSMobile.db;

import air.GSMobile.entity.Opponent;
import air.GSMobile.util.LogUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpponentDbManager extends DbManager{
	
	public OpponentDbManager(Context context) {
		super(context);
	}

	// ====================功能函数=========================

	/**
	 * 提供给各查询函数共用
	 */
	 private Cursor getCursorFromOpponent(String sql, String[] selectionArgs){
		 LogUtil.d("OpponentDbManager.getCursorFromOpponent():" + "\nsql=" + sql + "\nselectionArgs=" + selectionArgs);
		 Cursor c = db.rawQuery(sql, selectionArgs);
		 return c;
	 }

	// -----------------对手表函数------------------

	/**
	 * 导入一个对手表
	 */
	public void addOpponents2Db(List<Opponent> opps) {
		// One transaction for the whole list: a failing row, such as a duplicate id, is printed
		// and skipped, and the other rows are still stored.
		db.beginTransaction();
		try{
			for(Opponent opp: opps){
				try{
					// Values are bound by position, so getFields must return 16 values in the
					// column order of DbConfig.SQL_CREATE_TABLE_OPPONENT. A row whose id already
					// exists breaks the primary key, and its SQLException is caught here.
					db.execSQL("INSERT INTO " + DbConfig.TB_OPPONENT + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", opp.getFields());
				}catch(SQLException e){
					e.printStackTrace();
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// Any exception other than a per-row SQLException, e.g. a NullPointerException on a
			// null list, skips setTransactionSuccessful, so every row inserted in this call is
			// rolled back.
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 根据某一分类cat，返回Opponent列表
	 */
	public List<Opponent> queryOpponentsFromDb(int cat) {
		
		List<Opponent> opps = new ArrayList<Opponent>();

		// name!=? also drops rows whose name is NULL, because in SQL NULL != 'unknown' evaluates
		// to NULL, not true.
		String sql = "SELECT * FROM " + DbConfig.TB_OPPONENT + " WHERE cat=? AND name!=?";
		// cat is bound as text. SQLite applies the column's INTEGER affinity, so '1' still matches
		// 1.
		String[] selectionArgs = { String.valueOf(cat),"unknown" };
		Cursor c = getCursorFromOpponent(sql, selectionArgs);

		while (c.moveToNext()) {
			opps.add(parseOpponentFromCursor(c));
		}

		c.close();
		return opps;
	}
	
	/**
	 * 根据cat，返回除等待状态对手外的Opponent列表
	 */
	public List<Opponent> queryOpponentsFromDbWithoutWaiting(int cat) {
		
		List<Opponent> opps = new ArrayList<Opponent>();

		// status!=2 likewise drops rows whose status is NULL. With the column default of 1, that
		// only happens when NULL is written explicitly.
		String sql = "SELECT * FROM " + DbConfig.TB_OPPONENT + " WHERE cat=? AND name!=? AND status!=2";
		String[] selectionArgs = { String.valueOf(cat),"unknown" };
		Cursor c = getCursorFromOpponent(sql, selectionArgs);

		while (c.moveToNext()) {
			opps.add(parseOpponentFromCursor(c));
		}

		c.close();
		return opps;
	}
	
	/**
	 * 查询属于我的好友的所有对手
	 */
	public List<Opponent> queryFriendsMineFromDb(){
		List<Opponent> opps = new ArrayList<Opponent>();
		
		// cat is not checked, so a friend row is returned whatever category it is in.
		String sql = "SELECT * FROM " + DbConfig.TB_OPPONENT + " WHERE isFriend=? AND name!=?";
		String[] selectionArgs = {String.valueOf(1), "unknown"};
		Cursor c = getCursorFromOpponent(sql, selectionArgs);
		
		while (c.moveToNext()) {
			opps.add(parseOpponentFromCursor(c));
		}

		c.close();
		return opps;
	}
	
	/**
	 * 查询我的偶像列表
	 */
	public List<Opponent> queryFocusFromDb(){
		List<Opponent> opps = new ArrayList<Opponent>();
		
		String sql = "SELECT * FROM " + DbConfig.TB_OPPONENT + " WHERE focus=? AND name!=?";
		String[] selectionArgs = {String.valueOf(1), "unknown"};
		Cursor c = getCursorFromOpponent(sql, selectionArgs);
		
		while (c.moveToNext()) {
			opps.add(parseOpponentFromCursor(c));
		}
		
		c.close();
		return opps;
	}
	
	/**
	 * 解析cursor并返回一个Opponent实例
	 */
	private Opponent parseOpponentFromCursor(Cursor c){
		// The isRobot and cat columns are not read, so Opponent objects built here do not carry
		// those two values.
		Opponent opp = new Opponent();
		opp.setId(c.getString(c.getColumnIndex("id")));
		opp.setName(c.getString(c.getColumnIndex("name")));
		opp.setIcon(c.getString(c.getColumnIndex("icon")));
		opp.setSex(c.getInt(c.getColumnIndex("sex")));
		opp.setStatus(c.getInt(c.getColumnIndex("status")));
		opp.setScoreOther(c.getInt(c.getColumnIndex("scoreOther")));
		opp.setScoreMine(c.getInt(c.getColumnIndex("scoreMine")));
		opp.setScoreOtherTotal(c.getInt(c.getColumnIndex("scoreOtherTotal")));
		opp.setScoreMineTotal(c.getInt(c.getColumnIndex("scoreMineTotal")));
		opp.setIsFriend(c.getInt(c.getColumnIndex("isFriend")));
		opp.setTime(c.getLong(c.getColumnIndex("time")));
		opp.setVip(c.getInt(c.getColumnIndex("vip")));
		opp.setFocus(c.getInt(c.getColumnIndex("focus")));	
		opp.setExpand(c.getString(c.getColumnIndex("expand")));	
		return opp;
	}

	/**
	 * 根据某一分类cat，返回该分类下所有对手的id列表
	 */
	public List<String> queryOpponentIdsFromDb(int cat) {
		List<String> idList = new ArrayList<String>();

		// Unlike queryOpponentsFromDb, this query does not exclude rows named "unknown".
		String sql = "SELECT id FROM " + DbConfig.TB_OPPONENT + " WHERE cat=?";
		String[] selectionArgs = { String.valueOf(cat) };
		Cursor c = getCursorFromOpponent(sql, selectionArgs);

		while (c.moveToNext()) {
			idList.add(c.getString(c.getColumnIndex("id")));
		}

		c.close();
		return idList;
	}
	/**
	 * 查询Opponent表里所有对手的id
	 */
	public Set<String> queryAllOpponentIdsFromDb() {
		Set<String> idSet = new HashSet<String>();

		String sql = "SELECT id FROM " + DbConfig.TB_OPPONENT;
		Cursor c = getCursorFromOpponent(sql, null);

		while (c.moveToNext()) {
			idSet.add(c.getString(c.getColumnIndex("id")));
		}

		c.close();
		return idSet;
	}

	/**
	 * 根据对手的id，删除本对手
	 */
	public void deleteOpponentById(String id) {
		// delete returns the number of rows removed, which is 0 when no row has this id. That
		// count is kept in ret.
		ret = db.delete(DbConfig.TB_OPPONENT, "id = ?", new String[] { id });
	}
	
	/**
	 * 删除某一分类cat下的所有对手
	 */
	public void deleteOpponentByCat(int cat){
		ret = db.delete(DbConfig.TB_OPPONENT, "cat = ?", new String[]{String.valueOf(cat)});
	}
	
	/**
	 * 删除所有的好友
	 */
	public void deleteFriendsMine(){
		ret = db.delete(DbConfig.TB_OPPONENT, "isFriend = ?", new String[]{String.valueOf(1)});
	}
	
	/**
	 * 删除所有的偶像
	 */
	public void deleteFocus(){
		// Focus rows in cat 3 survive. For example, focus=1,cat=2 is deleted, while focus=1,cat=3
		// is kept.
		ret = db.delete(DbConfig.TB_OPPONENT, "focus = ? And cat != ?", new String[]{String.valueOf(1), String.valueOf(3)});
	}
	
	public int queryCatByOpponentId(String id){
		
		String sql = "SELECT cat FROM " + DbConfig.TB_OPPONENT + " WHERE id=?";
		String[] selectionArgs = { id };
		Cursor c = getCursorFromOpponent(sql, selectionArgs);
		// A missing id yields 0, which is the same value a row stored with cat 0 returns.
		if(c != null && c.moveToFirst()){
			return c.getInt(c.getColumnIndex("cat"));
		}
		return 0;
	}

	/**
	 * 根据对手的id，返回其status
	 */
	public int getOpponentStatusFromDb(String id) {
		String sql = "SELECT status FROM " + DbConfig.TB_OPPONENT + " WHERE id=?";
		String[] selectionArgs = { id };
		Cursor c = getCursorFromOpponent(sql, selectionArgs);

		if (c != null && c.moveToFirst()){
			return c.getInt(c.getColumnIndex("status"));
		}
		// An unknown id yields 1, the same as the column default.
		return 1;
	}
	
	/**
	 * 根据对手的id设置其status，并将cat设为3
	 */
	public void setOpponentStatus2Db(String id, int status){
		// Besides the status, this always moves the row to cat 3.
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("cat", 3);
		updateOpponent2Db(id, cv);
	}
	
	/**
	 * 设置对手是否设置为偶像
	 */
	public void setOpponentFocus2Db(String id, int focus){
		ContentValues cv = new ContentValues();
		cv.put("focus", focus);
		updateOpponent2Db(id, cv);
	}
	
	/**
	 * 设置对手是否设置为偶像
	 * @param cat 视情况，偶像的cat有可能是2，也有可能是3
	 */
	public void setOpponentFocus2Db(String id, int focus, int cat){
		ContentValues cv = new ContentValues();
		cv.put("focus", focus);
		cv.put("cat", cat);
		updateOpponent2Db(id, cv);
	}
	
	public void updateOpponent2Db(String id, ContentValues cv){
		// Only existing rows change. A missing id updates nothing and inserts nothing.
		db.update(DbConfig.TB_OPPONENT, cv, "id = ?", new String[]{id});
	}
	
	/**
	 * 离组底层处理
	 */
	public void abortOpponent(String id){
		String sql = "SELECT isFriend FROM " + DbConfig.TB_OPPONENT + " WHERE id=?";
		String[] selectionArgs = { id };
		try{
			Cursor c = getCursorFromOpponent(sql, selectionArgs);
			// If no row matches, moveToFirst returns false and getInt throws. The catch below
			// prints it and nothing is changed.
			c.moveToFirst();
			int isFriend = c.getInt(c.getColumnIndex("isFriend"));
			
			// A friend stays stored with status 1 and cat 3. Any other opponent is deleted
			// outright.
			if(isFriend == 1){
				//sql: update set status=1,cat=3 where id=?
				setOpponentStatus2Db(id, 1);
			}else{
				//sql: delete where id=?
				deleteOpponentById(id);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateOpponentIsFriend(String id,int isFriend){
		ContentValues cv = new ContentValues();
		cv.put("isFriend", isFriend);
		// ret gets the number of rows updated, which is 0 for an unknown id, and is logged below.
		ret = db.update(DbConfig.TB_OPPONENT, cv, "id = ?", new String[]{id});
		LogUtil.i("DbManager.updateOpponentIsFriend,ret = " + ret);
	}
	
	public void updateOpponentCat(String id,int cat){
		ContentValues cv = new ContentValues();
		cv.put("cat", cat);
		ret = db.update(DbConfig.TB_OPPONENT, cv, "id = ?", new String[]{id});
		LogUtil.i("DbManager.updateOpponentCat,ret = " + ret);
	}
}
