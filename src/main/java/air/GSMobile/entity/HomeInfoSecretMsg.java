/*
 * Holds one private chat message plus the sender's icon, name and sex. Both fields are filled from
 * a subject string shaped "time@msgId[@icon@name@sex]". The type and state constants classify the
 * message and track its sending progress.
 */
package air.GSMobile.entity;

import air.GSMobile.parse.Clock;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.LogUtil;

import android.net.Uri;

import java.io.Serializable;

public class HomeInfoSecretMsg implements Serializable{
	
	public static final int TYPE_OTHER = 0;
	public static final int TYPE_MINE = 1;
	
	public static final int SUCC = 0;
	public static final int SENDING = 1;
	public static final int FAIL = 2;

	private String msgId = "";
	private String msg = "";
	private long time = 0;
	private int isSelf = 0;
	private int state = 0;
	
	private String userId = "";
	private String userIcon = "";
	private String userName = "";
	/**
	 * -1 is the value before any sex is set.
	 */
	private int userSex = -1;
	
	
	
	public HomeInfoSecretMsg(){
		
	}
	
	public HomeInfoSecretMsg(String msgId, String msg, long time, int isSelf) {
		super();
		this.msgId = msgId;
		this.msg = msg;
		this.time = time;
		this.isSelf = isSelf;
	}

	
	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * The icon goes through CgwUtil.iconTransform before it is stored, so the getter returns the
	 * transformed value.
	 */
	public void setUserIcon(String userIcon) {
		this.userIcon = CgwUtil.iconTransform(userIcon);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	
	public String getUserId() {
		return userId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(int isSelf) {
		this.isSelf = isSelf;
	}

	/**
	 * When the id contains "@", only the part before the first "@" is kept, in upper case. For
	 * example, "abc@x" becomes "ABC". A null id throws.
	 */
	public void setUserId(String userId) {
		if (userId.indexOf("@") != -1) {
			this.userId = userId.split("@")[0].toUpperCase();
		}else{
			this.userId = userId;
		}
		
	}

	// Subject format: time@msgId[@icon@name@sex]
	public void setSubject(String subject) {
		LogUtil.i("subject:"+subject);
		// A subject with no "@" leaves every field unchanged.
		if (subject.indexOf("@") != -1) {
			// split drops trailing empty pieces, so "@m1" gives ["", "m1"].
			String[] str = subject.split("@");
			LogUtil.i("str.length:"+str.length);
			LogUtil.i("xmpp...time:"+str[0]);
			LogUtil.i("xmpp...id:"+(str.length > 1 ? str[1] : ""));
			if (str.length >= 2) {
				// An empty time piece falls back to Clock.currentTimeSeconds(). A non-numeric
				// piece throws NumberFormatException.
				if (!str[0].equals("")) {
					setTime(Long.parseLong(str[0]));
				}else {
					setTime(Clock.currentTimeSeconds());
				}
				setMsgId(str[1]);
				// All of icon, name and sex are needed; with exactly four pieces, the user fields
				// are not set.
				if (str.length > 4) {
					// The icon piece is URI-decoded before it is stored, so it can carry encoded
					// characters, including "@".
					String uri = Uri.decode(str[2]);
					LogUtil.i("uri....:"+uri);
					setUserIcon(uri);
					setUserName(str[3]);
					setUserSex(Integer.parseInt(str[4]));
				}
			}
			
		}
		
	}
	
	
	
	
}
