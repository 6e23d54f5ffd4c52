/*
 * Static helpers over the USER table, keyed by _id, going through the DatabaseUtil singleton with
 * no state of their own. The table is written as User and USER, which SQLite treats as the same
 * name because table names are case-insensitive. Most reads return "" when no row matches, while
 * getUserInfo and getAllUsers return null. Optional contact fields skip empty values, so stored
 * columns keep their old contents. getPassword decrypts UserPsw with a key cached in
 * Global.cryptKey; the other methods read and write the column as given.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.bean.LoginResponse;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.common.Global;
import com.obdera.frame.crypto.CryptUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	/**
	 * newPassword is stored exactly as passed, with no encryption here; an unknown userid changes
	 * no row.
	 */
	public static void updatePassword(String userid, String newPassword) {
		String whereClause = "_id= ?";
		String[] whereArgs = new String[] { userid };
		ContentValues values = new ContentValues();
		values.put("userpsw", newPassword);
		DatabaseUtil.getInstance().update("User", values, whereClause, whereArgs);
	}

	public static void updateContact(String userid, UserInfoUpdater.UserInfo userInfo) {
		String whereClause = "_id= ?";
		ContentValues values = new ContentValues();
		// Only non-empty values are put, so an empty field leaves the existing column untouched.
		if (!TextUtils.isEmpty(userInfo.newPassword)) {
			values.put("mobilephone", userInfo.newPassword);
		}
		if (!TextUtils.isEmpty(userInfo.email)) {
			values.put("email", userInfo.email);
		}
		String[] whereArgs = new String[] { userid };
		DatabaseUtil.getInstance().update("User", values, whereClause, whereArgs);
	}

	public static String getIconUrl(String userId) {
		String sql = "select iconurl from USER where _id = ?";
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery(sql, new String[] { userId });
		String iconUrl = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			// getString returns null for a NULL column, so a row without an icon yields null
			// rather than "".
			iconUrl = cursor.getString(0);
		}
		cursor.close();
		return iconUrl;
	}

	public static String getPassword(String userId) {
		String sql = "select UserPsw from USER where _id = ?";
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery(sql, new String[] { userId });
		String psw = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			try {
				// The key is fetched once and cached in the shared static Global.cryptKey, which
				// later calls reuse. If decryption fails, psw stays "".
				if (TextUtils.isEmpty(Global.cryptKey)) {
					Global.cryptKey = PhoneUtil.getCryptKey(BaseApplication.context);
				}
				psw = CryptUtil.decrypt(Global.cryptKey, cursor.getString(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return psw;
	}

	/**
	 * Unlike getPassword, this returns UserPsw as stored, without decrypting it.
	 */
	public static LoginResponse getUserInfo(String uid) {
		if (!FileUtil.isNotEmpty(uid)) {
			return null;
		}
		LoginResponse userInfo = null;
		String sql = "select _id,UserName,UserPsw ,mobilephone,email,iconurl from USER where _id = ?";
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery(sql, new String[] { uid });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			userInfo = new LoginResponse();
			userInfo.setUserId(cursor.getString(0));
			userInfo.setUserName(cursor.getString(1));
			userInfo.setUserPsw(cursor.getString(2));
			userInfo.setMobilePhone(cursor.getString(3));
			userInfo.setEmail(cursor.getString(4));
			userInfo.setIconUrl(cursor.getString(5));
		}
		cursor.close();
		return userInfo;
	}

	public static List<LoginResponse> getAllUsers() {
		List<LoginResponse> users = null;
		String sql = "select _id,UserName,UserPsw,mobilephone,email,iconurl from USER";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		// The table being empty gives null rather than an empty list. do-while is used because
		// moveToFirst has already positioned the cursor on the first row.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			users = new ArrayList<LoginResponse>();
			do {
				LoginResponse user = new LoginResponse();
				user.setUserId(cursor.getString(0));
				user.setUserName(cursor.getString(1));
				user.setUserPsw(cursor.getString(2));
				user.setMobilePhone(cursor.getString(3));
				user.setEmail(cursor.getString(4));
				user.setIconUrl(cursor.getString(5));
				users.add(user);
			} while (cursor.moveToNext());

		}
		cursor.close();
		return users;
	}

	public static boolean userExists(String uid) {
		boolean userExist = false;
		String sql = "select _id from USER where _id = ?";
		Cursor cursor = null;
		try {
			cursor = DatabaseUtil.getInstance().rawQuery(sql,
					new String[] { uid == null ? "" : uid });
			userExist = cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return userExist;
		}
		try {

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userExist;

	}

	public static void insertUser(String uid, LoginController.LoginInfo loginInfo) {
		try {
			ContentValues values = new ContentValues();
			values.put("_id", uid);
			values.put("UserName", loginInfo.account);
			// The password is stored exactly as the login info supplies it; insert errors are
			// printed and swallowed.
			values.put("UserPsw", loginInfo.password);
			values.put("mobilephone", loginInfo.mobilePhone);
			values.put("email", loginInfo.email);
			values.put("iconurl", loginInfo.imageUrl);
			DatabaseUtil.getInstance().insert("USER", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateUser(String userid, LoginController.LoginInfo loginInfo) {
		String whereClause = "_id= ?";
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(loginInfo.mobilePhone)) {
			values.put("mobilephone", loginInfo.mobilePhone);
		}
		if (!TextUtils.isEmpty(loginInfo.email)) {
			values.put("email", loginInfo.email);
		}
		if (!TextUtils.isEmpty(loginInfo.imageUrl)) {
			values.put("iconurl", loginInfo.imageUrl);
		}
		// Unlike the optional fields above, the password is written on every call, even when empty
		// or null.
		values.put("userpsw", loginInfo.password);
		String[] whereArgs = new String[] { userid };
		DatabaseUtil.getInstance().update("User", values, whereClause, whereArgs);
	}

	public static void updateIconUrl(String userId, String url) {
		try {
			String insertSql = "update USER set iconurl =?  where _id = ?";
			DatabaseUtil.getInstance().execSQL(insertSql, new Object[] { url, userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateLastLoginTime(String userId, String lastLoginTime) {
		try {
			// The time string is stored as given, with no format check.
			String insertSql = "update USER set LastLoginTime = ? where _id = ?";
			DatabaseUtil.getInstance()
					.execSQL(insertSql, new Object[] { lastLoginTime, userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getEmail(String userId) {
		String sql = "select email from USER where _id = ?";
		Cursor cursor = DatabaseUtil.getInstance()
				.rawQuery(sql, new String[] { userId });
		String email = "";
		// Returns "" when no row matches; a NULL email column yields null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			email = cursor.getString(0);
		}
		cursor.close();
		return email;
	}
}
