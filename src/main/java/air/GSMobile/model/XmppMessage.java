/*
 * Serializable holder for one chat message: id, text, timestamp, self flag, state code, and the
 * sender's id, icon, name and sex. Fields arrive through setters or through parseSubject, which
 * splits an '@'-separated subject into a timestamp, a message id and optional sender fields,
 * writing them directly except the icon, which goes through setUserIcon.
 */
package air.GSMobile.model;

import android.net.Uri;

import air.GSMobile.parse.Clock;
import air.GSMobile.share.GeneralUtils;

import java.io.Serializable;

public final class XmppMessage implements Serializable {
    
	private String msgId = "";
	
	private String msg = "";
	
	private long timestamp = 0;
	
	private int isSelf = 0;
	
	private int state = 0;
	
	private String userId = "";
	
	private String userIcon = "";
	
	private String userName = "";
	
	/**
	 * Stays -1 unless a message with at least five parts, or setUserSex, supplies a value.
	 */
	private int userSex = -1;
	
	public final String getUserIcon() {
		return userIcon;
	}

	public final void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setUserIcon(String userIcon) {
		this.userIcon = GeneralUtils.normalizeImageUrl(userIcon);
	}
	
	public final String getUserName() {
		return userName;
	}
	
	public final void setState(int state) {
		this.state = state;
	}
	
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	
	public final int getUserSex() {
		return userSex;
	}
	
	public final void setIsSelf(int isSelf) {
		this.isSelf = isSelf;
	}
	
	public final void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public final String getUserId() {
		return userId;
	}
	
	public final void setMsg(String msg) {
		this.msg = msg;
	}
	
	public final int getState() {
		return state;
	}
	

	/**
	 * Keeps only the part before the first '@' and upper-cases it. For example, "ab@host" becomes
	 * "AB". A null userId throws.
	 */
	public final void setUserId(String userId) {
		if (userId.indexOf("@") != -1) {
			this.userId = userId.split("@")[0].toUpperCase();
		} else {
			this.userId = userId;
		}
	}
	
    public final String getMsgId() {
		return msgId;
	}
    
    // Expected format: time@id[@icon@name@sex]
    public final void parseSubject(String message) {
    	// A subject without '@' leaves every field unchanged; a null subject throws
    	// NullPointerException.
    	if (message.indexOf("@") != -1) {
			String[] str = message.split("@");
			String time = ("xmpp...time:" + str[0]);
			// Needs both time and id; for example "123@m1" sets timestamp 123 and msgId "m1" and
			// leaves the sender fields alone.
			if (str.length >= 2) {
				String idx = ("xmpp...id:" + str[1]);
				// An empty time part, as in "@m1", falls back to Clock.currentTimeSeconds(); a
				// non-numeric one throws NumberFormatException.
				if (!str[0].equals("")) {
					timestamp = Long.parseLong(str[0]);
				} else {
					timestamp = Clock.currentTimeSeconds();
				}
				msgId = str[1];
				// With three or four parts the sender fields are skipped; a non-numeric sex part
				// throws after icon and name are already set.
				if (str.length > 4) {
					// The icon part is URI-decoded before setUserIcon normalizes it.
					setUserIcon(Uri.decode(str[2]));
					userName = str[3];
					userSex = Integer.parseInt(str[4]);
				}
			}
		}
    }
	
	public final String getMsg() {
		return msg;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final int getIsSelf() {
		return isSelf;
	}

}
