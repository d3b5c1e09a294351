/*
 * Adds a signature, an extra text and a timestamp to the inherited user fields, and sorts items
 * with the largest time first.
 */
package air.GSMobile.entity;

public class FollowAndFansItem extends UserInfo implements Comparable<FollowAndFansItem>{
	private String signString = "";
	private String expand = "";
	private long time = 0;

	/**
	 * Mixes inherited fields (id to robot) with this class's signString and expand, in that order.
	 */
	public Object[] getFields(){
		Object[] objs = new Object[] {id,name,icon,sex,status,robot,signString,expand};
		return objs;
	}
	
	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	public String toString() {
		return "id=" + id + ";name=" + name+"status="+status;
	}
	
	/**
	 * Computes other.time minus this.time. For times 10 and 20, a.compareTo(b) returns 10, so b
	 * sorts first.
	 */
	@Override
	public int compareTo(FollowAndFansItem obj) {
		return (int) (obj.getTime()-time);
	}
	

}
