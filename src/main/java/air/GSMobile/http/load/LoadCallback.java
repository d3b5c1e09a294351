/*
 * Dismisses the loading prompt when a request finishes, whether it succeeded or threw.
 */
package air.GSMobile.http.load;

import air.GSMobile.util.LoadingPrompt;

import org.json.JSONObject;

public class LoadCallback implements IObrabexLoaderCallback {

	@Override
	public void onComplete(int ret, JSONObject json) {
		LoadingPrompt.cancel();
	}

	@Override
	public void onException(Exception e) {
		LoadingPrompt.cancel();
	}

}
