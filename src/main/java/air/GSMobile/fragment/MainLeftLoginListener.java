package air.GSMobile.fragment;

final class MainLeftLoginListener implements com.obrabex.apps.appwall.q {
    final MainLeftFragment owner;

    MainLeftLoginListener(MainLeftFragment mainLeftFragment) {
        owner = mainLeftFragment;
    }

    @Override
    public final void a(String paramString1, String paramString2) {
        owner.wallTitle = paramString1;
        owner.wallUrl = paramString2;
        MainLeftFragment.access$1300(owner, owner.wallTitle, owner.wallUrl );
    }
}
