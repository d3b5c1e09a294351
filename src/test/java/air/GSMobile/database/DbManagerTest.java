/*
 * Exercises DbManager and OpponentDb on Robolectric's application context. Tips are inserted,
 * filtered by group and cleared, and opponents are inserted, queried, moved to another category
 * and removed. Within a test, each assertion depends on the rows left by the steps before it.
 */
package air.GSMobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.GSMobile.model.LinkInfo;
import air.GSMobile.model.OrderItem;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	/**
	 * Builds a tip with a fixed description, so each test varies only the id and the URL.
	 */
	private static LinkInfo tip(String id, String url) {
		LinkInfo tip = new LinkInfo();
		tip.setLinkId(id);
		tip.setDesc("d");
		tip.setLinkUrl(url);
		return tip;
	}

	private static OrderItem opponent(String id, String name) {
		OrderItem item = new OrderItem();
		item.setId(id);
		item.name = name;
		return item;
	}

	@Test
	public void writesAndReadsTipsAndOpponents() {
		Context ctx = RuntimeEnvironment.getApplication();
		DbManager db = new DbManager(ctx);
		// With these ids, getTips(-1) returns all three rows, getTips(0) returns one, and
		// getTips(1) returns at least two, the second being pay1's URL.
		db.insertTips(Arrays.asList(tip("shop0", "http://a"), tip("pay0", "http://b"), tip("pay1", "http://c")));
		assertEquals(3, db.getTips(-1).size());
		assertEquals(1, db.getTips(0).size());
		assertEquals("http://c", ((LinkInfo) db.getTips(1).get(1)).getLinkUrl());
		db.deleteTable("tip");
		assertEquals(0, db.getTips(-1).size());

		OpponentDb opponents = new OpponentDb(ctx);
		OrderItem friend = opponent("u1", "Ann");
		friend.isFriend = 1;
		List list = new ArrayList(Arrays.asList(friend, opponent("u2", "Bob"), opponent("u3", "unknown")));
		opponents.insertAll(list);
		assertEquals(3, opponents.getAllIds().size());
		List friends = opponents.getFriends();
		assertEquals(1, friends.size());
		assertEquals("Ann", ((OrderItem) friends.get(0)).name);

		// Moving u2 to category 6 lets deleteByCategory(6) drop only u2, so the count goes from 3
		// to 2. An unknown id reads as category 0.
		opponents.updateRelation("u2", 6);
		assertEquals(6, opponents.getCategory("u2"));
		assertEquals(0, opponents.getCategory("none"));
		opponents.deleteByCategory(6);
		assertEquals(2, opponents.getAllIds().size());
		// u1 stays because its isFriend is 1, and u3 is removed, which leaves one id. The friend
		// u1 reads as category 3.
		opponents.removeIfNotFriend("u1");
		opponents.removeIfNotFriend("u3");
		assertTrue(opponents.getAllIds().contains("u1"));
		assertEquals(1, opponents.getAllIds().size());
		assertEquals(3, opponents.getCategory("u1"));
	}

	@Test
	public void aRepeatedOpponentInABatchDoesNotLoseTheOthers() {
		OpponentDb opponents = new OpponentDb(RuntimeEnvironment.getApplication());
		// Two copies of u1 in one batch must not stop u2 from being stored, so the count is 2.
		opponents.insertAll(Arrays.asList(opponent("u1", "Ann"), opponent("u1", "Ann"), opponent("u2", "Bob")));
		assertEquals(2, opponents.getAllIds().size());
	}
}
