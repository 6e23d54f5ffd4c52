/*
 * Shows one question with its options, correct answer and analysis. The question comes from the
 * intent's "questionBean" object or, failing that, is read by id from QuizDao and wrapped in a
 * QuestionItem. That happens in setContentLayout, so it must run before initView binds the views.
 * Text containing table or image tags goes into an ExamView, and anything else goes into a
 * TextView through Html.fromHtml with HtmlImageGetter. The views are gathered into a ViewHolder
 * that the bind methods fill.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.OptionAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ExamView;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.frame.config.ConfigManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 显示单个题目的详情、答案和解析
 */
public class ExamSingleQuestionActivity extends BaseUIActivity{
	
	private QuestionItem question;
	String imagePath;
	private Html.ImageGetter imageGetter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.exam_single_question_layout);
		LinearLayout contentLayout=(LinearLayout)ActivityLayoutHelper.getContentView(this);
		contentLayout.addView(titleBar, 0);
		titleBar.getActionTextView().setVisibility(View.GONE);
		titleBar.setTitle("题目详情");
		question=(QuestionItem)getIntent().getSerializableExtra("questionBean");
		String questionId=getIntent().getStringExtra("questionid");
		// A stored question with an empty id counts as not found, so question stays null and
		// initView binds nothing.
		if(question==null&&questionId!=null){
			Question lesson=QuizDao.getQuestionDetail(questionId);
			if(lesson!=null&&!TextUtils.isEmpty(lesson.getId())){
				question=new QuestionItem(lesson,AppSettings.getToken(),0);
			}
		}
	}

	@Override
	protected void initData() {
		//组装图片ImageGetter
		imagePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ ConfigManager.getInstance().getConfig().getProperty("imagepath");
		// imagePath is the configured "imagepath" property under the external storage root, and
		// HtmlImageGetter is given this activity.
		imageGetter = new HtmlImageGetter(this);
	}
	/**
	 * Holds the views that bindQuestion and bindAnswer write to. showParentButton carries the
	 * holder as its tag, so code given only the button can reach the other views.
	 */
	class ViewHolder {
		public ListView optionsList;
		public TextView partNameView;
		public TextView questionTopicView;
		public TextView parentTopicView;
		public EditText inputAnswerView;
		public TextView userAnswerView;
		public TextView questionAnswerView;
		public TextView questionResolveView;
		public View answerLayout;
		public View resolveLayout;
		public Button showParentButton;
		public LinearLayout parentTopicLayout;
		public LinearLayout questionTopicLayout;
		public LinearLayout questionAnswerLayout;
		public LinearLayout questionResolveLayout;// 题目解析,如果是图片或者表格，使用WebView
	}
	@Override
	protected void initView() {
		ViewHolder holder=new ViewHolder();
		holder.optionsList = (ListView) findViewById(R.id.question_opions_list);
		View topTitleView=LayoutInflater.from(context).inflate(R.layout.exam_header_layout,null);
		View footerView=LayoutInflater.from(context).inflate(R.layout.exam_footer_layout, null);
		holder.optionsList.addHeaderView(topTitleView);
		holder.optionsList.addFooterView(footerView);
		holder.partNameView=(TextView) findViewById(R.id.recordPaperPartNameTextView);
		holder.questionTopicView=(TextView) findViewById(R.id.questionTopicTextView);
		holder.parentTopicView=(TextView) findViewById(R.id.parentQuestionTopicTextView);
		holder.inputAnswerView=(EditText) findViewById(R.id.inputAnswerEditText);
		holder.userAnswerView=(TextView) findViewById(R.id.userAnswerTextView);
		holder.questionAnswerView=(TextView) findViewById(R.id.questionanswerTextView);
		holder.questionResolveView=(TextView) findViewById(R.id.questionResolveTextView);
		holder.answerLayout=findViewById(R.id.answerLayout);
		holder.resolveLayout=findViewById(R.id.resolveLayout);
		holder.parentTopicLayout=(LinearLayout) findViewById(R.id.parentQuestionTopicLayout);
		holder.questionTopicLayout=(LinearLayout) findViewById(R.id.questionTopicLayout);
		holder.questionAnswerLayout=(LinearLayout) findViewById(R.id.questionanswerLayout);
		holder.questionResolveLayout=(LinearLayout) findViewById(R.id.questionResolveLayout);

		holder.showParentButton=(Button) findViewById(R.id.showParentTitle);
		holder.showParentButton.setVisibility(View.GONE);
		holder.showParentButton.setTag(holder);
		// The answer area shows at once because bindAnswer is called with showAnswer true.
		if(question!=null){
			bindQuestion(holder, question);
			bindAnswer(holder, question, true);
		}
	}
	
	
	/**
	 * The option adapter gets a bare Question carrying only the type, read from the activity's
	 * question field rather than the parameter; initView passes that same object. options must be
	 * an ArrayList of AnswerRecord, or the cast fails.
	 */
	public void bindQuestion(ViewHolder holder, QuestionItem question) {
		holder.userAnswerView.setVisibility(View.GONE);
		holder.parentTopicLayout.setVisibility(View.GONE);
		holder.showParentButton.setVisibility(View.GONE);
		ArrayList<AnswerRecord> answerRecords=(ArrayList<AnswerRecord>) question.options;
		holder.inputAnswerView.setVisibility(View.GONE);
		Question lesson = new Question();
		lesson.setQuesTypeID(this.question.type);
		OptionAdapter optionAdapter=new OptionAdapter(context,answerRecords,lesson,null);
		holder.optionsList.setAdapter(optionAdapter);
		holder.partNameView.setText(question.typeName);
		if (question.content != null) {
			try {//常规问题中的table

				String st = question.content;
				holder.questionTopicView.setText(Html.fromHtml(st,
						imageGetter, null));
				// Only lowercase or all-caps table and img tags switch to ExamView, so "<Table"
				// stays in the TextView. Clearing the layout first detaches the TextView if it is
				// already a child, since Android will not add a view that still has a parent.
				if (st.contains("<table") || st.contains("<img") || 
						st.contains("<TABLE")	|| st.contains("<IMG")){
					ExamView addWebView = new ExamView(context);
					addWebView.loadContent(st);
					holder.questionTopicLayout.removeAllViews();
					holder.questionTopicLayout.addView(addWebView);
				} else {
					holder.questionTopicLayout.removeAllViews();
					holder.questionTopicLayout.addView(holder.questionTopicView);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.questionTopicView.setText(Html.fromHtml(question
						.content, imageGetter, null));
			}
		}
	}
/**
 * With showAnswer false, the user answer, answer and analysis areas are hidden. The content is
 * bound either way.
 */
private void bindAnswer(ViewHolder holder, QuestionItem question,boolean showAnswer) {
		
		if(showAnswer){
			holder.answerLayout.setVisibility(View.VISIBLE);
			holder.resolveLayout.setVisibility(View.VISIBLE);
		}else{
			holder.userAnswerView.setVisibility(View.GONE);
			holder.answerLayout.setVisibility(View.GONE);
			holder.resolveLayout.setVisibility(View.GONE);
		}
		
		if(question!=null){
			String content = question.answer;
			// An empty answer, or the literal text "null", is shown as "无".
			if (TextUtils.isEmpty(content)|| "null".equals(content)) {
				content = "无";
			}
			if ( content.contains("<table")
				|| content.contains("<img")||content.contains("<TABLE") ||content.contains("<IMG")
				) {
				ExamView addWebView = new ExamView(context);
				addWebView.loadContent(content);
				holder.questionAnswerLayout.removeAllViews();
				holder.questionAnswerLayout.addView(addWebView);
			} else {
				holder.questionAnswerView.setText(Html.fromHtml(content,imageGetter, null));
				holder.questionAnswerLayout.removeAllViews();
				holder.questionAnswerLayout.addView(holder.questionAnswerView);
				// Clearing content marks the answer as plain text, so with no analysis the
				// analysis area shows "无" rather than repeating the answer.
				content=null;
			}
			
			// 没有解析时，表格或图片形式的答案也显示在解析区域
			String analysis = question.analysis;
			// For example, answer "<img ...>" with no analysis keeps content as the answer, so the
			// image shows in both areas. Answer "A" with no analysis gives "无".
			if (!TextUtils.isEmpty(analysis) && !"null".equals(analysis)) {
				content = analysis;
			} else if (content == null) {
				content = "无";
			}
			// Uses the same case rule for tags as the topic and the answer.
			if(content.contains("<table")
				||content.contains("<img")||
				content.contains("<TABLE") ||
				content.contains("<IMG")
				){// 用html表示
				ExamView addWebView = new ExamView(context);
				addWebView.loadContent(content);
				holder.questionResolveLayout.removeAllViews();
				holder.questionResolveLayout.addView(addWebView);
			} else {
				holder.questionResolveView.setText(Html.fromHtml(content,
						imageGetter, null));
				holder.questionResolveLayout.removeAllViews();
				holder.questionResolveLayout.addView(holder.questionResolveView);
			}
		}
	}

}
