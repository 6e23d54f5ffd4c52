/*
 * Converts between strings, comma-separated text, sets and lists, and wraps a string as a byte
 * stream for parsing.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingUtil {

	/**
	 * Returns null for null or blank input; otherwise the bytes come from getBytes(), which uses
	 * the platform default charset.
	 */
	public static InputStream stringToInStream(String input) {
		InputStream inputStream = null;
		if (null != input && !input.trim().equals("")) {
			try {
				inputStream = new ByteArrayInputStream(input.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}

	/**
	 * Blank entries are skipped and each kept entry is followed by a comma, so ["a", " ", "b"]
	 * gives "a,b,". A null iterable gives "".
	 */
	public static String list2Str(Iterable<String> set) {
		StringBuilder builder = new StringBuilder();
		if (set != null) {
			for (String s : set) {
				if (!TextUtils.isEmpty(s.trim())) {
					builder.append(s);
					builder.append(",");
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Splits on commas and drops blank pieces, iterating backwards so removals don't shift indices
	 * still to be checked. Example: "a,,b,a," gives {"a","b"}. Pieces are not trimmed, so " a" and
	 * "a" stay distinct, and order is lost.
	 */
	public static Set<String> str2Set(String str) {
		String[] ss = str.split(",");
		List<String> list = new ArrayList<String>(Arrays.asList(ss));
		for (int i = list.size() - 1; i >= 0; i--) {
			if ("".equals(list.get(i).trim())) {
				list.remove(i);
			}
		}
		Set<String> set = new HashSet<String>(list);
		return set;
	}

	/**
	 * The list order follows the set's iteration order.
	 */
	public static <T> List<T> set2list(Set<T> set) {
		List<T> list = new ArrayList<T>(set);
		return list;
	}
}
