/*
 * Builds the settings screen for a live wallpaper in code and stores every value in the shared
 * preferences file named "wallpaper". onCreate names that file, then calls initPreferences.
 * initPreferences assembles a "common" category of wallpaper options and a second category of
 * links to other screens, ad lists and feedback, attaches the tree, and calls updatePreference to
 * wire the enable dependencies. While advanced mode is off, a paid checkbox sits in the common
 * category and every option after it depends on that checkbox; its change listener checks and
 * spends points through Points and, on success, rebuilds the whole screen. Per-activity ad state
 * from AdsParts is set up in onCreate and onResume and torn down in onPause.
 */
package bighead.wallpaper.beauty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Window;

import cn.elrimex.activities.AboutActivity;
import cn.elrimex.activities.App;
import cn.elrimex.activities.OtherActivity;
import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.adsUtils.adsparts.Points;
import cn.elrimex.livewallpaper.siyecao.R;
import cn.elrimex.utils.PreferenceUtils;
import cn.elrimex.utils.SettingUtils;

import com.umeng.fb.UMFeedbackService;

public class WallpaperSettings extends PreferenceActivity {
    /**
     * Keys of the flower settings; updatePreference finds the preferences by these same strings,
     * so renaming one here also changes where its value is stored.
     */
    public static final String FLOWER_ENABLE = "setting_enable_flowers";
    public static final String Flower_Size = "flowerSize";
    public static final String Flower_SPEED = "flowerSpeed";
    public static final String Flower_NUM = "flowerNum";

