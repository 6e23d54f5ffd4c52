/*
 * Turns the delayed message codes posted by CwareDetailLoader into navigation. 9528 plays the
 * attached video list. 9529 saves the course id under the current token in CartRepository and
 * opens the shopping screen. 9527 opens CourseActivity with an empty id.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;

import java.util.ArrayList;

/**
 * 
 * 类描述：课程详情消息处理器
 * @类名：CwareMessageHandler
 */
class CwareMessageHandler implements Handler.Callback{

    final CwareDetailLoader owner;

    CwareMessageHandler(CwareDetailLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        String subjectId = "";
        switch (msg.what) {
            // 播放视频
            case 9528:
                ArrayList<Video> videoList = (ArrayList<Video>)msg.obj;
                owner.playVideos(videoList);
                break;
            // 打开不能播放页面
            case 9529:
                // msg.obj is the response's "courseids" value and is null when the response had
                // none.
                subjectId = (String)msg.obj;
                new CartRepository(owner.activity).put(AppSettings.getToken(), subjectId);
                owner.openActivity(subjectId,ShoppingCenterActivity.class);
                break;

            case 9527:
                owner.openActivity("",CourseActivity.class);
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is
        // never called.
        return true;
    }
}
