/*
 * Writes an alarm row to AlarmContentProvider and starts a broadcast to AlarmReceiver that repeats
 * every TIME_INTERVAL. It stores the AlarmManager on VerifyCodeManager so that CancelAlarmThread
 * can stop it later. Scheduling and cancelling each run on a new thread, so two calls made back to
 * back may finish in either order.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;
import com.obdera.chinaacc.mobileClass.phone.app.receiver.AlarmReceiver;

/**
 * 
 * 类描述：开始定时器
 * @类名：ScheduleAlarmThread
 */
class ScheduleAlarmThread extends Thread{
    
    final VerifyCodeManager manager;
    
    ScheduleAlarmThread(VerifyCodeManager manager){
        super();
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // 更新数据库中的时间
        manager.context.getContentResolver().delete(AlarmContentProvider.CONTENT_URI, "alart_id=?",
                new String[] { "alart_id_1" });
        // Deleting first leaves a single row for "alart_id_1"; the inserted values carry only that
        // id.
        ContentValues values = new ContentValues();
        values.put("alart_id", "alart_id_1");
        manager.context.getContentResolver().insert(AlarmContentProvider.CONTENT_URI, values);
        // 定时发送广播
        manager.alarmManager = (AlarmManager) manager.context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(manager.context, AlarmReceiver.class);
        intent.putExtra("alart_id", "alart_id_1");
        intent.putExtra("max_time",
                60);
        // 每隔1s启动一次
        PendingIntent pendingIntent = PendingIntent.getBroadcast(manager.context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC fires on wall-clock time without waking the device. The first broadcast is due now,
        // then one every 1000 ms.
        manager.alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), TIME_INTERVAL, pendingIntent);
    }
    
    private static final int TIME_INTERVAL = 1 * 1000;
}
