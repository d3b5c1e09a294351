package air.GSMobile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
