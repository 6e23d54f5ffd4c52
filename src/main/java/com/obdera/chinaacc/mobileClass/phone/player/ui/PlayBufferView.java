/*
 * Binds six buttons in the CourseClassNewActivity layout to one click listener that dispatches by
 * view id to OnBufferPlayerLister: notes, practice, question, previous, again and next. The
 * listener field is set before the constructor body runs, so setOnclicListener can attach it.
 * initView must run first so that the button fields are not null.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;

public class PlayBufferView {
    private CourseClassNewActivity context;
    private PlayController.OnBufferPlayerLister onBufferPlayerLister;
    private View playBufferView;
    private View make_question_btn;
    private View practice_btn;
    private View make_notes_btn;
    private View previous;
    private View agin;
    private View next;

    /**
     * The context must already contain the six button ids; both calls depend on findViews finding
     * them.
     */
    public PlayBufferView(CourseClassNewActivity context, PlayController.OnBufferPlayerLister onBufferPlayerLister) {
        this.context = context;
        this.onBufferPlayerLister = onBufferPlayerLister;
        initView();
        setOnclicListener();
    }

    private void initView() {
        make_question_btn = context.findViewById(R.id.make_question_btn);
        practice_btn = context.findViewById(R.id.practice_btn);
        make_notes_btn = context.findViewById(R.id.make_notes_btn);
        previous = context.findViewById(R.id.previous);
        agin = context.findViewById(R.id.agin);
        next = context.findViewById(R.id.next);
    }

    private void setOnclicListener() {
        make_question_btn.setOnClickListener(onClickListener);
        practice_btn.setOnClickListener(onClickListener);
        make_notes_btn.setOnClickListener(onClickListener);
        previous.setOnClickListener(onClickListener);
        agin.setOnClickListener(onClickListener);
        next.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Each known id calls one callback on onBufferPlayerLister. Any other id is ignored.
            switch (arg0.getId()) {
                case R.id.make_notes_btn:
                    onBufferPlayerLister.makeNotes();
                    break;

                case R.id.practice_btn:
                    onBufferPlayerLister.makePractice();
                    break;

                case R.id.make_question_btn:
                    onBufferPlayerLister.makeQusetion();
                    break;
                case R.id.previous:
                    onBufferPlayerLister.previous();
                    break;
                case R.id.agin:
                    onBufferPlayerLister.agin();
                    break;
                case R.id.next:
                    onBufferPlayerLister.next();
                    break;

                default:
                    break;
            }
        }
    };


}
