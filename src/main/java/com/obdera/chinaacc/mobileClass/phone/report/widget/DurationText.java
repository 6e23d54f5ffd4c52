/*
 * Builds a two-line styled label made of a title, a newline, then a duration. setData must run
 * first: it turns an all-digit duration, given as total minutes, into an hours/minutes string and
 * seeds the SpannableStringBuilder. It also records minutes and hours, which styleDuration reads
 * later. styleTitle and styleDuration then lay color and size spans over the title range and the
 * duration range of that same builder. Both throw if setData has not run.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Pattern;

public class DurationText {
	private String title;
	private String durationText;
	private String fullText;
	/** 总分钟数 **/
	private int minutes;
	/**
	 * Whole hours, set only when the duration is numeric; styleDuration reads it to decide whether
	 * the text contains an h marker.
	 */
	private int hours;
	private SpannableStringBuilder spanned;

	public SpannableStringBuilder getSpanned() {
		return spanned;
	}

	public void setData(String title, String durationText) {
		this.title = title;
		this.durationText = durationText;
		// The newline sits at index title.length(), so the duration starts at title.length() + 1;
		// every span offset in the style methods relies on this layout.
		fullText = title + "\n" + formatDuration(this.durationText);
		spanned = new SpannableStringBuilder(fullText);
	}

	@SuppressLint("DefaultLocale")
	private String formatDuration(String srcText) {
		String destText = srcText;
		// The empty string also matches the digit pattern, so the length check keeps parseInt from
		// failing on it. Non-numeric text is returned unchanged. A digit string beyond int range
		// makes parseInt throw NumberFormatException.
		if (destText.length() > 0 && isNumeric(destText)) {// 如果durationText是数字
			minutes = Integer.parseInt(srcText);
			hours = minutes / 60;
			int restMinutes = minutes % 60;
            // For 135 minutes, hours is 2 and restMinutes is 15, giving " 2h15m", because width-2
            // hours pads one digit with a space. 45 minutes gives "45m" and 5 gives "05m".
            if(hours>0){
            	destText = String.format("%2dh%02dm", hours, restMinutes);
            }else{
            	destText = String.format("%02dm", restMinutes);
            }
		}
		return destText;
	}

	public void styleTitle(int titleSize, int titleColor) {
		if (spanned == null) {
			throw new RuntimeException("此变量不能为空");
		}
		if (title == null || title.length() == 0) {
			throw new RuntimeException("此变量不能为空");
		}
		spanned.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanned.setSpan(new AbsoluteSizeSpan(titleSize), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	public void styleDuration(int durationSize, int durationColor) {
		if (spanned == null) {
			throw new RuntimeException("此变量不能为空");
		}
		if (durationText == null || durationText.length() == 0) {
			throw new RuntimeException("此变量不能为空");
		}
		// Only numeric durations were reformatted, so only they contain the m and h markers. Each
		// indexOf searches from the duration start, so a letter in the title is not matched.
		if (isNumeric(durationText)) {
			spanned.setSpan(new AbsoluteSizeSpan(durationSize),
					title.length() + 1, fullText.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanned.setSpan(new ForegroundColorSpan(durationColor), title.length(),
					fullText.indexOf("m", title.length() + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// The single m character gets a fixed color and is drawn at 0.8 of the surrounding
			// size; the h marker below is treated the same way.
			spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#90bafa")),
					fullText.indexOf("m", title.length() + 1), fullText.indexOf("m", title.length() + 1) + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanned.setSpan(new RelativeSizeSpan(0.8f), fullText.indexOf("m", title.length() + 1),
					fullText.indexOf("m", title.length() + 1) + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Without hours there is no h in the text and indexOf would return -1, so these spans
			// are set only when hours > 0.
			if(hours>0){
				spanned.setSpan(new ForegroundColorSpan(durationColor),
						title.length() + 1, fullText.indexOf("h", title.length() + 1) - 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#90bafa")),
						fullText.indexOf("h", title.length() + 1), fullText.indexOf("h", title.length() + 1) + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				spanned.setSpan(new RelativeSizeSpan(0.8f), fullText.indexOf("h", title.length() + 1),
						fullText.indexOf("h", title.length() + 1) + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		} else {
			// Non-numeric text is kept verbatim, so the end offset durationText.length() +
			// title.length() + 1 equals fullText.length().
			spanned.setSpan(new ForegroundColorSpan(durationColor),
					title.length(), durationText.length() + title.length() + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanned.setSpan(new AbsoluteSizeSpan(durationSize), title.length(),
					durationText.length() + title.length() + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}

	/**
	 * Returns true only when every character is a digit. Because of the * quantifier, the empty
	 * string returns true, while signs or spaces return false. The pattern is compiled again on
	 * each call.
	 */
	public static boolean isNumeric(String str){
	   Pattern pattern = Pattern.compile("[0-9]*");
	   return pattern.matcher(str).matches();   
	} 
}
