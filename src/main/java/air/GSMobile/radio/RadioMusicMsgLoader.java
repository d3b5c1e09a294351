/*
 * Keeps a tab-separated list of song details on external storage in cgw/radio/music_msg.txt and
 * adds each song id only once. saveMusicMsg first calls isMsgExist, which reads the whole file
 * through getAllMusicMsg into a map keyed by the text before each line's first tab. Only when the
 * id is missing does it append one new line with the id, name, artist name and mini album image.
 * Every save therefore re-reads the entire file before writing.
 */
package air.GSMobile.radio;

import air.GSMobile.entity.RadioMusicData;
import air.GSMobile.util.LogUtil;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;

public class RadioMusicMsgLoader {

	/**
	 * Must be non-null, since saveMusicMsg calls getId on it without a check.
	 */
	private RadioMusicData radioMusicData = null;
	
	public RadioMusicMsgLoader(RadioMusicData radioMusicData){
		this.radioMusicData = radioMusicData;
	}

	public void saveMusicMsg() {
		
		if(!isMsgExist(radioMusicData.getId())){
			FileOutputStream fos = null;
			LogUtil.i("radiomusicloader.....saveMusicMsg()");
			// With id "42", name "Song", artist "A" and image "img", the line is
			// "42\tSong\tA\timg\n". A null field is appended as the text "null".
			StringBuffer sb = new StringBuffer();
			sb.append(radioMusicData.getId()).append("\t").append(radioMusicData.getName())
			.append("\t").append(radioMusicData.getArtistName()).append("\t")
			.append(radioMusicData.getMiniAlbumImg()).append("\n");
			String fileContent = sb.toString();
			try {
				File file = getMsgFile();
				if (file == null) {
					// getMsgFile returns null when storage is not mounted; the save is then
					// dropped, and finally still runs with fos null.
					return;
				}
				// Append mode keeps the earlier entries; without it each save would replace the
				// file with a single line.
				fos = new FileOutputStream(file,true);
				// getBytes uses the platform default charset, the same one FileReader uses when
				// getAllMusicMsg reads the file back.
				fos.write(fileContent.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return;
	}

	private File getMsgFile() throws Exception {
		File file = null;
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("MusicLoader.getFile():sdcard is unavailable!");
			return null;
		}
		File sdCardFile = Environment.getExternalStorageDirectory();
		File cgwFile = new File(sdCardFile.getPath() + File.separator + "cgw");
		if (!cgwFile.exists()) {
			cgwFile.mkdirs();
		}

		File radioFile = new File(cgwFile.getPath() + File.separator + "radio");
		if (!radioFile.exists()) {
			radioFile.mkdirs();
		}

		file = new File(radioFile.getPath() + File.separator + "music_msg.txt");
		if (file != null) {
			LogUtil.i("MusicLoader.getMsgFile():file.getPath()="
					+ file.getPath());
		}
		return file;
	}
	
	/**
	 * Returns null when the file does not exist. If reading fails partway, it returns the entries
	 * gathered up to that point.
	 */
	private HashMap<String, String> getAllMusicMsg() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		BufferedReader br = null;
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "cgw" + File.separator
				+ "radio" + File.separator + "music_msg.txt";
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			br = new BufferedReader(new FileReader(file));
			
			String tmp = "";
			while(true){
				tmp = br.readLine();
				if(tmp == null){
					break;
				}
				// Only the first tab separates the key: "42\tSong\tA\timg" gives key "42" and
				// value "Song\tA\timg". Lines without a tab are skipped, and a repeated id keeps
				// its last line's value.
				int index = tmp.indexOf("\t");
				if(index != -1){
					String id = tmp.substring(0, index);
					String msg = tmp.substring(index+1);
					hashMap.put(id, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return hashMap;
	}
	
	
	private boolean isMsgExist(String musicId){
		HashMap<String, String> hashMap = getAllMusicMsg();
		// A missing file (null) or an empty map gives false, so the first save always writes.
		if (hashMap != null && hashMap.size() != 0) {
			return hashMap.containsKey(musicId);
		}
		return false;
	}
}
