package air.GSMobile.model;

/**
 * Bare pair of a time and a text, with public fields.
 */
public final class TimedValue {
	public long   time;
	public String text;
}
