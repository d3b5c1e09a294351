/*
 * Turns the data object of home-page server replies into entity objects: messages, album details,
 * comments, praisers, private-message threads, replies and praises. It also reads single values
 * such as result codes, server times, ids and totals. Every method reads under data. Null input or
 * a parse error gives null, -1, 0 or the local time, depending on the method, instead of a partly
 * built result. Fields read with get are required and abort the whole parse when missing, while
 * opt fields default to an empty string or 0.
 */
package air.GSMobile.http.parse;

import air.GSMobile.entity.HomeInfoAlbumComment;
import air.GSMobile.entity.HomeInfoSecretMsg;
import air.GSMobile.entity.HomeinfoMsg;
import air.GSMobile.entity.MainReplyMsg;
import air.GSMobile.entity.MainSecretMsg;
import air.GSMobile.entity.Opponent;
import air.GSMobile.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeInfoJsonParse {
	/**
	 * ownerid and albumid may be absent and become empty strings. The id, time, content and source
	 * fields, and every field of the sender object, are required, and one bad entry makes the
	 * whole list null.
	 */
	public static List<HomeinfoMsg> newMsg(JSONObject json) {

		if (json == null) {
			return null;
		}
		List<HomeinfoMsg> newMsgLists = new ArrayList<HomeinfoMsg>();
		try {
			JSONObject jsonObject = json.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("messages");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				HomeinfoMsg msg = new HomeinfoMsg();
				msg.setMsgId(jsonObject2.getString("id"));
				msg.setTime(jsonObject2.getLong("time"));
				msg.setDesc(jsonObject2.getString("content"));
				msg.setSource(jsonObject2.getString("source"));
				msg.setPhotoUserId(jsonObject2.optString("ownerid"));
				msg.setAlbumId(jsonObject2.optString("albumid"));
				// sender must be a nested object. Its id becomes the message's open id, and its
				// name and icon describe who sent the message.
				JSONObject jsonSenderObj = jsonObject2.getJSONObject("sender");
				msg.setOpenId(jsonSenderObj.getString("id"));
				msg.setName(jsonSenderObj.getString("name"));
				msg.setIcon(jsonSenderObj.getString("icon"));

				newMsgLists.add(msg);
			}
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.newMsg", e);
			newMsgLists = null;
		}
		return newMsgLists;
	}

	/**
	 * The album id, picture, time and comment count, the owner's name and icon, and every praise
	 * field are required. The owner's ownerid is optional. A failure returns null, never a
	 * half-filled comment.
	 */
	public static HomeInfoAlbumComment albumComment(JSONObject json) {

		if (json == null) {
			return null;
		}
		HomeInfoAlbumComment comment = new HomeInfoAlbumComment();
		try {
			JSONObject jsonObject = json.getJSONObject("data");
			JSONObject json2 = jsonObject.getJSONObject("album");
			comment.setAlbumId(json2.getString("id"));
			comment.setAlbumUrl(json2.getString("pic"));
			comment.setAlbumTime(json2.getLong("time"));
			comment.setCommentNum(json2.getInt("commentnum"));

			JSONObject owner = json2.getJSONObject("owner");
			comment.setUserId(owner.optString("ownerid"));
			comment.setUserName(owner.getString("name"));
			comment.setUserIcon(owner.getString("icon"));

			JSONObject praise = json2.getJSONObject("praise");
			comment.setPraiseNum(praise.getInt("num"));
			// The praising users arrive as a single string and are stored as is, not split into a
			// list.
			comment.setPraiseName(praise.getString("users"));
			comment.setHasPraise(praise.getInt("haspraise"));
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.albumComment", e);
			return null;
		}
		return comment;
	}

	/**
	 * 解析评论
	 * 
	 * @param json
	 * @return
	 */
	public static List<HomeinfoMsg> parseAlbumComment(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Unlike most methods here, failures are not logged. userName and comment are optional,
		// while id, userid, usericon, replyid, replyname and time must be present.
		List<HomeinfoMsg> comments = new ArrayList<HomeinfoMsg>();
		JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONObject("data").getJSONArray("comments");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					HomeinfoMsg msg = new HomeinfoMsg();
					msg.setMsgId(jsonObject2.getString("id"));
					msg.setOpenId(jsonObject2.getString("userid"));
					msg.setIcon(jsonObject2.getString("usericon"));
					// The key here is camel-case userName, unlike the plain name key read by the
					// other methods.
					msg.setName(jsonObject2.optString("userName"));
					msg.setReplyId(jsonObject2.getString("replyid"));
					msg.setReplyName(jsonObject2.getString("replyname"));
					msg.setDesc(jsonObject2.optString("comment"));
					msg.setTime(jsonObject2.getLong("time"));
					comments.add(msg);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return comments;
	}

	public static List<Opponent> parsePraiser(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		JSONArray praisers;
		List<Opponent> opponents = null;
		try {
			praisers = jsonObject.getJSONObject("data").getJSONArray("praisers");
			opponents = new ArrayList<Opponent>();
			// An empty praisers array gives an empty list, which callers can tell apart from the
			// null returned when parsing fails.
			if (praisers != null && praisers.length() > 0) {
				for (int i = 0; i < praisers.length(); i++) {
					JSONObject json = praisers.getJSONObject(i);
					Opponent opponent = new Opponent();
					opponent.setId(json.getString("id"));
					opponent.setName(json.getString("name"));
					opponent.setIcon(json.getString("icon"));
					opponent.setSex(json.getInt("sex"));
					// The pkwords text is kept in the opponent's expand field.
					opponent.setExpand(json.getString("pkwords"));
					opponents.add(opponent);
				}
			}
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.parsePraiser", e);
			opponents = null;
		}

		return opponents;
	}

	/**
	 * Returns -1 for null input, a missing data object or a missing code, so those cases look the
	 * same as a server code of -1.
	 */
	public static int parseCode(JSONObject jsonObject) {
		if (jsonObject == null) {
			return -1;
		}
		JSONObject json;
		int code = -1;
		try {
			json = jsonObject.getJSONObject("data");
			code = json.getInt("code");
		} catch (Exception e) {
			return -1;
		}
		return code;
	}

	/**
	 * Falls back to the local clock, in seconds, when the input is null or data.t is absent or not
	 * a number.
	 */
	public static long parseTime(JSONObject jsonObject) {
		if (jsonObject == null) {
			return getCurTime();
		}
		JSONObject json;
		long time = 0l;
		try {
			json = jsonObject.getJSONObject("data");
			time = json.getLong("t");
		} catch (Exception e) {
			return getCurTime();
		}
		return time;
	}

	public static long getCurTime() {
		// Keeps the first ten digits of the millisecond clock, which gives seconds for a 13-digit
		// value: 1234567890123 becomes 1234567890.
		String curTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		long time = Long.parseLong(curTime);
		return time;

	}

	/**
	 * Returns null when data is missing, but an empty string when only commentid is missing.
	 */
	public static String parseCommentId(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONObject jsonObject;
		try {
			jsonObject = json.getJSONObject("data");
			return jsonObject.optString("commentid");
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 解析私信信息
	 */
	public static List<HomeInfoSecretMsg> parseSecretMsgs(JSONObject jsonObject) {
		// Every message field is optional, so an entry with none of them still yields a message
		// with empty text and a time of 0. The state is set to 0 for every message. A missing data
		// or msg key returns null.
		if (jsonObject == null) {
			return null;
		}
		JSONArray jsonArray;
		try {
			List<HomeInfoSecretMsg> msgs = new ArrayList<HomeInfoSecretMsg>();
			jsonArray = jsonObject.getJSONObject("data").getJSONArray("msg");
			if (jsonArray == null) {
				return null;
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					HomeInfoSecretMsg msg = new HomeInfoSecretMsg();
					msg.setMsgId(json.optString("msgid"));
					msg.setMsg(json.optString("msg"));
					msg.setTime(json.optLong("ctime"));
					msg.setIsSelf(json.optInt("isSelf"));
					// Every parsed message starts in state 0, whatever the server sent.
					msg.setState(0);
					msgs.add(msg);
				}
			}
			return msgs;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 解析私信信息
	 */
	public static String parseSecretMsgUserIcon(JSONObject jsonObject) {
		String userIcon = parseStringFormJsonData(jsonObject, "userIcon");
		return userIcon;
	}

	/**
	 * 解析私信信息
	 */
	public static String parseSecretMsgFriendIcon(JSONObject jsonObject) {
		String friendIcon = parseStringFormJsonData(jsonObject, "friendIcon");
		return friendIcon;
	}

	/**
	 * Shared by the icon and id readers. Returns null for null input or a missing data object, and
	 * an empty string for a missing key.
	 */
	private static String parseStringFormJsonData(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return null;
		}
		String str;
		try {
			str = jsonObject.getJSONObject("data").optString(key);
			return str;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析私信信息
	 */
	public static String parseSecretMsgId(JSONObject jsonObject) {
		String secretMsgId = parseStringFormJsonData(jsonObject, "msgid");
		return secretMsgId;
	}

	/**
	 * 发送私信的时候, 解析服务器返回时间
	 */
	public static long parseSecretMsgTime(JSONObject jsonObject) {
		// Uses the same local-clock fallback as parseTime, but reads data.ctime.
		if (jsonObject == null) {
			return getCurTime();
		}
		long time = 0;
		try {
			time = jsonObject.getJSONObject("data").getLong("ctime");
			return time;
		} catch (Exception e) {
			return getCurTime();
		}
	}

	/**
	 * Has the same shape as parsePraiser, except that entries sit under users and the id comes
	 * from userid.
	 */
	public static List<Opponent> parseSecretMsg(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		JSONArray users;
		List<Opponent> opponents = null;
		try {
			users = jsonObject.getJSONObject("data").getJSONArray("users");
			opponents = new ArrayList<Opponent>();
			if (users != null && users.length() > 0) {
				for (int i = 0; i < users.length(); i++) {
					JSONObject json = users.getJSONObject(i);
					Opponent opponent = new Opponent();
					opponent.setId(json.getString("userid"));
					opponent.setName(json.getString("name"));
					opponent.setIcon(json.getString("icon"));
					opponent.setSex(json.getInt("sex"));
					opponent.setExpand(json.getString("pkwords"));
					opponents.add(opponent);
				}
			}
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.parseSecretMsg", e);
			opponents = null;
		}

		return opponents;
	}

	/**
	 * Each thread takes its message count from msgcnt and its latest text from newest. All fields
	 * are required, so one incomplete thread makes the whole list null.
	 */
	public static List<MainSecretMsg> parseMainSecretMsg(JSONObject jsonObject) {

		if (jsonObject == null) {
			return null;
		}
		JSONArray users;
		List<MainSecretMsg> secretMsgs = null;
		try {
			users = jsonObject.getJSONObject("data").getJSONArray("users");
			secretMsgs = new ArrayList<MainSecretMsg>();
			if (users != null && users.length() > 0) {
				for (int i = 0; i < users.length(); i++) {
					JSONObject json = users.getJSONObject(i);
					MainSecretMsg msg = new MainSecretMsg();
					msg.setUserId(json.getString("userid"));
					msg.setUserName(json.getString("name"));
					msg.setUserIcon(json.getString("icon"));
					msg.setSex(json.getInt("sex"));
					msg.setNum(json.getInt("msgcnt"));
					msg.setMsg(json.getString("newest"));
					msg.setTime(json.getLong("time"));
					secretMsgs.add(msg);
				}
			}
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.parseMainSecretMsg", e);
			secretMsgs = null;
		}
		return secretMsgs;
	}

	/**
	 * 解析回复列表信息总数
	 */
	public static int parseTotalNum(JSONObject jsonObject) {
		// -1 means null input or no data object. A missing total inside data reads as 0 through
		// optInt, and the error is logged.
		if (jsonObject == null) {
			return -1;
		}
		int total = -1;
		try {
			total = jsonObject.getJSONObject("data").optInt("total");
		} catch (Exception e) {
			LogUtil.w("HomeInfoJsonParse.parseTotalNum", e);
		}
		return total;

	}

	/**
	 * 解析主页评论
	 */
	public static List<MainReplyMsg> parseMainReply(JSONObject jsonObject) {
		// pic and srcComment are optional here. Any other missing field drops the whole list,
		// without logging.
		if (jsonObject == null) {
			return null;
		}
		JSONArray msgs;
		List<MainReplyMsg> replyMsgs = null;
		try {
			msgs = jsonObject.getJSONObject("data").getJSONArray("comments");
			replyMsgs = new ArrayList<MainReplyMsg>();
			if (msgs != null && msgs.length() > 0) {
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject json = msgs.getJSONObject(i);
					MainReplyMsg msg = new MainReplyMsg();
					msg.setUserId(json.getString("userid"));
					msg.setUserName(json.getString("name"));
					msg.setUserIcon(json.getString("icon"));
					msg.setAlbumId(json.getString("albumid"));
					msg.setAlbumIcon(json.optString("pic"));
					msg.setOwnerId(json.getString("ownerid"));
					msg.setMsg(json.getString("comment"));
					msg.setOriginMsg(json.optString("srcComment"));
					msg.setTime(json.getLong("time"));
					msg.setSex(json.getInt("sex"));
					replyMsgs.add(msg);
				}
			}
		} catch (Exception e) {
			replyMsgs = null;
		}
		return replyMsgs;
	}

	/**
	 * 解析主页赞
	 */
	public static List<MainReplyMsg> parseMainPraise(JSONObject jsonObject) {
		// Reads the same fields as parseMainReply minus the comment texts, but pic is required
		// here, so a praise without a picture makes the list null.
		if (jsonObject == null) {
			return null;
		}
		JSONArray msgs;
		List<MainReplyMsg> replyMsgs = null;
		try {
			msgs = jsonObject.getJSONObject("data").getJSONArray("praises");
			replyMsgs = new ArrayList<MainReplyMsg>();
			if (msgs != null && msgs.length() > 0) {
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject json = msgs.getJSONObject(i);
					MainReplyMsg msg = new MainReplyMsg();
					msg.setUserId(json.getString("userid"));
					msg.setUserName(json.getString("name"));
					msg.setUserIcon(json.getString("icon"));
					msg.setAlbumId(json.getString("albumid"));
					msg.setAlbumIcon(json.getString("pic"));
					msg.setOwnerId(json.getString("ownerid"));
					msg.setTime(json.getLong("time"));
					msg.setSex(json.getInt("sex"));
					replyMsgs.add(msg);
				}
			}
		} catch (Exception e) {
			replyMsgs = null;
		}
		return replyMsgs;
	}
}
