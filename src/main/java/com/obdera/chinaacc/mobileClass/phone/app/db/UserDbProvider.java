/*
 * Static helpers over the local USER table, which holds one row per account keyed by _id. They
 * insert or update rows from login and reset results, read single fields, and find the most
 * recently logged-in user. updateUserLastLoginTime writes the LastLoginTime value that
 * selectUserId sorts on. getPassword decrypts the stored password with AES, using the device's
 * Android ID as the key and caching that id in Constants.ANDROID_ID the first time it is needed.
 * Names appear in mixed case ("User"/"USER", "userpsw"/"UserPsw"), which SQLite resolves to the
 * same table and column.
 */
package com.obdera.chinaacc.mobileClass.phone.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.ResetController;
import com.obdera.chinaacc.mobileClass.phone.bean.User;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDbProvider {

    /**
     * The value is stored exactly as passed, so for getPassword to return it, it must be in the
     * AES form that getPassword decrypts.
     */
    public static void updatePassword(String id, String password) {
        String table = "User";
        String whereClause = "_id= ?";
        String[] whereArgs = new String[] {id};
        ContentValues values = new ContentValues();
        values.put("userpsw", password);
        DatabaseUtil.getInstance().update(table, values, whereClause, whereArgs);
    }

    public static void updatePhoneAndEmail(String id,ResetController.ResetInfo info) {
        String table = "User";
        ContentValues values = new ContentValues();
        // Only non-empty fields go into the values, so a blank phone or email in ResetInfo leaves
        // the existing column untouched.
        if(!TextUtils.isEmpty(info.phone)){
            values.put("mobilephone", info.phone);
        }
        if(!TextUtils.isEmpty(info.email)){
            values.put("email", info.email);
        }
        String whereClause = "_id= ?";
        String[] whereArgs = new String[] {id};
        DatabaseUtil.getInstance().update(table, values, whereClause, whereArgs);
    }

    /**
     * 根据userid取出iconuri地址
     * @param userid
     * @return
     */
    public static String getIconUrl(String userid){
        String iconurl = "";
        String sql = "select iconurl from USER where _id = ?" ;
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { userid });
        // With no matching row the result stays ""; a NULL column comes back as null from
        // getString.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            iconurl =cursor.getString(0);
        }
        cursor.close();
        return iconurl;
    }

    /**
     * 得到解密后的用户密码
     *
     * @param id
     */

    public static String getPassword(String id) {
        String pwd = "";
        String sql = "select UserPsw from USER where _id = ?" ;
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { id });
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
          
                try {
                	// Lazily fills the shared static key; once set, it is reused for the rest of
                	// the process.
                	if (TextUtils.isEmpty(Constants.ANDROID_ID)) {
                		Constants.ANDROID_ID = KeyUtil.getKeyAndroidId((BaseApplication.mContext));
					}
                	// Any decryption failure is caught below, so a wrong key or a corrupt value
                	// yields "".
                	pwd =  AES.decrypt(Constants.ANDROID_ID, cursor.getString(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        cursor.close();
        return pwd;

    }

    /**
     * 根据id获得用户
     *
     * @param id
     * @return
     */
    public static User getUser(String id) {

        User user = null;
        // When StringUtil.isNotNull rejects the id, no query runs and null is returned, which is
        // also the result when no row matches.
        if (StringUtil.isNotNull(id)) {
            String sql = "select _id,UserName,UserPsw ,mobilephone,email,iconurl from USER where _id = ?" ;
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[] { id });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                user = new User();
                user.setUid(cursor.getString(0));
                user.setName(cursor.getString(1));
                user.setPsw(cursor.getString(2));
                user.setPhone(cursor.getString(3));
                user.setEmail(cursor.getString(4));
				user.setIconurl(cursor.getString(5));
            }
            cursor.close();
        }

        return user;
    }



    /**
     * 从数据库中取出用户
     *
     * @return 从数据库中取出用户
     */
    public static List<User> getUsers() {
        List<User> users = null;
        String sql = "select _id,UserName,UserPsw,mobilephone,email,iconurl from USER";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
        // An empty table returns null, not an empty list.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            users = new ArrayList<User>();
            do {
                User user = new User();
                user.setUid(cursor.getString(0));
                user.setName(cursor.getString(1));
                user.setPsw(cursor.getString(2));
                user.setPhone(cursor.getString(3));
                user.setEmail(cursor.getString(4));
                user.setIconurl(cursor.getString(5));
                users.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return users;
    }

    /**
     * 根据id查询数据库中是否有该条用户
     *
     * @param id
     * @return 有该用户就返回true;其他为false
     */
    public static boolean hasUser(String id) {
        boolean can = false;
        // A null id is replaced with "" before it is bound as a query argument.
        if (id == null)
            id = "";
        String[] arg = new String[] { id };
        String sql = "select _id from USER where _id = ?";
        try {
            Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
            // Only the row count matters here; no column is read.
            if (cursor != null && cursor.getCount() > 0) {
                can = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return can;
    }

    /**
     * 根据id查询数据库是否有数据库存储了密码
     *
     * @param uid
     * @return
     * @throws Exception
     */
    public static boolean hasPsw(String uid) throws Exception {
        String pwd = "";
        String[] arg = new String[] { uid };
        boolean can = false;
        String sql = "select _id,UserPsw from USER where _id = ?";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            pwd = cursor.getString(cursor.getColumnIndex("UserPsw"));
            // The result is true for any stored value other than "", including NULL.
            if (!"".equals(pwd)){
                can = true;
            }
        }
        cursor.close();
        return can;
    }

    /**
     * 插入数据
     *  @param id
     * @param info
     */
    public static void insert(String id, LoginController.LoginInfo info) {
        // Every failure is only printed, so the caller cannot tell whether the row was inserted.
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("UserName", info.username);
            values.put("UserPsw", info.password);
            values.put("mobilephone", info.phone);
            values.put("email", info.email);
            values.put("iconurl", info.iconurl);
            String table = "USER";
            DatabaseUtil.getInstance().insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更改用户数据
     *  @param id
     * @param info
     */
    public static void updateUser(String id, LoginController.LoginInfo info) {
        String table = "User";
        ContentValues values = new ContentValues();
        // Blank phone, email or icon values are skipped so they don't overwrite stored data.
        if(!TextUtils.isEmpty(info.phone)){
            values.put("mobilephone", info.phone);
        }
        if(!TextUtils.isEmpty(info.email)){
            values.put("email", info.email);
        }
        if(!TextUtils.isEmpty(info.iconurl)){
        	values.put("iconurl", info.iconurl);
        }
        // Unlike the other fields, the password is always written, even when it is empty.
        values.put("userpsw", info.password);
        String whereClause = "_id= ?";
        String[] whereArgs = new String[] {id};
        DatabaseUtil.getInstance().update(table, values, whereClause, whereArgs);
    }

    /**
     * 更新头像的地址
     * @param uid
     * @param iconurl
     */
    public static void updateUrl(String uid, String iconurl){
        String sql = "update USER set iconurl =?  where _id = ?" ;
        try {
            DatabaseUtil.getInstance().execSQL(sql, new String[] {iconurl, uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据id更新用户最后登录时间
     *
     * @param id
     * @param updateTime
     */
    public static void updateUserLastLoginTime(String id, String updateTime) {
        try {
            // The argument order matches the placeholders: the time first, then the id.
            String[] arg = new String[] { updateTime, id };
            String sql = "update USER set LastLoginTime = ? where _id = ?";
            DatabaseUtil.getInstance().execSQL(sql, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * select最近登录的用户_id
     *
     * @return id
     */
	public static String selectUserId() {
		String id = null;
		// Rows sort by SQLite's comparison of the stored LastLoginTime values, so the newest comes
		// first only if those values sort chronologically, e.g. all in one fixed format.
		String sql = "select _id from USER order by LastLoginTime desc limit 1";
		Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, null);
		// With an empty table, id stays null.
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			id = cursor.getString(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return id;
	}

    public static String getEmail(String uid) {
        // Returns "" when no row matches the uid.
        String email = "";
        String sql = "select email from USER where _id = ?";
        Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, new String[]{uid});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            email = cursor.getString(0);
        }
        cursor.close();
        return email;
    }


}
