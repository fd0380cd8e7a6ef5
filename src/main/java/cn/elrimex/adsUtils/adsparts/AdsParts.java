/*
 * Central registry and dispatcher for ad parts. init() builds the singleton's parts, and addPart
 * files each into every list whose interface it implements; callers then use the has, show and get
 * methods, which act on the first matching part or rotate through a list. Rotation indexes for
 * push, in-app and out-of-app popups persist in preferences under pAdsType, popInAdsType and
 * popOutAdsType, so the turn survives restarts as long as registration order stays the same.
 * Lifecycle, service and activity hooks fan out to every registered part in list order.
 */
package cn.elrimex.adsUtils.adsparts;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.elrimex.adsUtils.PopupAdsUtils;
import cn.elrimex.adsUtils.ads.AppjoyPart;
import cn.elrimex.adsUtils.ads.DaoyoudaoPart;
import cn.elrimex.adsUtils.ads.DianjingPart;
import cn.elrimex.adsUtils.ads.DianleOfferPart;
import cn.elrimex.adsUtils.ads.DianlePushPart;
import cn.elrimex.adsUtils.ads.DoumobPushPart;
import cn.elrimex.adsUtils.ads.KuguoKuzaiPart;
import cn.elrimex.adsUtils.ads.KuguoPopUp;
import cn.elrimex.adsUtils.ads.KuguoPushPart;
import cn.elrimex.adsUtils.ads.LanjkPushPart;
import cn.elrimex.adsUtils.ads.UmengPart;
import cn.elrimex.adsUtils.ads.WapsPart;
import cn.elrimex.adsUtils.ads.WapsPart_Popup;
import cn.elrimex.adsUtils.ads.ZhuamobWallPart;
import cn.elrimex.utils.MyLog;
import cn.elrimex.utils.NetUtils;
import cn.elrimex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广部件的基类，由于可能从多个源去推广各样的东西，我们在此不替这些推广做对应的实现，<br/>
 * 我们使用AdsParts去做辅助部件，在各个组件里面实现具体的推广方式。<br/>
 * 由于可能从多个源去推广offer、灌水、弹窗、主页。以至于我们在外面的调用应该是只关心目前的推广么状态的。<br/>
 * <b>因此此类的所有方法调用为“寻找”，也就是说AdsParts只提供一个共同的平台，而不去关心在此之上实现的各种形式的真正的推广。</b>
 * 
 */
public class AdsParts {

	/** 日志标签 */
	public static final String TAG = "AdsParts";

	/** 是否打开调试模式 */
	public static final boolean DEBUG = false;

	/** 进入程序弹窗选择 key */
	public static final String POPUPIN_TYPE_KEY = "popInAdsType";
	
	/** 程序外弹窗选择 key */
	public static final String POPUPOUT_TYPE_KEY = "popOutAdsType";

	/**
	 * 下面是各种接口的实现类
	 */
	List<CommonPart> adsList = new ArrayList<CommonPart>();
	List<PushPart> pushList = new ArrayList<PushPart>();
	List<KuzaiPart> kuzaiList = new ArrayList<KuzaiPart>();
	List<LifePart> lifeList = new ArrayList<LifePart>();
	List<OfferPart> offerList = new ArrayList<OfferPart>();
	List<SelfListPart> selflistList = new ArrayList<SelfListPart>();
	List<PopupInAppPart> popupInAppList = new ArrayList<PopupInAppPart>();
	List<PopupOutofAppPart> popupOutofAppList = new ArrayList<PopupOutofAppPart>();
	List<ServiceLifePart> serviceLifeList = new ArrayList<ServiceLifePart>();
	List<ActivityLifePart> activityLifeList = new ArrayList<ActivityLifePart>();

	/**
	 * Created lazily by getInstance; the lists live on this one instance, so init() must run on it
	 * before any lookup, or every has method reports false.
	 */
	private static AdsParts instance = null;

	public static AdsParts getInstance() {
		if (instance == null) {
			instance = new AdsParts();
		}
		return instance;
	}

