/*
 * Wraps Umeng analytics: events, the online config params that supply ad ids and the extra popup
 * count, and a check that the fixed package's UMENG_APPKEY metadata matches the built-in key.
 * getID falls through levels 0 to 3 until an id passes isLegalId.
 */
package cn.elrimex.adsUtils.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.elrimex.adsUtils.adsparts.AdsParts;
import cn.elrimex.adsUtils.adsparts.CommonPart;
import cn.elrimex.utils.MyLog;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计与在线参数的封装
 */
public class UmengPart implements CommonPart{

	@Override
	public boolean vervify(Context context) {
		final ApplicationInfo appInfo = AdsParts.getApplicationInfo(context);
		// Returns false when the package is missing or its key differs, which makes
		// AdsParts.vervify fail.
		if (appInfo != null) {
			String apkAppKey = "YOUR_UMENG_APPKEY";//当前apk的umeng id
			String appKey = appInfo.metaData.getString("UMENG_APPKEY");//app安装后的umeng key
			if (!appKey.equals(apkAppKey)) {
				return false;
			}
		} else {
				return false;
		}
		return true;
	}

	/**
	 * 友盟统计计数
	 * 
	 * @param context
	 * @param id
	 */
	public static final void event(Context context, String id) {
		MobclickAgent.onEvent(context, id);
	}

	/**
	 * 友盟统计数量
	 * 
	 * @param context
	 * @param id
	 * @param lable
	 */
	public static final void event(Context context, String id, String lable) {
		MobclickAgent.onEvent(context, id, lable);
	}

	/**
	 * 统计混淆后的应用
	 * 
	 * @param context
	 * @param id
	 * @param lable
	 */
	public static final void decode(Context context, String id, String lable) {

		// Sends one decode event whose map holds the fixed package, the running package, the ext
		// value and, when id is non-null, id mapped to lable.
		String op = "cn.elrimex.livewallpaper.siyecao";
		String np = context.getPackageName();
		String ext = "anzhuo";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("op", op);
		map.put("np", np);
		if (ext != null) {
			map.put("ext", ext);
		}
		if (id != null) {
			map.put(id, lable);
		}
		MobclickAgent.onEvent(context, "decode", map);
	}

	public static final String getPackageNameForLog(Context context) {

		String r = context.getPackageName();

		String pp = r.substring(r.lastIndexOf('.') + 1);

		if (pp.equals("appjoy")) {
			r = r.substring(0, r.lastIndexOf('.'));
		} else {
			// Drops a last segment of appjoy, or of a plus three digits and an optional letter:
			// com.x.wall.a123b gives com.x.wall.
			if (pp.matches("a[0-9][0-9][0-9][a-zA-Z]?")) {
				r = r.substring(0, r.lastIndexOf('.'));
			}
		}
		return r;
	}
	
	private static String getIDFromNet(Context context,String tag,int id) {
		return MobclickAgent.getConfigParams(
				context, tag +"_"+ id);
	}
	
	private static boolean isLegalId(String id){
		// Rejects null, empty, and values wrapped in percent signs at both ends, such as %id%.
		return id!=null && id.length()!=0 && !(id.startsWith("%") && id.endsWith("%"));
	}
	
	/**
	 * 从友盟取推广的id，不合法时依次尝试下一级
	 * 
	 * @param context
	 * @param tag
	 * @param id1 第1级的备用id
	 * @param id3 第3级的备用id
	 * @param retry 当前级别
	 * @return
	 */
	public static String getID(Context context,String tag, String id1,String id3,int retry) {
		
		// Levels 0 and 2 read the online param tag_level, level 1 uses id1, and level 3 returns
		// id3 unchecked, ending the recursion; e.g. for kuguo, an empty kuguo_0 and an illegal id1
		// lead on to kuguo_2.
		String id = id1;
		if(retry == 1){//第1级用1备份
			
		}else if(retry == 3){
			id = id3;
			MyLog.v("id_tag","id is("+retry+") "+id);
			return id;
		}else{
			id = getIDFromNet(context,tag, retry);
		}

		if(!isLegalId(id)){
			id = getID(context,tag, id1, id3, retry+1);
		}else{
			MyLog.v("id_tag","id is("+retry+") "+id);
		}
		
		return id;
	}

	/**
	 * 从友盟在线参数获取每天额外的弹窗次数
	 * 
	 * @param context
	 * @return
	 */
	public static int getPopupOutAdd(Context context) {
		String in = MobclickAgent.getConfigParams(context, "PopupOutAdd");
		int i = 0;
		// A missing or non-numeric value yields 0.
		try {
			i = Integer.parseInt(in);
		} catch (Exception e) {
		}
		return i;
	}
		
}
