/*
 * Stores opponent records in the "opponent" table and maps them to OrderItem objects. Reads go
 * through queryOpponents, which runs a raw SQL query with bound arguments, and each list reader
 * turns a row into an OrderItem with readOpponent. Deletes write the number of removed rows into
 * the shared rowCount field, so a caller reading it sees the count from the latest delete.
 * Single-column updates build a ContentValues and pass it to updateOpponent, which matches on the
 * id column.
 */
package air.GSMobile.database;

import air.GSMobile.model.OrderItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class OpponentDb extends DbManager
{
  public OpponentDb(Context context)
  {
    super(context);
  }

  /**
   * Columns are looked up by name, so the cursor must come from a query that selects all of them,
   * such as SELECT *; a cursor lacking any of these columns cannot be read here.
   */
  private static OrderItem readOpponent(Cursor cur) {
    OrderItem item = new OrderItem();
    item.setId(cur.getString(cur.getColumnIndex("id")));
    item.name = cur.getString(cur.getColumnIndex("name"));
    item.setIcon(cur.getString(cur.getColumnIndex("icon")));
    item.sex = cur.getInt(cur.getColumnIndex("sex"));
    item.status = cur.getInt(cur.getColumnIndex("status"));
    item.setScoreOther(cur.getInt(cur.getColumnIndex("scoreOther")));
    item.setScoreMine(cur.getInt(cur.getColumnIndex("scoreMine")));
    item.setScoreOtherTotal(cur.getInt(cur.getColumnIndex("scoreOtherTotal")));
    item.setScoreMineTotal(cur.getInt(cur.getColumnIndex("scoreMineTotal")));
    item.isFriend = cur.getInt(cur.getColumnIndex("isFriend"));
    item.setTimestamp(cur.getLong(cur.getColumnIndex("time")));
    item.setVip(cur.getInt(cur.getColumnIndex("vip")));
    item.setFocus(cur.getInt(cur.getColumnIndex("focus")));
    item.setExpand(cur.getString(cur.getColumnIndex("expand")));
    return item;
  }

  private Cursor queryOpponents(String sql, String[] selectionArgs)
  {
    StringBuilder sb = new StringBuilder("OpponentDbManager.getCursorFromOpponent():\nsql=").append(sql).append("\nselectionArgs=");
    sb.append(selectionArgs);
    return this.db.rawQuery(sql, selectionArgs);
  }

  public final void clearFocus()
  {
    // Removes rows with focus 1 unless their cat is 3; setStatus moves a row into cat 3, so rows
    // it has touched survive this call.
    this.rowCount = this.db.delete("opponent", "focus = ? And cat != ?", new String[] { "1", "3" });
  }

  public final void deleteByCategory(int category)
  {
    this.rowCount = this.db.delete("opponent", "cat = ?", new String[] { String.valueOf(category) });
  }

  public final void deleteFriends()
  {
    this.rowCount = this.db.delete("opponent", "isFriend = ?", new String[] { "1" });
  }

  public final List getByCategory(int category)
  {
    ArrayList list = new ArrayList();
    // Rows whose name is the literal "unknown" are left out; getOpponents and getFriends apply the
    // same filter.
    Cursor cur = queryOpponents("SELECT * FROM opponent WHERE cat=? AND name!=?", new String[] { String.valueOf(category), "unknown" });
    while (cur.moveToNext())
      list.add(readOpponent(cur));
    cur.close();
    return list;
  }

  public final int getCategory(String id)
  {
    int category = 0;
    Cursor cur = queryOpponents("SELECT cat FROM opponent WHERE id=?", new String[] { id });
    if ((cur != null) && (cur.moveToFirst()))
      category = cur.getInt(cur.getColumnIndex("cat"));
    if (cur != null)
      cur.close();
    // Returns 0 when the id has no row.
    return category;
  }

  public final List getOpponents()
  {
    ArrayList list = new ArrayList();
    Cursor cur = queryOpponents("SELECT * FROM opponent WHERE focus=? AND name!=?", new String[] { "1", "unknown" });
    while (cur.moveToNext())
      list.add(readOpponent(cur));
    cur.close();
    return list;
  }

  public final Set getAllIds()
  {
    HashSet ids = new HashSet();
    // A HashSet keeps each id once, even if the table held the same id in several rows.
    Cursor cur = queryOpponents("SELECT id FROM opponent", null);
    while (cur.moveToNext())
      ids.add(cur.getString(cur.getColumnIndex("id")));
    cur.close();
    return ids;
  }

  public final List getRecommendIds()
  {
    ArrayList ids = new ArrayList();
    // The cat column read here is the one that updateRelation writes and deleteByCategory clears.
    Cursor cur = queryOpponents("SELECT id FROM opponent WHERE cat=?", new String[] { "1" });
    while (cur.moveToNext())
      ids.add(cur.getString(cur.getColumnIndex("id")));
    cur.close();
    return ids;
  }

  /**
   * Inserts every item in one transaction. A row the table refuses, such as a second copy of an
   * id, is printed and skipped, and the other rows are still stored.
   */
  public final void insertAll(List list)
  {
    this.db.beginTransaction();
    try
    {
      Iterator i = list.iterator();
      while (i.hasNext())
        try
        {
          // The sixteen placeholders are filled by position from toRow(), so its array must match
          // the table's column count and order. A failed cast or any exception other than
          // SQLException skips the inner catch and reaches the outer one.
          this.db.execSQL("INSERT INTO opponent VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ((OrderItem)i.next()).toRow());
        }
        catch (SQLException ex)
        {
          ex.printStackTrace();
        }
      // Reached only when the loop finishes; if the outer catch runs instead, the transaction is
      // never marked successful and endTransaction rolls back every row inserted so far.
      this.db.setTransactionSuccessful();
      return;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }
    finally
    {
      this.db.endTransaction();
    }
  }

  public final List getFriends() {
    ArrayList list = new ArrayList();
    Cursor cur = queryOpponents("SELECT * FROM opponent WHERE isFriend=? AND name!=?", new String[] { "1", "unknown" });
    while (cur.moveToNext())
      list.add(readOpponent(cur));
    cur.close();
    return list;
  }

  public final void removeIfNotFriend(String id)
  {
    String[] selectionArgs = new String[1];
    selectionArgs[0] = id;
    Cursor cur = null;
    try
    {
      // If the id has no row, moveToFirst leaves the cursor before the first row, getInt throws,
      // and the exception is printed with no row changed.
      cur = queryOpponents("SELECT isFriend FROM opponent WHERE id=?", selectionArgs);
      cur.moveToFirst();
      // A friend row is kept and moved to status 1 and cat 3; any other row is deleted outright.
      if (cur.getInt(cur.getColumnIndex("isFriend")) == 1)
        setStatus(id, 1);
      else
        deleteById(id);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (cur != null)
        cur.close();
    }
  }

  public final void setFocus(String id, int focus)
  {
    ContentValues values = new ContentValues();
    values.put("focus", Integer.valueOf(focus));
    updateOpponent(id, values);
  }

  public final void setStatus(String id, int status) {
    ContentValues values = new ContentValues();
    values.put("status", Integer.valueOf(status));
    // Every status change also sets cat to 3, which keeps the row out of clearFocus.
    values.put("cat", Integer.valueOf(3));
    updateOpponent(id, values);
  }

  public final void updateRelation(String id, int category)
  {
    ContentValues values = new ContentValues();
    values.put("cat", Integer.valueOf(category));
    updateOpponent(id, values);
  }

  public final void updateOpponent(String id, ContentValues values)
  {
    // The changed-row count is not recorded here; an id with no row updates nothing.
    this.db.update("opponent", values, "id = ?", new String[] { id });
  }

  public final void deleteById(String id) {
    this.rowCount = this.db.delete("opponent", "id = ?", new String[] { id });
  }
}
