package air.GSMobile.model;

import java.util.ArrayList;
import java.util.List;

public final class AppState {

	private static AppState instance = null;
	
	/**
	 * Lazy creation without synchronization; calls from several threads at once can create
	 * separate instances.
	 */
	public static AppState getInstance() {
		if (instance == null)
			instance = new AppState();
		return instance;
	}
	
	private List daySlots;
	private List weekSlots;
	private OrderItem profile;
	private PlayList store;
	private List history;
	private boolean enabled;
	private int mode;
	private int errorCount;
	private int launchCount;
	
	public AppState() {
		mode = 1;
		errorCount = 0;
		launchCount = 0;
		history = null;
		enabled = true;
	}
	
	/**
	 * Drops the shared instance; the next getInstance builds a new one with defaults, while
	 * holders of the old reference keep it.
	 */
	public static void reset() {
		instance = null;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final void setProfile(OrderItem profile) {
		this.profile = profile;
	}
	
	public final void setStore(PlayList store) {
		this.store = store;
	}
	
	public final void setHistory(List history) {
		this.history = history;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	public final void setWeekSlots(List weekSlots) {
		this.weekSlots = weekSlots;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final void setDaySlots(List daySlots) {
		this.daySlots = daySlots;
	}
	
	public final void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}
	
	public final OrderItem getProfile() {
		if (profile == null) {
			// placeholder profile while none is set; it is not stored
			OrderItem fallback = new OrderItem();
			fallback.name = "abc";
			return fallback;
		}
		return profile;
	}
	
	public final PlayList getStore() {
		return store;
	}
	
	public final int getErrorCount() {
		return errorCount;
	}
	
	public final int getLaunchCount() {
		return launchCount;
	}
	
	/**
	 * Creates and stores an empty list on first access, so the getter never returns null.
	 */
	public final List<Song> getHistory() {
		if (history == null)
			history = new ArrayList();
		return history;
	}
	
	/**
	 * A missing list is filled with five default ranges; a list passed to the setter is returned
	 * as is, with any length.
	 */
	public final List<TimeRange> getWeekSlots() {
		if (weekSlots == null) {
			weekSlots = new ArrayList();
			for (int index = 0; index < 5; index++)
				weekSlots.add(new TimeRange());
		}
		return weekSlots;
	}
	
	public final List<TimeRange> getDaySlots() {
		if (daySlots == null) {
			daySlots = new ArrayList();
			for (int index = 0; index < 5; index++)
				daySlots.add(new TimeRange());
		}
		return daySlots;
	}
}
