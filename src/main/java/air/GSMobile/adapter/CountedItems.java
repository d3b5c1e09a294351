/*
 * Declares an item source that reports its size, a separate capacity, and the title at a given
 * position.
 */
package air.GSMobile.adapter;

public interface CountedItems {
	int capacity();
	String titleAt(int pos);
	int size();
}
