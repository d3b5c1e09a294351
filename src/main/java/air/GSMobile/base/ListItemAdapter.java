package air.GSMobile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 
 * ListItemAdapter ListView中列表项的适配器基类。
 * 
 */
public abstract class ListItemAdapter extends BaseAdapter {
	protected Context context;
	protected List items;
	protected LayoutInflater inflater;

	/**
	 * ListItemAdapter 类的构造函数。
	 * @param cont 父容器
	 * @param list 数据列表
	 */
	public ListItemAdapter(Context cont, List list) {
		// The adapter does not copy the list, so changes to it appear on the next refresh.
		inflater=null;
		context = cont;
		items = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 返回items中的item
	 * @param position
	 * @return Object
	 */
	final public Object getItemAt(int position)
	{
		// Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
		return items.get(position);
	}

	
	/**
	 * 对ListView数据项ID进行初始化，子类必须实现该函数。
	 * @return int[] 数据项ID
	 */
	public abstract int[] getViewIds();

	/**
	 * 创建列表项，外部子类必须重写该函数。
	 * @see getView()
	 * @return View
	 */
	public abstract View createView();
	
	/**
	 * 根据布局ID创建视图。
	 * @param layoutId : R.layout.xxxxx
	 * @return View
	 */
	public final View inflateView(int layoutId) {
		// With a null root, layout parameters in the root element of the layout are ignored.
		return inflater.inflate(layoutId, null);
	}
	
	/**
	 * 为列表项绑定数据，外部子类必须重写该函数。
	 * @param position 列表项
	 * @param holder ViewHolder
	 */
	public abstract void bindView(int position, ViewHolder holder);

	public int getCount()
	{
		// Throws NullPointerException if the adapter was built with a null list.
		return this.items.size();
	}
	public Object getItem(int position)
	{
		return this.items.get(position);
	}
	public long getItemId(int position)
	{
		// The position doubles as the item ID, so IDs are not stable when the list changes.
		return position;
	}
	
	/* 重写BaseAdapter中的getView函数，提高数据加载效率。
	 * @see getViewIds(), createView(), bindView()
	 */
	public View getView(int position, View convetView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run once per new row; a recycled row reuses the holder stored in its tag.
		if(convetView == null)
		{
			holder = new ViewHolder();
			convetView = createView();
			// A null return from createView leaves the row empty and skips bindView.
			if(convetView == null)
				return null;
			
			// 获取列表项的ID
			int ids[] = getViewIds();
			View v;
			for(int id : ids)
			{
				// An ID missing from the layout is stored with a null view.
				v = convetView.findViewById(id);
				// 将子对象的数据id与View绑定，提高加载速度。
				holder.views.put(id, v);
			}
			
			// 将子对象集合与view绑定，提高加载速度。 
			convetView.setTag(holder);
		}
		else
		{
			// 获取列表项数据
			holder = (ViewHolder)convetView.getTag();
		}
		// 绑定子对象数据
		bindView(position, holder);
		return convetView;
	}

}
