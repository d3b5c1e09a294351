/*
 * Calls the server's profile, follow, fans, flower, album and contest-history endpoints. Each
 * public method rebuilds params from buildParams, adds its own keys, sends them with
 * ApiClient.requestApp and reads the reply's ret code. Parsed entries become OrderItem,
 * PlayListDetail or ExtraInfo objects, and some calls also write stored preferences through
 * editor, the application's data map and home-page list, or the opponent database. Most
 * int-returning methods report ret, or -2 on an exception; List and Object[] methods return null
 * when ret is nonzero or parsing fails. Every call replaces the shared params and result fields,
 * and most also replace retCode.
 */
package air.GSMobile.freegift;

import air.GSMobile.activity.CgwApplication;
import air.GSMobile.model.DeviceInfo2;
import air.GSMobile.model.ExtraInfo;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.PlayListDetail;
import air.GSMobile.net.ApiClient;
import air.GSMobile.share.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RankService extends BaseApi
{
  /**
   * Every public method replaces this with a fresh buildParams() map before adding keys, so keys
   * from one request never carry into the next and the initial HashMap is never sent.
   */
  private Map params = new HashMap();
  /**
   * Context passed to ApiClient.requestApp and used to open cgw_prefs when prefs is null.
   */
  private Context context2;

  public RankService(Context context)
  {
    super(context);
    this.context2 = context;
  }

  /**
   * Turns contest-history entries into OrderItems, skipping any entry whose uid equals the stored
   * info_id, so the current user does not appear. Every key read with get* is required: one
   * missing field throws JSONException and the caller discards the whole page. A null array throws
   * as well.
   */
  private List parseUserList(JSONArray jsonArray) throws JSONException
  {
    List records = new ArrayList();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = jsonArray.getJSONObject(i);
      if (!(object.getString("uid").equals(this.prefs.getString("info_id", ""))) ){
        OrderItem contact = new OrderItem();
        contact.setId(object.getString("uid"));
        contact.name = object.getString("name");
        contact.setIcon(object.getString("icon"));
        contact.sex = object.getInt("sex");
        contact.setPkWord(object.getString("pkWords"));
        
        JSONObject contest = object.getJSONObject("contest");
        contact.setScoreMine(contest.getInt("sm"));
        contact.setScoreOther(contest.getInt("so"));
        contact.setTimestamp(contest.getLong("t"));
        
        int st = contest.getInt("st");
        int smt = contest.getInt("smt");
        int sot = contest.getInt("sot");
        
        contact.setScoreMineTotal(smt);
        contact.setScoreOtherTotal(sot);
        
        // state 3 with any time left on either side is reported as state 5
		if (st == 3) {
			// Example: st 3 with smt 0 and sot 0 stays 3; st 3 with smt 0 and sot 40 becomes 5;
			// any other st passes through unchanged.
			if (smt == 0 && sot == 0) {
                           
			} else {
				st =5;
			}
		}
		
		contact.status = st;
                
        records.add(contact);
      }
    }
    return records;
  }

  /**
   * Builds follow-list entries and marks each with focus 1. Here pkWords goes into the expand
   * field, not the pk-word field that parseUserList fills. Any missing key aborts the whole list.
   */
  private static List parseFocusUsers(JSONArray send_record)
    throws Exception
  {
    List records = new ArrayList();
    for (int i = 0;i < send_record.length(); i++) {
      JSONObject user = send_record.getJSONObject(i);
      OrderItem contact = new OrderItem();
      contact.setId(user.getString("uid"));
      contact.name = user.getString("name");
      contact.sex = user.getInt("sex");
      contact.setIcon(user.getString("icon"));
      contact.setExpand(user.getString("pkWords"));
      contact.setTimestamp(user.getLong("t"));
      contact.setFocus(1);
      records.add(contact);
    }
    return records;
  }

  /**
   * Same parsing as parseFocusUsers, but entries are tagged with category 6 instead of a focus
   * flag; loadFansPage deletes by that category when it starts a new list.
   */
  private static List parseFansUsers(JSONArray send_record)
    throws Exception
  {
    List records = new ArrayList();
    for (int i = 0;i < send_record.length(); i++) {
      JSONObject user = send_record.getJSONObject(i);
      OrderItem contact = new OrderItem();
      contact.setId(user.getString("uid"));
      contact.name = user.getString("name");
      contact.sex = user.getInt("sex");
      contact.setIcon(user.getString("icon"));
      contact.setExpand(user.getString("pkWords"));
      contact.setTimestamp(user.getLong("t"));
      contact.setCat(6);
      records.add(contact);
    }
    return records;
  }

  /**
   * Sends the bitmap as PNG, Base64-encoded with flags 0 (Base64.DEFAULT, so the text contains
   * line breaks), and returns ret, or -2 on an exception. The encoding runs before the try block,
   * so an exception thrown there reaches the caller instead of becoming -2.
   */
  public final int uploadBkImage(Bitmap bmp)
  {
    this.params = buildParams();
    byte[] pngBytes = BitmapUtils.toPngBytes(bmp);
    String encoded = new String(Base64.encode(pngBytes, 0));
    this.params.put("picfile", encoded);
    try {
      this.result = ApiClient.requestApp(this.context2, "/resource/mobile/upload_bk_img_mobile.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        // Only the bg URL under data.url is kept; when ret is nonzero the stored info_bkImg is
        // left as it was.
        this.editor.putString("info_bkImg", this.result.getJSONObject("data").getJSONObject("url").getString("bg"));
        this.editor.commit();
      }
    } catch (Exception ex) {
        ex.printStackTrace();
        this.retCode = -2;
    }
    return this.retCode;
  }

  /**
   * Fetches a profile and returns ret, or -2 on any exception. When the profile is the stored
   * info_id user, it is also copied into prefs and the cached user_album. Each loaded profile is
   * pushed to the home-page cache.
   */
  public final int loadHomePage(String userId) {
    this.params = buildParams();
    this.params.put("userId", userId);
    try {
      this.result = ApiClient.requestApp(this.context2, "/user/mobile/batch_get_home_page_mobile.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        JSONObject data = this.result.getJSONObject("data");
        PlayListDetail homePageInfo = new PlayListDetail();
        // Fields read with get* are required, and a missing one ends the call with -2; opt* fields
        // fall back to 0 or an empty string.
        JSONObject info = data.getJSONObject("user").getJSONObject("info");
        homePageInfo.setId(userId);
        homePageInfo.name = info.getString("name");
        homePageInfo.setIcon(info.getString("icon"));
        homePageInfo.sex = info.getInt("sex");
        homePageInfo.setExp(info.optInt("exp"));
        homePageInfo.setLevel(info.optInt("level"));
        homePageInfo.setMaxExp(info.optInt("maxExp"));
        homePageInfo.setBirthday(info.optString("birthday"));
        homePageInfo.setFlag(info.optInt("flag"));
        homePageInfo.setLocation(info.optString("location"));
        homePageInfo.setImgUrl(info.optString("bkImgUrlMobile"));
        homePageInfo.setPkWords(info.optString("pkWords"));
        homePageInfo.setRate(info.optString("beatRate"));
        homePageInfo.setCharmIndex(info.optInt("charmIndex"));
        JSONObject mine = data.getJSONObject("user").getJSONObject("snashot");
        homePageInfo.setContestNum(mine.getInt("contestNum"));
        homePageInfo.setFocusNum(mine.getInt("focusNum"));
        homePageInfo.setFansNum(mine.getInt("fansNum"));
        homePageInfo.setAlbumPraiseNum(mine.optInt("albumPraiseTimes"));
        JSONObject detail = data.getJSONObject("mine");
        int st = detail.getJSONObject("contest").getInt("st");
        int smt = detail.getJSONObject("contest").getInt("smt");
        int sot = detail.getJSONObject("contest").getInt("sot");
        
        // Same mapping as in parseUserList: state 3 becomes 5 when smt or sot is nonzero.
        if (st == 3) {
			if (smt == 0 && sot == 0) {
                           
			} else {
				st =5;
			}
		}
        
        homePageInfo.status = st;
        homePageInfo.setMsgNum(detail.optInt("msgcnt"));
        homePageInfo.setOwnFlowerNum(detail.optInt("ownFlowerNum"));
        homePageInfo.setRestFlowerNum(detail.optInt("restFlowerNum"));
        homePageInfo.setIsFocusUser(detail.optInt("isFocusUser"));
        JSONArray album = data.getJSONObject("user").optJSONArray("album");
        List userAlbum = new ArrayList();
        // A missing album array yields an empty list, so info_album_num below is stored as 0
        // rather than the call failing.
        if (album != null) {
          int len = album.length();
          for (int i = 0; i < len; ++i) {
            ExtraInfo photo = new ExtraInfo();
            photo.setFileId(album.getJSONObject(i).getString("fileid"));
            photo.setMax(album.getJSONObject(i).getString("max"));
            photo.setMiddle(album.getJSONObject(i).getString("middle"));
            photo.setSmall(album.getJSONObject(i).getString("small"));
            photo.setPraiseTimes(album.getJSONObject(i).optInt("praiseTimes"));
            photo.setCommentTimes(album.getJSONObject(i).optInt("commentTimes"));
            photo.setHasPraise(album.getJSONObject(i).optInt("hasPraise"));
            userAlbum.add(photo);
          }
        }
        homePageInfo.setAlbums(userAlbum);
        // prefs is reopened from cgw_prefs only if it is null; mode 0 is Context.MODE_PRIVATE.
        if (this.prefs == null) {
          this.prefs = this.context2.getSharedPreferences("cgw_prefs", 0);
        }
        boolean b = this.prefs.getString("info_id", "").equals(userId) ;
        if (b) {
          this.editor.putString("info_id", homePageInfo.id);
          this.editor.putString("info_name", homePageInfo.name);
          this.editor.putString("info_icon", homePageInfo.icon);
          this.editor.putInt("info_sex", homePageInfo.sex);
          this.editor.putInt("info_exp", homePageInfo.getExp());
          this.editor.putInt("info_exp_max", homePageInfo.getMaxExp());
          this.editor.putInt("info_level", homePageInfo.getLevel());
          this.editor.putString("info_birthday", homePageInfo.getBirthday());
          this.editor.putInt("info_flag", homePageInfo.getFlag());
          this.editor.putString("info_location", homePageInfo.getLocation());
          this.editor.putString("info_bkImg", homePageInfo.getImgUrl());
          this.editor.putString("info_pkwords", homePageInfo.getPkWords());
          this.editor.putString("info_percent", homePageInfo.getRate());
          this.editor.putInt("info_charmindex", homePageInfo.getCharmIndex());
          this.editor.putInt("msg_num_homeinfo", homePageInfo.getMsgNum());
          this.editor.putInt("own_flower_num", homePageInfo.getOwnFlowerNum());
          this.editor.putInt("rest_flower_num", homePageInfo.getRestFlowerNum());
          this.editor.putInt("info_contest_num", homePageInfo.getContestNum());
          this.editor.putInt("info_focus_num", homePageInfo.getFocusNum());
          this.editor.putInt("info_fans_num", homePageInfo.getFansNum());
          this.editor.putInt("info_album_praise_num", homePageInfo.getAlbumPraiseNum());
          this.editor.putInt("info_album_num", homePageInfo.getAlbums().size());
          this.editor.commit();
          CgwApplication.getInstance().putValue("user_album", homePageInfo.getAlbums());
        }
        // Keeps the home-page cache ordered oldest first and stops it growing past five. Any older
        // copy of this user is removed first, and the entry at index 0 is dropped only if five or
        // more still remain. Example: five cached and none for userId, so len stays 5, index 0 is
        // removed, and the new profile brings it back to five. If one matched, len becomes 4 and
        // nothing else is evicted.
        int len = CgwApplication.getInstance().getHomeInfos().size();
        for (int i = 0; i < len; ++i) {
          if (((PlayListDetail)CgwApplication.getInstance().getHomeInfos().get(i)).id.equals(userId)){
            CgwApplication.getInstance().getHomeInfos().remove(i);
            // len is decremented so the eviction check below counts the list after this removal;
            // only the first match is removed.
            --len;
            break;
          }
        }
        if (len >= 5) {
          CgwApplication.getInstance().getHomeInfos().remove(0);
        }
        CgwApplication.getInstance().getHomeInfos().add(homePageInfo);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return this.retCode;
  }

  /**
   * Fetches one page of the given user's follow list from offset start without touching the local
   * database. Returns null on nonzero ret or any exception.
   */
  public final List loadFocusUsers(int start, String userId)
  {
    this.params = buildParams();
    this.params.put("start", String.valueOf(start));
    this.params.put("userId", userId);
    try {
      this.result = ApiClient.requestApp(this.context2, "/favorite/mobile/list_opponent.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      
      if (this.retCode == 0) {
        JSONArray body = this.result.getJSONObject("data").getJSONArray("focusUsers");
        return parseFocusUsers(body);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  /**
   * Fetches a page of the follow list without a userId, writes it to the opponent database and
   * returns {retCode, total}; total stays 0 unless the request and parsing succeed. clearFocus
   * runs only for start 0 and before any entry of the page is written, so later pages add to the
   * stored list instead of clearing it again.
   */
  public final int[] loadFocusPage(int start)
  {
    this.params = buildParams();
    this.params.put("start", String.valueOf(start));
    int total = 0;
    try {
      this.result = ApiClient.requestApp(this.context2, "/favorite/mobile/list_opponent.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        JSONArray body = this.result.getJSONObject("data").getJSONArray("focusUsers");
        List items = RankService.parseFocusUsers(body);
        if (start == 0) {
          this.opponentDb.clearFocus();
        }

        for (int i = 0; i < items.size(); ++i) {
          DeviceInfo2 info = (OrderItem)items.get(i);
          // Users stored locally with relation 3 only get the focus flag instead of being saved
          // again. i-- keeps the index on the element that shifted into the removed slot.
          if (this.opponentDb.getCategory(info.id) == 3) {
            this.opponentDb.setFocus(info.id, 1);
            items.remove(i);
            i--;
          }
        }

        // Only entries not already stored with category 3 reach saveOpponents.
        this.saveOpponents(items);
        // total is read after saving, so a missing total gives -2 even though the page has already
        // been written.
        total = this.result.getJSONObject("data").getInt("total");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return new int[] { this.retCode, total };
  }

  /**
   * Merges the caller's fields over the base parameters, replacing same-named keys, and returns
   * {retCode, data.code, data.isDirtyWord}. The local total holds data.code and showAlert holds
   * isDirtyWord. Example: ret 0, code 0, isDirtyWord 1 gives {0, 0, 1}. If data is absent, the ret
   * already read is replaced by -2.
   */
  public final int[] updateHomeInfo(Map info){
    this.params = buildParams();
    this.params.putAll(info);
    int showAlert = 0;
    int total = 0;
    try {
      this.result = ApiClient.requestApp(this.context2, "/user/update_home_info_mobile.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      showAlert = this.result.getJSONObject("data").getInt("isDirtyWord");
      total = this.result.getJSONObject("data").getInt("code");
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return new int[] { this.retCode, total, showAlert };
  }

  /**
   * Returns {code, ownFlowerNum, restFlowerNum, taCharmIndex} as Integers when ret is 0, otherwise
   * null. retCode is not set here, so it still holds the value from an earlier call.
   */
  public final Object[] sendFlower(String userId, String flowerNum)
  {
    this.params = buildParams();
    this.params.put("userid", userId);
    this.params.put("num", flowerNum);
    try {
      this.result = ApiClient.requestApp(this.context2, "/user/send_flower.ngi", this.params);
      
      if (this.result.getInt("ret") == 0)
      {
    	int tcode=this.result.getJSONObject("data").getInt("code");
    	int ownFlowerNum=this.result.getJSONObject("data").getInt("ownFlowerNum");
    	int restFlowerNum=this.result.getJSONObject("data").getInt("restFlowerNum");
    	int taCharmIndex = this.result.getJSONObject("data").getInt("taCharmIndex");
        return new Object[] { Integer.valueOf(tcode), Integer.valueOf(ownFlowerNum), Integer.valueOf(restFlowerNum), Integer.valueOf(taCharmIndex)} ;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Same upload flow as uploadBkImage, but it posts to the portrait endpoint and stores
   * data.url.portrait under info_icon.
   */
  public final int uploadPortrait(Bitmap bmp){
    this.params = buildParams();
    byte[] pngBytes = BitmapUtils.toPngBytes(bmp);
    String encoded = new String(Base64.encode(pngBytes, 0));
    this.params.put("picfile", encoded);
    try {
      this.result = ApiClient.requestApp(this.context2, "/resource/mobile/upload_portrait_mobile.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        this.editor.putString("info_icon", this.result.getJSONObject("data").getJSONObject("url").getString("portrait"));
        this.editor.commit();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return this.retCode;
  }

  /**
   * Returns data.code when ret is 0 and -1 in every other case; only retCode tells a server ret
   * apart from an exception (-2).
   */
  public final int deleteAlbumPhoto(String photoId){
    this.params = buildParams();
    this.params.put("fileid", photoId);
    try {
      this.result = ApiClient.requestApp(this.context2, "/resource/del_album.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        return this.result.getJSONObject("data").getInt("code");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return -1;
  }

  /**
   * Fans counterpart of loadFocusUsers: parses one page of the given user's fans into category-6
   * items without storing them.
   */
  public final List loadFans(int start, String userId){
    this.params = buildParams();
    this.params.put("start", String.valueOf(start));
    this.params.put("userId", userId);
    try {
      this.result = ApiClient.requestApp(this.context2, "/favorite/mobile/list_fans.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        JSONArray body = this.result.getJSONObject("data").getJSONArray("fansUsers");
        return RankService.parseFansUsers(body);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  /**
   * For start 0, all stored category-6 rows are deleted before saving, so paging from 0 replaces
   * the stored fans instead of adding to them. Unlike loadFocusPage, no entries are filtered out.
   * Returns {retCode, total}.
   */
  public final int[] loadFansPage(int start){
    this.params = buildParams();
    this.params.put("start", String.valueOf(start));
    int total = 0;
    try {
      this.result = ApiClient.requestApp(this.context2, "/favorite/mobile/list_fans.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        JSONArray body = this.result.getJSONObject("data").getJSONArray("fansUsers");
        List items = RankService.parseFansUsers(body);
        if (start == 0) {
          this.opponentDb.deleteByCategory(6);
        }
        this.saveOpponents(items);
        total = this.result.getJSONObject("data").getInt("total");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return new int[] { this.retCode, total };
  }

  /**
   * Returns {List of OrderItem, Integer total} when ret is 0, with total 0 if absent. A missing
   * historyUsers array makes parseUserList throw, so the method then returns null; retCode is not
   * set here.
   */
  public final Object[] loadContestHistory(String contestUserId, int start){
    this.params = buildParams();
    this.params.put("userId", contestUserId);
    this.params.put("start", String.valueOf(start));
    try {
      this.result = ApiClient.requestApp(this.context2, "/contest/mobile/list_history.ngi", this.params);
      new StringBuilder("json:").append(this.result);
      if (this.result.getInt("ret") == 0) {
        JSONArray body = this.result.getJSONObject("data").optJSONArray("historyUsers");
        List players = parseUserList(body);
        int total = this.result.getJSONObject("data").optInt("total");
        return new Object[] { players, Integer.valueOf(total) };
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return null;
  }

  /**
   * On success the new photo, with no praise or comment counts, is appended to the cached
   * user_album list, or becomes a new one-item list if none is cached. info_album_num is then
   * raised by one; for example, a stored 3 becomes 4.
   */
  public final int uploadAlbumPhoto(Bitmap bmp) {
    this.params = buildParams();
    byte[] pngBytes = BitmapUtils.toPngBytes(bmp);
    String encoded = new String(Base64.encode(pngBytes, 0));
    this.params.put("picfile", encoded);
    try {
      this.result = ApiClient.requestApp(this.context2, "/resource/mobile/upload_album_mobile.ngi", this.params);
      this.retCode = this.result.getInt("ret");
      if (this.retCode == 0) {
        ExtraInfo photo = new ExtraInfo();
        photo.setFileId(this.result.getJSONObject("data").getJSONObject("url").getString("fileid"));
        photo.setMax(this.result.getJSONObject("data").getJSONObject("url").getString("max"));
        photo.setMiddle(this.result.getJSONObject("data").getJSONObject("url").getString("middle"));
        photo.setSmall(this.result.getJSONObject("data").getJSONObject("url").getString("small"));
        boolean b = CgwApplication.getInstance().getDataMap().containsKey("user_album") ;
        if (!b) {
          List arr = new ArrayList();
          arr.add(photo);
          CgwApplication.getInstance().putValue("user_album", arr);
        } else {
          ((List)CgwApplication.getInstance().getValue("user_album")).add(photo);
        }
        this.editor.putInt("info_album_num", this.prefs.getInt("info_album_num", 0) + 1);
        this.editor.commit();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      this.retCode = -2;
    }
    return this.retCode;
  }

  /**
   * Reads each sender's id from the id key, not uid. A missing or empty record array gives an
   * empty list, while null means ret was nonzero or parsing failed; retCode is not set.
   */
  public final List loadFlowerRecords(String userId){
    this.params = buildParams();
    this.params.put("userid", userId);
    try {
      this.result = ApiClient.requestApp(this.context2, "/user/mobile/record_send_flowers.ngi", this.params);
      if (this.result.getInt("ret") == 0) {
        JSONArray send_record = this.result.getJSONObject("data").optJSONArray("record");
        List records = new ArrayList();
        if (send_record != null && send_record.length() > 0) {
          for (int i = 0; i < send_record.length(); i++) {
            JSONObject record = send_record.getJSONObject(i);
            OrderItem contact = new OrderItem();
            contact.setId(record.getString("id"));
            contact.name = record.getString("name");
            contact.setIcon(record.getString("icon"));
            contact.sex = record.getInt("sex");
            contact.setExpand(record.getString("pkWords"));
            records.add(contact);
          }
        }
        return records;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
}
