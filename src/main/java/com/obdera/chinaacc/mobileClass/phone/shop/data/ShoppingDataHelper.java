/*
 * Serves the cart and purchase screens from the shop's local tables and from the network.
 * queryAllSubjects reads majors from the database. When majors or the user's pay state are
 * missing, it fetches them through an AllMajorGetter and calls itself again from the getter's
 * success callback, and two counters bound those retries. The plain queries return cursors, lists
 * or sums straight from ShoppingDbParsableHelper. getOrder, getAdImageFromNet and the network
 * fetches report through Callback instead. One instance shares its counters and database helper
 * across all these calls, so several major queries on the same instance draw on one retry budget.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.core.AllMajorGetter;
import com.obdera.chinaacc.mobileClass.phone.shop.core.OrderGetter;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDbParsableHelper;
import com.obdera.chinaacc.mobileClass.phone.shop.impl.AllMajorGetImpl;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import com.obdera.chinaacc.mobileClass.phone.shop.impl.OrderGetImpl;
import com.obdera.chinaacc.mobileClass.phone.shop.impl.PayStateGetImpl;
import com.obdera.chinaacc.mobileClass.phone.shop.util.ShoppingUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车、购买页面 数据管理类
 */

public class ShoppingDataHelper {

    /**
     * Counts network fallbacks since the majors were last found locally or attempts ran out. With
     * the post-increment test, values 0 and 1 allow a fetch, so the third consecutive empty read
     * without a local hit in between fails.
     */
    private int netQueryCount = 0;
    /**
     * Retry budget for the pay-state fetch, tested with the same post-increment rule. It is raised
     * only when majors exist but hasNoPayState reports nothing for the uid. It is reset to 0 when
     * the pay state is found locally or when attempts run out.
     */
    private int netQueryStateCount = 0;

    /**
     * Used for the network checks, for content-resolver updates and notifications, and to build
     * the getters.
     */
    private Context context;
    private ShoppingDbParsableHelper dbHelper;

    /**
     * ApiCache key for the majors; getMajorsFromNet sets it after each successful fetch and
     * queryAllSubjectsWithCache tests it.
     */
    private static final String CACHE_KEY_ALL_MAJOR = "ALL_MAJOR_KEY";

    public ShoppingDataHelper(Context context) {
        this.context = context;
        dbHelper = ShoppingDbParsableHelper.getInstance_2(context);
    }

    /**
     * 获取专业 -- 先判断缓存是否需要更新 --
     * 需要更新则清空本地数据，重新请求网络
     * 否则从本地读取
     *
     * @param uid      用户ID
     * @param callback 回调
     */
    public void queryAllSubjectsWithCache(String uid, Callback callback) {
        // When the cache is stale, the local tables are cleared before the read, so
        // queryAllSubjects takes its network branch if no majors remain.
        if (ApiCache.isUpdateCache(1, CACHE_KEY_ALL_MAJOR)) {
            clearAllDb();
        }
        queryAllSubjects(uid, callback);
    }

