package air.GSMobile.model;

public final class ExtraInfo {
	private String label;
	private String value;
	private String hint;
	private String remark;
	private int level;
	private int state;
	private int code;
	
	/**
	 * All strings start empty and all ints at 0, so getters never return null unless a setter
	 * passed one.
	 */
	public ExtraInfo() {
		label = "";
		value = "";
		hint = "";
		remark = "";
		level = 0;
		state = 0;
		code = 0;
	}
	
	public final void setLabel(final String label) {
		this.label = label;
	}
	
	public final String getLabel() {
		return label;
	}
	
	public final void setValue(final String value) {
		this.value = value;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setHint(final String hint) {
		this.hint = hint;
	}
	
	public final String getHint() {
		return hint;
	}
	
	public final void setRemark(final String remark) {
		this.remark = remark;
	}
	
	public final void setLevel(final int level) {
		this.level = level;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final void setState(final int state) {
		this.state = state;
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setCode(final int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
}
