/*
 * Lists push messages from the history provider, newest first. refresh queries the provider on
 * each onResume. It keeps each row's id, title, content and link in messages and adds a display
 * line at the same index to the adapter. Clicking a row sets its state to 1 by _id and, when it
 * has a non-empty link, opens WebActivity with its title and url.
 */
package com.obdera.chinaacc.mobileClass.phone.jpush;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表：新的在前；点开一条即标为已读（state=1），有链接的打开 WebActivity
 */
public class MsgFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView emptyView;
	/**
	 * Each entry is {_id, title, content, url}, index-aligned with the adapter lines so that a
	 * click position finds its row.
	 */
	private final List<String[]> messages = new ArrayList<String[]>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		android.widget.FrameLayout layout = new android.widget.FrameLayout(getActivity());
		listView = new ListView(getActivity());
		emptyView = new TextView(getActivity());
		emptyView.setText("暂无消息");
		layout.addView(listView);
		layout.addView(emptyView);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public boolean isShowing() {
		return isAdded() && isResumed();
	}

	/** 重新读取消息表 */
	public void refresh() {
		// Both lists are cleared together to keep their indexes aligned.
		messages.clear();
		adapter.clear();
		Cursor cursor = getActivity().getContentResolver().query(JPushHistoryContentProvider.CONTENT_URI,
				new String[] { "_id", "title", "content", "url", "date", "state" }, null, null, "date desc, _id desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String[] row = { cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3) };
				messages.add(row);
				// The date column is read as a long and formatted as epoch milliseconds.
				String date = DateFormat.format("yyyy-MM-dd HH:mm", cursor.getLong(4)).toString();
				// Only state 0 gets the unread mark; any other value shows none.
				String unread = cursor.getInt(5) == 0 ? "[未读] " : "";
				// A null title or content becomes empty text rather than "null".
				adapter.add(unread + (row[1] == null ? "" : row[1]) + "\n" + (row[2] == null ? "" : row[2]) + "\n" + date);
			}
			// A null cursor leaves the list empty, so the empty view shows.
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] row = messages.get(position);
		ContentValues values = new ContentValues();
		values.put("state", 1);
		// The line on screen is not rebuilt here; it shows the read state after the next refresh,
		// such as onResume when WebActivity closes.
		getActivity().getContentResolver().update(JPushHistoryContentProvider.CONTENT_URI, values, "_id=?",
				new String[] { row[0] });
		// A message with a null or empty link is only marked as read.
		if (row[3] != null && row[3].length() > 0) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("title", row[1]);
			intent.putExtra("url", row[3]);
			startActivity(intent);
		}
	}
}
