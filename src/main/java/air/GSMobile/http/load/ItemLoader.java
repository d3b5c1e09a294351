/*
 * Sends item requests through NetWork.ngiLoad with the public parameters plus item_id, storing
 * each reply in the inherited json field. userItem and useBag both call the same use endpoint but
 * differ in what they return: the bare ret code, or the data.contain array.
 */
package air.GSMobile.http.load;

import air.GSMobile.http.NetWork;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemLoader extends CgwLoader {

	private Context context;

	public ItemLoader(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * description:使用道具
	 * 
	 * @param propId
	 * @return int ret
	 */
	public int userItem(String propId) {
		// Any failure, network or JSON, sets ret to -1 rather than to the printException result.
		try {
			Map<String, String> params = getPublicParams();
			params.put("item_id", propId);
			JSONObject json = NetWork.ngiLoad(context, "/item/use.ngi", params);
			this.json = json;
			ret = this.json.getInt("ret");
		} catch (Exception e) {
			printException("loadRadioOptions", e);
			ret = -1;
		}
		return ret;
	}

	/**
	 * description:从道具包中使用道具
	 * 
	 * @param itemId
	 * @return JSONArray
	 */
	public JSONArray useBag(String itemId) {
		try {
			Map<String, String> params = getPublicParams();
			params.put("item_id", itemId);
			JSONObject json = NetWork.ngiLoad(context, "/item/use.ngi", params);
			this.json = json;
			ret = this.json.getInt("ret");
			// Null covers both a nonzero ret and any exception, so callers see only an array on
			// success or null.
			if (ret != 0) {
				return null;
			} else {
				final JSONArray dataArray = this.json.getJSONObject("data").getJSONArray("contain");
				return dataArray;
			}
		} catch (Exception e) {
			printException("loadRadioOptions", e);
		}
		return null;
	}

	/**
	 * description:消耗性道具
	 * 
	 * @param propId
	 * @return int
	 */
	public int consumeItem(String propId) {
		// Same steps as userItem against the consume endpoint; returns ret, or -1 on failure.
		try {
			Map<String, String> params = getPublicParams();
			params.put("item_id", propId);
			final JSONObject json = NetWork.ngiLoad(context, "/item/consume_item.ngi",
					params);
			this.json = json;
			ret = this.json.getInt("ret");
		} catch (Exception e) {
			printException("loadRadioOptions", e);
			ret = -1;
		}
		return ret;
	}

	/**
	 * description:刷新道具
	 */
	public void refreshItem() {
	}

}
