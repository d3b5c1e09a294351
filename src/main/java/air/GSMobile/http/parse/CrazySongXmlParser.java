/*
 * Loads a bundled XML asset that lists songs and turns each song element into a CrazySong. The id
 * comes from the song's first attribute, and the answer and mode come from its child elements'
 * text. The document is pulled one event at a time: a start tag opens or fills the current song,
 * and the matching end tag appends it to the list. The factory, parser, source text, node name and
 * current event are kept in static fields, so each call overwrites whatever the previous call left
 * there.
 */
package air.GSMobile.http.parse;

import air.GSMobile.entity.CrazySong;
import air.GSMobile.share.UiUtils;
import air.GSMobile.util.LogUtil;

import android.app.Activity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 疯狂唱歌xml解析器
 * 
 */
public class CrazySongXmlParser {

	private static final String FILE_NAME = "cgwdata/crazy_songs.xml";

	/** xml解析工具 */
	private static XmlPullParserFactory factory;
	/** 当前节点的名称 */
	private static String nodeName = null;
	/** 字符串源 */
	private static String src = null;
	/** 节点类型 */
	private static int eventType;
	/** xml解析器 */
	private static XmlPullParser xmlPullParser;

	/**
	 * Returns null if reading the asset fails before parsing starts. If an error hits partway
	 * through the document, it is only logged, and the songs appended so far are returned.
	 */
	public static List<CrazySong> getCrazySongs(Activity activity) {
		List<CrazySong> crazySongList = null;
		try {
			CrazySong crazySong = null;
			src = UiUtils.readAsset(activity, FILE_NAME);
			String xmlTitle = "\ufeff<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			// Only this exact prefix, the byte-order mark followed by the declaration, is removed;
			// any other header is left in the text for the parser.
			src = src.replace(xmlTitle, ""); // 去掉xml文件的标头
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(src));
			eventType = xmlPullParser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) { // 如果没到文档底部
				nodeName = xmlPullParser.getName(); // 当前节点的名称
				switch (eventType) { // 判断事件类型
				case XmlPullParser.START_TAG: // 如果是开始标签
					if ("song".equals(nodeName)) {
						crazySong = new CrazySong();
						// The id is read by position, so it must be the song element's first
						// attribute whatever that attribute is called.
						crazySong.setSongId(xmlPullParser.getAttributeValue(0));
					} else if ("answer".equals(nodeName)) {
						crazySong.setAnswer(xmlPullParser.nextText());
					} else if ("mode".equals(nodeName)) {
						// nextText leaves the parser on the closing tag, so the next() at the
						// bottom moves past it. Text that is not a number throws and ends parsing
						// early.
						crazySong.setMode(Integer.parseInt(xmlPullParser.nextText()));
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					// getEventType reports START_DOCUMENT first, so the list exists before any
					// song end tag tries to add to it.
					crazySongList = new ArrayList<CrazySong>();
					break;
				case XmlPullParser.END_TAG:
					if ("song".equals(nodeName)) { // song节点结束，将当前歌曲加入列表
						crazySongList.add(crazySong);
						crazySong = null; // 对象引用置空，以免影响下一次的新建
					}
					break;
				}
				eventType = xmlPullParser.next(); // 必须在逻辑最底部，否则会导致程序进入死循环；
			}
		} catch (Exception e) {
			LogUtil.w("ItemXmlParser.getCrazySongs", e);
		}
		return crazySongList;
	}

}
