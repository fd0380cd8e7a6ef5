/*
 * Checks the ad framework's rules through the logging stubs: when an out-of-app popup is allowed,
 * how pushes rotate and are limited per day, how ids fall back from online parameters to built-in
 * ones, and that the installed app key verifies. Online parameters come from the MobclickAgent
 * stub's map, which each test fills as it needs.
 */
package cn.elrimex.adsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.elrimex.AppCase;
import cn.elrimex.adsUtils.ads.AdsConfig;
import cn.elrimex.adsUtils.ads.UmengPart;
import cn.elrimex.adsUtils.adsparts.AdsParts;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdsFrameworkTest extends AppCase {

    /**
     * The shared singleton, so whatever one call records is seen by the next call in the same
     * test.
     */
    private final AdsParts ads = AdsParts.getInstance();

    @Test
    public void popupOutPopsThroughKuguoThenWaitsOutTheGap() {
        // The first popup goes out through Kuguo, as type 4 with the first id, and is reported
        // with the package name as its label.
        assertTrue(ads.showPopupOut(app));
        assertEquals(1, logged("Mm", "startAd 4 YOUR_KUGUO_COO_ID_1"));
        assertEquals(1, logged("MobclickAgent", "onEvent popFrom cn.elrimex.livewallpaper.siyecao"));
        // again within 22 minutes
        assertFalse(ads.showPopupOut(app));
        // Still one: the shorter text matches the same single call, so no second popup was
        // started.
        assertEquals(1, logged("Mm", "startAd"));
    }

    @Test
    public void popupOutIsRefusedPastTheDayLimitAndWithoutNetwork() {
        // two a day with a push part, plus the online extra: -2 leaves none
        MobclickAgent.setConfigParams(Collections.singletonMap("PopupOutAdd", "-2"));
        // The base of 2 plus the online -2 gives 0 popups a day, so the popup is refused.
        assertEquals(0, AdsConfig.getTotalPopTimeEveryDay(app));
        assertFalse(ads.showPopupOut(app));
        // A value that is not a number is ignored and leaves the base count of 2.
        MobclickAgent.setConfigParams(Collections.singletonMap("PopupOutAdd", "one"));
        assertEquals(2, AdsConfig.getTotalPopTimeEveryDay(app));
        // Even within the day limit, no network refuses the popup, and neither refusal reaches
        // Kuguo.
        networkOff();
        assertFalse(ads.showPopupOut(app));
        assertEquals(0, logged("Mm", "startAd"));
    }

    @Test
    public void pushRotatesOverTheSinglePushPart() {
        // Both calls land on the one push part, type 0, and each passes false to receiveMessage,
        // while the push events are logged only once.
        ads.getAPush(app, 0);
        ads.getAPush(app, 2);
        assertEquals(0, prefs().getInt("pAdsType", -1));
        assertEquals(2, logged("Am", "receiveMessage false"));
        assertEquals(1, logged("MobclickAgent", "onEvent pushFrom "));
        assertEquals(1, logged("MobclickAgent", "onEvent push kuguo"));
        // Kuguo pushes at most twice a day, so the day allows three, two hours apart
        assertEquals(3, AdsConfig.getTotalPushTimesEveryDay());
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        assertEquals(2 * 60 * 60 * 1000L, AdsConfig.getPushGapTime());
    }

    @Test
    public void idsFallBackLevelByLevel() {
        // Ids for level 0 resolve in order: online kuguo_0, then the first built-in id, then
        // online kuguo_2, then the last built-in id.
        Map<String, String> online = new HashMap<String, String>();
        online.put("kuguo_0", "net0");
        online.put("kuguo_2", "net2");
        MobclickAgent.setConfigParams(online);
        assertEquals("net0", UmengPart.getID(app, "kuguo", "id1", "id3", 0));
        // A value still in its %key% placeholder form counts as unset, so the lookup falls to the
        // next level.
        online.put("kuguo_0", "%kuguo_0%");
        MobclickAgent.setConfigParams(online);
        assertEquals("id1", UmengPart.getID(app, "kuguo", "id1", "id3", 0));
        assertEquals("net2", UmengPart.getID(app, "kuguo", "", "id3", 0));
        online.remove("kuguo_2");
        MobclickAgent.setConfigParams(online);
        assertEquals("id3", UmengPart.getID(app, "kuguo", null, "id3", 0));
    }

    @Test
    public void theInstalledAppKeyPassesTheCheck() {
        // vervify must pass both on the Umeng part alone and on the ads singleton.
        assertTrue(new UmengPart().vervify(app));
        assertTrue(ads.vervify(app));
    }
}
