/*
 * Pins down how server replies are parsed: update info with its required-field check, the result
 * code read from inside data, and a null reply. It also covers the tips list of ConfigParser and
 * its sign-in award map keyed by Integer.
 */
package air.GSMobile.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import air.GSMobile.model.LinkInfo;
import air.GSMobile.model.UpdateInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseParserTest {

	@Test
	public void parsesUpdateInfoCodesAndConfigLists() throws Exception {
		// With needupdate 1 the reply carries version, url, force, offset and description; the
		// getters checked below return these values.
		UpdateInfo info = ApiResponseParser.parseUpdateInfo(new JSONObject("{\"ret\":0,\"data\":{\"update\":"
				+ "{\"needupdate\":1,\"obrabex_flag\":1,\"version\":\"2.1\",\"url\":\"http://app.game.example/a.apk\","
				+ "\"force\":1,\"offset\":30,\"description\":\"new\"}}}"));
		assertEquals("2.1", info.getVersion());
		assertEquals(1, info.getForce());
		assertEquals(30, info.getOffset());
		assertEquals("new", info.getDesc());
		// needupdate 1 without its required fields gives null; needupdate 0 needs none.
		assertNull(ApiResponseParser.parseUpdateInfo(new JSONObject("{\"data\":{\"update\":{\"needupdate\":1}}}")));
		assertEquals(0, ApiResponseParser.parseUpdateInfo(new JSONObject("{\"data\":{\"update\":{}}}")).getNeedUpdate());

		// The code is read from data.code, not ret; a null reply gives 0.
		assertEquals(7, ApiResponseParser.parseResultCode(new JSONObject("{\"ret\":0,\"data\":{\"code\":7}}")));
		assertEquals(0, ApiResponseParser.parseResultCode(null));

		// The second tip has no link fields yet still parses, and its toArray()[0] is expected to
		// be "pay1", built from the "pay" argument.
		List tips = ConfigParser.parseTips(new JSONArray("[{\"desc\":\"d0\",\"link_desc\":\"ld\",\"link\":\"http://help.example\"},{\"desc\":\"d1\"}]"), "pay");
		assertEquals(2, tips.size());
		assertEquals("pay1", ((LinkInfo) tips.get(1)).toArray()[0]);
		assertEquals("http://help.example", ((LinkInfo) tips.get(0)).getLinkUrl());

		// Only the numeric key "3" becomes an entry, looked up below as Integer 3; the key "x" is
		// dropped, leaving one list.
		HashMap awards = ConfigParser.parseSignInSettings(new JSONObject("{\"3\":[{\"itemid\":\"gold\",\"num\":5}],\"x\":1}"));
		assertEquals(1, awards.size());
		assertEquals(1, ((List) awards.get(3)).size());
	}
}
