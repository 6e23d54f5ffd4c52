/*
 * Adapts a list of video chapters to an expandable list, with each chapter as a group and its
 * videos as its children. Row views are recycled through a CommonItem holder kept in each view's
 * tag. Text colour shows availability: a chapter with videos, or a video with both a video URL and
 * an audio URL, uses the yes colour, and anything else uses the no colour. setSelectedItem records
 * one child position to highlight and triggers a redraw, which shows that child's icon in the
 * select colour.
 */
package com.obdera.chinaacc.mobileClass.phone.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.lib.utils.StringUtil;

import java.util.ArrayList;

/**
 * 自定义适配器
 */
public class PlayerVideoListAdapter extends BaseExpandableListAdapter {
	private ArrayList<VideoChapter> videoChapters;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * These colour values are resolved once in the constructor, so getGroupView and getChildView
	 * do not look up resources on every bind.
	 */
	private int main_videolist_no;
	private int main_videolist_yes;
	private int main_videolist_select;
	/**
	 * -1 means no item is highlighted. setSelectedItem sets both values together.
	 */
	private int groupIndex = -1;// 一级分类点击位置
	private int childIndex = -1;// 二级分类点击位置

	public PlayerVideoListAdapter(Context _context,
			ArrayList<VideoChapter> videoChapters) {
		super();
		this.context = _context;
		this.videoChapters = videoChapters;
		inflater = LayoutInflater.from(context);
		main_videolist_no = context.getResources().getColor(
				R.color.main_videolist_no);
		main_videolist_yes = context.getResources().getColor(
				R.color.black);
		main_videolist_select = context.getResources().getColor(
				R.color.blue1);
	}

	/**
	 * Both indices are replaced together, and notifyDataSetChanged rebinds the visible rows, so
	 * the old highlight is cleared and the new one is drawn in the same pass.
	 */
	public void setSelectedItem(int groupPosition, int childPosition) {
		groupIndex = groupPosition;
		childIndex = childPosition;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return videoChapters.get(groupPosition).getVideos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter whose video list is null counts as empty and returns 0 instead of throwing.
		return videoChapters.get(groupPosition).getVideos() != null ? videoChapters
				.get(groupPosition).getVideos().size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.player_video_child_item, null);
		}

		// The holder is created on the first bind of a new view and reused afterwards, which saves
		// findViewById calls; only its child fields are set here.
		CommonItem categoryItem = (CommonItem) view.getTag();
		if (categoryItem == null) {
			categoryItem = new CommonItem();
			categoryItem.childTitleTextView = (TextView) view
					.findViewById(R.id.childTitleTextView);
			categoryItem.childImageView = (ImageView) view
					.findViewById(R.id.childImageView);
			view.setTag(categoryItem);
		}

		Video video = videoChapters.get(groupPosition).getVideos()
				.get(childPosition);

		categoryItem.childTitleTextView.setText(video.getVideoName());
		String videourl = videoChapters.get(groupPosition).getVideos()
				.get(childPosition).getVideoUrl();
		String audiourl = videoChapters.get(groupPosition).getVideos()
				.get(childPosition).getAudioUrl();
		// Both URLs must pass StringUtil.isNotNull for the yes colour, so a video that has only
		// one of them gets the no colour.
		if (StringUtil.isNotNull(videourl)
				&& StringUtil.isNotNull(audiourl)) {
			categoryItem.childTitleTextView.setTextColor(main_videolist_yes);
		} else {
			categoryItem.childTitleTextView.setTextColor(main_videolist_no);
		}

		// The highlight runs after the availability colour, so it overrides that colour. Every
		// other row hides its icon, because a recycled view may still show it from an earlier
		// bind.
		if (groupPosition == groupIndex && childPosition == childIndex) {
			categoryItem.childImageView.setVisibility(View.VISIBLE);
			categoryItem.childTitleTextView.setTextColor(main_videolist_select);
		} else {
			categoryItem.childImageView.setVisibility(View.INVISIBLE);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {

		VideoChapter videoChapter = videoChapters.get(groupPosition);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.player_video_group_item, null);
		}
		CommonItem categoryItem = (CommonItem) view.getTag();
		if (categoryItem == null) {
			categoryItem = new CommonItem();
			categoryItem.groupTitleTextView = (TextView) view
					.findViewById(R.id.groupTitleTextView);
			categoryItem.groupImageView = (ImageView) view
					.findViewById(R.id.groupImageView);
			view.setTag(categoryItem);
		}
		categoryItem.groupTitleTextView.setText(videoChapter.getChapterName());

		if (!isExpanded) {
			categoryItem.groupImageView
					.setImageResource(R.drawable.btn_mycourse_sq_bottom);
		} else {
			categoryItem.groupImageView
					.setImageResource(R.drawable.btn_mycourse_sq_top);
		}
		// A chapter with no videos, including one with a null list, is drawn in the no colour.
		int len = getChildrenCount(groupPosition);
		if (len > 0) {
			categoryItem.groupTitleTextView.setTextColor(main_videolist_yes);
		} else {
			categoryItem.groupTitleTextView.setTextColor(main_videolist_no);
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

	class CommonItem {
		public TextView groupTitleTextView;// 标题
		public ImageView groupImageView;// 状态图标
		public TextView childTitleTextView;// 标题
		public ImageView childImageView;// 状态图标
	}

}
