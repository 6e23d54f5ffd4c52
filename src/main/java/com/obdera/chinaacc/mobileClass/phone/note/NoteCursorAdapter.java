/*
 * Turns note rows from a cursor into list items that show a "subject-video" title, the note
 * content, a relative time and a delete button. newView inflates item_note_adapter and caches its
 * child views in a ViewHolder stored as the view's tag, and bindView reads that tag back to fill
 * them. A delete click is routed to the callback registered through setBtnCallback, together with
 * the row's cwareid and videoid.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class NoteCursorAdapter extends CursorAdapter {
	public NoteCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	@TargetApi(11)
	public NoteCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	/**
	 * The cursor must carry cwareid, videoid, subjectname, videoname, updateTime and content
	 * columns, as the queries in NoteDataHelper select. A missing column gives index -1 from
	 * getColumnIndex.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		// Views that were not created by newView carry no ViewHolder tag and are left unbound.
		if (viewHolder != null) {
			final String cwareId = cursor.getString(cursor.getColumnIndex("cwareid"));
			final String videoId = cursor.getString(cursor.getColumnIndex("videoid"));
			String subjectName = cursor.getString(cursor.getColumnIndex("subjectname"));
			String videoName = cursor.getString(cursor.getColumnIndex("videoname"));
			String time = cursor.getString(cursor.getColumnIndex("updateTime"));

			// For subject "A" and video "B" the title reads "A-B". A null value prints as "null"
			// inside the title.
			String title = String.format("%s-%s", subjectName, videoName);
			viewHolder.tvTitle.setText(title);
			viewHolder.tvContent.setText(cursor.getString(cursor.getColumnIndex("content")));
			viewHolder.tvTime.setText(Util.getDayAgo(time).trim());

			// A new listener is attached on every bind, so a recycled row reports the ids of the
			// row currently bound to it. The callback field is read at click time, so a callback
			// registered after binding still receives clicks.
			viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onDeleteClick(NoteCursorAdapter.this, v, cwareId, videoId);
					}
				}
			});
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_note_adapter, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
		viewHolder.tvContent = (TextView) view.findViewById(R.id.content);
		viewHolder.tvTime = (TextView) view.findViewById(R.id.time);
		viewHolder.btnDelete = (Button) view.findViewById(R.id.delete);
		view.setTag(viewHolder);
		return view;
	}

	class ViewHolder {
		TextView tvTitle, tvTime, tvContent;
		Button btnDelete;
	}

	public interface BtnCallback {
		void onDeleteClick(BaseAdapter adapter, View v, String cwareId, String videoId);
	}

	public void setBtnCallback(BtnCallback callback) {
		this.callback = callback;
	}

	private BtnCallback callback;
}
