/*
 * Exposes the pay_state table of the cart database as a content provider. Queries read straight
 * from the readable database. Insert, delete and update act only when the uri equals CONTENT_URI,
 * and afterwards notify that uri's observers so cart screens can reload.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 购物车（shopping.db 中的 pay_state 表）提供者。写入后通知观察者刷新购物车。
 */
public class ShoppingCartContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.obdera.chinaacc.mobileClass.phone.shoppingcart");
	/** 旧版购物车使用的名字 **/
	public static final Uri URI_SHOPPING_CART = CONTENT_URI;
	private static final String TABLE_NAME = "pay_state";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Query does not check the uri, so it reads pay_state for any uri of this provider;
		// grouping and having are never passed.
		return ShoppingDb.getCartDb(getContext()).getReadableDatabase()
				.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (CONTENT_URI.equals(uri)) {
			// The null-column hack "shopping" lets an empty values set still insert a row. The new
			// row id is dropped, and the method returns CONTENT_URI either way.
			ShoppingDb.getCartDb(getContext()).getWritableDatabase().insert(TABLE_NAME, "shopping", values);
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return CONTENT_URI;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			count = ShoppingDb.getCartDb(getContext()).getWritableDatabase()
					.delete(TABLE_NAME, selection, selectionArgs);
			// Observers hear of a delete only when a row went, so a selection matching nothing
			// triggers no reload; update follows the same rule.
			if (count > 0)
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		if (CONTENT_URI.equals(uri)) {
			count = ShoppingDb.getCartDb(getContext()).getWritableDatabase()
					.update(TABLE_NAME, values, selection, selectionArgs);
			if (count > 0)
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}
}
