/*
 * Exercises the synchronous ApiClient calls against StubServer. Each named call must post its form
 * to the expected path and return the parsed reply, and a non-200 status must yield null.
 */
package air.GSMobile.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.status = 200;
	}

	@Test
	public void postsFormToNamedHostsAndReadsReply() throws Exception {
		Map params = new HashMap();
		params.put("item_id", "i1");

		StubServer.reply = "{\"ret\":0,\"data\":{\"code\":3}}";
		// Returns the whole reply object, not just its data part, so the test reads both ret and
		// data.code.
		JSONObject ok = ApiClient.requestQzone("/item/use.ngi", params);
		assertEquals(0, ok.getInt("ret"));
		assertEquals(3, ok.getJSONObject("data").getInt("code"));
		assertEquals("/item/use.ngi", StubServer.lastPath);
		assertEquals("i1", StubServer.lastForm.get("item_id"));

		StubServer.reply = "{\"ret\":-5}";
		// A negative ret still comes back as a JSON object, so the caller has to judge it.
		assertEquals(-5, ApiClient.requestPay("/pay/iapppay/order.ngi", params).getInt("ret"));
		assertEquals("/pay/iapppay/order.ngi", StubServer.lastPath);

		// No usable answer: a non-200 status gives null.
		StubServer.status = 500;
		assertNull(ApiClient.requestCdKey(params));
		// requestCdKey takes only params; the asserted path shows it posts to /verify/consume.ngi.
		assertEquals("/verify/consume.ngi", StubServer.lastPath);
	}
}
