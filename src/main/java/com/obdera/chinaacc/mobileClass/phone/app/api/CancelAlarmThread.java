/*
 * Stops the repeating broadcast started by ScheduleAlarmThread and deletes its "alart_id_1" row
 * from AlarmContentProvider. The work runs on a thread of its own, so the provider delete happens
 * off the caller's thread.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;
import com.obdera.chinaacc.mobileClass.phone.app.receiver.AlarmReceiver;

/**
 * 
 * 类描述：取消定时器
 * @类名：CancelAlarmThread
 */
class CancelAlarmThread extends Thread {

    final VerifyCodeManager manager;
    
    CancelAlarmThread(VerifyCodeManager manager){
        super();
        this.manager = manager;
    }
    
    @Override
    public void run() {
        // Only ScheduleAlarmThread sets alarmManager. While it is still null, only the provider
        // row is deleted.
        if (manager.alarmManager != null) {
            Intent intent = new Intent(manager.context, AlarmReceiver.class);
            intent.putExtra("alart_id", "alart_id_1");
            intent.putExtra("max_time",
                    60);
            // Built with the same request code 1 and AlarmReceiver component as the scheduled
            // intent, so cancel matches it. Extras play no part in that match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(manager.context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            manager.alarmManager.cancel(pendingIntent);
        }
        // 删除数据库中的定时记录
        manager.context.getContentResolver().delete(AlarmContentProvider.CONTENT_URI, "alart_id=?",
                new String[] { "alart_id_1" });
    }

}
