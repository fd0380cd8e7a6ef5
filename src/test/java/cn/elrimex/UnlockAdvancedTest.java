/*
 * Walks the paid unlock of the flower and water settings through the Waps points stub. Too few
 * points lead to the offer wall, while enough points are spent and the unlock is stored and
 * survives a new screen; failed lookups or spends end in error dialogs. The balance and the
 * network state are set before the screen opens, since the stub reads both at each call, and each
 * dialog is read back through Robolectric's latest-alert shadow.
 */
package cn.elrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import bighead.wallpaper.beauty.WallpaperSettings;
import cn.elrimex.adsUtils.ads.WapsPart;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.adsUtils.adsparts.PointListener;
import cn.elrimex.adsUtils.adsparts.Points;
import cn.elrimex.livewallpaper.siyecao.R;

import com.waps.AppConnect;

import java.lang.reflect.Field;

public class UnlockAdvancedTest extends AppCase {

    /**
     * Robolectric keeps the last alert dialog shown, so each check reads whatever the most recent
     * step opened.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tooFewPointsOfferTheWall() {
        // One point short of the 50 that the lock costs.
        AppConnect.setPoints(49);
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_enable_option);
        assertEquals("您需要50积分打开设置功能， 是否免费获取积分？", shadowOf(dialog()).getMessage());
        // Here the negative button leads to the offer wall; idling the main looper lets anything
        // the click queued run before the log is counted.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("AppConnect", "showOffers"));
        // Declining keeps both the stored unlock flag and the option switch off.
        assertFalse(prefs().getBoolean("isAdvanceEnabled", false));
        assertFalse(prefs().getBoolean(WallpaperSettings.OPTION_ENABLE, false));
    }

    @Test
    public void fiftyPointsUnlockTheFlowerAndWaterSettings() {
        // Exactly the price, so the stub spends it all and the total left after the spend is 0.
        AppConnect.setPoints(50);
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_enable_option);
        assertTrue(prefs().getBoolean("isAdvanceEnabled", false));
        assertEquals(0f, Points.mTotalPoint, 0f);
        // After the unlock the lock preference is removed from the screen, not merely switched on.
        assertNull(a.findPreference(WallpaperSettings.OPTION_ENABLE));
        assertTrue(a.findPreference(WallpaperSettings.Flower_NUM).isEnabled());
        assertTrue(a.findPreference("setting_battery_protect").isEnabled());

        // Clicking the flower switch turns it off from its default of on, which disables only the
        // flower settings; the water ones stay enabled.
        click(a, R.string.setting_enable_flowers);
        assertFalse(prefs().getBoolean(WallpaperSettings.FLOWER_ENABLE, true));
        assertFalse(a.findPreference(WallpaperSettings.Flower_SPEED).isEnabled());
        assertTrue(a.findPreference(WallpaperSettings.WATER_SPEED).isEnabled());

        // a later start sees the unlock: no lock, and the points are not asked for again
        WallpaperSettings again = openSettings();
        assertNull(again.findPreference(WallpaperSettings.OPTION_ENABLE));
        // The flower switch turned off earlier still disables its size setting on the new screen.
        assertFalse(again.findPreference(WallpaperSettings.Flower_Size).isEnabled());
    }

    @Test
    public void pointsLookupFailingShowsTheFailureDialog() {
        AppConnect.setPoints(50);
        // The balance would be enough, but with no network the stub's lookup fails before any
        // spend.
        networkOff();
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_enable_option);
        assertEquals("获取积分失败", shadowOf(dialog()).getTitle());
        assertFalse(prefs().getBoolean("isAdvanceEnabled", false));
    }

    @Test
    public void spendingFailingShowsTheDefaultAlert() {
        WallpaperSettings a = openSettings();
        // Points is called directly with a listener whose handlers both return false, so the alert
        // has to be Points' own default; the message check relies on the stub refusing an amount
        // above the balance.
        Points.trySpendPoint(a, 50, new Points.OnSpendPointListener() {
            public boolean onSpendPoint(float points) {
                return false;
            }

            public boolean onSpendPointFail(String error) {
                return false;
            }
        });
        assertEquals("消费积分失败", shadowOf(dialog()).getTitle());
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("积分不足"));
    }

    @Test
    public void aSpendResultReachingAFetchStartedMeanwhileIsStillHandled() throws Exception {
        WallpaperSettings a = openSettings();
        // Clicking the lock starts a points fetch, which puts its own helper into the part's
        // listener field.
        click(a, R.string.setting_enable_option);
        // the fetch took the part's listener, so a spend answered later reaches its helper
        Field f = WapsPart.class.getDeclaredField("listener");
        f.setAccessible(true);
        PointListener fetchHelper = (PointListener) f.get(AdsParts.getInstance().getPointOffer());
        // A spend success delivered to the fetch's helper still updates the total, here to 30.
        fetchHelper.onSpendPointSucess(30);
        assertEquals(30f, Points.mTotalPoint, 0f);
        // A failure reaching the same helper still opens the spend-failure alert rather than the
        // fetch's one.
        fetchHelper.onSpendPointFail("积分不足");
        assertEquals("消费积分失败", shadowOf(dialog()).getTitle());
    }
}