    /**
     * 选专业的所有情况
     *
     * @param callback 回调
     */
    public void queryAllSubjects(String uid, Callback callback) {

        // On the success path the cursor is handed to the callback still open, so the callback
        // owns closing it; every branch that does not report success closes the cursor here.
        Cursor cursor = dbHelper.querySubjects();

        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                netQueryCount = 0;

                // Majors alone are not enough: with majors present but no pay state for this uid,
                // the pay state is fetched before success is reported.
                boolean isEmpty = dbHelper.hasNoPayState(uid);

                if (!isEmpty) {
                    netQueryStateCount = 0;
                    if (callback != null) {
                        callback.onSuccess(cursor);
                    }
                } else {
                    cursor.close();
                    // Counts 0 and 1 fetch and count 2 fails and resets. For example, three
                    // consecutive reads that find majors but no pay state give fetch, fetch,
                    // failure.
                    if (netQueryStateCount++ < 2) {
                        Log.d("shop", "get major from net");
                        getUserCourseStateFromNet(uid, callback);
                    } else {
                        // 失败：数据库中支付状态为空
                        netQueryStateCount = 0;
                        if (callback != null) {
                            callback.onFailure("请求超时");
                        }
                    }
                }

            } else {
                Log.d("shop", "chooose major cursor count is 0");
                cursor.close();
                if (netQueryCount++ < 2) {
                    Log.d("shop", "get major from net");
                    // 避免无限次递归调用
                    getMajorsFromNet(uid, callback);
                } else {
                    // 失败：数据库中数据为空
                    netQueryCount = 0;
                    if (callback != null) {
                        callback.onFailure("请求超时");
                    }
                }
            }

        } else {
            // A null cursor is treated like an empty table and uses the same netQueryCount budget
            // as that branch.
            if (netQueryCount++ < 2) {
                Log.d("shop", "get major from net");
                // 避免无限次递归调用
                getMajorsFromNet(uid, callback);
            } else {
                // 请求失败：数据库中数据为空
                netQueryCount = 0;
                if (callback != null) {
                    callback.onFailure("请求超时");
                }
            }

        }

    }

    /**
     * 从网络获取用户支付状态
     */
    private void getUserCourseStateFromNet(final String uid, final Callback callback) {

        // Without a network, failure is reported at once and the counter already raised by the
        // caller is not reset, so the next call carries on from that count.
        if (NetUtil.detectAvailable(context)) {

            // 连网，回调存在，则在回调中处理
            AllMajorGetter getter = new AllMajorGetter(new PayStateGetImpl(context, uid));
            // On success the local read is repeated, which either reports the cursor or starts
            // another bounded fetch. Observers of the cart URI are notified only after that read
            // returns, which may be after the callback has already fired.
            getter.setCallback(new AllMajorGetter.AllMajorCallback() {
                @Override
                public void onGetAllMajorSuc(Object obj) {

                    // The counter is reset only when the pay state is found or attempts run out.
                    queryAllSubjects(uid, callback);

                    // 通知列表更新
                    context.getContentResolver().notifyChange(ShoppingCartContentProvider.URI_SHOPPING_CART, null);
                }

                @Override
                public void onGetAllMajorFal(Object obj) {
                    // A getter failure ends the chain without resetting netQueryStateCount.
                    if (callback != null) {
                        callback.onFailure("数据获取失败");
                    }
                }
            });
            getter.get();

        } else {
            if (callback != null) {
                callback.onFailure("请检查网络是否连接");
            }
        }
    }

    /**
     * 从网络获取新专业
     *
     * @param callback 回调
     */
    private void getMajorsFromNet(final String uid, final Callback callback) {

        if (NetUtil.detectAvailable(context)) {

            // 连网，回调存在，则在回调中处理
            AllMajorGetter getter = new AllMajorGetter(new AllMajorGetImpl(context));
            getter.setCallback(new AllMajorGetter.AllMajorCallback() {
                @Override
                public void onGetAllMajorSuc(Object obj) {
                    // 更新缓存
                    ApiCache.setNowCacheFlag(CACHE_KEY_ALL_MAJOR);
                    queryAllSubjects(uid, callback);
                }

                @Override
                public void onGetAllMajorFal(Object obj) {
                    // A getter failure ends the chain without resetting netQueryCount, so a later
                    // call starts with the retries already used.
                    if (callback != null) {
                        callback.onFailure("数据获取失败");
                    }
                }
            });
            getter.get();

        } else {
            if (callback != null) {
                callback.onFailure("请检查网络是否连接");
            }
        }
    }

    /**
     * 查询用户的支付状态
     *
     * @param uid       用户ID
     * @param subjectId 科目ID
     * @return Cursor 结果
     */
    public Cursor queryUserCoursePayState(String uid, int subjectId) {
        // Both queryUserCoursePayState overloads pass the database cursor straight through, so the
        // caller must close it.
        return dbHelper.queryCoursesBySubject(uid, subjectId);
    }

    /**
     * 查询用户的支付状态
     *
     * @param uid      用户ID
     * @param payState 支付状态
     * @return Cursor 结果
     */
    public Cursor queryUserCoursePayState(String uid, String payState) {
        return dbHelper.queryCoursesByPayState(uid, payState);
    }

    /**
     * 查询用户指定支付状态的课程ID列表
     *
     * @param uid   用户ID
     * @param state 支付状态
     * @return 课程ID列表
     */
    public List<String> queryUserCoursePayStateArray(String uid, String state) {

        // Never returns null: an empty list comes back when the cursor is null or has no rows.
        List<String> list = new ArrayList<>();

        Cursor cursor = queryUserCoursePayState(uid, state);

        if (cursor != null) {
            // 将游标移动到第一行
            cursor.moveToFirst();
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            while (!cursor.isAfterLast()) {

                // The column index is looked up by name on every row, so course_id must be in the
                // cursor that queryCoursesByPayState returns.
                String courseId = cursor.getString(cursor.getColumnIndex("course_id"));

                list.add(courseId);

                cursor.moveToNext();
            }
            cursor.close();

            return list;
        }

        return list;
    }

    /**
     * 更新购买状态
     *
     * @param uid      用户
     * @param courseId 课程id
     * @param payState 购买状态
     */
    public void updatePayState(String uid, String courseId, String payState) {

        // The update goes through the content provider rather than dbHelper and matches rows by
        // both uid and course_id; if nothing matches, the table is left unchanged.
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("pay_state", payState);

        resolver.update(ShoppingCartContentProvider.URI_SHOPPING_CART,
                values,
                "uid=? and course_id=?",
                new String[]{uid, courseId});

    }

    /**
     * 数据库关闭
     */
    public void closeDb() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * 获取订单
     */
    public void getOrder(final String uid, final Callback callback) {
        // Checks run in order: a non-empty uid, then courses whose pay_state is "N", then the
        // network. Each failed check reports its own message and stops.
        if (!TextUtils.isEmpty(uid)) {

            List<String> list = queryUserCoursePayStateArray(uid, "N");

            if (list != null) {

                // The course ids are joined into the one string passed to OrderGetImpl; an empty
                // string stops with the no-course-selected message and sends no request.
                String idsStr = ShoppingUtil.list2Str(list);
                if (!TextUtils.isEmpty(idsStr)) {
                    if (NetUtil.detectAvailable(context)) {
                        // 发送请求
                        getOderFromNet(uid, idsStr, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailure("请检查网络是否连接");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("您尚未选择课程");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailure("数据获取失败");
                }
            }

        } else {
            if (callback != null) {
                callback.onFailure("请先登录");
            }
        }
    }

    /**
     * 获取订单的实际实现
     *
     * @param uid      用户Id
     * @param idsStr   购物车中的课程Id字符串集合
     * @param callback 回调
     */
    private void getOderFromNet(String uid, String idsStr, final Callback callback) {
        // On success the getter's object is passed unchanged to callback.onSuccess; every failure
        // gets a fixed message.
        if (NetUtil.detectAvailable(context)) {

            // 连网，回调存在，则在回调中处理
            OrderGetter orderGetter = new OrderGetter(new OrderGetImpl(uid, idsStr));
            orderGetter.setCallback(new OrderGetter.OrderGetCallback() {
                @Override
                public void onGetOrderSuc(Object obj) {
                    if (callback != null) {
                        callback.onSuccess(obj);
                    }
                }

                @Override
                public void onGetOrderFal(Object obj) {
                    if (callback != null) {
                        callback.onFailure("数据获取失败");
                    }
                }
            });
            orderGetter.get();
        } else {

            if (callback != null) {
                callback.onFailure("请检查网络是否连接");
            }
        }
    }

    /**
     * 查询用户选购课程总价
     *
     * @param uid      用户名
     * @param payState 支付状态
     * @return 总价
     */
    public float getUserCourseSumPrice(String uid, String payState) {
        return dbHelper.sumPrice(uid, payState);
    }

    /**
     * 清空用户的支付状态
     *
     * @param uid 用户ID
     */
    public void cleanUserPayState(String uid) {
        dbHelper.deletePayState(uid);
    }

    /**
     * 从网络获取广告图片地址
     */
    public void getAdImageFromNet(final Callback callback) {
        if (NetUtil.detectAvailable(context)) {

            // The URL is built from the context by PayUrls and logged with the "ads" tag before
            // the request is queued.
            String url = PayUrls.buildCourseInformationUrl(context);
            Log.d("ads", url);
            // This StringRequest constructor sends a GET. Volley delivers both listeners on the
            // main thread by default, after the request finishes on the shared application queue.
            Request<String> request = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String resStr) {

                            Log.d("ads", resStr);

                            // 解析结果
                            ArrayList<String> urlArray = parseAdsResult(resStr);

                            // The list may be empty when the response had no usable resulturl
                            // array.
                            if (callback != null) {
                                callback.onSuccess(urlArray);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Volley errors report failure with an empty message, unlike the other
                    // failures in this class.
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            });
            BaseApplication.getInstance().getRequestQueue().add(request);
        } else {
            if (callback != null) {
                callback.onFailure("请检查网络是否连接");
            }
        }
    }

    /**
     * 解析广告图地址
     *
     * @param resStr JSON数据
     * @return 广告地址列表
     */
    protected ArrayList<String> parseAdsResult(String resStr) {
        // Never returns null; parse problems leave whatever was collected so far.
        ArrayList<String> urls = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resStr);
            jsonObject.optInt("code");
            // A missing or non-array resulturl gives an empty list.
            JSONArray urlArray = jsonObject.optJSONArray("resulturl");
            if (urlArray != null) {
                int len = urlArray.length();
                for (int i = 0; i < len; i++) {
                    // Each element adds its imgurl, or an empty string when that key is absent:
                    // [{"imgurl":"a"},{}] gives ["a",""]. A non-object element leaves jo null, and
                    // the exception this raises is caught below, returning the URLs gathered
                    // before it.
                    JSONObject jo = urlArray.optJSONObject(i);
                    String imageUrl = jo.optString("imgurl");
                    urls.add(imageUrl);
                }
                return urls;
            }
        } catch (Exception e) {
            // Invalid JSON lands here, and the method falls through to return the list as it
            // stands.
            e.printStackTrace();
        }

        return urls;
    }

    /**
     * 通过课程ID查询课程信息
     *
     * @param courseId id
     * @return 查询结果
     */
    public Cursor queryCourseById(String courseId) {
        return dbHelper.queryCourseById(courseId);
    }

    /**
     * 清空数据库
     */
    public void clearAllDb() {
        // Observers of the cart URI are notified after clearing so open lists reload; with a null
        // context the tables are still cleared but nothing is notified.
        dbHelper.clearAllTables();

        // 通知刷新
        if (context != null) {
            context.getContentResolver().notifyChange(ShoppingCartContentProvider.URI_SHOPPING_CART, null);

        }
    }

}
