/*
 * Fetches a question from the DataStore on a worker thread and posts one of two outcomes. A valid
 * question goes out as an Object array of answer, options, mp3 and id, with model in arg1. A null
 * response, missing options or a zero model sends the fail code.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Message;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadQuestionTask implements Runnable {
	LoadQuestionTask(GuessSongController controller) {
		super();
		this.controller = controller;
	}

	final GuessSongController controller;

	@Override
	public
	final void run() {
		JSONObject json = controller.dataStore.loadQuestion();
		if (json == null)
			controller.handler.sendEmptyMessage(HandlerCode.CRAZY_GEN_SONG_FAIL);
		else
			try {
				Object[] crazyItems = new Object[4];
				// The answer arrives Base64-encoded; flag 0 is Base64.DEFAULT, and the bytes are
				// decoded with the platform charset.
				crazyItems[0] = new String(Base64.decode(json.optString("answer"), 0));
				crazyItems[1] = GuessSongController.parseList(json.optJSONArray("opts"));
				crazyItems[2] = json.optString("mp3");
				crazyItems[3] = json.optString("id");
				int model = json.optInt("model");
				// optString never returns null, so in practice only a missing "opts" array or a
				// model of 0 fails this check.
				if ((crazyItems[0] == null) || (crazyItems[1] == null)
						|| (crazyItems[2] == null) || (model == 0)
						|| (crazyItems[3] == null))
					controller.handler.sendEmptyMessage(HandlerCode.CRAZY_GEN_SONG_FAIL);
				else {
					Message msg = new Message();
					msg.what = HandlerCode.CRAZY_GEN_SONG_SUCC;
					msg.obj = crazyItems;
					msg.arg1 = model;
					controller.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// After a JSONException no message is sent.
				e.printStackTrace();
			}
	}
}
