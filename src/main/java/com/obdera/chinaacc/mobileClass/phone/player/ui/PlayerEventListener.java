/*
 * Turns player callbacks into controller actions. On prepare it applies the chosen speed, records
 * the video, works out the start position, logs analytics and starts playback. Errors are mapped
 * by code to tips, reloads or progress reports, and completion reports progress and opens the exit
 * dialog. Progress ticks refresh the UI, and speed drops are posted to the controller's handler.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.widget.Button;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.ActionType;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.log.Logger;
import com.obdera.frame.widget.ToastUtil;

/**
 * Player Event Listener
 * 
 */
class PlayerEventListener implements PlayerListener {
    PlayerEventListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartPlay() {
        // Schedules message 131072 in 10 seconds; ControllerUiHandler hides the controller on it.
        controller.handler.sendEmptyMessageDelayed(131072, 10000);
    }

    @Override
    public boolean onUpdateProgress() {
        controller.refreshProgress();
        return false;
    }

    @Override
    public void onSeekComplete() {
        // Playback restarts after every completed seek, so seeking while paused also resumes
        // playing.
        controller.startPlayback();
    }

    @Override
    // 播放器初始化完成
    public void onPrepared() {
        Button speedButton = (Button) controller.speedView;
        String speedNumStr = "1.0";
        // Speed levels 1 to 4 map to 1.0, 1.2, 1.5 and 1.8; any other level leaves the button text
        // and player speed untouched, while the analytics value stays 1.0.
        switch (controller.speedLevel) {
            case 1:
                speedButton.setText("1.0X");
                controller.player.setSpeed(1.0f);
                speedNumStr = "1.0";
                break;
            case 2:
                speedButton.setText("1.2X");
                controller.player.setSpeed(1.2f);
                speedNumStr = "1.2";
                break;
            case 3:
                speedButton.setText("1.5X");
                controller.player.setSpeed(1.5f);
                speedNumStr = "1.5";
                break;
            case 4:
                speedButton.setText("1.8X");
                controller.player.setSpeed(1.8f);
                speedNumStr = "1.8";
                break;
        }
        controller.hideLoading();
        controller.courseRecorder.insert(controller.playList.getVideoChapter().getChapterId(),
                controller.playList.getVideoID(), 0);
        // 从播放记录查找播放位置
        int startPosition;
        // A nonzero currentPosition takes precedence and is reset to 0, so it applies to one
        // prepare only; otherwise the position saved for this video id is used.
        if (controller.currentPosition != 0) {
            startPosition = controller.currentPosition;
            controller.currentPosition = 0;
        } else {
            startPosition = controller.courseRecorder.getPosition(controller.playList.getVideoID());
        }
        // Positions are sent in whole seconds, so 83500 ms becomes "83"; any exception from the
        // three analytics calls is only logged, so playback still starts.
        try {
            CdeleduAgent
                    .courseUserActionRecord(AppSettings.getToken(), controller.cwareId, controller.playList
                                    .getVideo().getVideoId(), ActionType.CHANGE_SPEED,
                            startPosition / 1000 + "", "", speedNumStr, "", "",
                            controller.getActionTag());
            CdeleduAgent.courseUserPlayVideoRecord(AppSettings.getToken(), controller.cwareId,
                    controller.playList.getVideoID(), controller.isFreeCourse,
                    startPosition / 1000 + "", controller.getActionTag());
            CdeleduAgent
                    .courseUserActionRecord(AppSettings.getToken(), controller.cwareId, controller.playList
                                    .getVideo().getVideoId(), ActionType.START_PLAY_VIDEO,
                            startPosition / 1000 + "", "", "", "", "",
                            controller.getActionTag());
        } catch (Exception e) {
            Logger.error(controller.TAG, e.toString());
        }
        // Starts at the chosen position and switches the play button to its pause image.
        controller.player.play(startPosition);
        controller.playView.setBackgroundResource(R.drawable.pause_button);
        controller.player.getVideoView().invalidate();

    }

    @Override
    public boolean onError(int errorCode) {
        // Codes -1 to -6 and 4097, 4099 and 4100 each get their own handling; any other code, 0
        // included, falls to the last branch.
        if (errorCode == -1) {
            ToastUtil.showTip(controller.context, R.string.player_no_url);
            controller.hideLoading();
            // With no URL the loading view is closed and the paper is shown instead.
            controller.paper.showPaper();
        } else if (errorCode == -2) {
            // Codes -2 and -3 only report progress, and only for a prepared player; nothing is
            // shown to the user.
            if (controller.player != null) {
                if (controller.player.isPrepared()) {
                    controller.reportPlayProgress();
                }
            }
        } else if (errorCode == -3) {
            if (controller.player != null) {
                if (controller.player.isPrepared()) {
                    controller.reportPlayProgress();
                }
            }
        } else if (errorCode == -4) {
            ToastUtil.showTip(controller.context, R.string.player_error_file);
        } else if (errorCode == -5) {
            ToastUtil.showTip(controller.context, R.string.player_sdcard_notexists);
            // Codes -5 and -6 show their tip and then load the video source again.
            controller.loadVideoSource();
        } else if (errorCode == -6) {
            ToastUtil.showTip(controller.context, R.string.player_file_notexists);
            controller.loadVideoSource();
        } else if (errorCode == 4100) {
            ToastUtil.showTip(controller.context, R.string.player_no_video);
            // Codes 4100, 4097 and 4099 show a tip and close the loading view without reporting
            // progress.
            controller.hideLoading();
        } else if (errorCode == 4097) {
            ToastUtil.showTip(controller.getApplicationContext(), R.string.global_no_internet);
            controller.hideLoading();
        } else if (errorCode == 4099) {
            ToastUtil.showTip(controller.getApplicationContext(), R.string.player_error_connection);
            controller.hideLoading();
        } else {
            // With downloaded flag 1 the message depends on whether the player is online: a
            // connection error when online and a file error when offline. Other flags always get
            // the connection error, and progress is reported in every case.
            if (controller.playList.getDownloadedFlag() == 1) {
                if (controller.player.isOnline()) {
                    ToastUtil.showTip(controller.context, R.string.player_error_connection);
                } else {
                    ToastUtil.showTip(controller.context, R.string.player_error_file);
                }
            } else {
                ToastUtil.showTip(controller.context, R.string.player_error_connection);
            }
            controller.reportPlayProgress();
        }
        return false;

    }

    // 播放器播放完成
    @Override
    public void onCompletion() {
        // Progress is reported before the exit dialog opens.
        controller.reportPlayProgress();
        controller.showExitDialog();
    }

    /**
     * Buffering updates are received and ignored.
     */
    @Override
    public void onBufferingUpdate(int position) {
    }

    // 降低一档播放速度
    @Override
    public void onLowerSpeed() {
        // Posted as message 131077 so ControllerUiHandler changes the speed on its own thread.
        controller.handler.sendEmptyMessage(131077);
    }

    private final SinglePlayerController controller;

}
