/*
 * Builds two-line styled text: an upper string, a newline, and a lower string that, if all digits,
 * is read as minutes and rewritten as hours and minutes. setSpanStr must run before setUpStyle or
 * setDownStyle, which throw otherwise, and setDownStyle reads the hour it leaves behind to find
 * the h unit.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextWidget {

	private SpannableStringBuilder spanStr;//要显示的字符串
	private String upStr;
	private String downStr;
	private String allStr;
	/**
	 * Set by checkStr only for nonempty digit text; otherwise they keep earlier values.
	 */
	private int minute;
	private int hour;

	
	public TextWidget(){};
	
	/**
	 * 获得要显示的字符串
	 * 
	 * @return spanStr
	 */
	public SpannableStringBuilder getSpanStr() {
		return spanStr;
	}
	
	/**
	 * 设置字符串
	 * @param upStr
	 * @param downStr
	 */
	public void setSpanStr(String upStr, String downStr) {
		this.upStr = upStr;
		this.downStr = downStr;
		
		String newDownStr = checkStr(downStr);
		allStr = upStr +"\n"+newDownStr;

		spanStr = new SpannableStringBuilder(allStr);
	}
	
	/**
	 * 根据是否为数字进行字符串的处理
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private String checkStr(String str) {
		// isNumeric counts an empty string as numeric, so it is skipped here. Digits past int range
		// throw.
		if (str.length() > 0 && isNumeric(str)) {
			// Example: "135" gives hour 2 and " 2h15m" (%2d pads with a space); "45" gives "45m"
			// and "5" gives "05m".
			minute = Integer.parseInt(str);
			hour = minute / 60;
			int remainMinute = minute % 60;
			if (hour > 0) {
				str = String.format("%2dh%02dm", hour, remainMinute);
			} else {
				str = String.format("%02dm", remainMinute);
			}
		}
		return str;
	}

	/**
	 * 设置上面字体的格式。
	 * 
	 * @param textSize
	 *            字体大小
	 * @param textColor
	 *            字体颜色
	 */
	public void setUpStyle(int textSize, int textColor) {
		if (spanStr == null) {
			throw new RuntimeException("此变量不能为空");
		}
		if (upStr == null || upStr.length() == 0) {
			throw new RuntimeException("此变量不能为空");
		}
		// 设置字体颜色
		spanStr.setSpan(new ForegroundColorSpan(textColor), 0, upStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// 设置字体大小
		spanStr.setSpan(new AbsoluteSizeSpan(textSize), 0, upStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	/**
	 * 设置下面字体的格式。
	 * 
	 * @param textSize
	 *            字体大小
	 * @param textColor
	 *            字体颜色
	 */
	public void setDownStyle(int textSize, int textColor) {
		if (spanStr == null) {
			throw new RuntimeException("此变量不能为空");
		}
		if (downStr == null || downStr.length() == 0) {
			throw new RuntimeException("此变量不能为空");
		}
		// Offsets follow the formatted text: for "Time\n 2h15m" the newline is at 4 and m at 10.
		// Non-digit text instead gets one color and size span from upStr.length(), covering the
		// newline and the lower line.
		if (isNumeric(downStr)) {
			// The search starts after the newline, so an "m" or "h" in upStr is skipped.
			int minuteIndex = allStr.indexOf("m", upStr.length() + 1);// 分钟单位m的位置
			// Size covers the whole lower line, while this color span starts at the newline and
			// stops before m.
			spanStr.setSpan(new AbsoluteSizeSpan(textSize), upStr.length()+1, allStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spanStr.setSpan(new ForegroundColorSpan(textColor), upStr.length(), minuteIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The unit letter gets its own color and a 0.8 relative size on top of the absolute
			// size.
			spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#90bafa")), minuteIndex, minuteIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spanStr.setSpan(new RelativeSizeSpan(0.8f), minuteIndex, minuteIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			if(hour > 0){
				int hourIndex = allStr.indexOf("h", upStr.length() + 1);// 小时单位h的位置
				spanStr.setSpan(new ForegroundColorSpan(textColor), upStr.length()+1, hourIndex-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#90bafa")), hourIndex, hourIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spanStr.setSpan(new RelativeSizeSpan(0.8f), hourIndex, hourIndex+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		} else {
			// 设置字体颜色
			spanStr.setSpan(new ForegroundColorSpan(textColor), upStr.length(), downStr.length() + upStr.length() + 1,
            		Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// 设置字体大小
			spanStr.setSpan(new AbsoluteSizeSpan(textSize), upStr.length(), downStr.length() + upStr.length() + 1,
            		Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}		
	}

	/**
	 * 判断字符串是否为数字
	 * 
	 * @param str
	 * @return 是则返回true，否则返回false
	 */
	public static boolean isNumeric(String str) {
		// matches() requires the whole string to be ASCII digits, so the empty string passes; the
		// pattern is compiled on each call.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
