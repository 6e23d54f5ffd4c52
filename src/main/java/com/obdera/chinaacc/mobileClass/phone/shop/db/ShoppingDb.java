/*
 * Process-wide singleton over the shopping database that refreshes its contents from server
 * responses. replaceMajors empties major and subject and has MajorTreeParser refill the tree.
 * replaceUserPayStates deletes one user's pay states and has a new PayStateParser write fresh
 * ones. An empty response changes nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.Context;
import android.text.TextUtils;

public class ShoppingDb extends ShoppingDbHelper {

	private static ShoppingDb instance;

	private MajorTreeParser parser;

	private ShoppingDb(Context context) {
		super(context);
		parser = new MajorTreeParser(this);
	}

	public static ShoppingDb getCartDb(Context context) {
		if (instance == null) {
			instance = new ShoppingDb(context);
		}
		return instance;
	}

	public void replaceMajors(final String result) {
		if (parser != null && !TextUtils.isEmpty(result)) {
			clearTable("major");
			clearTable("subject");
			parser.parseMajors(result);
		}
	}

	public void replaceUserPayStates(final String uid, final String result) {
		if (parser != null && !TextUtils.isEmpty(result)) {
			deletePayState(uid);
			PayStateParser payStateParser = new PayStateParser(this, uid);
			payStateParser.parsePayStates(result);
		}
	}

}
