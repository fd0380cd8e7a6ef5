/*
 * Stores counters, flags and timestamps in the app's private "wallpaper" SharedPreferences file,
 * committing each write synchronously. Per-day event tracking uses two keys per event, eventName
 * plus "Count" and eventName plus "LastTime". countEventToday increments the count without
 * checking the date, while getTodayEventCount zeroes it when the last time isn't today. A day's
 * first getTodayEventCount must therefore run before that day's countEventToday, or the new day
 * continues the previous count.
 */
package cn.elrimex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.elrimex.adsUtils.ads.UmengPart;

import java.util.Calendar;

public class PreferenceUtils {
	public static  int getCount(Context c , String event){
		
		// Reads the same key that count increments, so this is the number of count calls so far,
		// or 0 if there were none.
		return  getInt(c,event,0);
	}
	
	public static  int count(Context c, String event){
		SharedPreferences preference = c.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
		// An absent key starts at 0, so the first call stores and returns 1.
		int count = preference.getInt(event, 0);
		count++;
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(event, count);
		editor.commit();
		return count;
	}
	public static int getInt(Context c,String key,int defaultValue) {
		SharedPreferences preference = c.getSharedPreferences("wallpaper",
				Context.MODE_PRIVATE);
		int count = preference.getInt(key, defaultValue);
		return count;
	}

	public static void saveInt(Context c, String key, int value) {
		SharedPreferences preference = c.getSharedPreferences("wallpaper",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context c,String key,boolean defaultValue) {
		SharedPreferences preference = c.getSharedPreferences("wallpaper",
				Context.MODE_PRIVATE);
		return preference.getBoolean(key, defaultValue);
	}

	public static void saveBoolean(Context c, String key, boolean value) {
		SharedPreferences preference = c.getSharedPreferences("wallpaper",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static final String TAG = "PreferenceUtils";

    public static boolean isFirstDayInstalled(Context c) {
        boolean ret = false;
        SharedPreferences preference = c.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
        // 0 means nothing is stored yet. The first call saves the current time as the install
        // moment and calls UmengPart.event twice.
        long day = preference.getLong("installDay", 0);
        if (day == 0) {
            SharedPreferences.Editor editor = preference.edit();
            day = System.currentTimeMillis();

            editor.putLong("installDay", day);
            editor.commit();

            UmengPart.event(c, "install", UmengPart.getPackageNameForLog(c));
            UmengPart.event(c, "type", "flower");

        }

        long now = System.currentTimeMillis();
        long timepass = now - day;
        // This is a rolling 24-hour window, not a calendar day: an install 20 hours ago gives
        // 72,000,000 ms and true, while 25 hours gives false. The negative bound accepts a clock
        // set back by up to a day.
        if (timepass <= 24 * 60 * 60 * 1000 && timepass >= -24 * 60 * 60 * 1000) {
            ret = true;
        }

        return ret;
    }

    public static void countEventToday(Context context, String eventName) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        SharedPreferences sp = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
        // These keys differ from those used by count, so the two counting styles don't share
        // values.
        int count = sp.getInt(eventName + "Count", 0);
        SharedPreferences.Editor editor = sp.edit();
        // The stored time is what getTodayEventCount compares with today's date.
        editor.putLong(eventName + "LastTime", cal.getTimeInMillis());
        editor.putInt(eventName + "Count", count + 1);
        editor.commit();
        MyLog.v(TAG,
                eventName + " at " + cal.get(Calendar.DAY_OF_MONTH) + " "
                        + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + " at count of "
                        + (count + 1));
    }

    /**
     * 返回今日该事件发生的次数
     * 
     * @param context
     * @return
     */
    public static int getTodayEventCount(Context context, String eventName) {
        // Resets the stored count to 0 when the last event is in the future or falls on a
        // different date. An event never recorded has time 0, so the result is 0.
        int ret = 0;

        SharedPreferences sp = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);

        long timeLast = getLastEventTime(context, eventName);
        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(timeLast);

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        if (calendarLast.after(now)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(eventName + "Count", 0);
            editor.commit();
            ret = 0;
            MyLog.v(TAG, "last " + eventName + " after now, we think count as 0");
        } else if (calendarLast.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
                || calendarLast.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            // Day-of-year and year are both compared, so the same day number in another year
            // doesn't match; both Calendars use the default time zone.
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(eventName + "Count", 0);
            editor.commit();
            ret = 0;
            MyLog.v(TAG, "anther day " + eventName + "count as 0");
        } else {
            // Same date: the count that countEventToday has built up today.
            ret = sp.getInt(eventName + "Count", 0);
            MyLog.v(TAG, "today " + eventName + " count is " + ret);
        }
        return ret;
    }

    /**
     * 获取该事件上次发生的时间
     * 
     * @param context
     * @return
     */
    public static long getLastEventTime(Context context, String eventName) {
        SharedPreferences preference = context.getSharedPreferences("wallpaper",
                Context.MODE_PRIVATE);
        // 0 when the event was never recorded.
        long time = preference.getLong(eventName + "LastTime", 0);
        return time;
    }
}
