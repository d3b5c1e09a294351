/*
 * Ends the challenge screen whatever the share outcome. Only a completed share records the
 * opponent's id through addChallengedOpenId, so cancelled or failed invitations don't count toward
 * the limit.
 */
package air.GSMobile.core;

import air.GSMobile.auth.BaseShareListener;

import org.json.JSONObject;

final class ChallengeShareListener extends BaseShareListener {
	final ChallengeManager manager;
	private final String openid;

	ChallengeShareListener(ChallengeManager challengemanager, String s) {
		manager = challengemanager;
		openid = s;
	}

	@Override
	protected final void doComplete(JSONObject jsonobject) {
		super.doComplete(jsonobject);
		manager.addChallengedOpenId(openid);
		manager.hostActivity.finish();
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		manager.hostActivity.finish();
	}

	@Override
	public final void onError(com.tencent.tauth.d error) {
		super.onError(error);
		manager.hostActivity.finish();
	}
}