    public static final String WATER_ENABLE = "setting_enable_water";
    public static final String WATER_Size = "waterSize";
    public static final String WATER_SPEED = "waterSpeed";
    public static final String WATER_NUM = "waterNum";
    public static final String COMMON = "common";
    public static final String OPTION_ENABLE = "option_enable";
    /**
     * Replaced with a new Handler on each onCreate, bound to the thread running onCreate;
     * initPreferences receives it as a parameter and only passes it on when the screen is rebuilt.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle icicle) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and before any preference screen is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        handler = new Handler();
        // Set before any preference is created, so that every key added below is persisted in the
        // file named "wallpaper" rather than the default one.
        getPreferenceManager().setSharedPreferencesName("wallpaper");
        initPreferences(handler);
        // This and the popup below are torn down in onPause, and only once the activity is
        // finishing or being recreated for a configuration change.
        AdsParts.getInstance().onInitActivity(this);
        AdsParts.getInstance().showPopupIn(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with destroyKuzai in onPause, so this runs on every return to the foreground,
        // including coming back from the chooser or about screens.
        AdsParts.getInstance().initKuzai(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unlike the teardown below, this runs on every pause, mirroring initKuzai in onResume.
        AdsParts.getInstance().destroyKuzai(this);
        // An ordinary pause, such as opening the chooser screen, must not tear down the
        // per-activity ad state. Only a real exit does, or a recreation, whose new screen sets it
        // up again in onCreate.
        if (isFinishing() || isChangingConfigurations()) {
            AdsParts.getInstance().onDestroyActivity(this);
            AdsParts.getInstance().closePopupIn(this);
        }
    }

    private void initPreferences(Handler handler) {
        PreferenceScreen prefSet = getPreferenceManager()
                .createPreferenceScreen(this);
        prefSet.addPreference(SettingUtils.rateUs(this));
        PreferenceCategory cat = new PreferenceCategory(this);
        cat.setKey(COMMON);
        cat.setTitle(R.string.setting_wallpaper);
        prefSet.addPreference(cat);

        PreferenceScreen WPChooser = getPreferenceManager()
                .createPreferenceScreen(this);

        WPChooser.setKey("setting_choose_pics");
        WPChooser.setTitle(R.string.setting_choose);
        WPChooser.setSummary(R.string.setting_choose_summary);

        cat.addPreference(WPChooser);

        Intent myIntent = new Intent(this, ChooseGirlActivity.class);
        WPChooser.setIntent(myIntent);


        // The interval is stored as a string under setting_time_gap2 with default "60"; the key
        // listener below limits which characters can be typed but still lets an empty entry be
        // saved.
        EditTextPreference editTextPref = new EditTextPreference(this);
        editTextPref.setDialogTitle(R.string.setting_time_gap_summary);
        editTextPref.setKey("setting_time_gap2");
        editTextPref.setTitle(R.string.setting_time_gap);
        editTextPref.setSummary(R.string.setting_time_gap_summary);
        editTextPref.setDefaultValue("60");

        // Only the ten digits are accepted, so no sign, decimal point or space can be typed;
        // reporting the phone input class makes the soft keyboard open as a dial pad.
        editTextPref.getEditText().setKeyListener(
                new NumberKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return new char[]{'1', '2', '3', '4', '5', '6',
                                '7', '8', '9', '0'};
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_PHONE;
                    }
                });
        cat.addPreference(editTextPref);


        // The paid checkbox is added only while advanced mode is off; it then sits at index 2 of
        // the common category, after the chooser and the interval, which is what the loop in
        // updatePreference relies on when it starts at 3.
        if (!SettingUtils.isAdvanceEnabled()) {
            CheckBoxPreference option = new CheckBoxPreference(this);

            option.setKey(WallpaperSettings.OPTION_ENABLE);
            option.setTitle(R.string.setting_enable_option);
            // The 50 passed into the summary matches the point cost checked and spent in the
            // listener below; change both together.
            String summary = getString(R.string.setting_enable_option_summary, 50);
            option.setSummary(summary);
            option.setDefaultValue(false);

            // Returning false at the end rejects the click, so the checkbox's stored value never
            // changes through this path; unlocking happens only in the asynchronous point
            // callbacks, which rebuild the screen instead of toggling the box.
            option.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {

                    // If advanced mode is already on, the change is accepted and the dependencies
                    // are rewired immediately, which also removes this checkbox.
                    if (SettingUtils.isAdvanceEnabled()) {
                        updatePreference();
                        return true;
                    } else
                        Points.tryGetPoint(WallpaperSettings.this, new Points.OnGetPointListener() {
                            @Override
                            public boolean onGetPoint(float points) {
                                // A balance of 49.5 fails this check and leads to the dialog; 50
                                // or more leads to an attempt to spend exactly 50.
                                if (points >= 50) {
                                    Points.trySpendPoint(WallpaperSettings.this, 50, new Points.OnSpendPointListener() {
                                        @Override
                                        public boolean onSpendPoint(float totalAmount) {
                                            // Records the unlock in the app-wide preferences, then
                                            // rebuilds the whole screen, so every preference and
                                            // dependency is created afresh from the current state.
                                            PreferenceUtils.saveBoolean(App.getInstance(), "isAdvanceEnabled", true);
                                            initPreferences(handler);
                                            return false;
                                        }

                                        @Override
                                        public boolean onSpendPointFail(String error) {
                                            // A failed spend leaves the stored flag and the screen
                                            // unchanged and shows nothing to the user.
                                            return false;
                                        }
                                    });
                                } else {
                                    // The balance is too low: the dialog's only button opens the
                                    // offer wall, where points can be earned.
                                    new AlertDialog.Builder(WallpaperSettings.this)
                                            .setTitle("壁纸设置功能")
                                            .setMessage("您需要50积分打开设置功能， 是否免费获取积分？")
                                            .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    AdsParts.getInstance().showOffer(WallpaperSettings.this);
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }

                                return false;
                            }

                            @Override
                            public boolean onGetPointFail(String error) {

                                // Shown when the balance could not be read; the error text is put
                                // into the message, and the button again leads to the offer wall.
                                new AlertDialog.Builder(WallpaperSettings.this)
                                        .setTitle("获取积分失败")
                                        .setMessage("获取积分失败(" + error + ")。是否免费获取积分？")
                                        .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AdsParts.getInstance().showOffer(WallpaperSettings.this);
                                                dialog.dismiss();
                                            }
                                        }).show();
                                return true;
                            }
                        });
                    return false;
                }
            });

            cat.addPreference(option);
        }

        // This checkbox is the first entry after the paid one. From here to the hide-app entry,
        // every item is locked behind the paid checkbox while advanced mode is off. Otherwise the
        // items are grouped under this checkbox or the water one.
        CheckBoxPreference flower= new CheckBoxPreference(this);
        flower.setKey(FLOWER_ENABLE);
        flower.setTitle(R.string.setting_enable_flowers);
        flower.setSummary(R.string.setting_enable_flowers_summary);
        flower.setDefaultValue(true);
        cat.addPreference(flower);

        ListPreference flowerSpeed=new ListPreference(this);
        flowerSpeed.setKey(Flower_SPEED);
        flowerSpeed.setTitle(R.string.setting_flowersSpeed);
        flowerSpeed.setSummary(R.string.setting_flowersSpeed_summary);
        // Flower and water use the same entry arrays, so their speed, number and size lists offer
        // the same choices; the stored value is the chosen string from the value array, with
        // default "1".
        flowerSpeed.setEntries(R.array.speed);
        flowerSpeed.setEntryValues(R.array.speedValue);
        flowerSpeed.setDefaultValue("1");
        cat.addPreference(flowerSpeed);

        ListPreference flowerNum=new ListPreference(this);
        flowerNum.setKey(Flower_NUM);
        flowerNum.setTitle(R.string.setting_flowersNum);
        flowerNum.setSummary(R.string.setting_flowersNum_summary);
        flowerNum.setEntries(R.array.num);
        flowerNum.setEntryValues(R.array.numValue);
        flowerNum.setDefaultValue("1");
        cat.addPreference(flowerNum);

        ListPreference flowerSize=new ListPreference(this);
        flowerSize.setKey(Flower_Size);
        flowerSize.setTitle(R.string.setting_flowersSize);
        flowerSize.setSummary(R.string.setting_flowersSize_summary);
        flowerSize.setEntries(R.array.size);
        flowerSize.setEntryValues(R.array.sizeValue);
        flowerSize.setDefaultValue("1");
        cat.addPreference(flowerSize);

        CheckBoxPreference water= new CheckBoxPreference(this);
        water.setKey(WATER_ENABLE);
        water.setTitle(R.string.setting_enable_water);
        water.setSummary(R.string.setting_enable_water_summary);
        water.setDefaultValue(true);
        cat.addPreference(water);

        ListPreference waterSpeed=new ListPreference(this);
        waterSpeed.setKey(WATER_SPEED);
        waterSpeed.setTitle(R.string.setting_waterSpeed);
        waterSpeed.setSummary(R.string.setting_waterSpeed_summary);
        waterSpeed.setEntries(R.array.speed);
        waterSpeed.setEntryValues(R.array.speedValue);
        waterSpeed.setDefaultValue("1");
        cat.addPreference(waterSpeed);

        ListPreference waterNum=new ListPreference(this);
        waterNum.setKey(WATER_NUM);
        waterNum.setTitle(R.string.setting_waterNum);
        waterNum.setSummary(R.string.setting_waterNum_summary);
        waterNum.setEntries(R.array.num);
        waterNum.setEntryValues(R.array.numValue);
        waterNum.setDefaultValue("1");
        cat.addPreference(waterNum);

        ListPreference waterSize=new ListPreference(this);
        waterSize.setKey(WATER_Size);
        waterSize.setTitle(R.string.setting_waterSize);
        waterSize.setSummary(R.string.setting_waterSize_summary);
        waterSize.setEntries(R.array.size);
        waterSize.setEntryValues(R.array.sizeValue);
        waterSize.setDefaultValue("1");
        cat.addPreference(waterSize);

        CheckBoxPreference gif = new CheckBoxPreference(this);
        gif.setKey("setting_enable_sprite");
        gif.setTitle(R.string.setting_enable_sprite);
        gif.setSummary(R.string.setting_enable_sprite_summary);
        gif.setDefaultValue(true);
        cat.addPreference(gif);

        CheckBoxPreference batteryProtect = new CheckBoxPreference(this);
        batteryProtect.setKey("setting_battery_protect");
        batteryProtect.setTitle(R.string.battery_protect);
        batteryProtect.setSummary(R.string.battery_protect_summary);
        batteryProtect.setDefaultValue(false);
        cat.addPreference(batteryProtect);

        // The hide-app entry is added last in the common category, so it also falls under the
        // paid-checkbox dependency loop.
        cat.addPreference(SettingUtils.hideApp(this));
        PreferenceCategory cat2 = new PreferenceCategory(this);
        cat2.setTitle(R.string.setting_more);
        prefSet.addPreference(cat2);
        PreferenceScreen about = getPreferenceManager()
                .createPreferenceScreen(this);
        about.setKey("setting_about");
        about.setTitle(R.string.setting_about);
        about.setSummary(R.string.setting_about_summary);
        cat2.addPreference(about);
        myIntent = new Intent(this, AboutActivity.class);
        about.setIntent(myIntent);

        // More-apps entry. When AdsParts has its own list, clicking shows that list; otherwise the
        // entry appears only after the first day since install and opens OtherActivity. On the
        // first day with no list, no entry is added.
        if (AdsParts.getInstance().hasSelfList(this)) {
            PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
            preferenceScreen.setTitle(R.string.setting_moreApp);
            preferenceScreen.setSummary(R.string.setting_moreApp_summary);
            cat2.addPreference(preferenceScreen);

            preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    AdsParts.getInstance().showSelfList(WallpaperSettings.this);
                    return true;
                }
            });
        } else if (!PreferenceUtils.isFirstDayInstalled(this)) {
            PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
            preferenceScreen.setTitle(R.string.setting_moreApp);
            preferenceScreen.setSummary(R.string.setting_moreApp_summary);
            cat2.addPreference(preferenceScreen);

            preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    Intent myIntent = new Intent(WallpaperSettings.this, OtherActivity.class);
                    startActivity(myIntent);
                    return true;
                }
            });
        }

        // Like the fallback above, the store link is held back on the first day after install.
        if (!PreferenceUtils.isFirstDayInstalled(this)) {
            cat2.addPreference(SettingUtils.moreOnGooglePlay(this));
        }
        // The offer entry appears only when an offer is available; the feedback entry after it is
        // always added.
        if (AdsParts.getInstance().hasOffer()) {
            PreferenceScreen preferenceScreen = getPreferenceManager()
                    .createPreferenceScreen(this);
            preferenceScreen.setTitle(R.string.setting_offer);
            preferenceScreen.setSummary(R.string.setting_offer_summary);
            cat2.addPreference(preferenceScreen);

            preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    AdsParts.getInstance().showOffer(WallpaperSettings.this);
                    return true;
                }
            });
        }
        PreferenceScreen preferenceScreen = getPreferenceManager()
                .createPreferenceScreen(this);
        preferenceScreen.setKey("setting_feedback");
        preferenceScreen.setTitle(R.string.setting_feedback);
        preferenceScreen.setSummary(R.string.setting_feedback_summary);
        cat2.addPreference(preferenceScreen);

        preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                UMFeedbackService.openUmengFeedbackSDK(WallpaperSettings.this);
                return true;
            }
        });

        // This must come before updatePreference, which finds every preference through
        // getPreferenceScreen(); before this call, that would not return the tree just built.
        setPreferenceScreen(prefSet);

        updatePreference();
    }

    /**
     * Removes the option checkbox from "common" if it can be found. A null result means it was
     * never added.
     */
    private void updateOptionEnable() {
        Preference preference = getPreferenceScreen().findPreference(OPTION_ENABLE);
        if (preference != null) {
            ((PreferenceCategory) getPreferenceScreen().findPreference(COMMON)).removePreference(preference);
        }
    }

