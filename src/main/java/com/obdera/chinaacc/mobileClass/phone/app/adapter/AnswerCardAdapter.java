/*
 * Builds the answer-card list: one row per question group, with a heading and a nested grid of
 * question numbers driven by QuestionIndexAdapter. The constructor used sets the mode. The
 * three-argument one leaves resultMode false, so grid cells show only done or undone. The
 * five-argument one sets it true and also passes the right and wrong id lists to each grid. All
 * the id lists go to every nested adapter as the same objects.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.TagBundle;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
    private List<TagBundle> questionGroups;
    private Context context;
    private ArrayList<String> doneIds;
    private ArrayList<String> rightIds;
    private ArrayList<String> wrongIds;

    /**
     * Set only by the constructors; getView uses it to choose which QuestionIndexAdapter
     * constructor builds each row's grid.
     */
    boolean resultMode = false;

    public AnswerCardAdapter(Context context,
            List<TagBundle> questionGroups, ArrayList<String> doneQuestionIds) {
        this.context = context;
        this.questionGroups = questionGroups;
        this.doneIds = doneQuestionIds;
        this.resultMode = false;
    }

    public AnswerCardAdapter(Context context,
            List<TagBundle> questionGroups, ArrayList<String> doneQuestionIds,
            ArrayList<String> rightIds, ArrayList<String> wrongIds) {
        this.context = context;
        this.questionGroups = questionGroups;
        this.doneIds = doneQuestionIds;
        this.rightIds = rightIds;
        this.wrongIds = wrongIds;
        this.resultMode = true;
    }

    @Override
    public int getCount() {
        return questionGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return questionGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       SectionHolder holder = null;
        // A new row gets its views looked up once and stored in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.exam_answercard_item, null);
            holder = new SectionHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_question_type);
            holder.grid = (GridView) convertView.findViewById(R.id.gv_question_index);
            // A transparent selector hides the grid's default press highlight behind the question
            // cells.
            holder.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }

        TagBundle group = questionGroups.get(position);
        // The heading needs a first item to read the score from, so null or empty groups take the
        // plain branch below.
        if (group.items != null && group.items.size() != 0) {
            // The score comes from the first item only and is shown as the per-question score,
            // e.g. code "X" with 10 items scoring 2 gives "X(10题，每题2分)".
            holder.title.setText(group.getCode() + "(" + group.items.size()
                    + "题，每题"
                    + QuizDao.getQuestionScore(group.items.get(0)) + "分)");
            if (resultMode) {
                // The cast requires group.items to be an ArrayList at runtime, otherwise this
                // throws ClassCastException.
                holder.grid.setAdapter(new QuestionIndexAdapter(context,
                        (ArrayList<String>) group.items, doneIds,
                        rightIds, wrongIds));
            } else {
                holder.grid.setAdapter(new QuestionIndexAdapter(context,
                        (ArrayList<String>) group.items, doneIds));
            }
        } else {
            holder.title.setText(group.getCode());
            // Clearing the adapter stops a recycled row from still showing the previous group's
            // cells.
            holder.grid.setAdapter(null);
        }

        return convertView;
    }


    static class SectionHolder {
        TextView title;
        GridView grid;
    }
}
