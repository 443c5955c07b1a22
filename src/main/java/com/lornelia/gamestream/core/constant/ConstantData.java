/*
 * Holds string keys for message frames along with mutable static values for screen size,
 * virtual-key size limits and session flags, which any class can change at runtime.
 */
package com.lornelia.gamestream.core.constant;

import com.lornelia.gamestream.core.bean.INoProguard;

public class ConstantData implements INoProguard
{
	public static final String KEY_GAME_LOGIN_RESULT = "game_login_result";//游戏登录帧
	public static final String KEY_CONNECTION_SUCCEED = "connection_succeeded";//连接成功帧
	public static final String KEY_GAME_LOGIN_ASSISTANT_RESULT = "game_login_assistant_result";//usb登录帧
	public static final String KEY_GYROSCOPE = "gyroscope"; //重力感应帧
	public static final String KEY_GAME_LOGIN_NOT_OPEN_ASSISTANT = "game_login_not_open_assistant";	//辅助服务没开启

	/**
	 * Stays at Java's default of 0 until something assigns it.
	 */
	public static int DL_BOTTOM_STATUS_BAR_HEIGHT;//底部状态栏的高度
	public static int LEFT_PATCH = 0;

	/**
	 * Each virtual-key type gets a minimum and maximum pair, and because these are not final they
	 * can be changed at runtime.
	 */
	public static float VK_ROCKER_MIN_SIZE = 200;           // 摇杆虚拟键盘最小尺寸
	public static float VK_ROCKER_MAX_SIZE = 400;           // 摇杆虚拟键盘最大尺寸
	public static float VK_NORMAL_MIN_SIZE = 60;            // 普通虚拟键盘最小尺寸
	public static float VK_NORMAL_MAX_SIZE = 200;           // 普通虚拟键盘最大尺寸
	public static float VK_SKILL_CIRCLE_MIN_SIZE = 262;     // 技能轮盘虚拟键盘最小尺寸
	public static float VK_SKILL_CIRCLE_MAX_SIZE = 478;     // 技能轮盘虚拟键盘最大尺寸

	/**
	 * Defaults to 1920x1080 until overwritten.
	 */
	public static int DL_SCREEN_WIDTH = 1920;
	public static int DL_SCREEN_HEIGHT = 1080;

	//启动游戏方式
	public static int START_MODE = -1;

	//wss 服务token
	public static String WSS_TOKEN;

	//是否为ZSWK版本
	public static boolean IS_ZSWK;

	//是否有游戏账号
	public static boolean IS_HAVE_GAME_ACCOUNT = false;

	//是否有小键盘传过来的
	public static boolean IS_SHOW_CUSTOM_KEYBOARD = false;

	/**
	 * Volatile, so a change made on one thread is visible to threads reading it.
	 */
	public static volatile boolean IS_TOUCH_MODE = false;	//是否安卓触屏模式
	public static boolean IS_ENABLE_FRAME_SCALE = true;	//是否需要画面缩放
}
