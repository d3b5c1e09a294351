package air.GSMobile.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Parsed lyrics: album, author and the line maps. lrcMaps starts as a sorted TreeMap; timeTextMap
 * starts null.
 */
public final class ParamBundle {
    
	private String album;
    
    private String by;
    
    private Map lrcMaps = new TreeMap();
    
    private Map timeTextMap;
    
    public final Map getLrcMaps() {
		return lrcMaps;
	}
    
    public final void setAlbum(String album) {
		this.album = album;
	}
    
    /**
     * Replaces the map with the caller's map, so key ordering is not kept unless that map is
     * sorted.
     */
    public final void setLrcMaps(Map lrcMaps) {
		this.lrcMaps = lrcMaps;
	}
    
    public final void setBy(String by) {
		this.by = by;
	}

	public final void setTimeTextMap(Map timeTextMap) {
		this.timeTextMap = timeTextMap;
	}
    
}
