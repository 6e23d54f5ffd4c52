/*
 * Runs LPlayerVideoPlayer's queued player events on the looper it was built with, reading and
 * writing the owner's package-private fields. Each case number must match the owner's MSG_
 * constant: 0 play, 1 seek, 2 buffering, 3 completion, 4 speed toast.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.widget.ToastUtil;

class PlayerHandler extends Handler {
    final LPlayerVideoPlayer owner;

    PlayerHandler(LPlayerVideoPlayer lPlayerVideoPlayer, Looper looper) {
    	super(looper);
    	owner = lPlayerVideoPlayer;
    }

    @Override
    public void handleMessage(Message msg) {

	switch (msg.what) {
	// 播放
	case 0:
	    if (owner.player != null) {
		// When autoPlay is false, one start is skipped and autoPlay is re-armed for the next time.
		if (owner.autoPlay)
		    owner.play();
		else
		    owner.autoPlay = true;
		if (owner.playerListener != null) owner.playerListener.onPlayStart();
	    }
	    break;

	// 缓冲
	case 2:
	    int pr = msg.getData().getInt("percent");
	    // The spinner is hidden once buffering reaches 100 percent and shown below that.
	    if (pr >= 100)
		owner.progressBar.setVisibility(View.GONE);
	    else
	    	owner.progressBar.setVisibility(View.VISIBLE);
	    break;

	// 跳转到上次播放位置
	case 1:
	    if (owner.player != null) {
		int progress = msg.getData().getInt("position");
		// Positions 0 and 1 do not seek; others seek in whole seconds, so 90500 becomes 90.
		if (progress > 1 && progress < owner.player.getDuration()) {
		    owner.player.seek(progress / 1000);
		    ToastUtil.showTip(
				    owner.activity.getApplicationContext(),
					R.string.player_tip_lastposition);
		}
	    }
	    break;
	// 播放完成
	case 3:
		owner.completed = true;
		if (owner.playerListener != null)
			owner.playerListener.onCompletion();
		break;
	// 倍速过高时提示
	case 4:
		// Queued from onBufferWait when playback stalls above 1x speed.
		Toast.makeText(owner.activity, "网络或性能较差，已自动降低倍速", Toast.LENGTH_SHORT).show();
		break;
	}
    }
}
