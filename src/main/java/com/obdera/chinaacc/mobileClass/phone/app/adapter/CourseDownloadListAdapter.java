/*
 * Feeds an expandable list on the course download screen: each group is a chapter and each child
 * is one of its videos. A child row shows the video name, its play progress read from DBService,
 * and a download state built from the Downloader's queue and the video's status code. Tapping a
 * row's status area starts, continues or pauses a download through the Downloader and then redraws
 * the list. When isDownloadStatus is set, rows instead show checkboxes driven by the "group-child"
 * keys in selectVideos. That list and the downloader are held by reference, so changes the caller
 * makes appear on the next redraw.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBDownloadService;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseDownloadActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.download.Downloader;
import com.obdera.frame.cwarepackage.download.DownloadQueueManager;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.cwarepackage.download.model.Queue;
import com.obdera.lib.utils.TimeUtil;
import com.obdera.lib.widget.MyToast;

import java.util.ArrayList;

public class CourseDownloadListAdapter extends BaseExpandableListAdapter {

	/**
	 * Typed as the concrete activity because the click handler calls its showPurchaseDialog.
	 */
	private CourseDownloadActivity context;
	private LayoutInflater inflater;
	private ArrayList<VideoChapter> videoChapters;

	/**
	 * Read once in the constructor for the current subject and user, so a purchase made later
	 * shows only in a newly built adapter.
	 */
	private boolean isBuy;

	private DBDownloadService DBDownloadService;
	/**
	 * True switches rows into selection mode, with checkboxes in place of the play, handout and
	 * lock icons.
	 */
	private boolean isDownloadStatus;
	/**
	 * Keys are "groupPosition-childPosition", so "2-5" marks the sixth video of the third chapter.
	 */
	private ArrayList<String> selectVideos;
	private Downloader downloader;

	/**
	 * Besides storing the shared objects, resolves the purchase flag and both text colors once, so
	 * that binding rows does not repeat these lookups.
	 */
	public CourseDownloadListAdapter(CourseDownloadActivity context,
			ArrayList<VideoChapter> videoChapters, boolean isDownloadStatus,
			ArrayList<String> selectVideos, Downloader downloader) {
		this.context = context;
		this.videoChapters = videoChapters;
		this.isDownloadStatus = isDownloadStatus;
		this.selectVideos = selectVideos;
		this.downloader = downloader;
		this.inflater = LayoutInflater.from(this.context);
		this.DBDownloadService = new DBDownloadService(context);
		isBuy = DBService.isBuy(AppSettings.getSubjectId(), AppSettings.getUid());
		main_videolist_no = context.getResources().getColor(
				R.color.main_videolist_no);
		main_videolist_yes = context.getResources().getColor(R.color.black);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes the chapter has a non-null video list; the list never asks for a child in that
		// case, because getChildrenCount reports 0.
		return videoChapters.get(groupPosition).getVideos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, which is consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter whose video list is null counts as having no children instead of throwing.
		return videoChapters.get(groupPosition).getVideos() != null ? videoChapters
				.get(groupPosition).getVideos().size() : 0;
	}

	/**
	 * Binds one video row: the click handler first, then the title and time, then the download
	 * state, then the left icon for the current mode.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CommonItem categoryItem;
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.course_download_child_item, null);
		} else {
			view = convertView;
		}
		// The holder is taken from the tag rather than tied to inflation, so any view that arrives
		// without one gets its fields found and stored here.
		categoryItem = (CommonItem) view.getTag();
		if (categoryItem == null) {
			categoryItem = new CommonItem();
			categoryItem.childTitleTextView = (TextView) view
					.findViewById(R.id.childTitleTextView);
			categoryItem.childTitleTextView2 = (TextView) view
					.findViewById(R.id.childTitleTextView2);
			categoryItem.childImageViewLeft = (ImageView) view
					.findViewById(R.id.childImageViewLeft);
			categoryItem.download_status1 = (ImageView) view
					.findViewById(R.id.download_status1);
			categoryItem.download_status2 = (TextView) view
					.findViewById(R.id.download_status2);
			categoryItem.downloadStatusLayout = (LinearLayout) view
					.findViewById(R.id.downloadStatusLayout);
			view.setTag(categoryItem);
		}
		// Declared final so the click listener below can capture it.
		final Video video = videoChapters.get(groupPosition).getVideos()
				.get(childPosition);
		// The listener is replaced on every bind so that a recycled row acts on its current video
		// and index, not on the ones it was last bound to.
		categoryItem.downloadStatusLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Gates run in order: purchased, download switch equal to 1 for this
						// subject and user, not already downloaded (status 1), then the
						// Downloader's own path check.
						if (isBuy) {
							if (DBDownloadService.selectDownloadOpen(
									AppSettings.getSubjectId(),
									AppSettings.getUid()) == 1) {
								if (video.getDownloadStatus() == 1) {
									MyToast.showAtCenter(context, "已下载");
									return;
								}
								if (!downloader.canDownloadAndGetDownloadPath()) {
									return;
								}
								// The Index of group and child positions identifies the video in
								// the Downloader's list; contains depends on Index equality.
								Index index = new Index(groupPosition,
										childPosition);

								// 已在下载队列中则暂停，否则开始或继续下载
								if (!downloader.getDownloadings()
										.contains(index)) {
									// An unqueued video starts fresh from status 0 using a freshly
									// queried media type, or resumes from status 4 using its
									// stored media type; any other status does nothing here.
									int mediaType = downloader.getMeidaType(
											video, "0");
									if (video.getDownloadStatus() == 0) {
										downloader.startDownload(index,
												video, mediaType);
									} else if (video.getDownloadStatus() == 4) {
										downloader.continueDownload(index,
												video, video.getMediaType());
									}
								} else {
									downloader.pauseDownload(index, video);
									
								}
								// Redraws every row so the tapped item's icon and percentage
								// reflect the new queue state.
								notifyDataSetChanged();
							} else {
								MyToast.showAtCenter(context,
										"购买课程7天后才能下载");
							}
						} else {
							context.showPurchaseDialog(
									"该内容为付费课程，暂不提供免费试听。您是否购买该课程？",
									"您选择的是付费内容，请登录后观看");
						}
					}
				});
		categoryItem.childTitleTextView.setText(video.getVideoName());

		// Type 3 rows show the handout-only label and hide the download area, so they cannot start
		// a download.
		if (video.getVideoType() != 3) {
			int length = videoChapters.get(groupPosition).getVideos()
					.get(childPosition).getLength();
			String time = TimeUtil.getString(length);
			// A new DBService is built on each bind to read the last play position for this video,
			// cware, subject and user.
			int progress = new DBService(context).getLastPlayPosition(
					video.getVideoId(), video.getCwareID(),
					AppSettings.getSubjectId(), AppSettings.getUid());
			// With saved progress the row shows progress and total length separated by a slash;
			// otherwise it shows only the length.
			if (progress > 0) {
				String progressTime = TimeUtil.getString(progress);
				categoryItem.childTitleTextView2.setText(progressTime + "/" + time);
			} else {
				categoryItem.childTitleTextView2.setText(time);
			}
			categoryItem.downloadStatusLayout.setVisibility(View.VISIBLE);
		} else {
			categoryItem.childTitleTextView2.setText("仅讲义");
			categoryItem.downloadStatusLayout.setVisibility(View.GONE);
		}
		categoryItem.childTitleTextView2.setTextColor(main_videolist_no);

		// The current queue entry is the item actually downloading; every other queued item is
		// shown as waiting.
		Queue q  = DownloadQueueManager.getCurrentQueue();
		Index index = new Index(groupPosition,
				childPosition);
		
		if(downloader.getDownloadings().contains(index)){
			categoryItem.download_status1.setVisibility(View.VISIBLE);
			categoryItem.download_status2.setVisibility(View.VISIBLE);
			// Both the cware id and the index must match, because equal positions can belong to a
			// video of another cware.
			if(q!=null&&q.getCwareID().equals(video.getCwareID())&&q.getIndex().equals(index)){
				categoryItem.download_status1
						.setImageResource(R.drawable.rc_btn_download_normal);
				// Percent is shown only when both sizes are positive; otherwise the text shows 0%.
				if(video.getDownloadSize()>0&&video.getTotalSize()>0){
					categoryItem.download_status2.setText("下载中"+ getPercent(video)	 + "%");
				}else{
					categoryItem.download_status2.setText("下载中"+ 0	 + "%");
				}
			}else{
				categoryItem.download_status1
				.setImageResource(R.drawable.rc_btn_wait_normal);
				if(video.getDownloadSize()>0&&video.getTotalSize()>0){
					categoryItem.download_status2.setText("等待中"+ getPercent(video)	 + "%");
				}else{
					categoryItem.download_status2.setText("等待中"+ 0	 + "%");
				}
			}
		}else{
		// Items not in the queue fall back to their stored status: 0 shows the download icon, 1
		// the complete icon, 4 paused with a percentage, and any other code hides both views.
		if (video.getDownloadStatus() == 0) {
			categoryItem.download_status1.setVisibility(View.VISIBLE);
			categoryItem.download_status2.setVisibility(View.GONE);
			categoryItem.download_status1
					.setImageResource(R.drawable.rc_btn_download_normal);
		} else if (video.getDownloadStatus() == 1) {
			categoryItem.download_status1.setVisibility(View.VISIBLE);
			categoryItem.download_status2.setVisibility(View.GONE);
			categoryItem.download_status1
					.setImageResource(R.drawable.rc_btn_complete_normal);
		} else if (video.getDownloadStatus() == 4) {
			categoryItem.download_status1.setVisibility(View.VISIBLE);
			categoryItem.download_status2.setVisibility(View.VISIBLE);
			categoryItem.download_status1
					.setImageResource(R.drawable.rc_btn_stop_normal);
			if(video.getDownloadSize()>0&&video.getTotalSize()>0){
				categoryItem.download_status2.setText("暂停中"+ getPercent(video)	 + "%");
			}else{
				categoryItem.download_status2.setText("暂停中"+ 0	 + "%");
			}
		} else {
			categoryItem.download_status1.setVisibility(View.GONE);
			categoryItem.download_status2.setVisibility(View.GONE);
		}
		}
		// In selection mode, handout-only and never-downloaded videos get no checkbox; INVISIBLE
		// keeps their space, so titles stay aligned.
		if (isDownloadStatus) {
			if (video.getVideoType() == 3 || video.getDownloadStatus() == 0) {
				categoryItem.childImageViewLeft.setVisibility(View.INVISIBLE);
			} else {
				categoryItem.childImageViewLeft.setVisibility(View.VISIBLE);
				if (selectVideos.contains(groupPosition + "-" + childPosition)) {
					categoryItem.childImageViewLeft
							.setImageResource(R.drawable.rc_checkbox_select);
				} else {
					categoryItem.childImageViewLeft
							.setImageResource(R.drawable.rc_checkbox_unselect);
				}

			}
			categoryItem.childTitleTextView.setTextColor(main_videolist_yes);
		} else {
			categoryItem.childImageViewLeft.setVisibility(View.VISIBLE);
			// Outside selection mode, a video is playable when its demo type is "1" or the course
			// is bought; otherwise it gets a lock icon and dimmed title.
			if ("1".equals(video.getDemotype()) || isBuy) {
				if (video.getVideoType() != 3) {
					categoryItem.childImageViewLeft
							.setImageResource(R.drawable.rc_icon_free_play);
				} else {
					categoryItem.childImageViewLeft
							.setImageResource(R.drawable.rc_icon_handout);
				}
				categoryItem.childTitleTextView.setTextColor(main_videolist_yes);
			} else {
				categoryItem.childImageViewLeft
						.setImageResource(R.drawable.rc_icon_lock);
				categoryItem.childTitleTextView.setTextColor(main_videolist_no);
			}
		}

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return videoChapters.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return videoChapters.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Binds a chapter row with its name, an expand arrow that follows isExpanded, and in
		// selection mode a chapter checkbox.
		VideoChapter videoChapter = videoChapters.get(groupPosition);
		CommonItem categoryItem;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.course_download_group_item, null);
		} else {
			view = convertView;
		}

		categoryItem = (CommonItem) view.getTag();
		if (categoryItem == null) {
			categoryItem = new CommonItem();
			categoryItem.groupTitleTextView = (TextView) view
					.findViewById(R.id.groupTitleTextView);
			categoryItem.groupImageViewLeft = (ImageView) view
					.findViewById(R.id.groupImageViewLeft);
			categoryItem.groupImageViewRight = (ImageView) view
					.findViewById(R.id.groupImageViewRight);
			view.setTag(categoryItem);
		}

		categoryItem.groupTitleTextView.setText(videoChapter.getChapterName());
		if (!isExpanded) {
			categoryItem.groupImageViewRight
					.setImageResource(R.drawable.btn_mycourse_sq_bottom);
		} else {
			categoryItem.groupImageViewRight
					.setImageResource(R.drawable.btn_mycourse_sq_top);
		}

		// Chapters without videos get the dimmed color.
		int childrenCount = getChildrenCount(groupPosition);
		if (childrenCount > 0) {
			categoryItem.groupTitleTextView.setTextColor(main_videolist_yes);
		} else {
			categoryItem.groupTitleTextView.setTextColor(main_videolist_no);
		}
		// 如果全部可下载的都选中，状态为选中，否则为未选中
		if (isDownloadStatus) {
			categoryItem.groupImageViewLeft.setVisibility(View.INVISIBLE);
			// k counts selectable videos, meaning not type 3 and status not 0; the checkbox starts
			// checked only when k is above 0.
			int k = 0;
			int size = getChildrenCount(groupPosition);
			for (int i = 0; i < size; i++) {
				if (videoChapter.getVideos().get(i).getVideoType() != 3
						&& videoChapter.getVideos().get(i).getDownloadStatus() != 0) {
					k++;
				}
			}
			if (k > 0) {
				categoryItem.groupImageViewLeft
						.setImageResource(R.drawable.rc_checkbox_select);
			} else {
				categoryItem.groupImageViewLeft
						.setImageResource(R.drawable.rc_checkbox_unselect);
			}
			// Any selectable video missing from selectVideos unchecks the chapter. With statuses
			// [1,0,4] in group 1 and only "1-0" selected, k is 2 and the box starts checked, but
			// "1-2" is missing, so it ends unchecked.
			for (int j = 0; j < size; j++) {
				if (!selectVideos.contains(groupPosition + "-" + j)) {
					if (videoChapters.get(groupPosition).getVideos().get(j)
							.getVideoType() != 3
							&& videoChapters.get(groupPosition).getVideos()
									.get(j).getDownloadStatus() != 0) {
						categoryItem.groupImageViewLeft
								.setImageResource(R.drawable.rc_checkbox_unselect);
						break;
					}
				}
			}
			// The checkbox becomes visible only when at least one video in the chapter has a
			// nonzero status.
			for (int h = 0; h < size; h++) {
				if (videoChapter.getVideos().get(h).getDownloadStatus() != 0) {
					categoryItem.groupImageViewLeft
							.setVisibility(View.VISIBLE);
					break;
				}
			}

		} else {
			categoryItem.groupImageViewLeft.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder type serves both row kinds; each row fills only its own fields and leaves the
	 * others null.
	 */
	class CommonItem {
		public TextView groupTitleTextView;
		public ImageView groupImageViewLeft;
		public ImageView groupImageViewRight;

		public TextView childTitleTextView;
		public TextView childTitleTextView2;
		public ImageView childImageViewLeft;
		public ImageView download_status1;
		public TextView download_status2;
		public LinearLayout downloadStatusLayout;
	}

	/**
	 * Dimmed and black text colors, resolved once in the constructor.
	 */
	private int main_videolist_no;
	private int main_videolist_yes;

	/**
	 * Divides the downloaded size by one hundredth of the total in integer arithmetic. For 2,500
	 * of 10,000 that is 2500 / 100 = 25. Totals below 100 make the divisor 0, so the guard returns
	 * 0 instead of dividing.
	 */
	private int getPercent(Video video) {
		int percent = 0;
		try {
			if (video.getTotalSize() > 0&&video.getTotalSize()/100!=0) {
				percent = video.getDownloadSize() / (video.getTotalSize() / 100);
			}
		} catch (ArithmeticException e) {
			e.printStackTrace();
		}
		return percent;
	}

}
