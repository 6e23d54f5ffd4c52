/*
 * Keeps one process-wide database helper that turns server response strings into stored rows:
 * parseMajors replaces the major and subject tables through a Parser, and parsePayState replaces
 * one user's pay-state rows through a fresh PayStateParser.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.Context;
import android.text.TextUtils;

public class ShoppingDbParsableHelper extends ShoppingDbHelper {
	private Parser parser;
	private static ShoppingDbParsableHelper instance;

	public static ShoppingDbHelper getInstance(Context context) {
		return getInstance_2(context);
	}

	private ShoppingDbParsableHelper(Context context) {
		super(context);
		parser = new Parser(this);
	}

	/**
	 * The first call builds the instance; later calls return it and ignore their context.
	 */
	public static ShoppingDbParsableHelper getInstance_2(Context context) {
		if (instance == null) {
			instance = new ShoppingDbParsableHelper(context);
		}
		return instance;
	}

	public void parseMajors(String dataStr) {
		if (parser != null && !TextUtils.isEmpty(dataStr)) {
			// Both tables are emptied before parsing starts, so their old rows are gone whatever
			// the parse stores.
			clearTable("major");
			clearTable("subject");
			parser.parseMajors(dataStr);
		}
	}

	public void parsePayState(String uid, String dataStr) {
		if (parser != null && !TextUtils.isEmpty(dataStr)) {
			deletePayState(uid);
			PayStateParser payStateParser = new PayStateParser(this, uid);
			payStateParser.parsePayStates(dataStr);
		}
	}

}
