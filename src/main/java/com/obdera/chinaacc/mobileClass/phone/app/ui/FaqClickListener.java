/*
 * Opens FaqDetailsActivity so the user can ask about the video now playing, but only once the
 * course is purchased. Board, point, video and type values are sent twice: as separate extras and
 * bundled in a FaqItem under "question". Without playInfo a click does nothing. Users who have not
 * purchased get a toast chosen by login state.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.frame.widget.ToastUtil;

class  FaqClickListener implements View.OnClickListener {
	final CourseClassNewActivity activity;
	 private Intent intent;
	 FaqClickListener(CourseClassNewActivity activity){
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {

			if (activity.playInfo != null) {
				if (activity.isPurchased) {
					intent = new Intent(activity.activity, FaqDetailsActivity.class);
					intent.putExtra("boardID",
							LocalDataStore.getBoardId(activity.cwareId));
					intent.putExtra("pointID",
							activity.playInfo.getVideo().getPointid());
					intent.putExtra("pointName",
							activity.playInfo.getVideo().getPointname());
					intent.putExtra("videoID", activity.playInfo.getVideoID());
					intent.putExtra("videoName",
							activity.playInfo.getVideo().getVideoName());
					// faqType is the String "1", not an int, in both the extra and the FaqItem, so
					// readers must fetch it as a String.
					intent.putExtra("faqType", "1");
					FaqItem faq = new FaqItem();
					faq.setBoardId(LocalDataStore.getBoardId(activity.cwareId));
					faq.setPointId(activity.playInfo.getVideo()
							.getPointid());
					faq.setPointName(activity.playInfo.getVideo()
							.getPointname());
					faq.setVideoId(activity.playInfo.getVideoID());
					faq.setVideoName(activity.playInfo.getVideo().getVideoName());
					faq.setFaqType("1");
					intent.putExtra("question", faq);
					activity.startActivity(intent);
				} else {
					if (AppSettings.isLoggedIn()) {
						ToastUtil.showToast(activity.activity, "您还没有购买");
					} else {
						ToastUtil.showToast(activity.activity, "您还没有登录");
					}
				}
			}
		}
	};
