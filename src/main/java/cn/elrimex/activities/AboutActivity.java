/*
 * Shows the app name and version in a single TextView built in code, with no layout file.
 */
package cn.elrimex.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.elrimex.livewallpaper.siyecao.R;

/**
 * 关于：程序名和版本号，界面在代码里生成
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The version stays empty if the package lookup fails, and the text is still shown.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(this);
		// The about_text string is formatted with the app name first and the version second.
		text.setText(getString(R.string.about_text, getString(R.string.app_name), version));
		setContentView(text);
	}
}
