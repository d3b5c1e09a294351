package air.GSMobile.base;

import java.util.HashMap;

/** 
 * ViewHolder ListView中单列表项数据容器。
 * 
 */
public final class ViewHolder {
	// 数据项View集合
	HashMap views;
	// 数据项Tag标记集合
	HashMap tags;
	
	/**
	 * ViewHolder构造函数
	 */
	public ViewHolder() {
		views = new HashMap();
		tags = new HashMap();
	}
	
	/**
	 * 通过id，获取数据项包含的对象引用。
	 * @param id 对象id
	 * @return 对象引用
	 */
	public final Object findView(int id)
	{
		// Returns null for an ID that was never stored or whose view was not found.
		return views.get(id);
	}
	
}
