package air.GSMobile.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Key/value pair with attribute maps. attributes starts as a sorted TreeMap; extras starts null.
 */
public final class ParamBundle {
    
	private String key;
    
    private String value;
    
    private Map attributes = new TreeMap();
    
    private Map extras;
    
    public final Map getAttributes() {
		return attributes;
	}
    
    public final void setKey(String key) {
		this.key = key;
	}
    
    /**
     * Replaces the map with the caller's map, so key ordering is not kept unless that map is
     * sorted.
     */
    public final void setAttributes(Map attributes) {
		this.attributes = attributes;
	}
    
    public final void setValue(String value) {
		this.value = value;
	}

	public final void setExtras(Map extras) {
		this.extras = extras;
	}
    
}
