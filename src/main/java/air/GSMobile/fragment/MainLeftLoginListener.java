/*
 * Reward callback that stores the task id and data on the owning fragment as its wall title and
 * URL, then starts the award task with those stored values.
 */
package air.GSMobile.fragment;

final class MainLeftLoginListener implements com.obrabex.apps.appwall.RewardCallback {
    final MainLeftFragment owner;

    MainLeftLoginListener(MainLeftFragment mainLeftFragment) {
        owner = mainLeftFragment;
    }

    @Override
    public final void onReward(String taskId, String data) {
        owner.wallTitle = taskId;
        owner.wallUrl = data;
        MainLeftFragment.startAwardTask(owner, owner.wallTitle, owner.wallUrl );
    }
}
