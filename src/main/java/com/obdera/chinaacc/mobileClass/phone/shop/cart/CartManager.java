/*
 * Drives the shop's cart screens by combining the local shopping database with network fetches.
 * loadMajors may wipe expired tables and then calls queryMajors, which checks the subject table
 * and this user's pay-state rows. When either is empty, queryMajors starts a background sync whose
 * listener calls it again, so each kind of sync runs at most twice per load before the timeout
 * text is reported. createOrder gathers the course IDs whose pay state is "N" and sends them in an
 * order task, and loadAds fetches ad image URLs with Volley. Fixed texts go back through the
 * String overload of ResultCallback; cursors, lists and task results go through the Object
 * overload.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.cart;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDb;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.MajorListRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.OrderDetailRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayStateRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;
import com.obdera.chinaacc.mobileClass.phone.shop.async.TaskRunner;
import com.obdera.chinaacc.mobileClass.phone.shop.util.StreamUtils;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheTimer;
import com.obdera.frame.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartManager {

    /**
     * Used for network checks, the content resolver and the ad URL; MajorSyncListener reads it
     * directly to notify observers.
     */
    Context context;
    /**
     * Separate attempt counters for an empty subject table and for missing pay states. Each load
     * resets both to 0.
     */
    int emptyRetries = 0;
    int netRetries = 0;
    /**
     * Obtained from ShoppingDb.getCartDb, a static singleton, so all CartManager instances share
     * one database object.
     */
    private ShoppingDb database;
    public CartManager(final Context context) {
        this.context = context;
        database = ShoppingDb.getCartDb(context);
    }

    /**
     * Entry point for showing majors. When CacheTimer reports ALL_MAJOR_KEY expired for argument
     * 1, all four tables are wiped, so queryMajors finds no subjects and syncs. Resetting both
     * counters gives this load its own two attempts of each kind.
     */
    public void loadMajors(final String uid, final ResultCallback callback) {
        boolean expired = CacheTimer.isExpired(1, "ALL_MAJOR_KEY");
        if (expired) {
            clearCart();
        }
        emptyRetries = 0;
        netRetries = 0;
        queryMajors(uid, callback);
    }

    /**
     * Reads local data. When local data is missing it starts a sync, and the sync listener calls
     * this method again.
     * Example: while the server keeps returning nothing, passes with the counter at 0 and 1 sync,
     * and the third pass (2 < 2 is false) reports the timeout text.
     */
    public void queryMajors(final String uid, final ResultCallback callback) {
        // On the success branch the cursor goes to the callback still open, so the receiver must
        // close it; the branches that sync or fail close it here first.
        Cursor cursor = database.querySubjects();
        if (cursor != null) {
            final int count = cursor.getCount();
            if (count > 0) {
                // Subjects exist but this user has no pay_state rows. Course lists are
                // inner-joined with pay_state, so they would come out empty; the user's pay states
                // are fetched first.
                boolean noPayState = database.hasNoPayState(uid);
                if (noPayState) {
                    cursor.close();
                    // Post-increment: the old value is compared, so the counter keeps growing past
                    // 2 until the next load resets it.
                    if (netRetries++ < 2) {
                        Log.d("shop", "get major from net");
                        syncPayStates(uid, callback);
                    } else if (callback != null) {
                        callback.onResult("请求超时");
                    }
                } else if (callback != null) {
                    callback.onResult(cursor);
                }
            } else {
                // The subject table is empty, as it is right after loadMajors wipes expired data,
                // so the whole major tree is fetched.
                Log.d("shop", "chooose major cursor count is 0");
                cursor.close();
                if (emptyRetries++ < 2) {
                    Log.d("shop", "get major from net");
                    syncAllMajors(uid, callback);
                } else if (callback != null) {
                    callback.onResult("请求超时");
                }
            }
        } else if (emptyRetries++ < 2) {
            Log.d("shop", "get major from net");
            syncAllMajors(uid, callback);
        } else if (callback != null) {
            callback.onResult("请求超时");
        }
    }

    /**
     * Loads this user's pay states on an AsyncLoader, and MajorSyncListener calls queryMajors
     * again on success. Without a network it reports a text at once, and the attempt already
     * counted is not given back.
     */
    private void syncPayStates(final String uid, final ResultCallback callback) {
        boolean netAvailable = NetworkUtil.isAvailable(context);
        if (netAvailable) {
            AsyncLoader loader = new AsyncLoader(new PayStateRequest(context,
                    uid));
            loader.setListener(new MajorSyncListener(this, uid, callback));
            loader.start();
        } else {
            callback.onResult("请检查网络是否连接");
        }
    }

    /**
     * Same pattern for the full major list, with AllMajorSyncListener re-entering queryMajors
     * after the fetch.
     */
    private void syncAllMajors(final String uid, final ResultCallback callback) {
        boolean netAvailable = NetworkUtil.isAvailable(context);
        if (netAvailable) {
            AsyncLoader loader = new AsyncLoader(new MajorListRequest(context));
            loader.setListener(new AllMajorSyncListener(this, uid, callback));
            loader.start();
        } else {
            callback.onResult("请检查网络是否连接");
        }

    }

    /**
     * Returns an open cursor over the subject's courses with this user's pay state; the caller
     * closes it.
     */
    public Cursor queryCoursesBySubject(final String uid, final int subjectId) {
        return database.queryCoursesBySubject(uid, subjectId);
    }

    public Cursor queryCoursesByPayState(final String uid, final String payState) {
        return database.queryCoursesByPayState(uid, payState);
    }

    /**
     * @return 返回课程ID列表
     */
    public List<String> getCourseIds(final String uid, final String payState) {
        // An empty cursor makes moveToFirst fail and leaves isAfterLast true, so the loop is
        // skipped and an empty list is returned, as it is for a null cursor.
        List<String> usefulList = new ArrayList<String>();
        Cursor cursor = queryCoursesByPayState(uid, payState);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String usefulValue = cursor.getString(cursor
                        .getColumnIndex("course_id"));
                usefulList.add(usefulValue);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return usefulList;
    }

    /**
     * Writes through ShoppingCartContentProvider instead of the helper; only rows matching both
     * uid and course_id change.
     */
    public void updatePayState(final String uid, final String courseId,
                               final String payState) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("pay_state", payState);
        resolver.update(ShoppingCartContentProvider.CONTENT_URI, values,
                "uid=? and course_id=?", new String[]{uid, courseId});
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Checks run in order: non-empty uid, at least one course in pay state "N", then network. The
     * first failing check reports its own text and stops. Example: with courses 101 and 102 in
     * state "N", StreamUtils.join makes one string of both IDs, which requestOrder sends with the
     * voucher.
     */
    public void createOrder(final String uid, final String voucher,
                            final ResultCallback callback) {
        if (!TextUtils.isEmpty(uid)) {
            List<String> courseIds = getCourseIds(uid, "N");
            if (courseIds != null) {
                String courseIdValue = StreamUtils.join(courseIds);
                Log.i("request", "课程id=" + courseIdValue);
                if (!TextUtils.isEmpty(courseIdValue)) {
                    boolean available = NetworkUtil.isAvailable(context);
                    if (available) {
                        requestOrder(uid, courseIdValue, voucher, callback);
                    } else if (callback != null) {
                        callback.onResult("请检查网络是否连接");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("您尚未选择课程");
                    }
                }
            } else if (callback != null) {
                callback.onResult("数据获取失败");
            }
        } else if (callback != null) {
            callback.onResult("请先登录");
        }
    }

    private void requestOrder(final String uid, final String courseId,
                              final String voucher, final ResultCallback callback) {
        // Repeats createOrder's network check right before the task starts.
        boolean available = NetworkUtil.isAvailable(context);
        if (!available) {
            if (callback != null) {
                callback.onResult("请检查网络是否连接");
            }
        } else {
            // OrderDetailRequest takes uid, voucher and the joined course IDs; OrderListener
            // passes the outcome on to the callback.
            TaskRunner runner = new TaskRunner(new OrderDetailRequest(uid, voucher, courseId));
            runner.setCallback(new OrderListener(this, callback));
            runner.start();
        }
    }

    /**
     * Returns the total of course prices for this user in the given pay state, computed in SQL by
     * sumPrice.
     */
    public float getTotalPrice(final String uid, final String payState) {
        return database.sumPrice(uid, payState);
    }

    public void clearPayState(final String uid) {
        database.deletePayState(uid);
    }

    /**
     * Without a network the callback gets a text at once. Otherwise the request joins the app-wide
     * Volley queue, and one of the two listeners answers later with a URL list or an empty string.
     */
    public void loadAds(final ResultCallback callback) {
        boolean available = NetworkUtil.isAvailable(context);
        if (!available) {
            if (callback != null) {
                callback.onResult("请检查网络是否连接");
            }
        } else {
            String url = PayUrls.buildCourseInformationUrl(context);
            Log.d("ads", url);
            StringRequest request = new StringRequest(url,
                    new AdsResponseListener(this, callback),
                    new AdsErrorListener(this, callback));
            BaseApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Expects a JSON object whose resulturl array holds objects with imgurl. Example:
     * {"resulturl":[{"imgurl":"a.jpg"},{"imgurl":"b.jpg"}]} gives [a.jpg, b.jpg]. Any exception is
     * caught and the URLs collected before it are returned, so an unparsable body yields an empty
     * list.
     */
    protected ArrayList<String> parseAdImages(final String response) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            JSONObject o = new JSONObject(response);
            o.optInt("code");
            JSONArray array = o.optJSONArray("resulturl");
            if (array != null) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject img = array.optJSONObject(i);
                    String imgUrl = img.optString("imgurl");
                    urls.add(imgUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urls;
    }

    public Cursor queryCourseById(final String courseId) {
        return database.queryCourseById(courseId);
    }

    /**
     * Empties all four tables, then notifies observers of CONTENT_URI so they see the change.
     */
    public void clearCart() {
        database.clearAllTables();
        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            cr.notifyChange(ShoppingCartContentProvider.CONTENT_URI, null);
        }
    }

}
