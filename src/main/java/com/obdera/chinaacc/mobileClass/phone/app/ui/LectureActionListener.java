/*
 * Implements the activity's playback callback for the lecture action buttons: opening the
 * question, practice and note screens, stepping to the previous or next lecture, and returning to
 * the video view. Each screen action checks the activity's purchase flag and otherwise shows a
 * not-purchased or not-logged-in alert. Lecture stepping first moves the index held in playInfo,
 * then asks the activity to prepare the new video, and moves the index back if preparation fails.
 * Study progress is saved before the current video is stopped or left.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.ActionType;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * Lecture actions of {@link CourseClassNewActivity}: asking a question,
 * exercises, notes, previous / next lecture and full screen.
 */
class LectureActionListener implements CourseClassNewActivity.PlaybackCallback {
	final CourseClassNewActivity activity;

	LectureActionListener(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shared by every action; each one overwrites it before starting its screen.
	 */
	private Intent intent;

	@Override
	public void onAskQuestion() {
		if (activity.playInfo == null) {
			return;
		}
		if (activity.isPurchased) {// 购买了的
			intent = new Intent(activity.context, FaqDetailsActivity.class);
			// Board, point and video ids and names are passed twice: as separate extras and
			// bundled in a FaqItem under question.
			intent.putExtra("boardID", LocalDataStore.getBoardId(activity.cwareId));
			intent.putExtra("pointID", activity.playInfo.getVideo().getPointid());
			intent.putExtra("pointName", activity.playInfo.getVideo().getPointname());
			intent.putExtra("videoID", activity.playInfo.getVideoID());
			intent.putExtra("videoName", activity.playInfo.getVideo().getVideoName());
			intent.putExtra("faqType", "1");
			FaqItem faqItem = new FaqItem();
			faqItem.setBoardId(LocalDataStore.getBoardId(activity.cwareId));
			faqItem.setPointId(activity.playInfo.getVideo().getPointid());
			faqItem.setPointName(activity.playInfo.getVideo().getPointname());
			faqItem.setVideoId(activity.playInfo.getVideoID());
			faqItem.setVideoName(activity.playInfo.getVideo().getVideoName());
			faqItem.setFaqType("1");
			intent.putExtra("question", faqItem);
			activity.startActivity(intent);
		} else {// 未登录或者未购买
			if (AppSettings.isLoggedIn()) {
				// 未购买
				ToastUtil.alert(activity.context, "您还没有购买");
			} else {
				// 未登录
				ToastUtil.alert(activity.context, "您还没有登录");
			}
		}
	}

	@Override
	public void onPractice() {
		// Here playInfo is checked only after the purchase check, so an unpurchased user still
		// gets the alert even with nothing playing.
		if (activity.isPurchased) {// 购买了的
			if (activity.playInfo != null) {
				// A video without a point id opens no exercise screen and gets a toast instead.
				if (TextUtils.isEmpty(activity.playInfo.getVideo().getPointid())) {
					Toast.makeText(activity.context, "抱歉，该知识点未提供练习题",
							Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(activity.context,
							ExamActivity.class);
					intent.putExtra("cmd", 1);
					intent.putExtra("point", activity.playInfo.getVideo());
					activity.startActivity(intent);
				}
			}

		} else {// 未登录或者未购买
			if (AppSettings.isLoggedIn()) {
				// 未购买
				ToastUtil.alert(activity.context, "您还没有购买");
			} else {
				// 未登录
				ToastUtil.alert(activity.context, "您还没有登录");
			}
		}
	}

	@Override
	public void onTakeNote() {
		if (activity.playInfo == null) {
			return;
		}
		if (activity.isPurchased) {// 购买了的
			intent = new Intent(activity.context,
					NoteEditActivity.class);
			// Passes the user, courseware, video and course ids plus names so the note screen is
			// tied to the video now playing.
			intent.putExtra("Uid", AppSettings.getUid());
			intent.putExtra("Cware_Id", activity.cwareId);
			intent.putExtra("Video_Id", activity.playInfo.getVideoID());
			intent.putExtra("Course_Id", activity.subjectId);
			intent.putExtra("Course_Name", activity.courseName);
			intent.putExtra("Video_Name", activity.playInfo.getVideo().getVideoName());
			activity.startActivity(intent);
		} else {// 未登录或者未购买
			if (AppSettings.isLoggedIn()) {
				// 未购买
				ToastUtil.alert(activity.context, "您还没有购买");
			} else {
				// 未登录
				ToastUtil.alert(activity.context, "您还没有登录");
			}
		}
	}

	@Override
	public void onPrevious() {
		// 隐藏操作控件
		activity.findViewById(R.id.play_contro).setVisibility(View.GONE);


		// The controls are already hidden even when there is nothing to step from.
		if (activity.playInfo == null) {
			return;
		}
		// With no network the step is still allowed when the previous video's download status is
		// 1.
		if (NetUtil.isNetworkAvailable(activity.context)
				|| (activity.playInfo.getPreviousVideo() != null && activity.playInfo.getPreviousVideo().getDownloadStatus() == 1)) {
			// Progress of the current video is saved before it is stopped and the index changes.
			activity.saveStudyRecord();

			// On the first lecture the player is not stopped, since no other video will replace
			// it.
			if (activity.player != null && !activity.playInfo.isVideosFirset()) {
				activity.player.stop();
			}
			if (activity.isPurchased) {// 购买了的
			} else {// 未登录或者未购买
			}
			if (activity.playInfo.isVideosFirset()) {
				// 是当前课程的第一讲，无上一讲
				ToastUtil.show(activity.context, R.string.player_first_video);
			} else {
				// setPreviousVideoIndex returns whether the index moved; only then is the action
				// recorded and the new video prepared.
				if (activity.playInfo.setPreviousVideoIndex()) {
					try {
						// Reports the now-current video's id with the player position in whole
						// seconds, for example 125400 ms gives "125"; any exception here is only
						// logged so the step still goes ahead.
						CdeleduAgent.courseUserActionRecord(AppSettings.getUid(),
								activity.cwareId, activity.playInfo.getVideo().getVideoId(),
								ActionType.LAST_LECTURE, ""
										+ (activity.player.getCurrentPosition() / 1000), "", "", "",
								"", activity.getPlayFrom());
					} catch (Exception e) {
						Logger.error(activity.logTag, e.toString());
					}
					// If the new video cannot be prepared, the index is moved forward again to
					// restore the lecture that was current.
					if (!activity.prepareVideo(0)) {
						activity.playInfo.setNextVideoIndex();
					}
				}
			}
		} else {
			// Offline with no previous video means this is the first lecture; otherwise the toast
			// reports no network.
			if (!(activity.playInfo.getPreviousVideo() == null)) {
				ToastUtil.show(activity.getApplicationContext(),
						R.string.global_no_internet);
			} else {
				ToastUtil.show(activity.getApplicationContext(),
						R.string.player_first_video);
			}
		}

	}

	@Override
	public void onFullScreen() {
		// Progress is saved first; the view swap happens only when a player exists.
		activity.saveStudyRecord();
		if(activity.player!=null){
			activity.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.play_contro).setVisibility(View.GONE);
		}
	}

	@Override
	public void onNextLecture() {
		//当前隐藏颐和操作控件
		activity.findViewById(R.id.play_contro).setVisibility(View.GONE);
		if (activity.playInfo == null) {
			return;
		}
		// With no network the step is still allowed when the next video's download status is 1.
		if (NetUtil.isNetworkAvailable(activity.context) || (activity.playInfo.getNextVideo() != null && activity.playInfo.getNextVideo().getDownloadStatus() == 1)) {
			activity.saveStudyRecord();
			// On the last lecture the player is not stopped, since no other video will replace it.
			if (activity.player != null && !activity.playInfo.isVideosEnd()) {
				activity.player.stop();
			}
			 if(activity.isPurchased){// 购买了的
			}else{// 未登录或者未购买
			}
			if (activity.playInfo.isVideosEnd()) {
				ToastUtil.show(activity.context, R.string.player_last_video);
			} else {
				// setNextVideoIndex returns whether the index moved; only then is the action
				// recorded and the new video prepared.
				if (activity.playInfo.setNextVideoIndex()) {
					try {
						CdeleduAgent.courseUserActionRecord(
								AppSettings.getUid(), activity.cwareId, activity.playInfo.getVideo()
										.getVideoId(), ActionType.NEXT_LECTURE, ""
										+ (activity.player.getCurrentPosition() / 1000), "", "", "", "",
								activity.getPlayFrom());
					} catch (Exception e) {
						Logger.error(activity.logTag, e.toString());
					}
					// Audio-only mode is switched off before the next lecture is prepared.
					if(activity.player != null && activity.player.isAudioOnly()) {
						activity.player.setAudioOnly(false);
					}
					// If the new video cannot be prepared, the index is moved back to restore the
					// lecture that was current.
					if (!activity.prepareVideo(0)) {

						activity.playInfo.setPreviousVideoIndex();
					}

				}
			}
		} else {
			// 没有网络点击下一讲也提示
			if (!(activity.playInfo.getNextVideo() == null)) {
				// Offline with a next video present, the toast reports no network; with none, it
				// reports the last lecture.
				ToastUtil.show(activity.getApplicationContext(),
						R.string.global_no_internet);
			} else {
				ToastUtil.show(activity.context, R.string.player_last_video);
			}
		}
	}

}
