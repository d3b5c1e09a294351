/*
 * Wraps the free-gift server calls: sending, requesting, accepting and returning gifts, reading
 * the inbox and loading the gift configuration. Each request method builds the common parameters
 * from getPublicParams, adds its own keys, calls NetWork.ngiLoad, and maps the reply's "ret" and
 * "data.result" codes onto the RET_ constants, with caught exceptions turned into failure.
 * sendGift, requestGift and accepteGift also store side results in fields (the prize string, the
 * success counts and the rebate message id). The caller reads these afterwards through getters
 * that return each value once and then reset it, so a getter must follow its request on the same
 * instance. getMessage merges received presents and demands into one list, with presents first.
 */
package air.GSMobile.http.load;

import air.GSMobile.entity.FreeGiftInfo;
import air.GSMobile.entity.MessageInfo;
import air.GSMobile.http.NetWork;
import air.GSMobile.util.LogUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftLoader extends CgwLoader {
	
	/**
	 * Endpoint paths passed to NetWork.ngiLoad; REBATE_GIFT is what rebateGift posts to, normally
	 * with the msgId obtained from getRebateMsgId.
	 */
	public static final String GET_MESSAGE_LIST = "/activities/freegift/get_inbox.ngi";
	public static final String SEND_GIFT = "/activities/freegift/send.ngi";
	public static final String ACCEPTE_GIFT = "/activities/freegift/recv.ngi";
	public static final String REQUEST_GIFT = "/activities/freegift/demand.ngi";
	public static final String REBATE_GIFT = "/activities/freegift/response.ngi";
	
	/**
	 * GET_CONFING is the single config endpoint; the two keys below select which configuration
	 * loadConfig requests through the "config" parameter.
	 */
	public static final String GET_CONFING = "/resource/mobile/get_config.ngi";
	public static final String FREEGIFT_GIFTLIST_CONFIG = "prod.activities.freegift.giftlist";
	public static final String FREEGIFT_LIMITL_CONFIG = "prod.newmobile.android.freegift.settings";
	
	/**
	 * RET_SUCC_ACCEPTE_REBATE is a success value even though it is negative, so callers must not
	 * treat every negative return as a failure.
	 */
	public static final int RET_SUCC = 0;
	public static final int RET_FAIL_LIMIT = -2;
	public static final int RET_FAIL = -3;
	public static final int RET_SUCC_ACCEPTE_REBATE = -1;
	public static final int RET_FAIL_CANCEL = -4;
	
	/**
	 * These fields are written by sendGift, accepteGift and requestGift, and cleared again when
	 * their getters read them.
	 */
	private String prize;
	private String rebateMsgId;
	private int sendSuccNum = 0;
	private int requestSuccNum = 0;
	
	public GiftLoader(Context context) {
		super(context);
	}

	/**
	 * 赠送免费礼物
	 * @param recieverIds 收礼人列表
	 * @param itemId 礼物id
	 * @return RET_SUCC 成功，RET_FAIL_LIMIT 没有好友赠送成功，RET_FAIL 失败
	 */
	public int sendGift(String recieverIds, String itemId){
		Map<String, String> params = getPublicParams();
		params.put("friendIds", recieverIds);
		params.put("itemId", itemId);
		// ret starts at RET_FAIL so that a nonzero "ret" or any exception falls through to
		// failure.
		int ret = RET_FAIL;
		try {
			JSONObject json = NetWork.ngiLoad(context, SEND_GIFT, params);
			int msgRet = json.getInt("ret");
			if(msgRet == 0){//请求成功
				JSONObject data = json.getJSONObject("data");
				JSONArray sentFriends = data.getJSONArray("sentFriends");//成功赠送的人
				// Example: gifts go to three friends and two succeed, so sendSuccNum becomes 2 and
				// the result is RET_SUCC. An empty array gives RET_FAIL_LIMIT and leaves prize and
				// sendSuccNum as they were.
				if(sentFriends.length() != 0){//至少有一人赠送成功
					sendSuccNum = sentFriends.length();
					JSONArray jArray = data.getJSONArray("prizes");
					int length = jArray.length();
					StringBuffer stringbuffer = new StringBuffer();
					// Builds "itemid*num" pairs joined by "|": prizes
					// [{itemid:"a",num:2},{itemid:"b",num:1}] give "a*2|b*1", and an empty prizes
					// array gives "".
					for(int i=0; i<length; i++) {
						if(i != 0) {
							stringbuffer.append("|");
						}
						JSONObject item = jArray.getJSONObject(i);
						String prizeItemId = item.getString("itemid");
						int num = item.getInt("num");
						stringbuffer.append(prizeItemId).append("*").append(num);
					}
					prize = stringbuffer.toString();
					LogUtil.iAlongTest("send gift:" + prize);
					ret = RET_SUCC;
				} else {
					ret = RET_FAIL_LIMIT;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 接受收到的好友礼物（包括处理收到的赠送和索要的礼物，只需要在返回RET_SUCC_ACCEPTE_REBATE 时候，读取 getRebateMsgId） 
	 * @param msgId 消息id
	 * @return 0：接受赠送成功
	 * @return RET_SUCC_ACCEPTE_REBATE：接受索要成功（可以读取getRebateMsgId 得到回赠的消息id，来调用rebateGift 回赠好友）
	 * @return RET_FAIL：接受失败
	 */
	public int accepteGift(String msgId){
		Map<String, String> params = getPublicParams();
		params.put("msgId", msgId);
		int ret = RET_FAIL;
		try {
			JSONObject json = NetWork.ngiLoad(context, ACCEPTE_GIFT, params);
			int r = json.getInt("ret");
			if(r != 0) {//请求失败，则认为是操作失败
				ret = RET_FAIL;
			} else {
				JSONObject data = json.getJSONObject("data");
				int result = data.getInt("result");
				// The result is mapped first; only result 0 can then be raised to
				// RET_SUCC_ACCEPTE_REBATE when a demand object is present.
				ret = judgeResult(result);
				if(result == 0) {//如果成功
					// optJSONObject gives null when "demand" is absent, so a plain present stays
					// at 0. getString throws if demand has no msgId, and the catch then returns
					// RET_FAIL.
					JSONObject demand = data.optJSONObject("demand");//回赠信息
					if (demand != null) {
						String rebateMsgIdTemp = demand.getString("msgId");
						if(rebateMsgIdTemp != null) {
							rebateMsgId = rebateMsgIdTemp;
							ret = RET_SUCC_ACCEPTE_REBATE;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = RET_FAIL;
		}
		return ret;
	}
	
	/**
	 * 索要礼物
	 * @param recieverIds 被索要礼物人Id列表
	 * @param itemId 索要礼物Id
	 * @return RET_SUCC 成功，RET_FAIL_LIMIT 没有好友索要成功，RET_FAIL 失败
	 */
	public int requestGift(String recieverIds, String itemId){
		Map<String, String> params = getPublicParams();
		params.put("friendIds", recieverIds);
		params.put("itemId", itemId);
		int ret = RET_FAIL;
		try {
			JSONObject json = NetWork.ngiLoad(context, REQUEST_GIFT, params);
			int msgRet = json.getInt("ret");
			if(msgRet == 0){//请求成功
				JSONObject data = json.getJSONObject("data");
				JSONArray demandFriends = data.getJSONArray("demandFriends");//成功索要的人
				if(demandFriends.length() != 0){//至少有一人索要成功
					ret = RET_SUCC;
					// Set only on success; getRequestSuccNum reads it and resets it.
					requestSuccNum = demandFriends.length();
				} else {
					ret = RET_FAIL_LIMIT;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 回赠礼物
	 * @param msgId 回赠列表的消息Id
	 * @return judgeResult 的结果，请求失败返回RET_FAIL
	 */
	public int rebateGift(String msgId){
		Map<String, String> params = getPublicParams();
		params.put("msgId", msgId);
		int ret = RET_FAIL;
		try {
			JSONObject json = NetWork.ngiLoad(context, REBATE_GIFT, params);
			int msgRet = json.getInt("ret");
			if(msgRet == 0){//请求成功
				// The server result goes through judgeResult, so for example a result of -1
				// returns RET_FAIL_CANCEL.
				int result = json.getJSONObject("data").getInt("result");
				ret = judgeResult(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取收到的消息列表
	 * @return 消息列表，失败返回null
	 */
	public List<MessageInfo> getMessage(){
		List<MessageInfo> msgInfoList = null ;
		try {
			JSONObject json = NetWork.ngiLoad(context, GET_MESSAGE_LIST, getPublicParams());
			int ret = json.getInt("ret");
			if(ret != 0){
				return null;
			}
			msgInfoList = new ArrayList<MessageInfo>();
			JSONObject data = json.getJSONObject("data");
			JSONArray demandsJSONArray = data.getJSONArray("demands");
			JSONArray presentJSONArray = data.getJSONArray("presents");
			// Presents are added before demands, and parseMessageLsit tags them with action 0 and
			// 2 respectively.
			msgInfoList.addAll(parseMessageLsit(presentJSONArray, false));
			msgInfoList.addAll(parseMessageLsit(demandsJSONArray, true));
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure discards the partial list, so the caller gets either null or a
			// complete list; an empty inbox gives an empty list.
			msgInfoList = null;
		}
		return msgInfoList;
	}
	
	/**
	 * 获取免费礼物的配置和上限信息
	 * @return JSONObject：data数据
	 * @return null: 加载失败
	 */
	public JSONObject getFreeGift(){
		// Makes two config requests in sequence and combines them into one object, with a
		// "giftlist" array and a "settings" object taken from each reply's "data".
		JSONObject data = new JSONObject();
		JSONObject glistJsonObject = loadConfig(FREEGIFT_GIFTLIST_CONFIG);
		JSONObject limitJsonObject = loadConfig(FREEGIFT_LIMITL_CONFIG);
		if(glistJsonObject == null || limitJsonObject == null){
			return null;
		}
		try {
			int ret1 = glistJsonObject.getInt("ret");
			int ret2 = limitJsonObject.getInt("ret");
			if(ret1 != 0 || ret2 != 0){
				return null;
			}
			data.put("giftlist", glistJsonObject.getJSONArray("data"));
			data.put("settings", limitJsonObject.getJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
	/**
	 * Returns the raw response, or null on any exception; getFreeGift treats null as a failed
	 * load.
	 */
	private JSONObject loadConfig(String config){
		Map<String, String> params = getPublicParams();
		params.put("config", config);
		JSONObject responceJsonObject = null;
		try{
			responceJsonObject = NetWork.ngiLoad(context, GET_CONFING, params);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return responceJsonObject;
	}
	
	/**
	 * Maps server result codes: 0 becomes 0 (RET_SUCC), 1 to 5 become RET_FAIL_LIMIT, -1 becomes
	 * RET_FAIL_CANCEL, and anything else, including 6 and 7, becomes RET_FAIL.
	 */
	private int judgeResult(int result){
		int ret = RET_FAIL;
		switch (result) {
			case 0: //成功
				ret = 0;
				break;
			case 2:
			case 1:
			case 3:
			case 4:
			case 5:
				ret = RET_FAIL_LIMIT;
				break;
			case -1:
				ret = RET_FAIL_CANCEL;
				break;
			case 6:
			case 7:
			default:
				ret = RET_FAIL;
				break;
		}
		return ret;
	}
	
	/**
	 * Returns the prize string once and clears it, so a second call returns null until the next
	 * successful sendGift.
	 */
	public String getPrize() {
		if(prize == null) {
			return null;
		}
		String prizeTemp = prize;
		prize = null;
		return prizeTemp;
	}
	
	/**
	 * Read-and-reset: returns 0 if no send has succeeded since the last read.
	 */
	public int getSendSuccNum(){
		int temNum = sendSuccNum;
		sendSuccNum = 0;
		return temNum;
	}
	public int getRequestSuccNum(){
		int temNum = requestSuccNum;
		requestSuccNum = 0;
		return temNum;
	}
	
	/**
	 * Same read-once pattern; call it after accepteGift returns RET_SUCC_ACCEPTE_REBATE and pass
	 * the id to rebateGift.
	 */
	public String getRebateMsgId() {
		LogUtil.iAlongTest("gift accept:rebate msgId");
		if(rebateMsgId == null) {
			return null;
		}
		String msgIdTemp = rebateMsgId;
		rebateMsgId = null;
		return msgIdTemp;
	}
	
	/**
	 * Every key is required, including msg and title under both wording.gift and wording.request;
	 * any missing key makes the method return null instead of a partly filled object.
	 */
	public static FreeGiftInfo parseFreeGiftInfo(JSONObject js){
		FreeGiftInfo fgInfo = new FreeGiftInfo();
		try {
			fgInfo.setItemId(js.getString("itemid"));
			fgInfo.setName(js.getString("android_name"));
			fgInfo.setNum(js.getInt("num"));
			fgInfo.setIcon(js.getString("m_icon"));
			JSONObject wordingJo = js.getJSONObject("wording");
			JSONObject giftMsgJo = wordingJo.getJSONObject("gift");
			JSONObject requestMsgJo = wordingJo.getJSONObject("request");
			fgInfo.setGiftMsg(giftMsgJo.getString("msg"));
			fgInfo.setGiftTitle(giftMsgJo.getString("title"));
			fgInfo.setRequestMsg(requestMsgJo.getString("msg"));
			fgInfo.setRequestTitle(requestMsgJo.getString("title"));
			fgInfo.setDesc(js.getString("android_desc"));
			fgInfo.setShowFlag(js.getInt("showflag"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return fgInfo;
	}
	
	/**
	 * isSend true marks demands with action 2 and false marks presents with action 0; any missing
	 * field throws, and getMessage turns that into null.
	 */
	private List<MessageInfo> parseMessageLsit(JSONArray dataJSONArray, boolean isSend) throws Exception{
		List<MessageInfo> msgInfoList = new ArrayList<MessageInfo>();
		for (int i = 0; i < dataJSONArray.length(); i++) {
			MessageInfo msgInfo = new MessageInfo();
			JSONObject js = dataJSONArray.getJSONObject(i);
			JSONObject sender = js.getJSONObject("sender");
			JSONObject itemJsonObject = js.getJSONObject("item");
			msgInfo.setId(js.getString("msgId"));
			msgInfo.setItemId(itemJsonObject.getString("id"));
			msgInfo.setItemName(itemJsonObject.getString("name"));
			msgInfo.setItemIcon(itemJsonObject.getString("icon"));
			msgInfo.setOppId(sender.getString("id"));
			msgInfo.setOppName(sender.getString("name"));
			if (isSend) {
				msgInfo.setAction(2);
			}else{
				msgInfo.setAction(0);
			}
			msgInfoList.add(msgInfo);
		}
		return msgInfoList;
	}
}
