/*
 * Toggles the favorite state of the playing video for the current course ware and user token,
 * stored through FavoriteDao. After each change, the small and large favorite icons are set to the
 * same drawable so they stay in step, and a notice confirms the change. Unpurchased courses only
 * show a notice.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.widget.ToastUtil;

class FavoriteClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	FavoriteClickListener(CourseClassNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.isPurchased) {
			// The same key (video id, chapter id, cwareId, token) is used to check, remove and
			// add. removeFavorite takes the token before cwareId, and addFavorite also stores the
			// video name and subjectId.
			if (FavoriteDao.isFavorite(activity.playInfo.getVideoID(), activity.playInfo.getVideoChapter().getChapterId(),
					activity.cwareId, AppSettings.getToken())) {
				FavoriteDao.removeFavorite(activity.playInfo.getVideoID(),
						activity.playInfo.getVideoChapter().getChapterId(), AppSettings.getToken(),
						activity.cwareId);
				activity. favoriteLittleImage.setImageResource(R.drawable.player_video_btn_favorite);
				activity. favoriteImage.setImageResource(R.drawable.player_video_btn_favorite);
				ToastUtil.showNotice(activity.activity, "取消收藏");
			} else {
				FavoriteDao.addFavorite(activity.playInfo.getVideoID(),
						activity.playInfo.getVideo().getVideoName(),
						activity.playInfo.getVideoChapter().getChapterId(), AppSettings.getToken(),
						activity.cwareId, activity.subjectId);
				activity.favoriteImage.setImageResource(R.drawable.player_video_btn_sc_normal);
				activity.favoriteLittleImage.setImageResource(R.drawable.player_video_btn_sc_normal);
				ToastUtil.showNotice(activity.activity, "课程已收藏");
			}
		} else {
			activity.showNotice("课程开通后才可使用");
		}
	}
};
