/*
 * Static helpers that read a server JSON response, whose payload sits under a "data" object, and
 * turn it into model objects, lists or single values. Each public method takes the whole response
 * and looks up its fields itself; none keeps state between calls. List and object parsers return
 * null for a null response or any failed lookup, so callers never get a half-filled result. Scalar
 * getters fall back to -1 or null, while the two time getters fall back to the local clock from
 * currentTimeSeconds.
 */
package air.GSMobile.parse;

import air.GSMobile.model.FileEntry;
import air.GSMobile.model.MediaInfo;
import air.GSMobile.model.Notice;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.TimedEntry;
import air.GSMobile.model.XmppMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Clock {
    
    /**
     * Current local time in seconds, taken from the first 10 digits of the millisecond clock
     * 
     * @return t
     */
    public static long currentTimeSeconds() {
        
        // The millisecond string is cut to its first ten digits, which equals dividing by 1000
        // while the value has 13 digits; for example 1234567890123 becomes "1234567890", parsed as
        // 1234567890.
        String start = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        return Long.parseLong(start);
    }

    /**
     * 反回与相册相关的内容
     */
    public static MediaInfo parseAlbum(final JSONObject result) {
        // Stays null for a null response, so callers get null both for no input and for a failed
        // parse.
        MediaInfo info = null;
        if (result != null) {
            
            try {
                info = new MediaInfo();
                // The album object is read from data.album; the getX calls throw on any missing
                // key, and the catch below turns that into a null result.
                JSONObject data = result.getJSONObject("data")
                        .getJSONObject("album");
                info.setAlbumId(data.getString("id"));
                info.setAlbumUrl(data.getString("pic"));
                info.setTime(data.getLong("time"));
                info.setCommentNum(data.getInt("commentnum"));
                
                JSONObject owner = data.getJSONObject("owner");
                // Only the owner id is optional: optString gives an empty string when it is
                // absent, while name and icon must be present.
                info.setUserId(owner.optString("ownerid"));
                info.setUserName(owner.getString("name"));
                info.setUserIcon(owner.getString("icon"));
                
                JSONObject praise = data.getJSONObject("praise");
                info.setPraiseNum(praise.getInt("num"));
                info.setPraiseName(praise.getString("users"));
                info.setHasPraise(praise.getInt("haspraise"));
            } catch (Exception e) {
                // Drops the partly filled object so a half-parsed album is never returned.
                info = null;
                e.printStackTrace();
            }
        }
        return info;
    }
    
    /**
     * 读取data下指定字段的字符串
     * @param result
     * @param key
     * @return
     */
    private static String getOptString(final JSONObject result,
            final String key) {
        String item = null;
        try {
            if (result != null) {
                // optString yields an empty string for a missing key, while a missing "data"
                // object throws and leaves null; so "" and null tell the two cases apart.
                item = result.getJSONObject("data").optString(key);
            }
        } catch (Exception e) {
        }
        return item;
    }
    
    /**
     * 读取评论列表
     */
    public static List parseComments(final JSONObject result) {
        List myList = null;
        
        try {
            if (result != null) {
                // The list is created before the array lookup, but a missing "comments" array
                // throws and the catch replaces the list with null.
                myList = new ArrayList();
                
                TimedEntry entry = null;
                JSONObject obj = null;
                JSONArray items = result.getJSONObject("data").getJSONArray(
                        "comments");
                if (items != null) {
                    
                    final int count = items.length();
                    for (int i = 0; i < count; i++) {
                        obj = items.getJSONObject(i);
                        entry = new TimedEntry();
                        entry.setMsgId(obj.getString("id"));
                        entry.setUserId(obj.getString("userid"));
                        entry.setUserIcon(obj.getString("usericon"));
                        // userName and comment are read with optString, so they may be empty
                        // strings; every other field is required and one missing field fails the
                        // whole list.
                        entry.setUserName(obj.optString("userName"));
                        entry.setReplyId(obj.getString("replyid"));
                        entry.setReplyName(obj.getString("replyname"));
                        entry.setComment(obj.optString("comment"));
                        entry.setTimestamp(obj.getLong("time"));
                        myList.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            // Any bad entry discards the entries already parsed, so the result is either complete
            // or null.
            myList = null;
        }
        return myList;
    }
    
    /**
     * 解析点赞的人
     */
    public static List parsePraisers(final JSONObject result) {
        List items = null;
        if (result != null) {
            try {
                JSONArray array = result.getJSONObject("data").getJSONArray(
                        "praisers");
                // Created only after "praisers" is found, so an empty array gives an empty list
                // while a missing one gives null.
                items = new ArrayList();
                
                OrderItem item = null;
                JSONObject obj = null;
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);
                        
                        item = new OrderItem();
                        item.setId(obj.getString("id"));
                        // name and sex are set as fields directly, the rest through setters; all
                        // five keys are required.
                        item.name = obj.getString("name");
                        item.setIcon(obj.getString("icon"));
                        item.sex = obj.getInt("sex");
                        item.setExpand(obj.getString("pkwords"));
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                items = null;
                e.printStackTrace();
            }
        }
        
        return items;
    }
    
    /**
     * get the result code,bad value is -1
     * @param result
     * @return int
     */
    public static int getCode(final JSONObject result) {
        int item = -1;
        try {
            if (result != null) {
                // Returns -1 when the response is null, "data" is missing, or "code" is missing or
                // not an integer, so -1 cannot be told apart from a server code of -1.
                item = result.getJSONObject("data").getInt("code");
            }
        } catch (Exception e) {
        }
        return item;
    }
    
    /**
     * 获取服务器当前的时间
     * @param result
     * @return time
     */
    public static long getServerTime(final JSONObject result) {
        long serverTime;
        if (result == null) {
            // With no response the local time in seconds stands in for the server time; the catch
            // below does the same, so the caller cannot tell a fallback from a real server value.
            serverTime = currentTimeSeconds();
        } else {
            try {
                serverTime = result.getJSONObject("data").getLong("t");
            } catch (Exception e) {
                serverTime = currentTimeSeconds();
            }
        }
        return serverTime;
    }
    
    /**
     * 获取评论id
     * @param result
     * @return commentid
     */
    public static String getCommentId(final JSONObject result) {
        String cmtId = null;
        try {
            if (result != null) {
                // Same lookup as getOptString: an absent "commentid" gives "", an absent "data"
                // gives null.
                cmtId = result.getJSONObject("data").optString("commentid");
            }
        } catch (Exception e) {
        }
        return cmtId;
    }
    
    /**
     * 解析消息
     * @param result
     * @return List
     */
    public static List parseMessages(final JSONObject result) {
        List messages = null;
        
        if (result != null) {
            // Unlike the other list parsers, the list exists before the lookup; it is reset to
            // null below if "msg" is missing or any entry fails.
            messages = new ArrayList();
            
            try {
                JSONObject obj = null;
                JSONArray items = result.getJSONObject("data").getJSONArray(
                        "msg");
                if (items != null) {
                    final int count = items.length();
                    XmppMessage item = null;
                    for (int i = 0; i < count; i++) {
                        obj = items.getJSONObject(i);
                        
                        item = new XmppMessage();
                        item.setMsgId(obj.optString("msgid"));
                        item.setMsg(obj.optString("msg"));
                        // Every field uses an opt getter, so missing values become "" or 0 rather
                        // than failing; for example an entry without "ctime" gets timestamp 0.
                        item.setTimestamp(obj.optLong("ctime"));
                        item.setIsSelf(obj.optInt("isSelf"));
                        // Every parsed message gets state 0 (sent).
                        item.setState(0);
                        messages.add(item);
                    }
                    
                } else {
                    messages = null;
                }
            } catch (Exception e) {
                // A missing "data" or "msg", or a non-object entry, ends here with null.
                messages = null;
            }
        }
        return messages;
    }
    
    /**
     * get message id
     * @param result
     * @return String id
     */
    public static String getMsgId(final JSONObject result) {
        // An absent "msgid" gives an empty string, an absent "data" gives null.
        return getOptString(result, "msgid");
    }
    
    /**
     * 获取消息时间
     * @param result
     * @return msg time
     */
    public static long getMessageTime(final JSONObject result) {
        long time;
        if (result == null) {
            time = currentTimeSeconds();
        } else {
            try {
                // Reads the message's "ctime" from data; like getServerTime it falls back to local
                // seconds when the response or the field is unavailable.
                time = result.getJSONObject("data").getLong("ctime");
            } catch (Exception e) {
                time = currentTimeSeconds();
            }
        }
        return time;
    }
    
    /**
     * 解析消息列表
     * @param result
     * @return List
     */
    public static List parseUsers(final JSONObject result) {
        List items = null;
        if (result != null) {
            JSONObject obj = null;
            try {
                JSONArray array = result.getJSONObject("data").getJSONArray(
                        "users");
                // An empty "users" array gives an empty list; a missing array throws and the catch
                // sets null.
                items = new ArrayList();
                if (array != null) {
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            
                            obj = array.getJSONObject(i);
                            
                            Notice item = new Notice();
                            item.setUserId(obj.getString("userid"));
                            item.setUserName(obj.getString("name"));
                            item.setUserIcon(obj.getString("icon"));
                            item.setSex(obj.getInt("sex"));
                            // msgcnt and newest fill the per-user count and latest message text;
                            // all seven keys are required.
                            item.setCount(obj.getInt("msgcnt"));
                            item.setMsg(obj.getString("newest"));
                            item.setTimestamp(obj.getLong("time"));
                            items.add(item);
                        }
                    }
                } else {
                    items = null;
                }
                
            } catch (Exception e) {
                items = null;
                e.printStackTrace();
            }
        }
        return items;
    }
    
    /**
     * 消息的总条数
     * @param result
     * @return total
     */
    public static int getTotal(final JSONObject result) {
        int count = -1;
        
        if (result != null) {
            try {
                // optInt gives 0 when "total" is absent, while a missing "data" object keeps -1;
                // for example {"data":{}} returns 0 but {} returns -1.
                count = result.getJSONObject("data").optInt("total");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return count;
    }
    
    /**
     * 获取全部评论对象
     * @param result
     * @return commentItem
     */
    public static List parseAlbumComments(final JSONObject result) {
        List list = null;
        
        if (result != null) {
            try {
                JSONArray array = result.getJSONObject("data").getJSONArray(
                        "comments");
                list = new ArrayList();
                
                FileEntry item = null;
                JSONObject object;
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        
                        object = array.getJSONObject(i);
                        item = new FileEntry();
                        item.setUserId(object.getString("userid"));
                        item.setUserName(object.getString("name"));
                        item.setUserIcon(object.getString("icon"));
                        item.setAlbumId(object.getString("albumid"));
                        // Here "pic" and "srcComment" are optional and become empty strings; the
                        // other keys must be present or the whole list becomes null.
                        item.setAlbumIcon(object.optString("pic"));
                        item.setOwnerId(object.getString("ownerid"));
                        item.setMsg(object.getString("comment"));
                        item.setOriginMsg(object.optString("srcComment"));
                        item.setTime(object.getLong("time"));
                        item.setSex(object.getInt("sex"));
                        
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                list = null;
            }
        }
        return list;
    }
    
    /**
     * 获取赞的人
     * @param result
     * @return list
     */
    public static List parseAlbumPraises(final JSONObject result) {
        
        List list = null;
        
        if (result != null) {
            try {
                JSONArray array = result.getJSONObject("data").getJSONArray(
                        "praises");
                list = new ArrayList();
                
                FileEntry item = null;
                JSONObject object;
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        
                        object = array.getJSONObject(i);
                        item = new FileEntry();
                        item.setUserId(object.getString("userid"));
                        item.setUserName(object.getString("name"));
                        item.setUserIcon(object.getString("icon"));
                        item.setAlbumId(object.getString("albumid"));
                        // Unlike parseAlbumComments, "pic" is required here, so an entry without
                        // it makes the whole result null.
                        item.setAlbumIcon(object.getString("pic"));
                        item.setOwnerId(object.getString("ownerid"));
                        item.setTime(object.getLong("time"));
                        item.setSex(object.getInt("sex"));
                        
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                list = null;
            }
        }
        return list;
        
    }
}
