/*
 * Turns LRC text into a ParamBundle in two passes. First, each UTF-8 line is trimmed and scanned
 * for time tags; every tag becomes a millisecond key in a sorted map that points to the line's
 * text, and album and author headers are copied into the bundle. Then the entries are walked in
 * time order to build a numbered line map, and any text longer than 20 characters is split in
 * half, with the second half given a later time. Both maps are cleared at the start of each parse,
 * but the same bundle object is filled and returned every time.
 */
package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;
import air.GSMobile.model.TimedValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LrcParser {
	private ParamBundle lrcEntity = new ParamBundle();
	private long currentTime = 0; //当前时间

	private String currentText = null; //当前歌词  
	private TreeMap timeTextMap = new TreeMap(); //时间 -> 一句歌词
	private TreeMap lineMap = new TreeMap(); //序号 -> 拆分后的歌词行

	private void parseLine(String str) {
		// Title and artist headers are matched and ignored. Album and author headers keep the text
		// between the four-character prefix and the last character, so "[al:Foo]" gives "Foo".
		if (str.startsWith("[ti:")) {//歌曲名
		} else if (str.startsWith("[ar:")) {//演唱者
		} else if (str.startsWith("[al:")) {
			String album = str.substring(4,str.length()-1);
			lrcEntity.setAlbum(album);//专辑名
		} else if (str.startsWith("[by:")) {
			String by = str.substring(4,str.length()-1);
			lrcEntity.setBy(by);//歌词的制作者
		} else {
			// The trailing \\]* makes the closing bracket optional and repeatable. Minutes and
			// seconds take one or two digits each, and the fraction takes one or two digits, which
			// are read as hundredths.
			String timeRegex = "\\[(\\d{1,2}:\\d{1,2}\\.\\d{1,2})\\]*"; //正则表达式 用来匹配每行歌词
			Pattern pattern = Pattern.compile(timeRegex);
			Matcher matcher = pattern.matcher(str);
			while (matcher.find()) {
				int groupCount = matcher.groupCount();
				// The pattern has one group, so this loop runs only for i = 0, the whole match.
				for (int i = 0; i < groupCount; i++) {
					String timeIndex = matcher.group(i); //例如 [01:21.69]
					if (0 == i) { //代表整个匹配到的时间标签
						String temp = timeIndex.substring(1, timeIndex.length() - 1); //去掉“[ ]”
						String[] arr = temp.split("\\:"); //把数分开，用“：”作为分隔符

						int min = Integer.parseInt(arr[0]);
						int sec = 0;
						int mil = 0;
						if (arr[1].contains(".")) { //是否包含小数点 秒和毫秒
							String[] arr2 = arr[1].split("\\."); //点是特殊符号，要转义

							sec = Integer.parseInt(arr2[0]);
							mil = Integer.parseInt(arr2[1]);
						} else {
							sec = Integer.parseInt(arr[1]);
						}

						// For [01:21.69] the result is 21*1000 + 1*60000 + 69*10 = 81690 ms; a
						// one-digit fraction such as .5 is read as 5 hundredths, which is 50 ms.
						currentTime = sec * 1000 + min * 60 * 1000 + mil * 10;//毫秒
					}
				}
					// Splitting on the tag pattern leaves the lyric as the last piece, so
					// [00:10.00][00:40.00]text stores the same text under both times. A bare tag
					// splits to an empty array and stores an empty string, and a time repeated on
					// a later line keeps the later text.
					String[] content = pattern.split(str);
					if (content.length > 0) {
						currentText = content[content.length - 1].toString();//这里由于前面已经用匹配了，所以取出最后就是要显示的歌词
					} else {
						currentText = "";
					}
					timeTextMap.put(currentTime, currentText);	
			}
			new StringBuilder("LrcParser...map...size:").append(timeTextMap.size());
		}
	}

	/**
	 * 从InputStrem读歌词信息
	 * @param inputs
	 */
	public ParamBundle parse(InputStream inputs) throws IOException {
		timeTextMap.clear();
		InputStreamReader inputReader = new InputStreamReader(inputs, "UTF-8"); //中文编码
		BufferedReader buffreader = new BufferedReader(inputReader);
		String line="";
		while ((line=buffreader.readLine())!=null) {
			parseLine(line.trim());
		}
		lrcEntity.setTimeTextMap(timeTextMap);
	
		//超过这个长度的歌词拆成两行
		final int breakSize=20;
		lineMap.clear();
		Set set=timeTextMap.entrySet();  
		new StringBuilder("lrcParser..maps.size:").append(set.size());
	    Iterator iterator=set.iterator();
	    Map.Entry lastEntity=null;
	    Map.Entry entity=null;
	    long nextIndex=0;
	    // Each entry is written one step late, once its successor is known, so a long line's
	    // second half can be timed halfway to the next line. For example, a 30-character line at
	    // 10000 ms followed by one at 14000 ms becomes two 15-character lines at 10000 and 12000.
	    while(iterator.hasNext()){  
	    	entity=(Map.Entry)iterator.next();  
	    	if(lastEntity!=null){
	    		TimedValue addEntity=new TimedValue();
	    		long time=(Long)lastEntity.getKey();
	    		String lastText=(String)lastEntity.getValue();
	    		lastText=lastText.trim();
	    		if(lastText.length()>breakSize){
	    			// With an odd length the extra character goes to the second half, so 21
	    			// characters split into 10 and 11.
	    			addEntity.setText(lastText.substring(0,lastText.length()/2));
	    			addEntity.setTime(time);
	    			lineMap.put(nextIndex, addEntity);
	    			nextIndex++;
	    			addEntity=new TimedValue();
	    			addEntity.setText(lastText.substring(lastText.length()/2,lastText.length()));
	    			long nextTime=(Long)entity.getKey();
	    			addEntity.setTime((nextTime-time)/2+time);
	    			lineMap.put(nextIndex, addEntity);
	    			nextIndex++;
	    		}else{
	    			addEntity.setTime(time);
	    			addEntity.setText(lastText);
	    			lineMap.put(nextIndex, addEntity);
	    			nextIndex++;
	    		}
	    	}
	    	// The last entry has no successor, so a split second half is placed 2000 ms after it,
	    	// and nextIndex is not advanced because nothing follows.
	    	if(!iterator.hasNext()){
	    		TimedValue addEntity=new TimedValue();
	    		long time=(Long)entity.getKey();
	    		String text=(String)entity.getValue();
	    		text=text.trim();
	    		if(text.length()>breakSize){
	    			addEntity.setText(text.substring(0,text.length()/2));
	    			addEntity.setTime(time);
	    			lineMap.put(nextIndex, addEntity);
	    			nextIndex++;
	    			addEntity=new TimedValue();
	    			addEntity.setText(text.substring(text.length()/2,text.length()));
	    			addEntity.setTime(time+1000*2);
	    			lineMap.put(nextIndex, addEntity);
	    		}else{
	    			addEntity.setTime(time);
	    			addEntity.setText(text);
	    			lineMap.put(nextIndex, addEntity);
	    		}
	    	}
	    	lastEntity=entity;
	    }  
		new StringBuilder("LrcParser....LrcMap.size:").append(lineMap.size());
		lrcEntity.setLrcMaps(lineMap);
		buffreader.close();
		inputReader.close();
		return lrcEntity;
	}

	/**
	 * 直接从文件读歌词信息
	 * @param filename
	 */
	public ParamBundle parseFile(String filename) throws Exception {
		timeTextMap.clear();
		File file=new File(filename);
		FileInputStream fis=new FileInputStream(file);
		parse(fis);
		return lrcEntity;
	}
	
}
