/*
 * Fills a grid of sign-in days with one cell per map entry. The cell at position p shows day p+1,
 * and SignInBusiness.setSignDayView styles it from the map value stored under key p+1. Keys are
 * therefore day numbers starting at 1.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.SignInBusiness;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

public class SignInDayGridViewAdapter extends BaseAdapter{
	private HashMap<Integer, Integer> signInDayMap = null;
	private Activity activity = null;
	private SignInBusiness  business = null;
	
	public SignInDayGridViewAdapter(Activity activity, Handler handler, HashMap<Integer, Integer> signInDayMap) {
		this.activity = activity;
		this.signInDayMap = signInDayMap;
		
		business = new SignInBusiness(activity, handler);
	}
	
	@Override
	public int getCount() {
		// The cell count is the number of map entries, so keys 1 to size must all be present for
		// every cell to get a value.
		return signInDayMap.size();
	}
	
	@Override
	public Integer getItem(int position) {
		// Looks up the key exactly as given, with no offset. getView passes position + 1, so the
		// cell at position 0 reads key 1, and a missing key yields null.
		return this.signInDayMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_dialog_sigin_day, null);
			view.text = (TextView)convertView.findViewById(R.id.list_signin_daytxt);
			convertView.setTag(view);
		} else {
			view = (ViewHolder)convertView.getTag();
		}
		// Days are one-based while positions are zero-based.
		int day = position + 1;
		business.setSignDayView(view.text, day, getItem(position + 1));
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView text;
	}
}
