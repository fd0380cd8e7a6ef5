/*
 * Drives the settings screen through Robolectric. Each test opens WallpaperSettings, clicks an
 * entry by its title, and checks the intent that was started, the screen that follows, or the
 * state that changed. pickPicture runs the picture chooser's full round trip. The two storage
 * tests run it with external storage mounted and with it removed.
 */
package cn.elrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import bighead.wallpaper.beauty.ChooseGirlActivity;
import bighead.wallpaper.beauty.WallpaperSettings;
import cn.elrimex.activities.AboutActivity;
import cn.elrimex.activities.OtherActivity;
import cn.elrimex.livewallpaper.siyecao.R;

import com.waps.AppConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class SettingEntriesTest extends AppCase {

    /**
     * Takes the next intent that the activity started, so calling it twice in a row checks two
     * different starts.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rateAndGooglePlayOpenTheStorePages() {
        pastInstallDay();
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_rate);
        Intent rate = started(a);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // This URI matches what rateUs builds from the package name.
        assertEquals("market://details?id=cn.elrimex.livewallpaper.siyecao", rate.getDataString());
        click(a, R.string.setting_google_play);
        // This expects the publisher_id string to be elrimex.
        assertEquals("market://search?q=pub:elrimex", started(a).getDataString());
    }

    @Test
    public void hideSwitchesTheLauncherEntryOffAndOn() {
        AppConnect.setPoints(50);
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_enable_option);
        ComponentName launcher = new ComponentName(app, "cn.elrimex.livewallpaper.siyecao.Launcher");
        PackageManager pm = app.getPackageManager();
        // Each click toggles the checkbox; hideApp maps checked to DISABLED, so the first click
        // disables the alias and stores true, and the second click enables it again.
        click(a, R.string.setting_hide_app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertTrue(prefs().getBoolean("setting_hide_app", false));
        click(a, R.string.setting_hide_app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
    }

    @Test
    public void aboutShowsTheNameAndVersion() {
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_about);
        Intent about = started(a);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // AboutActivity builds its view in code, so the TextView is the only child of the content
        // frame.
        TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // The expected text is about_text filled in with the app name and version 1.0.
        assertEquals("四叶草动态壁纸\n版本 1.0", text.getText().toString());
    }

    @Test
    public void moreAppsOpensTheListWhoseItemOpensItsStorePage() {
        pastInstallDay();
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_moreApp);
        Intent more = started(a);
        assertEquals(OtherActivity.class.getName(), more.getComponent().getClassName());
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, more).setup().get();
        ListView list = other.getListView();
        // other_app_names is expected to have two rows.
        assertEquals(2, list.getCount());
        // Clicking row 1 selects the second entry of other_app_packages, because OtherActivity
        // uses the same index in both arrays.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=cn.elrimex.placeholder.two", started(other).getDataString());
    }

    private ChooseGirlActivity pickPicture() throws Exception {
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_choose);
        // The chooser is started with the intent the settings screen sent, just as the entry
        // launches it.
        ChooseGirlActivity choose = Robolectric.buildActivity(ChooseGirlActivity.class, started(a)).setup().get();
        // This is the picker request ChooseGirlActivity makes in onCreate.
        Intent picker = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File png = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 1280x960 PNG gives the scaling check in the first storage test known input
            // dimensions.
            Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI is returned as the picked image, so BitmapUtils reads the temporary PNG.
        shadowOf(choose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // onActivityResult always calls finish, on the success path and the failure path alike.
        assertTrue(choose.isFinishing());
        return choose;
    }

    @Test
    public void choosingAPictureSavesItScaledToTheScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickPicture();
        Uri saved = Uri.parse(prefs().getString("setting_choose_pics", null));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the stored size, not the pixels.
        BitmapFactory.decodeFile(saved.getPath(), o);
        // 1280x960 on the 320x470 screen is sampled down by 4
        assertEquals(320, o.outWidth);
        assertEquals(240, o.outHeight);
        byte[] jpeg = Files.readAllBytes(new File(saved.getPath()).toPath());
        // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker, which shows the saved
        // file is a JPEG.
        assertEquals(0xFFD8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);
    }

    @Test
    public void withoutExternalStorageNothingIsSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pickPicture();
        // ChooseGirlActivity shows a toast only from its LogicException catch, so this text is the
        // exception message, and no URI is stored after it.
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("setting_choose_pics", null));
    }

    @Test
    public void feedbackAndOfferReachTheirSdks() {
        WallpaperSettings a = openSettings();
        click(a, R.string.setting_feedback);
        // Each SDK call is checked through log lines under the SDK's tag, and exactly one matching
        // line is expected for each click.
        assertEquals(1, logged("UMFeedbackService", "openUmengFeedbackSDK"));
        click(a, R.string.setting_offer);
        assertEquals(1, logged("AppConnect", "showOffers"));
        // Neither entry closes the settings screen.
        assertFalse(a.isFinishing());
    }
}
