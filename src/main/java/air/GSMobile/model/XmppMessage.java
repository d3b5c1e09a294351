package air.GSMobile.model;

import android.net.Uri;

import air.GSMobile.parse.Clock;
import air.GSMobile.share.GeneralUtils;

import java.io.Serializable;

/**
 * Message parsed from an '@'-separated string. It is Serializable, so renaming or retyping fields
 * changes the serialized form.
 */
public final class XmppMessage implements Serializable {
    
	private String xmppId = "";
	
	private String jid = "";
	
	private long timestamp = 0;
	
	private int sequence = 0;
	
	private int priority = 0;
	
	private String name = "";
	
	private String content = "";
	
	private String token = "";
	
	/**
	 * Stays -1 unless a message with at least five parts, or setCode, supplies a value.
	 */
	private int code = -1;
	
	public final String getContent() {
		return content;
	}

	public final void setCode(int code) {
		this.code = code;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void setContent(String content) {
		this.content = GeneralUtils.normalizeImageUrl(content);
	}
	
	public final String getToken() {
		return token;
	}
	
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	
	public final void setToken(String token) {
		this.token = token;
	}
	
	public final int getCode() {
		return code;
	}
	
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public final void setXmppId(String xmppId) {
		this.xmppId = xmppId;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void setJid(String jid) {
		this.jid = jid;
	}
	
	public final int getPriority() {
		return priority;
	}
	

	/**
	 * Keeps only the part before the first '@' and upper-cases it. For example, "ab@host" becomes
	 * "AB". A null name throws.
	 */
	public final void setName(String name) {
		if (name.indexOf("@") != -1) {
			this.name = name.split("@")[0].toUpperCase();
		} else {
			this.name = name;
		}
	}
	
    public final String getXmppId() {
		return xmppId;
	}
    
    // Expected format: time@id[@content@token@code]
    public final void parseMessage(String message) {
    	if (message.indexOf("@") != -1) {
			String[] str = message.split("@");
			String sum = ("str.length:" + str.length);
			String time = ("xmpp...time:" + str[0]);
			if (str.length >= 2) {
				String idx = ("xmpp...id:" + str[1]);
				if (!str[0].equals("")) {
					timestamp = Long.parseLong(str[0]);
				} else {
					timestamp = Clock.currentTimeSeconds();
				}
				xmppId = str[1];
				if (str.length > 4) {
					// The content part is URI-decoded before setContent normalizes it.
					setContent(Uri.decode(str[2]));
					token = str[3];
					code = Integer.parseInt(str[4]);
				}
			}
		}
    }
	
	public final String getJid() {
		return jid;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
	
	public final int getSequence() {
		return sequence;
	}

}
