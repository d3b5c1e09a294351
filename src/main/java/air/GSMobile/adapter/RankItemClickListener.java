/*
 * Forwards a click on a rank row or its drop button to SingerRankAdapter.toggleItem, passing the
 * position and row view captured at bind time, so the expansion state stays in the adapter.
 */
package air.GSMobile.adapter;

import android.view.View;

final class RankItemClickListener  implements View.OnClickListener {
	final SingerRankAdapter adapter;
	private final int 	   		position;
	private final View 	   		 rowView;
	/**
	 * 构造函数
	 * @param adapter	 	 	   歌手列表适配器
	 * @param singerIndex    	   当前点击位置
	 * @param rowView    	       当前列表项
	 */
	RankItemClickListener(SingerRankAdapter adapter, int singerIndex, View rowView){
		this.adapter	 = adapter;
		this.position    = singerIndex;
		this.rowView	 = rowView;
	}

	@Override
	public final void onClick(View v) {
		adapter.toggleItem(position, rowView);
	}
}
