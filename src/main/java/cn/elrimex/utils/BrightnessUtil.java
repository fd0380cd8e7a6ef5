/*
 * Reads and changes screen brightness at two levels: the current Activity window's override, a
 * 0..1 fraction in WindowManager.LayoutParams, and the system-wide brightness and auto-brightness
 * mode in Settings.System. Window changes apply only to that window. The system writes notify the
 * content resolver so that observers of the setting see the change. getSystemBrightness converts
 * the system's 0..255 value to the window's 0..1 scale, so its result can be passed to
 * setBrightness.
 */
package cn.elrimex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {
    /**
     * 获取当前屏幕亮度
     *
     * @param context
     * @return
     */
    public static float getBrightness(Activity context) {
        // A negative result means the window sets no override and follows the system level.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        return  lp.screenBrightness;
    }
    /**
     * 设置当前屏幕亮度百分比
     *
     * @param context
     * @param brightness   number equivalently to brightness/100
     */
    public static void setBrightness(Activity context,float brightness) {
        // Any negative input becomes -1, which hands control back to the system. Input from 0 up
        // to 0.01 is raised to 0.01, so 0.004 becomes 0.01; values above 1 pass unchanged.
        if(brightness < 0){
            brightness = -1;
        }else if(brightness < 0.01f){
            brightness = 0.01f;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        context.getWindow().setAttributes(lp);
    }
    /**
     * 判断是否是自动亮度
     *
     * @param context
     * @return
     */
    public static boolean isAuto(Activity context) {
        boolean isAuto = false;
        ContentResolver cr = context.getContentResolver();
        try {
            int autobright = Settings.System.getInt(
                    cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // A missing setting or any other mode value leaves the result false.
            if (autobright == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                isAuto = false;
            } else if (autobright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                isAuto = true;
            }
        } catch (Exception e) {
        }
        return isAuto;
    }
    /**
     * 停用自动亮度
     */
    public static void stopAutoBright(Activity context) {
        ContentResolver cr = context.getContentResolver();
        Settings.System.putInt(cr,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Uri mUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        cr.notifyChange(mUri, null);
    }
    /**
     * 开始自动亮度
     */
    public static void startAutoBright(Activity context) {
        ContentResolver cr = context.getContentResolver();
        Settings.System.putInt(cr,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Uri mUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
        cr.notifyChange(mUri, null);
    }

    public static float getSystemBrightness(Activity context){
        ContentResolver cr = context.getContentResolver();
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        // Scales 0..255 to 0..1, so 128 gives about 0.502; an unreadable setting gives 0.
        return nowBrightnessValue / 255.0f;
    }

    /**
     * 保存系统亮度
     *
     * @param brightness
     * 需要修改的亮度
     */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // brightness is stored as given, on the 0..255 scale that getSystemBrightness divides by.
        android.provider.Settings.System.putInt(resolver,
                Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(uri, null);
    }
}
