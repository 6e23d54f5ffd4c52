/*
 * Passes player events from PlayerListener into CourseClassNewActivity, reading and changing its
 * fields directly. On prepare it applies the saved speed level, records the study start, logs
 * actions through CdeleduAgent and seeks to the saved position. Errors map codes to toasts.
 * Completion saves the study record and swaps the video for end controls, depending on
 * orientation. Load, buffering and update events become uiHandler messages.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.ActionType;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.log.Logger;
import com.obdera.frame.widget.ToastUtil;

class   VideoPlayerListener implements PlayerListener {
	final CourseClassNewActivity activity;
	VideoPlayerListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
		@Override
		public void onLoadStart() {
			// Posts message 131072 to uiHandler after ten seconds (1000 * 10 ms). The handler
			// decides what it does.
			activity.uiHandler.sendEmptyMessageDelayed(131072, 1000 * 10);
		}

		@Override
		public boolean onProgress() {
			activity.updateProgress();
			return false;
		}

		@Override
		public void onTogglePlay() {
			activity.togglePlay();
		}

		@Override
		public void onPrepared() {
			String speed = "1.0";
			// speedLevel sets both the label and the rate: 1→1.0, 2→1.2, 3→1.5, 4→1.8, 5→1.3,
			// 6→2.0, so 5 is not between 4 and 6. Any other level leaves the player speed
			// unchanged and logs "1.0".
			switch (activity.speedLevel) {
			case 1:
				((Button) activity.speedView).setText("1.0X");
				activity.player.setSpeed(1f);
				speed = "1.0";
				break;
			case 2:
				((Button) activity.speedView).setText("1.2X");
				activity.player.setSpeed(1.2f);
				speed = "1.2";
				break;
			case 3:
				((Button) activity.speedView).setText("1.5X");
				activity.player.setSpeed(1.5f);
				speed = "1.5";
				break;
			case 4:
				((Button) activity.speedView).setText("1.8X");
				activity.player.setSpeed(1.8f);
				speed = "1.8";
				break;
			case 5:
				((Button) activity.speedView).setText("1.3X");
				activity.player.setSpeed(1.3f);
				speed = "1.3";
				break;
			case 6:
				((Button) activity.speedView).setText("2.0X");
				activity.player.setSpeed(2f);
				speed = "2.0";
				break;
			}
			activity.hideLoading();
			// The record is inserted before the position is read. Integer division by 1000 drops
			// the remainder, so a position of 95500 is logged as "95".
			activity.studyTimeRecorder.insert(
                    activity.playInfo.getVideoChapter().getChapterId(), activity.playInfo.getVideoID(),
					0);
			int position = activity.studyTimeRecorder.getPosition(activity.playInfo.getVideoID());
            // An exception from analytics is only logged, so the seek and the button update below
            // still run.
            try {
				CdeleduAgent.courseUserActionRecord(
						AppSettings.getToken(),
						activity.cwareId,
						activity.playInfo.getVideo().getVideoId(),
						ActionType.CHANGE_SPEED, position / 1000 + "", "", speed,
						"", "", activity.getPlayFrom());
				CdeleduAgent.courseUserPlayVideoRecord(AppSettings.getToken(), activity.cwareId,
						activity.playInfo.getVideoID(),
						AppSettings.isLoggedIn(),
						position / 1000 + "", activity.getPlayFrom());
				CdeleduAgent.courseUserActionRecord(
						AppSettings.getToken(),
						activity.cwareId,
						activity.playInfo.getVideo().getVideoId(),
						ActionType.START_PLAY_VIDEO, position / 1000 + "", "", "",
						"", "", activity.getPlayFrom());
			} catch (Exception e) {
				Logger.log(activity.logTag, e.toString());
			}
			activity.player.seekTo(position);
			activity.playView.setBackgroundResource(R.drawable.pause_button);
			activity.player.getVideoView().invalidate();
		}

		@Override
		public boolean onError(int what) {
			// -2 and -3 only save the study record when a player exists and is still playing.
			// Every path returns false.
			switch (what) {
			case -1:// 地址为null
				ToastUtil.showToastRes(activity.activity, R.string.player_no_url);
				activity.hideLoading();
				activity.paperView.showPaper();
				break;
			case -2:
				if (activity.player != null && activity.player.isPlaying()) {
					activity.saveStudyRecord();
				}
				break;
			case -3:
				if (activity.player != null && activity.player.isPlaying()) {
					activity.saveStudyRecord();
				}
				break;
			case -4:
				ToastUtil.showToastRes(activity.activity, R.string.player_error_file);
				break;
			case -5:
				ToastUtil.showToastRes(activity.activity, R.string.player_sdcard_notexists);
				activity.hideLoading();
				break;
			case -6:
				ToastUtil.showToastRes(activity.activity, R.string.player_file_notexists);
				activity.hideLoading();
				break;
			case 4100:
				ToastUtil.showToastRes(activity.activity, R.string.player_no_video);
				activity.hideLoading();
				break;
			case 4097:
				ToastUtil.showToastRes(activity.getApplicationContext(), R.string.global_no_internet);
				activity.hideLoading();
				break;
			case 4099:
				ToastUtil.showToastRes(activity.getApplicationContext(), R.string.player_error_connection);
				activity.hideLoading();
				break;

			// Unknown codes pick the message by source: a downloaded item (flag 1) that is not
			// streaming gets the file error, anything else gets the connection error. The record
			// is then saved either way.
			default:
				if (activity.playInfo.getDownloadedFlag() == 1
						&& !activity.player.isStreaming()) {
					ToastUtil.showToastRes(activity, R.string.player_error_file);
				} else {
					ToastUtil.showToastRes(activity, R.string.player_error_connection);
				}
				activity.saveStudyRecord();
				break;
			}
			return false;
		}

		@Override
		public void onCompletion() {
			// Stops only if the player still reports playing, and saves the record before any
			// layout change.
			if (activity.player.isPlaying()) {
				activity.player.stop();
			}
			activity.saveStudyRecord();
			// Portrait shows next, previous and agin. Landscape hides those three and restores the
			// bottom tools and title. Other orientations change no views.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.pauseImage.setVisibility(View.GONE);
				activity.findViewById(R.id.play_contro).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.sf_videoView).setVisibility(View.INVISIBLE);
				activity.paperFrame.setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.paperLayout_new_all_screen).setVisibility(View.GONE);
				activity.findViewById(R.id.next).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.previous).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.agin).setVisibility(View.VISIBLE);
				activity.showControls();
			} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.findViewById(R.id.play_contro).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.sf_videoView).setVisibility(View.INVISIBLE);
				activity.paperFrame.setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.paperLayout_new_all_screen).setVisibility(View.GONE);
				activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.previous).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.agin).setVisibility(View.INVISIBLE);
				activity.bottomToolLayout.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.video_full).setVisibility(View.GONE);
				activity.titleLayout.setVisibility(View.VISIBLE);
				activity.chapterList.setVisibility(View.GONE);
				activity.pauseImage.setVisibility(View.GONE);
			}
		}

		@Override
		public void onBufferingChange(int what) {
			// A value of 0 posts 998 and any other value posts 997. The UI work happens in
			// uiHandler.
			if (what == 0) {
				activity.uiHandler.sendEmptyMessage(998);
			} else {
				activity.uiHandler.sendEmptyMessage(997);
			}
		}

		@Override
		public void onUpdate() {
			activity.uiHandler.sendEmptyMessage(131077);
		}

	};
