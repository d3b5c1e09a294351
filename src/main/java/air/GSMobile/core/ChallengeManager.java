/*
 * Drives the challenge screens of a contest: it scores answers, greys out wrong options, decides
 * whether to invite an opponent through a social share, and relaunches contests via
 * ContestNavigator. Preference keys built per account in the constructor hold the challenged ids,
 * the challenge count and the greeted ids, and handleChallenge and addChallengedOpenId read and
 * write that shared state. Purchases and song replacement run on worker threads (ItemPurchaseTask,
 * ItemSubmitTask). Those threads reach back through the store and handler fields and report their
 * results to the handler.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.contest.MusicDownloader;
import air.GSMobile.database.DbManager;
import air.GSMobile.model.AppState;
import air.GSMobile.model.OrderItem;
import air.GSMobile.model.PlayList;
import air.GSMobile.model.TimeRange;
import air.GSMobile.share.DownloadStorage;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.auth.SocialShareUtil;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.util.Random;

public final class ChallengeManager extends BaseManager {
	private MusicDownloader songDownloader;
	Activity hostActivity;
	Handler handler;
	ContestApi store;
	/**
	 * Each key embeds the stored openid, so every account keeps its own challenge list, count and
	 * greeting list.
	 */
	private String allChallengesKey;
	private String challengeNumKey;
	private String helloKey;

	public ChallengeManager(Activity activity, Handler handler1) {
		super(activity);
		hostActivity = activity;
		handler = handler1;
		store = new ContestApi(activity);
		String s = getStringPref("openid", "");
		allChallengesKey = String.format("all_challenge_openid_%s", new Object[] { s });
		challengeNumKey = String.format("challenge_num_%s", new Object[] { s });
		helloKey = String.format("had_hello_openid_%s", new Object[] { s });
	}

	/**
	 * The score falls as time grows and rises with combos. With f = min(10, time/10), the result
	 * is 100·(11−f)·(11−f)^((combos−1)/4), and combos below 2 count as 1.
	 */
	public static int calculateScore(TimeRange timerange) {
		int i = 1;
		if (timerange.getCombos() > 1)
			i = timerange.getCombos();
		float f = Math.min(10F, (float) timerange.getTime() / 10F);
		double d = 100F * (11F - f);
		// Example: a time of 30 gives f = 3 and a base of 800. One combo scores 800 and five
		// combos score 800·8 = 6400. A time of 100 or more makes 11−f equal 1, so the score stays
		// 100 whatever the combos.
		return (int) (d * Math.pow(11F - f, (float) (i - 1) / 4F));
	}

	/**
	 * A tag of -1 marks the button as a disabled option.
	 */
	private static void disableOption(Button button) {
		button.setBackgroundResource(R.drawable.contest_option_bg_disable);
		button.setClickable(false);
		button.setTag(Integer.valueOf(-1));
	}

	// disables two random options, never the one at index i
	public static void disableRandomOptions(Button abutton[], int i) {
		// Needs at least three buttons; with fewer, the second loop can never pick an index
		// different from both i and k.
		int j = abutton.length;
		Random random = new Random();
		int k;
		do
			k = random.nextInt(j);
		while (k == i);
		int l;
		do
			l = random.nextInt(j);
		while (l == i || l == k);
		disableOption(abutton[k]);
		disableOption(abutton[l]);
	}

	public final void handleChallenge(AppState appstate) {
		boolean flag = true;
		String s = appstate.getOpponent().id;
		boolean flag1;
		// Ids beginning with this run of zeros are never invited.
		if (s.startsWith("000000000000000000000000000"))
			flag1 = false;
		else {
			// The stored list is comma separated, and an opponent already in it is skipped.
			String s1 = getStringPref(allChallengesKey, "");
			String as[] = s1.split(",");
			flag1 = true;
			if (as.length > 0) {
				for (int i = 0; i < as.length; i++)
					if (s.equals(as[i])) {
						flag1 = false;
						break;
					}

			}
		}
		// At most three invitations are counted per account; addChallengedOpenId raises the count.
		if (getIntPref(challengeNumKey, 0) >= 3)
			flag = false;
		int j = appstate.getOpponent().isFriend;
		// The share starts only for a new friend (isFriend 1) whose id lacks the zero prefix,
		// while the count is under the cap; otherwise the screen simply closes.
		if (!flag1 || !flag || j != 1) {
			hostActivity.finish();
			return;
		}
		String s2 = GeneralUtils.pickRandomString(hostActivity,
				R.array.share_challenge_msg);
		String s3 = GeneralUtils.pickRandomString(hostActivity,
				R.array.share_url_challenge);
		// The listener records the id and closes the activity once the share ends.
		SocialShareUtil.shareToFriend(hostActivity, new ChallengeShareListener(this, s), s, s2, s3);
	}

	/**
	 * Creates the database helper on first use.
	 */
	public final void updatePlaylistScore(PlayList playlist) {
		if (database == null)
			database = new DbManager(hostActivity);
		database.updatePlaylistScore(playlist);
	}

	/**
	 * Status 3 makes ContestNavigator open the loading screen, while challengeAgain's status 1
	 * goes through Navigator.navigateTo. Both finish the current screen right after.
	 */
	public final void acceptChallenge(AppState appstate) {
		OrderItem orderitem = appstate.getOpponent();
		orderitem.status = 3;
		ContestNavigator.openContest(hostActivity, orderitem);
		hostActivity.finish();
	}

	public final void challengeAgain(AppState appstate) {
		OrderItem orderitem = appstate.getOpponent();
		orderitem.status = 1;
		ContestNavigator.openContest(hostActivity, orderitem);
		hostActivity.finish();
	}

	/**
	 * The loaded resource must be an animation set for the cast to work; fill-after keeps the view
	 * at the animation's last frame.
	 */
	public final void playExitAnimation(View view) {
		Animation animation = (AnimationSet) AnimationUtils.loadAnimation(
				hostActivity, R.anim.contest_opt_exit);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		view.setAnimation(animation);
		animation.start();
	}

	/**
	 * ItemPurchaseTask dismisses the dialog shown here.
	 */
	public final void consumeItem(String s) {
		ProgressDialogHelper.show(hostActivity);
		new Thread(new ItemPurchaseTask(this, s)).start();
	}

	/**
	 * On success the task calls downloadSong with j as the song index.
	 */
	public final void replaceSong(String s, int i, int j) {
		new Thread(new ItemSubmitTask(this, s, i, j)).start();
	}

	/**
	 * This is the same comma list that handleChallenge checks, and the count it raises is the one
	 * capped at three.
	 */
	public final void addChallengedOpenId(String s) {
		String s1 = getStringPref(allChallengesKey, "");
		if (s1.equals(""))
			s1 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
		else
			s1 = (new StringBuilder(String.valueOf(s1))).append(",").append(s)
					.toString();
		putPref(allChallengesKey, s1);
		addToPref(challengeNumKey, 1);
	}

	/**
	 * i indexes AppState's song list; only that one URL is loaded, and progress is reported to the
	 * shared handler.
	 */
	public final void downloadSong(int i) {
		String s = AppState.getInstance().getSongs().get(i)
				.getUrl();
		songDownloader = new MusicDownloader(hostActivity, handler,
				new String[] { s }, 0);
		songDownloader.startLoading();
	}

	public final void clearDownloadCache() {
		(new DownloadStorage(hostActivity, 2)).deleteDir("CgwDownload");
	}

	/**
	 * True when s does not occur anywhere in the stored greeting text.
	 */
	public final boolean hasNotSaidHello(String s) {
		return getStringPref(helloKey, "").indexOf(s) == -1;
	}

	/**
	 * Adds a greeted id to the comma list that hasNotSaidHello reads.
	 */
	public final void saveHelloId(String s) {
		String s1 = getStringPref(helloKey, "");
		putPref(helloKey, s1.equals("") ? s : s1 + "," + s);
	}
}
