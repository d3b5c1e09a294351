/*
 * Pairs a long time with a text; both fields are also public.
 */
package air.GSMobile.model;

public final class TimedValue {
	public long   time;
	public String text;

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
