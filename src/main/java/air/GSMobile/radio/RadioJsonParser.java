/*
 * Turns JSON arrays into model lists: RadioChannel entries for albums and Banner entries for
 * songs. parseSong() is shared by parseSongs(), which converts every element, and by
 * parseNewSongs(), which first uses containsSongId() to drop elements whose id is already in a
 * given list. A missing required field throws JSONException and aborts the whole list.
 */
package air.GSMobile.radio;

import air.GSMobile.model.Banner;
import air.GSMobile.model.RadioChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RadioJsonParser {
    /**
     * id, name, mp3, x_mp3, both album images and artistName are required; isAdd defaults to 0 and
     * lrc to an empty string when absent. toFullUrl() normalizes the four URL fields, but lrc is
     * stored as given.
     */
    private static Banner parseSong(JSONObject json) throws JSONException {
        Banner song = new Banner();
        song.setId(json.getString("id"));
        song.setName(json.getString("name"));
        song.setMp3(toFullUrl(json.getString("mp3")));
        song.setXMp3(toFullUrl(json.getString("x_mp3")));
        song.setMiniAlbumImg(toFullUrl(json.getString("miniAlbumImg")));
        song.setShareAlbumImg(toFullUrl(json.getString("shareAlbumImg")));
        song.setArtistName(json.getString("artistName"));
        song.setIsAdd(json.optInt("isAdd"));
        song.setLrc(json.optString("lrc"));
        return song;
    }

    private static String toFullUrl(String url) {
        if ("".equals(url) || url.startsWith("http")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * All five fields are required, and total must be numeric for getInt to succeed.
     */
    public static List parseAlbumList(JSONArray array) throws JSONException {
        List albums = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            RadioChannel album = new RadioChannel();
            album.setId(obj.getString("id"));
            album.setName(obj.getString("name"));
            album.setImage(obj.getString("img"));
            album.setDescription(obj.getString("desc"));
            album.setCount(obj.getInt("total"));
            albums.add(album);
        }
        return albums;
    }

    /**
     * Only ids in existing are filtered, so two elements sharing a new id within the same array
     * are both added. With existing holding ids 1 and 2 and an array of ids 2 and 3, the result
     * holds only song 3.
     */
    public static List parseNewSongs(JSONArray array, List existing) throws JSONException {
        List songs = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            if (!containsSongId(json.getString("id"), existing)) {
                songs.add(parseSong(json));
            }
        }
        return songs;
    }

    /**
     * Compares by id with equals, so a song whose id is null throws NullPointerException here.
     */
    private static boolean containsSongId(String songId, List songs) {
        if (songs.size() == 0) {
            return false;
        }
        Iterator it = songs.iterator();
        while (it.hasNext()) {
            if (((Banner) it.next()).getId().equals(songId)) {
                return true;
            }
        }
        return false;
    }

    public static List parseSongs(JSONArray array) throws JSONException {
        List songs = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            songs.add(parseSong(array.getJSONObject(i)));
        }
        return songs;
    }
}
