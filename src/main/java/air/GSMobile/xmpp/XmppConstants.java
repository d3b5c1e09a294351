package air.GSMobile.xmpp;

public final class XmppConstants {

	public static String platform = "android";

}
