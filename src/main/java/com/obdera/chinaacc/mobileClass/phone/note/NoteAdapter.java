/*
 * Binds rows of a note cursor to list items that show a subject-video title, the note text, a
 * relative update time and a delete button. newView inflates each row and caches its child views
 * in a ViewHolder tag. bindView then refills that holder for whichever row the cursor is on.
 * Delete clicks go through ItemClickListener to the listener set by setListener.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * 笔记列表适配器
 * 
 * 
 */
public class NoteAdapter extends CursorAdapter {

    /**
     * 辅助操作接口
     * 
     */
    public interface OnItemActionListener {

        /**
         * 点击删除按钮时回调
         * 
         * @param videoId
         */
        public abstract void onAction(BaseAdapter adapter, View view, String cwareId, String videoId);
    }

    /**
     * Package-visible so that ItemClickListener reads it at click time. It may be set after rows
     * are bound, and while it is null, clicks do nothing.
     */
    NoteAdapter.OnItemActionListener listener;

    /**
     * 笔记列表适配器
     * 
     * @param context
     * @param c
     * @param autoRequery
     */
    public NoteAdapter(Context context, Cursor c, boolean autoRequery) {
        // As a CursorAdapter, this needs an _id column in the cursor; the NoteManager queries
        // select a._id for this.
        super(context, c, autoRequery);
    }

    class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        Button delete;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            String cwareId = cursor.getString(cursor.getColumnIndex("cwareid"));
            String videoId = cursor.getString(cursor.getColumnIndex("videoid"));

            String subjectName = cursor.getString(cursor.getColumnIndex("subjectname"));
            String videoName = cursor.getString(cursor.getColumnIndex("videoname"));
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));

            // Example: subject Math and video Lesson 1 give the title Math-Lesson 1.
            String title = String.format("%s-%s", subjectName, videoName);

            holder.title.setText(title);
            holder.content.setText(cursor.getString(cursor.getColumnIndex("content")));

            holder.time.setText(NoteUtils.formatRelativeTime(updateTime).trim());

            // A fresh listener is set on every bind, so a recycled row's button reports the ids of
            // the row now shown rather than the row it was first created for.
            holder.delete.setOnClickListener(new ItemClickListener(this, cwareId, videoId));
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_note_adapter, null);
        ViewHolder holder = new ViewHolder();

        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.delete = (Button) view.findViewById(R.id.delete);

        view.setTag(holder);
        return view;
    }

    /**
     * 设置删除事件
     * 
     * @param listener
     */
    public void setListener(NoteAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

}
