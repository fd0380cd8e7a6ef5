package cn.elrimex;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import bighead.wallpaper.beauty.WallpaperSettings;
import cn.elrimex.activities.App;
import cn.elrimex.adsUtils.ads.AdsConfig;
import cn.elrimex.adsUtils.adsparts.AdsParts;

import com.umeng.analytics.MobclickAgent;
import com.waps.AppConnect;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Runs each test in the App that Robolectric creates from the manifest. The app's singletons live
 * as long as the process, so they are cleared after each test for the next App to register anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static final long DAY = 24 * 60 * 60 * 1000L;

    protected final App app = App.getInstance();

    @After
    public void clearProcessState() throws Exception {
        setStatic(AdsParts.class, "instance", null);
        setStatic(AdsConfig.class, "totalPushTimesEveryDay", 0);
        setStatic(AdsConfig.class, "pushGapTime", 0L);
        MobclickAgent.setConfigParams(Collections.<String, String>emptyMap());
        AppConnect.setPoints(0);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("wallpaper", 0);
    }

    /** Moves the install day two days back. */
    protected void pastInstallDay() {
        prefs().edit().putLong("installDay", System.currentTimeMillis() - 2 * DAY).commit();
    }

    protected void networkOff() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    protected WallpaperSettings openSettings() {
        return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    /** The entry on the screen with the given title, or null. */
    protected static Preference entry(PreferenceActivity a, int titleId) {
        ListAdapter items = a.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            Preference p = (Preference) items.getItem(i);
            if (a.getString(titleId).equals(String.valueOf(p.getTitle()))) {
                return p;
            }
        }
        return null;
    }

    protected static void click(PreferenceActivity a, int titleId) {
        entry(a, titleId).performClick(a.getPreferenceScreen());
    }

    /** How many lines the tag logged that start with the text. */
    protected static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }
}
