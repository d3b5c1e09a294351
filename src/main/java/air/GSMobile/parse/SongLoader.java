/*
 * Loads the song list bundled in the app's assets as XML and turns each song element into a
 * SongItem. The declaration is stripped, then a pull parser walks the text event by event: song
 * opens a new item whose id is its first attribute, answer and mode fill it from their text, and
 * the closing song tag appends it. Static fields hold the parser state during one call.
 */
package air.GSMobile.parse;

import air.GSMobile.model.SongItem;
import air.GSMobile.share.UiUtils;

import android.app.Activity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SongLoader {
    
    private static int eventType;
    private static String tagName;
    private static String xmlText;
    private static XmlPullParser parser;
    private static XmlPullParserFactory factory;
    /**
     * 读取歌曲信息
     */
    public static List load(final Activity context) {
        
        // Stays null only if the failure happens before the parser reports START_DOCUMENT; a later
        // failure returns the songs completed so far.
        List productlist = null;
        try {
            xmlText = UiUtils.readAsset(context,"cgwdata/crazy_songs.xml");
            // 去掉带BOM的XML声明
            xmlText = xmlText.replace(
                    "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlText));
            
            eventType = parser.getEventType();
            SongItem product = null;
            // 读取XML文件元素
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, which is why the comparisons put the literal
                // first.
                tagName = parser.getName();
                switch (eventType) {
                    // 文档开始
                    case XmlPullParser.START_DOCUMENT:
                        
                        productlist = new ArrayList();
                        break;
                    // 标签开始
                    case XmlPullParser.START_TAG:
                        if ("song".equals(tagName)) {
                            
                            product = new SongItem();
                            // Takes the first attribute by position, whatever its name.
                            product.setSongId(parser
                                    .getAttributeValue(0));
                            
                        } else if ("answer".equals(tagName)) {
                            
                            // nextText reads the element text and leaves the parser on the answer
                            // end tag; it expects a song element to be open, since product is null
                            // otherwise and the exception ends the loop.
                            product.setAnswer(parser.nextText());
                            
                        } else if ("mode".equals(tagName)) {
                            
                            // A non-numeric mode throws NumberFormatException, which stops parsing
                            // and keeps only songs already added.
                            product.setMode(Integer.parseInt(parser
                                    .nextText()));
                            
                        }
                        break;
                    // 标签结束
                    case XmlPullParser.END_TAG:
                        if ("song".equals(tagName)) {
                            
                            // A song is added only when its end tag is reached, so an unfinished
                            // song is never in the list.
                            productlist.add(product);
                            product = null;
                        }
                        break;
                    default:
                        break;
                    
                }
                eventType = parser.next();
            }
            
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        
        return productlist;
    }
    
}
