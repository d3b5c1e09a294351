/*
 * Filters the items returned by getItemFormDb for the shop. Packages are the ids starting with
 * "P". The regular list depends on whether paying is enabled. Only items with showFlag 1 appear in
 * either list.
 */
package air.GSMobile.business;

import air.GSMobile.db.DbManager;
import air.GSMobile.entity.Item;
import air.GSMobile.entity.Tip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopBusiness extends CgwBusiness {

	public ShopBusiness(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public List<Item> getPackages() {
		List<Item> items = getItemFormDb();
		List<Item> resultItems = new ArrayList<Item>();

		for (Item item : items) {
			if (item.getId().startsWith("P") && item.getShowFlag() == 1) {
				resultItems.add(item);
			}
		}
		return resultItems;
	}

	/**
	 * With paying disabled, only items whose exchangeMedium is 1 are kept; otherwise every
	 * non-package item is kept. The result is sorted by Item's natural order.
	 */
	public List<Item> getItems() {
		List<Item> items = getItemFormDb();
		List<Item> resultItems = new ArrayList<Item>();
		if (!isPayEnable()) {
			for (Item item : items) {
				if (item.getExchangeMedium() == 1 && item.getShowFlag() == 1) {
					resultItems.add(item);
				}
			}
		} else {
			for (Item item : items) {
				if (!item.getId().startsWith("P") && item.getShowFlag() == 1) {
					resultItems.add(item);
				}
			}

		}
		Collections.sort(resultItems);
		return resultItems;

	}

	/**
	 * Shop tips use type 0, unlike the recharge screen's type 1.
	 */
	public List<Tip> getTipsFromDb() {
		if (dbManager == null) {
			dbManager = new DbManager(activity);
		}
		return dbManager.queryTips(0);
	}

}
