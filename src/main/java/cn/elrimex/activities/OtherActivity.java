/*
 * Lists other apps by name, and tapping a row opens that app's store page.
 */
package cn.elrimex.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.elrimex.livewallpaper.siyecao.R;

/**
 * 更多应用：列出我们的其他应用，点击打开它在市场的页面
 */
public class OtherActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.other_app_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row position indexes other_app_packages, so that array must list packages in the
		// same order as other_app_names; position 1 picks the second package.
		String pkg = getResources().getStringArray(R.array.other_app_packages)[position];
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
	}
}
