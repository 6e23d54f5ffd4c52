/*
 * Counts alarm firings kept in the alarm content provider. onReceive hands each broadcast to an
 * AlarmThread, which calls updateAlarmCount away from the calling thread. updateAlarmCount reads
 * the stored count for the intent's alart_id and writes it back one higher, capped by max_time.
 */
package com.obdera.chinaacc.mobileClass.phone.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new AlarmThread(this, context, intent).start();
    }

    /**
     * 更新闹钟时间.
     * 
     * @param context
     * @param intent void
     */
    final void updateAlarmCount(Context context, Intent intent) {
        try {
            String alartId = intent.getStringExtra("alart_id");
            // 最大时间
            int maxTimeInt = intent.getIntExtra("max_time", 0);
            Cursor cursor = null;

            // Stays 0 when the cursor is null or has no row, so the first value tried is 1.
            long alartTime = 0;

            // 1、查询
            cursor = context.getContentResolver().query(AlarmContentProvider.CONTENT_URI, null,
                    "alart_id=?", new String[] {alartId}, null);

            // 2、执行
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    alartTime = cursor.getLong(cursor.getColumnIndex("time"));
                }
                cursor.close();
            }

            // 更新闹钟
            long newAlartTime = alartTime + 1;

            // Writes only while the new count is within max_time: a stored 2 with max 3 becomes 3,
            // and a stored 3 stays 3. A missing max_time defaults to 0, so in that case nothing is
            // written.
            if (newAlartTime <= maxTimeInt) {
                ContentValues values = new ContentValues();
                values.put("time", newAlartTime);
                context.getContentResolver().update(AlarmContentProvider.CONTENT_URI, values,
                        "alart_id=?", new String[] {alartId});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
