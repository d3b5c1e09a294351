package air.GSMobile.fragment;

final class MainLeftLoginListener implements com.obrabex.apps.appwall.RewardCallback {
    final MainLeftFragment owner;

    MainLeftLoginListener(MainLeftFragment mainLeftFragment) {
        owner = mainLeftFragment;
    }

    @Override
    public final void onReward(String paramString1, String paramString2) {
        owner.wallTitle = paramString1;
        owner.wallUrl = paramString2;
        MainLeftFragment.startAwardTask(owner, owner.wallTitle, owner.wallUrl );
    }
}
