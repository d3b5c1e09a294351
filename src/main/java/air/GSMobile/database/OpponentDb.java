package air.GSMobile.database;

import air.GSMobile.model.OrderItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reads and writes rows of the "opponent" table through the inherited db handle; delete methods
 * record the affected row count in rowCount.
 */
public final class OpponentDb extends DbManager
{
  public OpponentDb(Context context)
  {
    super(context);
  }

  /**
   * Maps one cursor row to an OrderItem; the cursor must already sit on a row that holds every
   * column read here, or getColumnIndex returns -1 and the read fails.
   */
  private static OrderItem readPlaylist(Cursor paramCursor) {
    OrderItem localOrderItem = new OrderItem();
    localOrderItem.setDeviceId(paramCursor.getString(paramCursor.getColumnIndex("id")));
    localOrderItem.model = paramCursor.getString(paramCursor.getColumnIndex("name"));
    localOrderItem.setHashedId(paramCursor.getString(paramCursor.getColumnIndex("icon")));
    localOrderItem.networkType = paramCursor.getInt(paramCursor.getColumnIndex("sex"));
    localOrderItem.channel = paramCursor.getInt(paramCursor.getColumnIndex("status"));
    // The four score columns land in setters of other names: scoreOther goes to priority,
    // scoreMine to sequence, scoreOtherTotal to quality and scoreMineTotal to rank.
    localOrderItem.setPriority(paramCursor.getInt(paramCursor.getColumnIndex("scoreOther")));
    localOrderItem.setSequence(paramCursor.getInt(paramCursor.getColumnIndex("scoreMine")));
    localOrderItem.setQuality(paramCursor.getInt(paramCursor.getColumnIndex("scoreOtherTotal")));
    localOrderItem.setRank(paramCursor.getInt(paramCursor.getColumnIndex("scoreMineTotal")));
    localOrderItem.index = paramCursor.getInt(paramCursor.getColumnIndex("isFriend"));
    localOrderItem.setTimestamp(paramCursor.getLong(paramCursor.getColumnIndex("time")));
    localOrderItem.setFlags(paramCursor.getInt(paramCursor.getColumnIndex("vip")));
    localOrderItem.setLimit(paramCursor.getInt(paramCursor.getColumnIndex("focus")));
    localOrderItem.setLabel(paramCursor.getString(paramCursor.getColumnIndex("expand")));
    return localOrderItem;
  }

  private Cursor queryOpponents(String paramString, String[] paramArrayOfString)
  {
    StringBuilder localStringBuilder = new StringBuilder("OpponentDbManager.getCursorFromOpponent():\nsql=").append(paramString).append("\nselectionArgs=");
    localStringBuilder.append(paramArrayOfString);
    // The StringBuilder above is never printed or returned, so it has no effect on the query.
    return this.db.rawQuery(paramString, paramArrayOfString);
  }

  public final void clearFocus()
  {
    // Deletes focused rows but keeps those in category 3, the category setStatus assigns.
    this.rowCount = this.db.delete("opponent", "focus = ? And cat != ?", new String[] { "1", "3" });
  }

  public final void deleteByCategory(int paramInt)
  {
    this.rowCount = this.db.delete("opponent", "cat = ?", new String[] { String.valueOf(paramInt) });
  }

  public final void deleteFriends()
  {
    this.rowCount = this.db.delete("opponent", "isFriend = ?", new String[] { "1" });
  }

  public final List getByCategory(int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    // Rows whose name is the literal "unknown" are left out of every list built from full rows.
    Cursor localCursor = queryOpponents("SELECT * FROM opponent WHERE cat=? AND name!=?", new String[] { String.valueOf(paramInt), "unknown" });
    while (localCursor.moveToNext())
      localArrayList.add(readPlaylist(localCursor));
    localCursor.close();
    return localArrayList;
  }

  public final int getCategory(String paramString)
  {
    int i = 0;
    Cursor localCursor = queryOpponents("SELECT cat FROM opponent WHERE id=?", new String[] { paramString });
    if ((localCursor != null) && (localCursor.moveToFirst()))
      i = localCursor.getInt(localCursor.getColumnIndex("cat"));
    if (localCursor != null)
      localCursor.close();
    // Returns 0 when the id has no row.
    return i;
  }

  public final List getOpponents()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = queryOpponents("SELECT * FROM opponent WHERE focus=? AND name!=?", new String[] { "1", "unknown" });
    while (localCursor.moveToNext())
      localArrayList.add(readPlaylist(localCursor));
    localCursor.close();
    return localArrayList;
  }

  public final Set getAllIds()
  {
    HashSet localHashSet = new HashSet();
    Cursor localCursor = queryOpponents("SELECT id FROM opponent", null);
    while (localCursor.moveToNext())
      localHashSet.add(localCursor.getString(localCursor.getColumnIndex("id")));
    localCursor.close();
    return localHashSet;
  }

  public final List getFriendOpenIds()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = queryOpponents("SELECT id FROM opponent WHERE cat=?", new String[] { "1" });
    while (localCursor.moveToNext())
      localArrayList.add(localCursor.getString(localCursor.getColumnIndex("id")));
    localCursor.close();
    return localArrayList;
  }

  /**
   * Inserts every item in one transaction; any exception skips setTransactionSuccessful, so
   * endTransaction rolls back the whole batch and the error is only printed.
   */
  public final void insertAll(List paramList)
  {
    this.db.beginTransaction();
    try
    {
      Iterator localIterator = paramList.iterator();
      // Each toRow() must give exactly 16 values in the table's column order, matching the
      // placeholders.
      while (localIterator.hasNext())
        this.db.execSQL("INSERT INTO opponent VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", ((OrderItem)localIterator.next()).toRow());
      this.db.setTransactionSuccessful();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    finally
    {
      this.db.endTransaction();
    }
  }

  public final List readAllSingerRanks() {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = queryOpponents("SELECT * FROM opponent WHERE isFriend=? AND name!=?", new String[] { "1", "unknown" });
    while (localCursor.moveToNext())
      localArrayList.add(readPlaylist(localCursor));
    localCursor.close();
    return localArrayList;
  }

  /**
   * A friend row is kept and moved to category 3 with status 1; any other row is deleted. A
   * missing id makes the cursor read throw, which is caught and printed, so nothing changes.
   */
  public final void removeIfNotFriend(String paramString)
  {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = paramString;
    Cursor localCursor = null;
    try
    {
      localCursor = queryOpponents("SELECT isFriend FROM opponent WHERE id=?", arrayOfString);
      localCursor.moveToFirst();
      if (localCursor.getInt(localCursor.getColumnIndex("isFriend")) == 1)
        setStatus(paramString, 1);
      else
        queryItems(paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  public final void setFocus(String paramString, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("focus", Integer.valueOf(paramInt));
    updateOpponent(paramString, localContentValues);
  }

  public final void setStatus(String paramString, int paramInt) {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("status", Integer.valueOf(paramInt));
    // Setting a status always moves the row to category 3, which clearFocus then leaves alone.
    localContentValues.put("cat", Integer.valueOf(3));
    updateOpponent(paramString, localContentValues);
  }

  public final void updateRelation(String paramString, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("cat", Integer.valueOf(paramInt));
    updateOpponent(paramString, localContentValues);
  }

  public final void updateOpponent(String paramString, ContentValues paramContentValues)
  {
    this.db.update("opponent", paramContentValues, "id = ?", new String[] { paramString });
  }

  public final void queryItems(String paramString) {
    this.rowCount = this.db.delete("opponent", "id = ?", new String[] { paramString });
  }
}
