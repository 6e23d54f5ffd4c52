/*
 * Backs an expandable list of chapters (groups) and their videos (children) for choosing course
 * downloads. getChildView shows each video's play progress and download state, read from the
 * shared DownloadQueue and DownloadManager's current task. It also attaches a
 * DownloadClickListener that calls back into startDownload or startDownloadFromPath. Those two
 * methods build the download URL, file name and save path, record the path through DownloadDb, and
 * add the video to the queue. In edit mode, rows show checkboxes whose state comes from
 * selectedKeys, supplied by the caller through the constructor or update.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseDownloadActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.download.down.DownloadKey;
import com.obdera.download.down.DownloadManager;
import com.obdera.download.down.DownloadQueue;
import com.obdera.download.down.DownloadTask;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.FormatUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 课程下载Adapter
 */
public class CourseDownloadAdapter extends BaseExpandableListAdapter {
	/**
	 * One holder type serves both row kinds: group views fill only the group fields and child
	 * views only the child fields, so the unused fields stay null.
	 */
	class CourseDownloadViewHolder {
		public TextView groupTitle;
		public ImageView groupLeftImage;
		public ImageView groupRightImage;
		public TextView childTitle;
		public TextView childSubtitle;
		public ImageView childLeftImage;
		public ImageView statusImage;
		public TextView statusText;
		public LinearLayout statusLayout;
	}

	/**
	 * Package-private so DownloadClickListener can show toasts and the purchase dialog through it.
	 */
	CourseDownloadActivity activity;
	private ArrayList<VideoChapter> chapters;
	private boolean editMode;
	/**
	 * Entries are "groupPosition-childPosition" strings, e.g. "1-3" for the fourth video of the
	 * second chapter, so they only match while the chapter list keeps the same order.
	 */
	private ArrayList<String> selectedKeys;
	/**
	 * Package-private so the click listener can test queue membership and remove entries; replaced
	 * by update.
	 */
	DownloadQueue downloadQueue;
	private LayoutInflater inflater;
	/**
	 * Read once in the constructor; update does not refresh it.
	 */
	boolean purchased;
	private int unavailableColor;
	private int normalColor;

	public CourseDownloadAdapter(CourseDownloadActivity activity,
			ArrayList<VideoChapter> chapters, boolean editMode,
			ArrayList<String> selectedKeys, DownloadQueue downloadQueue) {
		this.activity = activity;
		this.chapters = chapters;
		this.editMode = editMode;
		this.selectedKeys = selectedKeys;
		this.downloadQueue = downloadQueue;
		inflater = LayoutInflater.from(this.activity);
		purchased = LocalDataStore.hasUserSubject(AppSettings.getUserId(),
				AppSettings.getToken());
		unavailableColor = activity.getResources().getColor(
				R.color.main_videolist_no);
		normalColor = activity.getResources().getColor(R.color.black);
	}

