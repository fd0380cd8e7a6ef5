/*
 * Keeps the running Application in a static field for getInstance, which returns null before
 * onCreate runs, and at start calls both AdsParts init methods.
 */
package cn.elrimex.activities;

import android.app.Application;

import cn.elrimex.adsUtils.adsparts.AdsParts;

/**
 * 程序的Application，启动时注册推广部件并初始化它们的生命周期
 */
public class App extends Application {

	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AdsParts.getInstance().init();
		AdsParts.getInstance().init(this);
	}
}
