package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.frame.log.Logger;

/**
 * UI工具类
 * 
 *
 */
abstract public class ActivityLayoutHelper {
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean isLargeScreen = false;

	public static String TAG = "UiUtil";
	public static boolean debug = true;

	public static float density;
	public static int densityDpi;
	public static float scaleX;
	public static float scaleY;
	public static float scaleWidth;

	/**
	 * 初始化屏幕参数
	 * @param act
	 */
	public static void initScreen(Context act) {
		// android 3.2 以及之后，可以使用Configuration.screenWidthDp
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		if (screenWidth > screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		density = act.getResources().getDisplayMetrics().density;
		densityDpi = act.getResources().getDisplayMetrics().densityDpi;

		// 以160dpi为基准计算屏幕对角线英寸数
		double scalePlus = screenWidth * screenWidth + screenHeight * screenHeight;
		double screenSize = Math.sqrt(scalePlus) / (160.0F * density);

		if (screenSize > 6) {
			isLargeScreen = true;
		} else {
			isLargeScreen = false;
		}
		
		if (isLargeScreen) {
			scaleX = (float) screenWidth / 768;
			scaleY = (float) screenHeight / 1024;
			
		} else {
			scaleX = (float) screenWidth / 480;
			scaleY = (float) screenHeight / 800;
		}
		
		scaleWidth = (float) screenWidth / 480;
		logScreenInfo();
	}

	public static void logScreenInfo() {
		if (debug) {
			String width = "screen_width=" + screenWidth;
			String height = ",screen_height=" + screenHeight;
			String densi = ",density=" + ActivityLayoutHelper.density;
			String densiDpi = ",density_dpi=" + densityDpi;
			String scx = ",scale_x=" + scaleX;
			String scy = ",scale_y=" + scaleY;
			String info = "[" + width + height + densi + densiDpi + scx + scy + "]";
			Logger.info(ActivityLayoutHelper.TAG, info);
		}
	}

	public static View getContentView(Activity act) {
		ViewGroup view = (ViewGroup) act.findViewById(android.R.id.content);
		return view.getChildAt(0);
	}

	public static void expandTouchArea(final View view, final int top, final int bottom,
			final int left, final int right) {

		// 注意要扩大touch范围的view 的父view上 用handler处理，以免该view还没有绘制完成就被执行  
		((View) view.getParent()).post(new TouchDelegateRunnable(view, top, bottom, left, right));
	}

	/**
	 * 判断点击事件是否在某个view上
	 * 
	 * @param view
	 * @param event
	 * @return
	 */
	public static boolean isTouchInView(View view, MotionEvent event) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (event.getX() < x || event.getX() > (x + view.getWidth()) || event.getY() < y
				|| event.getY() > (y + view.getHeight()))
			return false;
		else
			return true;
	}

	/** Screen width the text sizes were designed at (SplashView: 30 * 1080 / 720 = 45). */
	public static int designWidth = 720;
	/** Horizontal scale against the design screen; set by init. */
	public static float scale;
	/** Vertical scale against the design screen; set by init. */
	public static float heightScale;

	/** Font scale density of the display (sp to px). */
	public static float scaledDensity;
	/**
	 * The names the widgets size their text by: "size * screen / base" gives the size in sp that
	 * draws as size * density pixels whatever the font scale; screenScale, scaleFactor and
	 * scaleRatio are the density, baseScale, baseFactor, baseDensity and textScale the
	 * scaledDensity.
	 */
	public static float screenScale, scaleFactor, scaleRatio;
	public static float baseScale, baseFactor, baseDensity, textScale;

	/**
	 * Reads the screen once at start: initScreen, then the scales kept under their short names.
	 */
	public static void init(Context context) {
		initScreen(context);
		scale = (float) screenWidth / (float) designWidth;
		heightScale = scaleY;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		screenScale = scaleFactor = scaleRatio = density;
		baseScale = baseFactor = baseDensity = textScale = scaledDensity;
	}
}