	/**
	 * 更新列表数据
	 * 
	 * @param chapters
	 *            章节列表
	 * @param editMode
	 *            编辑模式
	 * @param selectedKeys
	 *            选中的key
	 * @param downloadQueue
	 *            下载队列
	 */
	public void update(ArrayList<VideoChapter> chapters, boolean editMode,
			ArrayList<String> selectedKeys, DownloadQueue downloadQueue) {
		this.chapters = chapters;
		this.editMode = editMode;
		this.selectedKeys = selectedKeys;
		this.downloadQueue = downloadQueue;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).getVideos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter whose video list is null counts as empty, which getGroupView uses to grey out
		// its title.
		return (chapters.get(groupPosition).getVideos() != null) ? chapters.get(
				groupPosition).getVideos().size() : 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled rows keep their holder in the view tag, so the id lookups run only once per
		// inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_download_child_item,
					null);
		}

		CourseDownloadViewHolder holder = (CourseDownloadViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new CourseDownloadViewHolder();
			holder.childTitle = (TextView) convertView
					.findViewById(R.id.childTitleTextView);
			holder.childSubtitle = (TextView) convertView
					.findViewById(R.id.childTitleTextView2);
			holder.childLeftImage = (ImageView) convertView
					.findViewById(R.id.childImageViewLeft);
			holder.statusImage = (ImageView) convertView
					.findViewById(R.id.download_status1);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.download_status2);
			holder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.downloadStatusLayout);
			convertView.setTag(holder);
		}

		final Video video = chapters.get(groupPosition).getVideos().get(childPosition);

		// Set on every bind because a recycled row would otherwise keep the listener of the video
		// it last showed.
		holder.statusLayout
				.setOnClickListener(new DownloadClickListener(this, video));

		holder.childTitle.setText(video.getVideoName());

		// Type 3 videos show a fixed label and hide the download area, so no download can be
		// started from them.
		if (video.getVideoType() != 3) {
			String durationText = FormatUtil.formatTime(chapters.get(groupPosition).getVideos().get(childPosition).getLength());

			// The played position is looked up per bind for the current user; e.g. a stored
			// position of 75 and a length of 600 show formatTime(75) + "/" + formatTime(600),
			// while 0 or less shows the length alone.
			LocalDataStore localDataStore = new LocalDataStore(activity);
			int lastPosition = localDataStore.getLastPlayPosition(video.getVideoId(),
					video.getCwareID(), AppSettings.getUserId(), AppSettings.getToken());

			if (lastPosition > 0) {
				String positionText = FormatUtil.formatTime(lastPosition);
				holder.childSubtitle.setText(positionText + "/"
						+ durationText);
			} else {
				holder.childSubtitle.setText(durationText);
			}
			holder.statusLayout.setVisibility(View.VISIBLE);
		} else {

			holder.childSubtitle.setText("仅讲义");
			holder.statusLayout.setVisibility(View.GONE);
		}

		holder.childSubtitle.setTextColor(unavailableColor);

		// 显示下载状态
		DownloadTask currentTask = DownloadManager.getCurrentTask();
		DownloadKey downloadKey = new DownloadKey(video.getCwareID(), video.getVideoId());
		if (downloadQueue.getQueuedKeys().contains(downloadKey)) {
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			// Only the task the manager is currently running shows as downloading; other queued
			// videos show as waiting.
			if (currentTask != null && currentTask.getDownloadKey().equals(downloadKey)) {
				holder.statusImage
						.setImageResource(R.drawable.rc_btn_download_normal);
				// The percentage is shown only when both sizes are above zero; otherwise 0% is
				// shown.
				if (video.getDownloadSize() > 0 && video.getTotalSize() > 0) {
					holder.statusText.setText("下载中" + computePercent(video) + "%");
				} else {
					holder.statusText.setText("下载中0%");
				}
			} else {
				holder.statusImage
						.setImageResource(R.drawable.rc_btn_wait_normal);
				if (video.getDownloadSize() > 0 && video.getTotalSize() > 0) {
					holder.statusText.setText("等待中" + computePercent(video) + "%");
				} else {
					holder.statusText.setText("等待中0%");
				}
			}
		} else if (video.getDownloadStatus() == 0) {
			// Outside the queue, status 0 shows only the download icon, status 1 the complete
			// icon, status 4 the paused icon with its percentage, and any other status hides both.
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
			holder.statusImage
					.setImageResource(R.drawable.rc_btn_download_normal);
		} else if (video.getDownloadStatus() == 1) {
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);
			holder.statusImage
					.setImageResource(R.drawable.rc_btn_complete_normal);
		} else if (video.getDownloadStatus() == 4) {
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusImage
					.setImageResource(R.drawable.rc_btn_stop_normal);
			if (video.getDownloadSize() > 0 && video.getTotalSize() > 0) {
				holder.statusText.setText("暂停中" + computePercent(video) + "%");
			} else {
				holder.statusText.setText("暂停中0%");
			}
		} else {
			holder.statusImage.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}

		// In edit mode only non-handout videos with a non-zero status get a checkbox; INVISIBLE
		// rather than GONE keeps the row's layout aligned.
		if (editMode) {
			if ((video.getVideoType() == 3)
					|| video.getDownloadStatus() == 0) {
				holder.childLeftImage.setVisibility(View.INVISIBLE);
			} else {
				holder.childLeftImage.setVisibility(View.VISIBLE);
				// Checked when this row's position key, e.g. "0-2", is in selectedKeys.
				if (selectedKeys.contains(groupPosition + "-" + childPosition))
					holder.childLeftImage
							.setImageResource(R.drawable.rc_checkbox_select);
				else
					holder.childLeftImage
							.setImageResource(R.drawable.rc_checkbox_unselect);
			}
			holder.childTitle.setTextColor(normalColor);
		} else {
			holder.childLeftImage.setVisibility(View.VISIBLE);
			// Outside edit mode a free video or a purchased course gets a play or handout icon and
			// the normal title colour; otherwise it gets a lock icon and a grey title.
			if ((video.getFreeFlag() == 1) || purchased) {
				if (video.getVideoType() != 3) {
					holder.childLeftImage
							.setImageResource(R.drawable.rc_icon_free_play);
				} else {
					holder.childLeftImage
							.setImageResource(R.drawable.rc_icon_handout);
				}
				holder.childTitle.setTextColor(normalColor);
			} else {
				holder.childLeftImage.setImageResource(R.drawable.rc_icon_lock);
				holder.childTitle.setTextColor(unavailableColor);
			}
		}

		return convertView;
	}

	/**
	 * Called by DownloadClickListener for a video with status 0; the quality is stored on the
	 * video before the URL is built from it.
	 */
	final void startDownload(Video video, String downloadRoot, int quality) {
		video.setMediaType(quality);
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video,
				quality, AppSettings.getUserName());
		// An empty URL stops here with a message, so nothing is written to DownloadDb or queued.
		if (FileUtil.isEmpty(downloadUrl)) {
			ToastUtil.showMessage(activity, "您要下载的文件正在制作中，暂不提供下载！");
			return;
		} else {
			// A URL containing ".zip" anywhere gets a .zip file name; otherwise the bare video
			// name is used.
			if (downloadUrl.contains(".zip")) {
				video.setFileName(video.getVideoName() + ".zip");
			} else {
				video.setFileName(video.getVideoName());
			}
			video.setDownloadUrl(downloadUrl);

			String savePath = null;
            // A DownloadDb row and save path, downloadRoot/cwareId/safe video id, are created only
            // when the video has no path yet; an existing path is reused unchanged.
            if(FileUtil.isEmpty(video.getPath())) {
            	savePath = downloadRoot + File.separator + video.getCwareID()
                        + File.separator + FileUtil.toSafeName(video.getVideoId());
            	DownloadDb.insertDownload(AppSettings.getUserId(),
                        video.getCwareID(), video.getChapterID(),
                        video.getVideoId(), quality,
                        AppSettings.getToken(), savePath);
            	video.setPath(savePath);
            }
			
			// Failures of the usage record are ignored so they never block queuing.
			try {
				CdeleduAgent.courseUserDownloadVideoRecord(AppSettings.getToken(), video.getCwareID(), video.getVideoId());
			} catch (Exception e) {

			}

			downloadQueue.add(video);
		}
	}
	
	/**
	 * Resumes a paused video with its stored media type; its path must already be set and contain
	 * "/", since the parent directory is cut at the last slash.
	 */
	final void startDownloadFromPath(Video video, String downloadRoot) {
		
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video, video.getMediaType(),
				AppSettings.getUserName());
		if (FileUtil.isEmpty(downloadUrl)) {
			ToastUtil.showMessage(activity, "您要下载的文件正在制作中，暂不提供下载！");
			return;
		} else {
			if (downloadUrl.contains(".zip")) {
				video.setFileName(video.getVideoName() + ".zip");
			} else {
				video.setFileName(video.getVideoName());
			}
			
			String parentDir = video.getPath().substring(0, video.getPath().lastIndexOf("/"));
			// When the old parent directory fails DirUtil's check, the save path moves under the
			// new root and the DownloadDb row is updated to match.
			if(!DirUtil.isDirAvailable(parentDir, 300)) {
				String savePath = downloadRoot + File.separator + video.getCwareID()
                        + File.separator + FileUtil.toSafeName(video.getVideoId());
				DownloadDb.updateDownloadPath(video.getCwareID(), video.getChapterID(), video.getVideoId(),
						AppSettings.getToken(), savePath);
				video.setPath(savePath);
			}
			
			video.setDownloadUrl(downloadUrl);
			downloadQueue.add(video);
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final VideoChapter chapter = chapters.get(groupPosition);
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.course_download_group_item, null);
		CourseDownloadViewHolder holder = (CourseDownloadViewHolder) convertView
				.getTag();
		if (holder == null) {
			holder = new CourseDownloadViewHolder();
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.groupTitleTextView);
			holder.groupLeftImage = (ImageView) convertView
					.findViewById(R.id.groupImageViewLeft);
			holder.groupRightImage = (ImageView) convertView
					.findViewById(R.id.groupImageViewRight);
			convertView.setTag(holder);
		}

		holder.groupTitle.setText(chapter.getChapterName());
		
		// The arrow reflects the expansion state and is set on every bind because group views are
		// recycled.
		if(!isExpanded) {
			holder.groupRightImage.setImageResource(R.drawable.btn_mycourse_sq_bottom); 
		} else {			
			holder.groupRightImage.setImageResource(R.drawable.btn_mycourse_sq_top); 
		}

		// Chapters without videos get the grey title colour.
		if (getChildrenCount(groupPosition) > 0) {
			holder.groupTitle.setTextColor(normalColor);
		} else {
			holder.groupTitle.setTextColor(unavailableColor);
		}

		// The group checkbox ends up checked only when the chapter has at least one selectable
		// video (non-handout, non-zero status) and every such video's key is in selectedKeys. E.g.
		// with selectable videos at 0 and 2 and keys {"g-0"}, the first loop checks it and the
		// second unchecks it at index 2.
		if (editMode) {
			holder.groupLeftImage.setVisibility(View.INVISIBLE);
			int count = getChildrenCount(groupPosition);
			int selectCount = 0;
			for (int i = 0; i < count; i++) {
				if (chapter.getVideos().get(i).getVideoType() != 3
						&& (chapter.getVideos().get(i).getDownloadStatus() != 0)) {
					selectCount++;
				}
			}

			if (selectCount > 0)
				holder.groupLeftImage
						.setImageResource(R.drawable.rc_checkbox_select);
			else
				holder.groupLeftImage
						.setImageResource(R.drawable.rc_checkbox_unselect);
			for (int i = 0; i < count; i++) {
				if (!selectedKeys.contains(groupPosition + "-"
						+ i)
						&& chapters.get(groupPosition).getVideos().get(i).getVideoType() != 3
						&& chapters.get(groupPosition).getVideos().get(i).getDownloadStatus() != 0) {
					holder.groupLeftImage
							.setImageResource(R.drawable.rc_checkbox_unselect);
					break;
				}
			}

			count = getChildrenCount(groupPosition);
			// The checkbox becomes visible if any video has a non-zero status; unlike the loops
			// above, this one does not skip handouts.
			for (int i = 0; i < count; i++) {
				if ((chapters.get(groupPosition).getVideos().get(i).getDownloadStatus() != 0)) {
					holder.groupLeftImage.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			holder.groupLeftImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Divides by one hundredth of the total in integer math, e.g. 5000 of 20000 gives 5000 / 200 =
	 * 25; totals under 100 give 0.
	 */
	private int computePercent(Video v) {
		int percent = 0;
		try {
			if (v.getTotalSize() > 0 && (v.getTotalSize() / 100) != 0) {
				percent = v.getDownloadSize() / (v.getTotalSize() / 100);
			}
		} catch (ArithmeticException e) {
			e.printStackTrace();
		}
		return percent;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay fixed across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