	/**
	 * 注册所有推广部件
	 */
	public void init() {
		// 每添加一个新的部件时，应该在此列表里加上。
		addPart(new KuguoPushPart()); // 酷果推送墙
		// Registration order sets each part's index in every list, which the persisted rotation
		// indexes and the first-part lookups depend on.
		addPart(new KuguoKuzaiPart()); // 酷果 酷栽
		addPart(new KuguoPopUp()); // 酷果弹窗
		addPart(new DoumobPushPart()); // 逗推广灌水
		addPart(new WapsPart()); // waps积分墙
		addPart(new WapsPart_Popup()); // waps进入程序弹窗
		addPart(new AppjoyPart()); // 石子
		addPart(new DianjingPart()); // 点金积分墙
		addPart(new DaoyoudaoPart()); // 道友岛 云推
		addPart(new DianlePushPart()); // 点乐应用推荐 首页push广告
		addPart(new DianleOfferPart()); // 点乐积分墙
		addPart(new UmengPart());//友盟 有多个 config 可以让检测应用推广是否可用
		addPart(new ZhuamobWallPart());//zhuamob墙
		// LanjkPushPart and FeiwoMedia implement no part interface, so addPart files them in no
		// list.
		addPart(new LanjkPushPart());//蓝际推送墙-->暂无
		addPart(new FeiwoMedia());
	}

	/***
	 * 按实现的接口把部件加入对应的列表
	 */
	public void addPart(Object part) {
		// Each check is independent, so one object can join several lists, e.g. KuguoPopUp joins
		// adsList and lifeList through KuguoCommon as well as popupOutofAppList. Lists are never
		// cleared, so calling init() twice registers duplicates.
		if (part instanceof CommonPart) {
			adsList.add((CommonPart) part);
		}
		if (part instanceof PushPart) {
			pushList.add((PushPart) part);
		}
		if (part instanceof LifePart) {
			lifeList.add((LifePart) part);
		}
		if (part instanceof OfferPart) {
			offerList.add((OfferPart) part);
		}
		if (part instanceof KuzaiPart) {
			kuzaiList.add((KuzaiPart) part);
		}
		if (part instanceof SelfListPart) {
			selflistList.add((SelfListPart) part);
		}
		if (part instanceof PopupInAppPart) {
			popupInAppList.add((PopupInAppPart) part);
		}
		if (part instanceof PopupOutofAppPart) {
			popupOutofAppList.add((PopupOutofAppPart) part);
		}
		if (part instanceof ServiceLifePart) {
			serviceLifeList.add((ServiceLifePart) part);
		}
		if (part instanceof ActivityLifePart) {
			activityLifeList.add((ActivityLifePart) part);
		}
	}

