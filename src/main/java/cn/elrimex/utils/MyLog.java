/*
 * Logging facade in which every method body is empty and isLogOn returns false, so no call
 * produces output; enableLog and sDisableTagList are never read.
 */
package cn.elrimex.utils;

public class MyLog {

	private static final boolean enableLog = false;

	private static final String[] sDisableTagList = new String[]{

	};

	public static final void v(String tag, String msg) {
	}

	public static final void i(String tag, String msg) {
	}

	public static final void d(String tag, String msg) {
	}

	public static final void w(String tag, String msg) {
	}

	public static final void e(String tag, String msg) {
	}

	public static final boolean isLogOn(String tag) {
		return false;
	}
}
