/*
 * Worker for ChallengeManager.replaceSong that sends the target id, the ids of the current contest
 * songs as JSON array text, and the two numbers to the contest store. On success it starts
 * downloading the song at index mode through the manager. On failure it posts 4148 and closes the
 * progress dialog.
 */
package air.GSMobile.core;

import air.GSMobile.contest.ContestApi;
import air.GSMobile.model.AppState;
import air.GSMobile.model.Song;
import air.GSMobile.share.ProgressDialogHelper;

import org.json.JSONArray;

import java.util.Iterator;

final class ItemSubmitTask implements Runnable {
	final ChallengeManager manager;
	private final String targetId;
	private final int choice;
	private final int mode;

	ItemSubmitTask(ChallengeManager challengemanager, String s, int i, int j) {
		manager = challengemanager;
		targetId = s;
		choice = i;
		mode = j;
	}

	@Override
	public final void run() {
		ContestApi contestapi = manager.store;
		String s = targetId;
		ChallengeManager challengemanager = manager;
		JSONArray jsonarray = new JSONArray();
		Song song;
		// Collects the ids of every song of the contest, in order, into the JSON array.
		for (Iterator iterator = AppState.getInstance().getSongs().iterator(); iterator.hasNext(); jsonarray.put(song
				.getId()))
			song = (Song) iterator.next();

		// mode is used both as a request field and as the index of the song to download, so it
		// must be a valid index into AppState's song list.
		if (contestapi.replaceSong(s, jsonarray.toString(), choice, mode) == 0)
			manager.downloadSong(mode);
		else {
			manager.handler.sendEmptyMessage(4148);
			ProgressDialogHelper.dismiss();
		}
	}
}
