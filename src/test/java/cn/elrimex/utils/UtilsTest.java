/*
 * Exercises the utility classes under Robolectric: loading and saving bitmaps through URIs and
 * paths, text files on external storage, screen brightness and its auto mode, the network type,
 * preference counters that reset each day, and URL encoding by charset. Storage and network state
 * are switched through shadows or the shared case helpers partway through each test, so the order
 * of steps within a test matters.
 */
package cn.elrimex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import cn.elrimex.AppCase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;

public class UtilsTest extends AppCase {

    @Test
    public void bitmapsDecodeWholeAndSaveAsJpeg() throws Exception {
        // A real temp file, so the save and the reads that follow go through the file system.
        Uri png = Uri.fromFile(File.createTempFile("whole", ".png"));
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapUtils.saveBitmap(app, source, png));
        Bitmap whole = BitmapUtils.getBitmap(app, png);
        assertEquals(600, whole.getWidth());
        assertEquals(400, whole.getHeight());
        // Asked for at most 300x300, the 600x400 bitmap comes back 300 wide; the height is not
        // checked.
        assertEquals(300, BitmapUtils.getBitmap(app, png, 300, 300).getWidth());
        // A missing path gives null rather than an exception, with or without the extra argument.
        assertNull(BitmapUtils.getBitmap(app, "missing.png"));
        assertNull(BitmapUtils.getBitmap(app, "missing.png", 7));
        // Saving from a source that does not exist returns false.
        assertFalse(BitmapUtils.saveBitmap(app, Uri.fromFile(new File("missing.png")), png, 300, 300));
    }

    @Test
    public void filesNeedTheCardAndKeepTheirText() {
        // External storage must be mounted first; once unmounted, the same calls fail, as the end
        // of the test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The returned URI's path is opened as a plain file.
        File f = new File(FileUtils.createANewFile("siyecao/text", "a.txt").getPath());
        assertTrue(f.exists());
        FileUtils.saveFile(f, "四叶草", "UTF-8");
        assertEquals("四叶草", FileUtils.readFile(f, "UTF-8"));
        // a stream that tells only part of its length as available is still read to its end
        assertEquals("四叶草", FileUtils.readFile(new SequenceInputStream(new ByteArrayInputStream(
                "四".getBytes(UTF_8)), new ByteArrayInputStream("叶草".getBytes(UTF_8))), "UTF-8"));
        // Reading a missing file in a missing folder gives null and, as the next line checks,
        // still creates the folder.
        assertNull(FileUtils.readFile(new File(f.getParentFile(), "new/none.txt"), null));
        assertTrue(new File(f.getParentFile(), "new").isDirectory());

        // Once the card is unmounted, enSurePath answers false and createANewFile throws.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(FileUtils.enSurePath("siyecao"));
        try {
            FileUtils.createANewFile("siyecao", "b.txt");
            fail();
        } catch (LogicException e) {
            // The failure is told apart by its id, not by the exception type alone.
            assertEquals(LogicException.ID_SD_UNAVAILABLE, e.getID());
        }
    }

    @Test
    public void brightnessIsClampedAndTheModeFollowsTheSystem() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Values below 0.01 are raised to 0.01.
        BrightnessUtil.setBrightness(a, 0.001f);
        assertEquals(0.01f, BrightnessUtil.getBrightness(a), 0f);
        // A negative value comes back as -1, the window's value for following the system
        // brightness.
        BrightnessUtil.setBrightness(a, -0.5f);
        assertEquals(-1f, BrightnessUtil.getBrightness(a), 0f);
        BrightnessUtil.startAutoBright(a);
        assertTrue(BrightnessUtil.isAuto(a));
        BrightnessUtil.stopAutoBright(a);
        assertFalse(BrightnessUtil.isAuto(a));
        // The system setting runs from 0 to 255, so 51 reads back as 51 / 255 = 0.2.
        BrightnessUtil.saveBrightness(a.getContentResolver(), 51);
        assertEquals(0.2f, BrightnessUtil.getSystemBrightness(a), 0.0001f);
    }

    @Test
    public void networkStateTellsMobileFromWifiAndNone() {
        // By default the test device is on a connected mobile network, not wifi.
        assertTrue(NetUtils.isNetOn(app));
        assertTrue(NetUtils.isGprsNet(app));
        assertFalse(NetUtils.isWifiNet(app));
        assertFalse(NetUtils.isNetWorkUnavailable());
        networkOff();
        assertFalse(NetUtils.isNetOn(app));
        assertFalse(NetUtils.isGprsNet(app));
        assertTrue(NetUtils.isNetWorkUnavailable());
        // a wifi-only device has no mobile network info
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(NetUtils.isNetOn(app));
        assertFalse(NetUtils.isGprsNet(app));
    }

    @Test
    public void countsAndTodaysEventsStartAnewOnAnotherDay() {
        // count returns the new value, starting at 1; getCount reads it without changing it.
        assertEquals(1, PreferenceUtils.count(app, "shown"));
        assertEquals(2, PreferenceUtils.count(app, "shown"));
        assertEquals(2, PreferenceUtils.getCount(app, "shown"));
        PreferenceUtils.countEventToday(app, "pop");
        PreferenceUtils.countEventToday(app, "pop");
        assertEquals(2, PreferenceUtils.getTodayEventCount(app, "pop"));
        // With the last event two days back, the next read resets the count to 0 and writes the 0
        // back under popCount.
        prefs().edit().putLong("popLastTime", System.currentTimeMillis() - 2 * DAY).commit();
        assertEquals(0, PreferenceUtils.getTodayEventCount(app, "pop"));
        assertEquals(0, prefs().getInt("popCount", -1));
        // Before pastInstallDay the install is today.
        assertTrue(PreferenceUtils.isFirstDayInstalled(app));
        pastInstallDay();
        assertFalse(PreferenceUtils.isFirstDayInstalled(app));
    }

    @Test
    public void urlEncodingTakesTheCharset() {
        // With no charset given, the text is encoded as UTF-8 with spaces as +; the last character
        // becomes three bytes, while the GBK form below takes two.
        assertEquals("a+b%E4%BB%99", Encoding.covert2Url("a b仙"));
        assertEquals("%CF%C9", Encoding.convert2Url("仙", "gbk"));
        // An unknown charset name gives null instead of an exception.
        assertNull(Encoding.convert2Url("仙", "no-such-charset"));
    }
}