	public static ApplicationInfo getApplicationInfo(Context context) {
		// Looks up the fixed package with its metadata; when it is not installed, prints the trace
		// and returns null.
		ApplicationInfo appInfo = null;
		String pkName = "cn.elrimex.livewallpaper.siyecao";
		try {
			appInfo = context.getPackageManager().getApplicationInfo(pkName,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}
	
	
	/**
	 * 验证，任何一个部件验证失败，则都不应该运行
	 */
	public boolean vervify(Context context) {
		// Stops at the first failing part in registration order; an empty list passes.
		for (CommonPart ap : adsList) {
			if(!ap.vervify(context)){
				return  false;
			}
		}
		return true;
	}

	// --------------------------------------------------------------------------

	/**
	 * 生命周期的初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// KuguoPushPart and KuguoPopUp resolve and log their coo id here through KuguoCommon.init.
		for (LifePart lp : lifeList) {
			lp.init(context);
		}
	}

	/**
	 * 生命周期的结束
	 * 
	 * @param context
	 */
	public void destory(Context context) {
		for (LifePart lp : lifeList) {
			lp.destroy(context);
		}
	}

	// -----------------------------------------------------------------------------------------

	/**
	 * 取最近使用的PushPart
	 * 
	 * @param context
	 * @return
	 */
	public PushPart getCurrentPushPart(Context context) {
		// Reads the index without advancing it: -1 means the first part, an index past the end
		// gives null, and other negative values throw inside the try and give null.
		int id = PreferenceUtils.getInt(context, "pAdsType", -1);
		if (pushList.size() > 0) {
			try {
				if (id < pushList.size()) {
					if (id == -1) {
						return pushList.get(0);
					}
					return pushList.get(id);
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取下一个PushPart，并存储当前状态到配置文件中
	 * 
	 * @param context
	 * @return
	 */
	public PushPart getAndSaveNextPushPart(Context context) {
		PushPart ps = null;
		if (pushList.size() > 0) {
			// Advances the rotation and saves the index it returns: with three parts, stored -1
			// gives index 0, 0 gives 1, and 2 or more wraps to 0.
			int id = PreferenceUtils.getInt(context, "pAdsType", -1);
			MyLog.d(TAG, "last ps index " + id);
			if (id == -1) {
				// push List的大小在运行时不变
				PreferenceUtils.saveInt(context, "pAdsType", 0);
				ps = pushList.get(0);
			} else if (id >= pushList.size() - 1) {
				PreferenceUtils.saveInt(context, "pAdsType", 0);
				ps = pushList.get(0);
			} else {
				PreferenceUtils.saveInt(context, "pAdsType", id + 1);
				ps = pushList.get(id + 1);
			}
		}
		return ps;
	}
	

	/**
	 * 是否有push功能
	 * 
	 * @return
	 */
	public boolean hasPush() {
		return pushList.size() > 0;
	}
	
	/**
	 * 是否有且仅有一个push功能
	 * @return
	 */
	public boolean hasSinglePush(){
		// Exactly one push part; AdsConfig uses this to raise the daily total to 3.
		return pushList.size() == 1;
	}

	/**
	 * 获取每日推送次数限制，取第一个pushPart的限制
	 * 
	 * @return
	 */
	public int getPushTimesLimitEveryDay() {
		return (!pushList.isEmpty()) ? pushList.get(0).getPushTimesLimit() : 0;
	}

	/**
	 * 获取推送间隔时间限制，取第一个pushPart的间隔
	 * 
	 * @return
	 */
	public long getPushGapLimit() {
		// Only the first push part counts; 0 when none is registered, which the AdsConfig gap
		// cache treats as unset and asks again.
		return  (!pushList.isEmpty()) ? pushList.get(0).getPushGapLimit() : 0;
	}

	/**
	 * 取一个Push广告
	 * 
	 * @param context
	 */
	public void getAPush(Context context, int count) {
		MyLog.d(TAG, "getAPush");
		MyLog.d(TAG, "count: " + count);

		// Only count 0 records the pushFrom events; every call then advances the push rotation, so
		// successive calls go to different parts in turn.
		if (count == 0) {
			UmengPart.event(context, "pushFrom", UmengPart.getPackageNameForLog(context));
			UmengPart.event(context, "pushFromT" , "flower");
		}
		PushPart pp = getAndSaveNextPushPart(context);
		if (pp != null) {
			MyLog.d(TAG, "push : " + pp.toString());
			pp.getAPush(context, count);
		}else{
			MyLog.d(TAG, "skip a push pp is null");
		}

	}

	// --------------------------------------------------------------------------------

	/**
	 * 是否已经有积分墙
	 * 
	 * @return
	 */
	public boolean hasOffer() {
		return offerList.size() > 0;
	}

	/**
	 * 显示积分墙
	 * 
	 * @return
	 */
	public void showOffer(Context context) {
		// Always opens the first offer part, whether or not it is a points wall.
		if (offerList.size() > 0) {
			OfferPart op = offerList.get(0);
			op.showOffer(context);
		}
	}

	/**
	 * 是否已经有积分墙
	 * 
	 * @return
	 */
	public boolean hasPointOffer() {
		boolean flag = false;
		// True when any offer part also implements PointsOfferPart; showPointOffer and
		// getPointOffer act on the first such part.
		for (int i = 0, size = offerList.size(); i < size; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 显示积分墙
	 * 
	 * @return
	 */
	public void showPointOffer(Context context) {
		for (int i = 0, size = offerList.size(); i < size; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				op.showOffer(context);
				break;
			}
		}
	}

	/**
	 * 获取第一个积分墙广告
	 * 
	 * @return
	 */
	public PointsOfferPart getPointOffer() {
		for (int i = 0, size = offerList.size(); i < size; i++) {
			OfferPart op = offerList.get(i);
			if (op instanceof PointsOfferPart) {
				return (PointsOfferPart) op;
			}
		}
		return null;
	}

	// --------------------------------------------------------------------------------

	/**
	 * 是否已有酷栽部件
	 * 
	 * @return
	 */
	public boolean hasKuzai() {
		return kuzaiList.size() > 0;
	}

	/**
	 * 初始化酷栽
	 * 
	 * @param context
	 */
	public void initKuzai(Context context) {
		// Only the first kuzai part is used, and not on the first day after install as
		// PreferenceUtils reports it.
		if (hasKuzai() && !PreferenceUtils.isFirstDayInstalled(context)) {
			MyLog.d(TAG, "kuzai init: " + kuzaiList.get(0).toString());
			kuzaiList.get(0).initKuzai(context);
		}
	}

	/**
	 * 销毁酷栽
	 * 
	 * @param context
	 */
	public void destroyKuzai(Context context) {
		if (hasKuzai()) {
			try {
				// Same first-day rule as initKuzai; any exception is printed and swallowed.
				if (!PreferenceUtils.isFirstDayInstalled(context)) {
					MyLog.d(TAG, "kuzai destroy: " + kuzaiList.get(0).toString());
					kuzaiList.get(0).destroyKuzai(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// --------------------------------------------------------------------------------

	/**
	 * 是否已有推荐列表
	 * 
	 * @return
	 */
	public boolean hasSelfList(Context context) {
		// Ignores context; true when any SelfListPart is registered.
		return selflistList.size() > 0;
	}

	/**
	 * 显示自己的推荐列表
	 * 
	 * @param context
	 */
	public void showSelfList(Context context) {
		try {
			// With no SelfListPart the get throws and the catch prints it, so nothing is shown.
			selflistList.get(0).showList(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------

	/** 是否已经有进入程序弹窗 */
	public boolean hasPopupIn() {
		return popupInAppList.size() > 0;
	}
	
	/** 是否已经有非程序切换时候的弹窗 */
	public boolean hasPopupOut() {
		return popupOutofAppList.size() > 0;
	}

	/**
	 * 程序在前台显示时候弹窗
	 * 
	 * @param context
	 */
	public boolean showPopupIn(Context context) {
		return showPopupIn(context, 0);
	}
	
	/**
	 * 程序在后台时(此时调用)弹窗
	 * 
	 * @param context
	 */
	public boolean showPopupOut(Context context) {
		return showPopupOut(context,0);
	}

	/**
	 * 程序在后台时弹窗
	 * 
	 * @param count
	 *            ：灌水的次数
	 */
	public boolean showPopupOut(Context context, int count) {
		// Needs network first; getPopupOut then advances and saves the rotation before the
		// PopupAdsUtils condition check, so a popup skipped by that check still uses up that
		// part's turn.
		if (!NetUtils.isNetOn(context)) {
			MyLog.d("POP", "net is not on, not pop");
			return false;
		}
		PopupOutofAppPart pp = getPopupOut(context, count);
		if (pp != null){
			if (!PopupAdsUtils.isPopupAnyTimeConditionOk(context)) {
				MyLog.d("POP", "popup condition not ok, skip");
				return false;
			}
			pp.popUpOut(context);
			// Events are recorded only after a popup was triggered, and true means the part was
			// invoked.
			UmengPart.event(context, "popFrom", UmengPart.getPackageNameForLog(context));
			UmengPart.event(context, "popFromT", "flower");
			MyLog.d("POP", "popup done");
			return true;
		}
		else
			MyLog.w("POP", "getPopup()==null, skip");
		return false;
	}
	
	/**
	 * 程序在前台显示时候弹窗
	 * 
	 * @param count
	 *            ：灌水的次数
	 */
	public boolean showPopupIn(Context context, int count) {
		// Unlike showPopupOut there is no PopupAdsUtils condition check; returns true once the
		// chosen part's popUp ran.
		if (!NetUtils.isNetOn(context)) {
			MyLog.d("POP", "net is not on, not pop");
			return false;
		}
		PopupInAppPart pp = getPopupIn(context, count);
		if (pp != null){
			pp.popUp(context);
			UmengPart.event(context, "popInFrom", UmengPart.getPackageNameForLog(context));
			UmengPart.event(context, "popInFromT", "flower");
			return true;
		}
		else
			MyLog.w("POP", "getPopup()==null, skip");
		return false;
	}
	
	/**
	 * 关闭某一个进入程序的插屏广告
	 * @param context
	 */
	public void closePopupIn(Context context){
		try {
			if (popupInAppList.size() > 0) {// 取到配置信息
				// The stored index is the part getPopupIn returned last, so this closes the popup
				// it chose; -1 means none chosen yet, and a stale index past the list throws into
				// the catch.
				int id = PreferenceUtils.getInt(context, POPUPIN_TYPE_KEY, -1);
				MyLog.d(TAG, "last getPopupIn index " + id);
				if (id != -1) {
					popupInAppList.get(id).close(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 获取下一个PopupOutofAppPart
	 * 
	 * @param count 灌水的次数
	 * @return
	 */
	public PopupOutofAppPart getPopupOut(Context context, int count) {
		PopupOutofAppPart ps = null;
		try {
			if (popupOutofAppList.size() > 0) {

				// Same rotation as getAndSaveNextPushPart on its own key; any exception, e.g. from
				// an out-of-range stored index, yields null.
				int id = PreferenceUtils.getInt(context, POPUPOUT_TYPE_KEY,
						-1);
				MyLog.d(TAG, "last popupout index " + id);

				if (id == -1) {
					PreferenceUtils.saveInt(context, POPUPOUT_TYPE_KEY, 0);
					ps = popupOutofAppList.get(0);
				} else if (id >= popupOutofAppList.size() - 1) {
					PreferenceUtils.saveInt(context, POPUPOUT_TYPE_KEY, 0);
					ps = popupOutofAppList.get(0);
				} else {
					PreferenceUtils.saveInt(context, POPUPOUT_TYPE_KEY, id + 1);
					ps = popupOutofAppList.get(id + 1);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			ps = null;
		}

		return ps;
	}
	
	/**
	 * 获取下一个PopupInAppPart
	 * 
	 * @param count 灌水的次数
	 * @return
	 */
	public PopupInAppPart getPopupIn(Context context, int count) {
		PopupInAppPart ps = null;
		try {
			if (popupInAppList.size() > 0) {

				// Same rotation on popInAdsType, which closePopupIn reads back.
				int id = PreferenceUtils.getInt(context, POPUPIN_TYPE_KEY,
						-1);
				MyLog.d(TAG, "last getPopupIn index " + id);

				if (id == -1) {
					PreferenceUtils.saveInt(context, POPUPIN_TYPE_KEY, 0);
					ps = popupInAppList.get(0);
				} else if (id >= popupInAppList.size() - 1) {
					PreferenceUtils.saveInt(context, POPUPIN_TYPE_KEY, 0);
					ps = popupInAppList.get(0);
				} else {
					PreferenceUtils.saveInt(context, POPUPIN_TYPE_KEY, id + 1);
					ps = popupInAppList.get(id + 1);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			ps = null;
		}

		return ps;
	}

	// --------------------------------------------------------------------------------------------------------------

	public void onDestroyService(Service s) {
		// Each ServiceLifePart gets the same Service, in registration order.
		for (int i = 0, size = serviceLifeList.size(); i < size; i++) {
			serviceLifeList.get(i).destroyS(s);
		}
	}

	public void onInitService(Service s) {
		for (int i = 0, size = serviceLifeList.size(); i < size; i++) {
			serviceLifeList.get(i).initS(s);
		}
	}

	public void onDestroyActivity(Activity a) {
		// DianjingPart releases its platform here; every ActivityLifePart is called in
		// registration order.
		for (int i = 0, size = activityLifeList.size(); i < size; i++) {
			activityLifeList.get(i).destroyA(a);
		}
	}

	public void onInitActivity(Activity a) {
		// Calls initA on every ActivityLifePart; DianjingPart initializes its platform with this
		// Activity.
		for (int i = 0, size = activityLifeList.size(); i < size; i++) {
			activityLifeList.get(i).initA(a);
		}
	}

}
