package air.GSMobile;

import air.GSMobile.xmpp.XmppSession;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs all tests in one JVM and gives each a new Application, but the program's own
 * static fields keep what an earlier test left there: the database helper with that test's rows
 * (the Friends tab then shows them instead of asking the server), the SharedPreferences of the
 * earlier Application, its chat connection, screen flags and the billing stand-ins' next result.
 * Before each test this puts them back as a new process has them (registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /** Class, then its fields that start as null, false or 0. */
    private static final String[][] CLEARED = {
        { "air.GSMobile.database.DatabaseHelper", "instance" },
        { "air.GSMobile.share.ExitHelper", "helper" },
        { "air.GSMobile.freegift.ApiRequest", "params", "prefs" },
        { "air.GSMobile.freegift.EventLogger", "reportParams", "prefs" },
        { "air.GSMobile.freegift.MessageService", "instance" },
        { "air.GSMobile.net.ApiClient", "prefs" },
        { "air.GSMobile.share.SettingsStore", "prefsEditor", "prefs" },
        { "air.GSMobile.xmpp.XmppManager", "prefs", "prefsEditor" },
        { "air.GSMobile.push.PushHelper", "prefs" },
        { "air.GSMobile.parse.ExtremelyBoardParser", "prefs" },
        { "air.GSMobile.ads.AdBanner", "prefs" },
        { "air.GSMobile.auth.SocialShareUtil", "tencent", "prefs" },
        { "air.GSMobile.download.DownloadPrefs", "prefs", "editor" },
        { "air.GSMobile.download.PreferenceUtil", "preferences", "editor" },
        { "air.GSMobile.model.AppState", "instance" },
        { "air.GSMobile.share.MusicPlayer", "instance" },
        { "air.GSMobile.share.Navigator", "lastIntent" },
        { "air.GSMobile.share.ProgressDialogHelper", "showing", "dialog" },
        { "air.GSMobile.share.ToastUtil", "toast", "lastToastTime" },
        { "air.GSMobile.share.ImagePicker", "pendingIntent" },
        { "air.GSMobile.share.WeChatShare", "wxApi" },
        { "air.GSMobile.contest.ImageLoader", "imageCache" },
        { "air.GSMobile.contest.ImageFetcher", "imageCache" },
        { "air.GSMobile.core.ContestNavigator", "loadingIntent" },
        { "air.GSMobile.core.SingerRankController", "rankSeq", "instance" },
        { "air.GSMobile.fragment.MainMsgSecretFragment", "loaded" },
        { "air.GSMobile.fragment.MainMsgReplyFragment", "loaded" },
        { "air.GSMobile.fragment.MainMsgPraiseFragment", "loaded" },
        { "air.GSMobile.fragment.MainFindFragment", "rightTitleClicked" },
        { "air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity", "isVisible" },
        { "com.obrabex.apps.appwall.AppWallHelper", "rewardCallback", "callbackPending" },
        { "com.baidu.mobads.appoffers.OffersManager", "listener" },
        { "com.iapppay.mpay.ifmgr.SDKApi", "resultSet" },
        { "com.tencent.c.b.b", "nextPaid" },
    };

    @Override
    public void onSetupApplicationState() {
        try {
            for (String[] entry : CLEARED) {
                // A renamed class or field throws here and fails the test setup, instead of
                // silently leaving old state.
                Class<?> type = Class.forName(entry[0]);
                for (int i = 1; i < entry.length; i++) {
                    // The reset value follows the declared type: false for boolean, 0 for int and
                    // long, null for references.
                    Class<?> field = type.getDeclaredField(entry[i]).getType();
                    ReflectionHelpers.setStaticField(type, entry[i], field == boolean.class ? (Object) false
                            : field == int.class ? (Object) 0 : field == long.class ? (Object) 0L : null);
                }
            }
            // These start at -1 in a new process, not 0, so the table cannot reset them.
            ReflectionHelpers.setStaticField(Class.forName("air.GSMobile.share.MusicPlayer"), "playState", -1);
            ReflectionHelpers.setStaticField(Class.forName("air.GSMobile.radio.RadioPlayer"), "state", -1);
            ReflectionHelpers.setStaticField(Class.forName("air.GSMobile.radio.RadioMusicPlayer"), "state", -1);
            // Flags whose fresh value is true are set here for the same reason.
            ReflectionHelpers.setStaticField(Class.forName("com.obrabex.apps.appwall.VCWListActivity"),
                    "needRefreshList", true);
            ReflectionHelpers.setStaticField(Class.forName("com.obrabex.apps.appwall.VCWDetailActivity"),
                    "needsReload", true);
        } catch (ReflectiveOperationException e) {
            // Unchecked, because the overridden method declares no exceptions; the test setup
            // fails.
            throw new IllegalStateException(e);
        }
        // Closes the earlier test's connection and clears loggedIn; reset alone would leave the
        // socket open.
        XmppSession.disconnect();
        // Drops the connection and the instance, so the next connect builds a new one.
        XmppSession.reset();
    }
}
