/*
 * Checks the asynchronous request helper against StubServer. Each test starts the server, seeds
 * the shared preferences that the helper signs with, and fires a request through a JsonCallback.
 * await then polls until the callback has stored either a code with its JSON or an error. The
 * first test reads the form the server received to pin down the common signed parameters. The
 * second checks that a nonzero ret reaches onResponse, while an HTTP 500 reaches onError.
 */
package air.GSMobile.freegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.GSMobile.net.SignUtil;
import air.GSMobile.net.StubServer;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obrabex.util.ApkInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	private Context ctx;
	/**
	 * Boxed so that null can mean no response yet; await and the reset in the second test both
	 * rely on this.
	 */
	private Integer code;
	private JSONObject json;
	private Exception error;

	/**
	 * Stores the result in the test's fields from whichever thread delivers it; await and the
	 * assertions read the fields back.
	 */
	private final JsonCallback callback = new JsonCallback() {
		@Override
		public void onResponse(int c, JSONObject j) {
			code = c;
			json = j;
		}

		@Override
		public void onError(Exception e) {
			error = e;
		}
	};

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.status = 200;
		ctx = RuntimeEnvironment.getApplication();
		// Seeds the values the assertions below depend on: sig is expected to be md5("1000k") from
		// t and md5_key, and hash is expected to be "12".
		ctx.getSharedPreferences("cgw_prefs", 0).edit().putLong("t", 1000L).putString("md5_key", "k")
				.putString("g_auth", "G").putString("openid", "abcdef12").commit();
	}

	/**
	 * Polls up to 250 times at 20 ms, about five seconds, and idles the main looper each round so
	 * that a callback posted there runs. It returns as soon as code or error is set; on timeout it
	 * falls through silently and the assertions fail.
	 */
	private void await() throws Exception {
		for (int i = 0; i < 250 && code == null && error == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void requestCarriesSignedCommonParams() throws Exception {
		Map params = new HashMap();
		params.put("a", "1");
		StubServer.reply = "{\"ret\":0,\"data\":{\"code\":0}}";
		ApiRequest.requestUrl(ctx, "/push/msg_mobile_v2.ngi", params, callback);
		await();
		assertEquals(Integer.valueOf(0), code);
		assertEquals(0, json.getJSONObject("data").getInt("code"));

		Map<String, String> form = StubServer.lastForm;
		assertEquals("/push/msg_mobile_v2.ngi", StubServer.lastPath);
		assertEquals("1", form.get("a"));
		assertEquals("1000", form.get("t"));
		// sig is the md5 of the stored t followed by md5_key, here md5 of "1000k".
		assertEquals(SignUtil.md5("1000k"), form.get("sig"));
		String mid = ApkInfo.getMid(ctx), cid = ApkInfo.getCid(ctx), ver = ApkInfo.getVersionName(ctx);
		// token joins mid, cid, version name and "android" with '|', appends the key, then hashes
		// the result.
		assertEquals(SignUtil.md5(mid + "|" + cid + "|" + ver + "|android|k"), form.get("token"));
		assertEquals("G", form.get("g_auth"));
		// No p_auth was stored, and the field is expected to be absent from the form.
		assertFalse(form.containsKey("p_auth"));
		assertEquals("12", form.get("hash"));
		assertEquals("mobile", form.get("client_type"));
		assertEquals("android", form.get("clientType"));
		assertEquals("json", form.get("of"));
	}

	@Test
	public void requestReportsServerCodeAndFailure() throws Exception {
		StubServer.reply = "{\"ret\":-3}";
		// With null params the request still posts to the given path, and ret -3 reaches
		// onResponse as the code instead of counting as an error.
		ApiRequest.request(ctx, "/contest/create.ngi", null, callback);
		await();
		assertEquals(Integer.valueOf(-3), code);
		assertEquals("/contest/create.ngi", StubServer.lastPath);

		// Clears the earlier code so that await waits for the new outcome instead of returning at
		// once.
		code = null;
		StubServer.status = 500;
		// Status 500 must reach onError and leave code null.
		ApiRequest.requestUrl(ctx, "/report/mobile_newbie.ngi", null, callback);
		await();
		assertNotNull(error);
		assertTrue(code == null);
	}
}
