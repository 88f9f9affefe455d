/*
 * Application subclass that keeps itself in a static singleton and starts the app's services when
 * the process starts. onCreate initialises push, the map SDK, a location client, the image loader
 * and navigation, and clears stale temp-image preferences. The logged-in user is cached in a
 * static field, loaded lazily from a JSON preference, saved by login and cleared by logout. It
 * also holds app-wide state that screens share: a static Handler, a dish array, a tag, a comment
 * string and a navigation-engine flag.
 */
package com.bm.xsg;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.MyUtil;
import com.google.gson.Gson;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dp.a_2;

public class BMApplication extends Application {
	/** 本应用 **/
	private static BMApplication mInstance = null;
	/** Handler **/
	private static Handler hanler = null;
	/** 用户信息 **/
	private static UserInfo userInfo;
	public LocationClient mLocationClient;
	private int tag;

	public String[] getDish() {
		return dish;
	}

	public void setDish(String[] dish) {
		this.dish = dish;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int i) {
		this.tag = i;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, because getInstance is used by getUserInfo, login and logout; before
		// onCreate runs it returns null.
		mInstance = this;
		initJPush();
		SDKInitializer.initialize(mInstance.getApplicationContext());
		mLocationClient = new LocationClient(getApplicationContext());
		LocationUtil.getInstance(getApplicationContext());
		// 初始化图片加载器
		initImageLoader();
		// 清除缓存的临时图片缓存
		removeTempFromPref();
		// 导航初始化
		a_2.a().a(this);

	}

	/** 初始化JPush推送 **/
	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	/** 异常处理 **/
	private void initCrashHandler() {
		// Installs the process-wide handler for uncaught exceptions on threads that have no
		// handler of their own.
		Thread.setDefaultUncaughtExceptionHandler(AppException
				.getAppExceptionHandler(this));
	}

	public static BMApplication getInstance() {
		return mInstance;
	}

	/** 缓存的临时图片缓存 **/
	private void removeTempFromPref() {
		SharedPreferences pref = getSharedPreferences("myApp", MODE_PRIVATE);
		// commit writes synchronously, so the key is gone before onCreate continues.
		pref.edit().remove("pref_temp_images").commit();
	}

	/** 取得用户信息 */
	public static UserInfo getUserInfo() {

		// A missing or empty preference leaves userInfo null, so the next call reads the
		// preference again.
		if (userInfo == null) {

			String text = MyUtil.readPreferences(
					BMApplication.getInstance(), "user_data");

			if (!TextUtils.isEmpty(text)) {
				// Parses the JSON that login stores under the same key.
				userInfo = new Gson().fromJson(text, UserInfo.class);
			}
		}

		return userInfo;
	}

	/** 登录 */
	public static void login(UserInfo info) {
		String str = new Gson().toJson(info);

		MyUtil.writePreferences(BMApplication.getInstance(), "user_data",
				str);

		// The cache is updated after the value is persisted, so later getUserInfo calls skip the
		// preference read.
		userInfo = info;
	}

	/** 退出登录 */
	public static void logout() {
		userInfo = null;

		// Writes an empty string instead of removing the key; getUserInfo treats an empty value as
		// logged out.
		MyUtil.writePreferences(BMApplication.getInstance(), "user_data", "");
	}

	public String userCommentcontent = "";

	/** 指定的菜品 **/
	private String[] dish = null;

	/** 初始化图片加载器 **/
	private void initImageLoader() {
		// ==============================新图片加载器启用=============================
		// 配置图片加载
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
				getApplicationContext());

		// Threads run at priority 3, memory keeps one decoded size per image, disk file names are
		// MD5 hashes, the disk cache is 50 × 1024 × 1024 = 52,428,800 bytes, and LIFO order loads
		// the most recently requested images first.
		configBuilder.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configBuilder.build());
		// ==============================新图片加载器启用=============================
	}

	/** 取得本应用的事件处理线程Handler **/
	public static Handler getHanler() {
		return hanler;
	}

	/** 设置本应用的事件处理线程Handler **/
	public static void setHanler(Handler hanler) {
		BMApplication.hanler = hanler;
	}

	/**
	 * Nothing in this class sets it to true; only callers of the setter change it.
	 */
	private boolean naviEngineInitialized = false;

	public boolean isNaviEngineInitialized() {
		return naviEngineInitialized;
	}

	public void setNaviEngineInitialized(boolean naviEngineInitialized) {
		this.naviEngineInitialized = naviEngineInitialized;
	}

}
