/*
 * Groups the items offered for one date with a flag, and sorts entries by date.
 */
package air.GSMobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 防流失.
 */
public class LossPrevent implements Comparable<LossPrevent> {
	private long date;
	/**
	 * Starts as an empty list, but the three-argument constructor and setItems can replace it with
	 * null.
	 */
	private List<Item> items = new ArrayList<Item>();// 道具列表
	private int flag = 0;// 领取标识

	public LossPrevent() {

	}

	public LossPrevent(long date, List<Item> items, int flag) {
		super();
		this.date = date;
		this.items = items;
		this.flag = flag;
	}

	public List<Item> getItems() {
		return items;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Oldest date first. The dates are compared directly as longs.
	 */
	@Override
	public int compareTo(LossPrevent another) {
		return getDate() < another.getDate() ? -1 : (getDate() == another.getDate() ? 0 : 1);
	}
}
