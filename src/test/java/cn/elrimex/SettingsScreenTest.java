/*
 * Drives the wallpaper settings screen under Robolectric and checks what it shows and stores:
 * which preferences the common category holds and which stay locked, where edited values land in
 * the preferences, and how the screen's ad parts start and stop with the activity lifecycle. Each
 * test opens a fresh screen through the shared case helpers, then reads the outcome back from the
 * stubs' log lines and the stored preferences.
 */
package cn.elrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.text.SpannedString;
import android.text.method.NumberKeyListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bighead.wallpaper.beauty.WallpaperSettings;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.livewallpaper.siyecao.R;

public class SettingsScreenTest extends AppCase {

    @Test
    public void startRegistersThePartsAndLocksEverythingAfterTheLock() {
        // hasPush already holds before any screen is opened, so registering the push part does not
        // wait for the settings screen.
        assertTrue(AdsParts.getInstance().hasPush());
        // the three Kuguo parts' life parts were started, each asking for its id
        assertEquals(3, logged("MobclickAgent", "getConfigParams kuguo_0"));

        WallpaperSettings a = openSettings();
        PreferenceCategory common = (PreferenceCategory) a.findPreference(WallpaperSettings.COMMON);
        // Expected titles in on-screen order; the loop below also expects only the first three to
        // be enabled, so everything from the flower switch on stays locked until the unlock.
        int[] titles = {R.string.setting_choose, R.string.setting_time_gap, R.string.setting_enable_option,
                R.string.setting_enable_flowers, R.string.setting_flowersSpeed, R.string.setting_flowersNum,
                R.string.setting_flowersSize, R.string.setting_enable_water, R.string.setting_waterSpeed,
                R.string.setting_waterNum, R.string.setting_waterSize, R.string.setting_enable_sprite,
                R.string.battery_protect, R.string.setting_hide_app};
        assertEquals(titles.length, common.getPreferenceCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(a.getString(titles[i]), common.getPreference(i).getTitle());
            // i < 3 is true for the choice, the time gap and the lock preference itself; from
            // index 3, the flower switch, every entry must be disabled.
            assertEquals(i < 3, common.getPreference(i).isEnabled());
        }
        // Index 2 is the lock preference, whose summary carries the unlock price that the unlock
        // tests spend.
        assertEquals("花费50积分打开四叶草和水波的设置", common.getPreference(2).getSummary());
        // on the install day neither "more apps" nor Google Play is offered
        assertNull(entry(a, R.string.setting_moreApp));
        assertNull(entry(a, R.string.setting_google_play));
        // Feedback stays offered on the install day even though the other two entries are absent.
        assertTrue(entry(a, R.string.setting_feedback).isEnabled());
    }

    @Test
    public void settingsLandInTheWallpaperPreferences() {
        WallpaperSettings a = openSettings();
        // Opening the screen alone writes the defaults, stored as strings: 60 for the time gap and
        // 1 for the water speed.
        assertEquals("60", prefs().getString("setting_time_gap2", null));
        assertEquals("1", prefs().getString(WallpaperSettings.WATER_SPEED, null));

        // The gap is edited through its dialog's text field, so the test goes through the key
        // listener and the dialog's button path rather than setting the value directly.
        EditTextPreference gap = (EditTextPreference) a.findPreference("setting_time_gap2");
        NumberKeyListener keys = (NumberKeyListener) gap.getEditText().getKeyListener();
        // The listener keeps only digits: of the five characters of "-9.0a" it passes 9 and 0, so
        // a typed gap can be neither negative nor fractional.
        assertEquals("90", keys.filter("-9.0a", 0, 5, new SpannedString(""), 0, 0).toString());
        gap.getEditText().setText("90");
        // EditTextPreference records the positive button on click and commits the text only when
        // the dialog is dismissed, so both calls are needed before the value is read back.
        gap.onClick(null, DialogInterface.BUTTON_POSITIVE);
        gap.onDismiss(null);
        assertEquals("90", prefs().getString("setting_time_gap2", null));

        ((ListPreference) a.findPreference(WallpaperSettings.Flower_Size)).setValue("2");
        // A list value set in code lands under the same key that the screen's constant names.
        assertEquals("2", prefs().getString(WallpaperSettings.Flower_Size, null));
    }

    @Test
    public void screenStartsItsAdsAndClosesThemWhenItFinishes() {
        // setup runs create, start and resume, so the ads are already started when the first
        // assertions run.
        ActivityController<WallpaperSettings> c = Robolectric.buildActivity(WallpaperSettings.class).setup();
        // Starting the screen stores popup type 0; the default of -1 tells a missing value apart
        // from a stored 0.
        assertEquals(0, prefs().getInt(AdsParts.POPUPIN_TYPE_KEY, -1));
        assertEquals(1, logged("DianJinPlatform", "initialize"));
        // Pausing and resuming a screen that is not finishing must leave the ad platform running,
        // so no destroy is logged.
        c.pause().resume();
        assertEquals(0, logged("DianJinPlatform", "destory"));
        // a rotation tears them down with the old screen, and the new one starts them again
        c.recreate();
        assertEquals(1, logged("DianJinPlatform", "destory"));
        assertEquals(2, logged("DianJinPlatform", "initialize"));
        // Finishing first makes the following pause the one that tears the platform down, giving
        // the second destroy; the earlier unfinished pause did not.
        c.get().finish();
        c.pause();
        assertEquals(2, logged("DianJinPlatform", "destory"));
        // the kuzai waits for the day after the install day
        assertEquals(0, logged("Mm", "showKuzai"));
    }

    @Test
    public void kuzaiComesAndGoesWithTheScreenAfterTheInstallDay() {
        // With the install day behind, setup alone must show the kuzai once, with the first Kuguo
        // id.
        pastInstallDay();
        ActivityController<WallpaperSettings> c = Robolectric.buildActivity(WallpaperSettings.class).setup();
        assertEquals(1, logged("Mm", "showKuzai YOUR_KUGUO_COO_ID_1"));
        assertEquals(0, logged("Mm", "closeKuzai"));
        // Unlike the ad platform, the kuzai closes on any pause, even though the screen is not
        // finishing.
        c.pause();
        assertEquals(1, logged("Mm", "closeKuzai"));
        assertFalse(c.get().isFinishing());
    }
}
