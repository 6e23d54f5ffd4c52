/*
 * Lists a user's saved course chapters, showing each entry's point name and subject name with a
 * delete button per row. Rows are recycled through a ViewHolder kept in the view tag. A delete tap
 * opens a confirmation dialog, and only the positive choice acts: it removes the entry from the
 * list, deletes the stored favorite by its video, chapter, user and cware ids, and redraws the
 * list.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteService;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.DialogHelper;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;

import java.util.List;

public class CourseStoreListAdapter extends BaseAdapter {
	
	private List<CourseStore> courses;
	private Context context;
	private FavoriteService favoriteService;
	
	public CourseStoreListAdapter(Context context, List<CourseStore> courses) {
		this.context = context;
		this.courses =  courses;
		this.favoriteService = new FavoriteService(context);
	}
	
	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return courses != null ? courses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so they shift after an entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row inflates the layout and looks up its three views; recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_store_item, null);
			viewHolder = new ViewHolder();
			viewHolder.videoTitleText = (TextView) convertView.findViewById(R.id.videoTitleText);
			viewHolder.courseTitleText = (TextView) convertView.findViewById(R.id.courseTitleText);
			viewHolder.deleteButton =  (TextView) convertView.findViewById(R.id.deleteButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CourseStore course = courses.get(position);
		viewHolder.videoTitleText.setText(course.getPointName());
		viewHolder.courseTitleText.setText(course.getSubjectName());
		// The listener is replaced on every bind so that a recycled row acts on the course it
		// currently shows.
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHelper.showCommonDialog(context, "是否将该章节取消收藏？", "否", "是", new DialogHelper.DialogClickListener() {
					
					@Override
					public void onPositiveClick() {
						// The list is the reference given to the constructor, so the caller sees
						// the removal too.
						courses.remove(courses.get(position));
						FavoriteService.deleteFavorite(course.getVideoid(), course.getChapterid(), course.getUserid(), course.getCwareid());
						notifyDataSetChanged();
					}
					
					@Override
					public void onNegativeClick() {
						
					}
				});
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		TextView videoTitleText;
		TextView courseTitleText;
		TextView deleteButton;
	}
}
