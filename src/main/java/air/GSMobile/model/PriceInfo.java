/*
 * Holds a price tier as three ints (num, price and flag), each 0 until set, and renders them as
 * one line of text.
 */
package air.GSMobile.model;

public final class PriceInfo {
	private int num;
	private int price;
	private int flag;
	
	public final void setNum(final int num) {
		this.num = num;
	}
	
	public final int getNum() {
		return num;
	}
	
	public final void setPrice(final int price) {
		this.price = price;
	}
	
	public final int getPrice() {
		return price;
	}
	
	public final void setFlag(final int flag) {
		this.flag = flag;
	}
	
	public final int getFlag() {
		return flag;
	}
	
	@Override
	public final String toString() {
		// With num 3, price 6 and flag 1, the result is "num=3'price=6;flag=1".
		StringBuilder description = new StringBuilder();
		description.append("num=").append(num).append("'");
		description.append("price=").append(price).append(";");
		description.append("flag=").append(flag);
		return description.toString();
	}
}