    /**
     * Wires the enable dependencies according to advanced mode. With it off, each entry from index
     * 3 on in the common category depends on the paid checkbox and stays disabled until that box
     * is checked. With it on, the flower number, size and speed lists depend on the flower
     * checkbox, and the three water lists depend on the water checkbox.
     */
    private void updatePreference() {
        if (!SettingUtils.isAdvanceEnabled()) {
            Preference category = getPreferenceScreen().findPreference(COMMON);
            PreferenceCategory cat = (PreferenceCategory) category;
            // Everything after the first three entries is locked behind the option checkbox
            int count = cat.getPreferenceCount();
            // Worked count: chooser, interval and paid checkbox take indices 0 to 2, and eleven
            // entries follow (eight flower and water items, sprite, battery, hide-app), so count
            // is 14 and i runs from 3 to 13.
            for (int i = 3; i < count; i++) {
                Preference preference = cat.getPreference(i);
                preference.setDependency(OPTION_ENABLE);
            }
        } else {
            ((Preference) getPreferenceScreen().findPreference(Flower_NUM)).setDependency(FLOWER_ENABLE);
            ((Preference) getPreferenceScreen().findPreference(Flower_Size)).setDependency(FLOWER_ENABLE);
            ((Preference) getPreferenceScreen().findPreference(Flower_SPEED)).setDependency(FLOWER_ENABLE);
            ((Preference) getPreferenceScreen().findPreference(WATER_NUM)).setDependency(WATER_ENABLE);
            ((Preference) getPreferenceScreen().findPreference(WATER_Size)).setDependency(WATER_ENABLE);
            ((Preference) getPreferenceScreen().findPreference(WATER_SPEED)).setDependency(WATER_ENABLE);
            // Removes the paid checkbox if the current tree still holds it, as in the listener's
            // first branch, where advanced mode is already on but the screen was built before it
            // was.
            updateOptionEnable();
        }
    }

    public void onDestory() {
        super.onDestroy();
    }
}
