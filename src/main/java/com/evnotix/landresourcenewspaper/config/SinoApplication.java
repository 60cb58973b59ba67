/*
 * Runs once per process before any activity: records the instance, starts the image loader with
 * default settings, and stores the screen size in Constants; the static fields carry session state
 * across screens.
 */
package com.evnotix.landresourcenewspaper.config;

import android.app.Application;

import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存会话信息，初始化图片加载
 */
public class SinoApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static SinoApplication instance;

	// 未登录时为 "no"
	public static String userId = "no";
	public static String token;
	// 是否已购买（服务器的 isbuy），服务器答复前按未购买
	public static String bk = "false";
	public static String kw;
	// 当前报纸日期 yyyyMMdd
	public static String press_data = "";
	/**
	 * Default and extra channel lists; both start as empty lists.
	 */
	public static List<ChannelVo> channelList = new ArrayList<ChannelVo>();
	public static List<ChannelVo> channelMoreList = new ArrayList<ChannelVo>();
	public static boolean colEditType;

	public static SinoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must precede any displayImage call, which every adapter that loads icons depends on.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 对话框按屏宽显示：先打开的若不是 AbstractActivity（如恢复到详情页）也已有屏幕尺寸
		Constants.WINDOW_WIDTH = getResources().getDisplayMetrics().widthPixels;
		Constants.WINDOW_HEIGHT = getResources().getDisplayMetrics().heightPixels;
	}
}
