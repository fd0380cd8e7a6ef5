/*
 * Builds the settings entries that several screens share: rating, the publisher search, and hiding
 * the launcher icon. It also reads the stored flag for the advanced settings.
 */
package cn.elrimex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import cn.elrimex.activities.App;
import cn.elrimex.livewallpaper.siyecao.R;

/**
 * 设置界面的公共条目
 */
public class SettingUtils {

	/**
	 * 是否已用积分打开高级设置
	 */
	public static boolean isAdvanceEnabled() {
		// Reads through App.getInstance(), so the App must already have been created; the default
		// is false.
		return PreferenceUtils.getBoolean(App.getInstance(), "isAdvanceEnabled", false);
	}

	/**
	 * 给我们评分：打开本程序在市场的页面
	 */
	public static Preference rateUs(Context context) {
		Preference p = new Preference(context);
		p.setTitle(R.string.setting_rate);
		p.setSummary(R.string.setting_rate_summary);
		p.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		return p;
	}

	/**
	 * 在Google Play上查看我们的更多应用
	 */
	public static Preference moreOnGooglePlay(Context context) {
		Preference p = new Preference(context);
		p.setTitle(R.string.setting_google_play);
		p.setSummary(R.string.setting_google_play_summary);
		p.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
				+ context.getString(R.string.publisher_id))));
		return p;
	}

	/**
	 * 隐藏桌面图标：勾选时停用启动入口(activity-alias)，取消时重新启用
	 */
	public static Preference hideApp(final Context context) {
		CheckBoxPreference p = new CheckBoxPreference(context);
		p.setKey("setting_hide_app");
		p.setTitle(R.string.setting_hide_app);
		p.setSummary(R.string.setting_hide_app_summary);
		p.setDefaultValue(false);
		p.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Checked maps to DISABLED and unchecked to ENABLED, so the icon hides while the
				// box is ticked.
				int state = (Boolean) newValue ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
						: PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
				// The launcher component is the package name plus ".Launcher", and DONT_KILL_APP
				// keeps the running process alive through the change.
				context.getPackageManager().setComponentEnabledSetting(
						new ComponentName(context, context.getPackageName() + ".Launcher"), state,
						PackageManager.DONT_KILL_APP);
				// Returning true lets the checkbox store the new value under setting_hide_app.
				return true;
			}
		});
		return p;
	}
}
