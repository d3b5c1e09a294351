/*
 * Constants for the XMPP client: the broadcast action, result codes for registration and login,
 * server hosts and port, a debug switch and the resource name.
 */
package air.GSMobile.xmpp;

public class XmppConfig {
	
	public static final String XMPP_BROADCAST_ACTION = "air.GSMobile.xmpp";
	
	public static final int REGISTER_SUCC = 201;// 注册成功
	public static final int REGISTER_ERROR_CONN = 4001;// 注册失败,链接不到服务器
	public static final int REGISTER_ERROR = 4002;// 注册失败
	public static final int REGISTER_ERROR_REPEATUER = 4003;// 注册失败,用户名已经存在

	public static final int LOGIN_SUCC = 200;// 登录成功
	public static final int LOGIN_ERROR = 404;// 用户不存在，需要注册
	public static final int LOGIN_ERROR_NET = 502;//网络错误
	public static final int LOGIN_ERROR_REPEAT = 409;//重复登录
	public static final int LOGIN_ERROR_NO_AUTHOR = 401;//No authenticated challenge received.
	
	public static final String XMPP_HOST = "talk.app.example";
	public static final String XMPP_HOST_OFFICE="talk.app.example";
	public static final String XMPP_HOST_TEST = "talk.dev.example";
	/**
	 * 5222 is the standard XMPP client-to-server port.
	 */
	public static final int XMPP_PORT = 5222;
	public static final boolean DEBUG_ENABLED = false;
	/**
	 * Unlike the other constants this is not final, so code can reassign the resource name at
	 * runtime.
	 */
	public static String XMPP_RESOURCE = "android";
}
