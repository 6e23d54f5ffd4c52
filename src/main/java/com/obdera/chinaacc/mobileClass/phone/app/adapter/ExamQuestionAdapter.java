/*
 * Builds one page per question id. Each bind reloads the Question from QuizDao and fills in the
 * stem, the body, the options or the blank input, and the answer and analysis. What a bind shows
 * depends on state kept on ExamActivity: while activity.started is true, chosen options come from
 * choiceAnswers and blank text from textAnswers. Otherwise, the options and the correctness label
 * come from the result matched through doneQuestionIds. Option clicks pass from onItemClick to
 * onOptionSelected, which edits choiceAnswers and the option statuses in place, and HTML holding a
 * table or img tag is shown in an ExamView instead of a TextView.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.os.Environment;
import android.text.Html;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionArray;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ExamView;
import com.obdera.frame.config.AppSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 考试试题的显示 Adapter
 */
public class ExamQuestionAdapter extends BaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared exam state is read and written through this activity: started, answerShownIndex,
	 * choiceAnswers, textAnswers, doneQuestionIds, results and messageHandler; the package-level
	 * watcher and scroll listener reach it through this field too.
	 */
	ExamActivity activity;
	/**
	 * When true, picking an option in a question of type 1 or 3 asks the activity to move on
	 * after 300 ms.
	 */
	public boolean autoNext = true;
	// 记录每道试题是否已上报过答题操作
	private Map<String, Boolean> recordedQuestions = new HashMap<String, Boolean>();
	/**
	 * Keyed by question id. When null or empty, each question's QuestionArray is loaded from QuizDao
	 * instead.
	 */
	private HashMap<String, QuestionArray> partInfos;
	/**
	 * Page i shows questionIds.get(i); the list must be non-null because getCount reads its size.
	 */
	private ArrayList<String> questionIds;
	/**
	 * Mode 4 shows the stored user answer while the exam is started; modes 2 and 3 show the user
	 * answer from the result once it is not.
	 */
	private int mode;
	/**
	 * These three ids are used only when a first option click is reported through
	 * CdeleduAgent.examUserRecord.
	 */
	private String sourceId;
	private String paperId;
	private String examId;

	/**
	 * Attached to every ExamView this adapter creates, through setOnExamViewTouchEvent.
	 */
	ExamView.TouchListener touchListener;
	/**
	 * Directory in which ExamImageGetter caches downloaded images; it is set once in the
	 * constructor.
	 */
	String imagePath;

	/**
	 * One getter instance serves every Html.fromHtml call made by this adapter.
	 */
	private Html.ImageGetter imageGetter;

	@Override
	public int getCount() {
		return questionIds.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The item is the question id string, not a Question.
		return questionIds.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public ExamQuestionAdapter(ArrayList<String> questionIds,
			ExamActivity activity, HashMap<String, QuestionArray> partInfos,
			ExamView.TouchListener touchListener, String paperId,
			String examId, String sourceId, int mode) {
		this.questionIds = questionIds;
		this.activity = activity;
		this.partInfos = partInfos;
		this.touchListener = touchListener;
		this.paperId = paperId;
		this.examId = examId;
		this.sourceId = sourceId;
		this.mode = mode;
		// Joins the external storage root, the file separator and the imagepath config property,
		// so root R and property P give R/P.
		imagePath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ AppSet.getInstance().getConfig().getProperty("imagepath");
		imageGetter = new ExamImageGetter(this);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// Only a newly inflated page gets its header, footer and scroll listener; a recycled page
		// already has them, and adding them again would stack extra headers.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.exam_viewflow_item, null);
			ListView lv = (ListView) convertView
					.findViewById(R.id.question_opions_list);
			View headerView = LayoutInflater.from(activity).inflate(
					R.layout.exam_header_layout, null);
			View footerView = LayoutInflater.from(activity).inflate(
					R.layout.exam_footer_layout, null);
			// The header shifts every option row down by one list position, which onItemClick
			// undoes by subtracting 1.
			lv.addHeaderView(headerView);
			lv.addFooterView(footerView);
			lv.setOnScrollListener(new HideKeyboardOnScrollListener(this));
		}
		// The holder is cached as the page's tag, so the findViewById lookups run once per
		// inflated page.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.optionList = (ListView) convertView
					.findViewById(R.id.question_opions_list);
			holder.partName = (TextView) convertView
					.findViewById(R.id.paperPartNameTextView);
			holder.questionTopic = (TextView) convertView
					.findViewById(R.id.questionTopicTextView);
			holder.parentTopic = (TextView) convertView
					.findViewById(R.id.parentQuestionTopicTextView);
			holder.answerInput = (EditText) convertView
					.findViewById(R.id.inputAnswerEditText);
			holder.userAnswer = (TextView) convertView
					.findViewById(R.id.userAnswerTextView);
			holder.userAnswerText = (TextView) convertView
					.findViewById(R.id.userquestionanswerTextView);
			holder.questionAnswer = (TextView) convertView
					.findViewById(R.id.questionanswerTextView);
			holder.resolveText = (TextView) convertView
					.findViewById(R.id.questionResolveTextView);
			holder.answerLayout = convertView.findViewById(R.id.answerLayout);
			holder.resolveLayout = convertView.findViewById(R.id.resolveLayout);
			// 包含题干内容的layout
			holder.parentTopicLayout = (LinearLayout) convertView
					.findViewById(R.id.parentQuestionTopicLayout);
			// 包含试题内容的layout
			holder.questionTopicLayout = (LinearLayout) convertView
					.findViewById(R.id.questionTopicLayout);
			holder.questionAnswerLayout = (LinearLayout) convertView
					.findViewById(R.id.questionanswerLayout);
			holder.questionResolveLayout = (LinearLayout) convertView
					.findViewById(R.id.questionResolveLayout);
			holder.userAnswerLayout = (LinearLayout) convertView
					.findViewById(R.id.youranswerLayout);
			holder.showParentButton = (Button) convertView
					.findViewById(R.id.showParentTitle);
			// The button stays hidden until bindQuestion finds a parent stem for the question.
			holder.showParentButton.setVisibility(View.GONE);

			// One adapter handles the toggle button and the option list of every page; the holder
			// stored on the button lets onClick reach that page's views.
			holder.showParentButton.setOnClickListener(this);
			holder.optionList.setOnItemClickListener(this);
			holder.showParentButton.setTag(holder);
			convertView.setTag(holder);
		}
		// Each bind reloads the question and resets its reported flag, so the first option click
		// after every rebind is reported again.
		String questionId = questionIds.get(index);
		Question question = QuizDao.getQuestionDetail(questionId);
		recordedQuestions.put(question.getId(), false);
		// onItemClick reads this tag back to learn which question the clicked list belongs to.
		holder.optionList.setTag(question);
		bindQuestion(holder, questionId, question);
		// Answers show on every page when the exam is not started; while it is started, they show
		// only on the page at activity.answerShownIndex.
		if ((!activity.started) || activity.answerShownIndex == index)
			setAnswerVisible(holder, question, true);
		else
			setAnswerVisible(holder, question, false);

		return convertView;
	}

	// 绑定试题内容
	public void bindQuestion(ViewHolder holder, String questionId,
			Question question) {
		// Fills in the part name, parent stem, options or text input, and the question body.
		// Type 5 gets only its result label hidden. Type 4 uses the text input with an
		// empty option list.
		if (activity.started) {
		}
		// The correctness label starts hidden on each bind; only the finished-exam path for choice
		// questions with a result shows it.
		holder.userAnswer.setVisibility(View.GONE);
		QuestionArray partInfo = null;
		// For any question whose type is not 5, a partInfo must be found here, because its child
		// index and part name are read below.
		if (partInfos == null || partInfos.isEmpty()) {
			partInfo = QuizDao.getQuestionTypeInfo(questionId);
		} else {
			partInfo = partInfos.get(questionId);
		}
		// 题型为 5 的试题不绑定内容
		if (question.getQuesTypeID() != 5) {
			// The value of question.getParentID() is used as the parent question id, and that question's
			// cover is the shared stem.
			String parentId = question.getParentID();
			Question parentQuestion = QuizDao.getQuestionDetail(parentId);
			String cover = parentQuestion.getContent();
			if (parentId != null && cover != null) {
				// The tag check covers only all-lower and all-upper spellings; a matching stem
				// gets an ExamView, and any other stem is rendered as Spanned text in the holder's
				// TextView.
				if (cover.contains("<table") || cover.contains("<img")
						|| cover.contains("<TABLE") || cover.contains("<IMG")) {
					ExamView view = new ExamView(activity);
					view.setOnExamViewTouchEvent(touchListener);
					view.loadParent(cover);
					// The layout is reused across rebinds, so it is cleared before adding to keep
					// exactly one child in it.
					holder.parentTopicLayout.removeAllViews();
					holder.parentTopicLayout.addView(view);
				} else {
					holder.parentTopic.setText(Html.fromHtml(cover,
							imageGetter, null));
					holder.parentTopicLayout.removeAllViews();
					holder.parentTopicLayout.addView(holder.parentTopic);
				}
				holder.parentTopicLayout.setVisibility(View.VISIBLE);
				// A partInfo child index of 1 starts the stem expanded. Any other value starts
				// it collapsed behind the toggle button.
				if (partInfo.getChildIndex() == 1) {
					holder.parentTopicLayout.setVisibility(View.VISIBLE);
					holder.showParentButton.setText("隐藏题干");
				} else {
					holder.parentTopicLayout.setVisibility(View.GONE);
					holder.showParentButton.setText("显示题干");
				}
				// The toggle shows whenever a stem exists; onClick flips the stem and the button
				// label after that.
				holder.showParentButton.setVisibility(View.VISIBLE);
			} else {
				holder.parentTopicLayout.setVisibility(View.GONE);
				holder.showParentButton.setVisibility(View.GONE);
			}

			if (question.getQuesTypeID() == 4) {

				if (activity.started) {
					// The previous watcher is detached before setText, so loading this question's
					// saved text into the field is not saved back as a fresh answer.
					if (holder.answerWatcher != null) {
						holder.answerInput
								.removeTextChangedListener(holder.answerWatcher);
					}
					// 未完成考试时，显示用户的回答
					if (activity.textAnswers.get(questionId) != null) {
						holder.answerInput.setText(activity.textAnswers
								.get(questionId));
					} else {
						holder.answerInput.setText("");
					}
					holder.answerInput.setVisibility(View.VISIBLE);
					// A new watcher is made for each bind and kept on the holder, so the next bind
					// can remove it.
					holder.answerWatcher = new AnswerTextWatcher(this);
					holder.answerInput
							.addTextChangedListener(holder.answerWatcher);
				} else {
					// 已完成考试时，隐藏输入框
					holder.answerInput.setVisibility(View.GONE);
					// results is read at the same index as doneQuestionIds; an index of -1 means
					// no result, and nothing more is shown.
					int position = activity.doneQuestionIds.indexOf(questionId);
					if (position >= 0) {
						QuestionResult result = activity.results.get(position);
						if (result.getAnalysis() != null) {

						}
						holder.userAnswer.setVisibility(View.GONE);
					}
				}
				// A blank question gets an OptionAdapter over an empty list, so the option list
				// has no option rows.
				OptionAdapter adapter = new OptionAdapter(activity,
						new ArrayList<AnswerRecord>(), question, this);
				holder.optionList.setAdapter(adapter);
			} else {

				// These are the Question's own option objects; a status of 3 is written for chosen
				// options and 0 for the others.
				ArrayList<AnswerRecord> options = (ArrayList<AnswerRecord>) question.getOptions();
				if (activity.started) {// 正在考试
					if (mode == 4) {
						String userAnswer = QuizDao.getUserAnswer(
								AppSettings.getToken(), questionId);
						holder.userAnswerLayout.setVisibility(View.VISIBLE);
						holder.userAnswerText.setText(userAnswer);
					} else {
						holder.userAnswerLayout.setVisibility(View.GONE);
					}
					// Option i counts as chosen when choiceAnswers for this id holds index i; for
					// example, [0, 2] with four options gives statuses 3, 0, 3, 0.
					for (int i = 0; i < options.size(); i++) {
						AnswerRecord option = options.get(i);
						if (activity.choiceAnswers.get(questionId) != null) {
							if (activity.choiceAnswers.get(questionId)
									.contains(i)) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						} else {
							option.setStatus(0);
						}
					}
				} else {
					int position = activity.doneQuestionIds.indexOf(questionId);
					if (position >= 0) {
						QuestionResult result = activity.results.get(position);
						for (int i = 0; i < options.size(); i++) {
							AnswerRecord option = options.get(i);
							// An option is marked when the result's analysis text contains its
							// option string; for example, analysis "AC" with options "A", "B", "C"
							// gives 3, 0, 3.
							if (result.getAnalysis().contains(
									option.getOption())) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						}
						// The label is shown here, then given its text below, or hidden again when
						// getPosition is neither 1 nor 0.
						holder.userAnswer.setVisibility(View.VISIBLE);
						// 显示用户的回答
						if (mode == 2 || mode == 3) {
							holder.userAnswerLayout.setVisibility(View.VISIBLE);
							holder.userAnswerText.setText(result.getAnalysis());
						} else {
							holder.userAnswerLayout.setVisibility(View.GONE);
						}
						// 显示用户作答的题目正确信息
						if (result.getPosition() == 1) {
							holder.userAnswer.setText("回答正确");
							holder.userAnswer.setTextColor(0xff36791a);
						} else if (result.getPosition() == 0) {
							// The score is parsed from result.getTitle(); text that does not parse
							// leaves 0, so "1.5" gives partly correct, while "0" or "x" gives
							// wrong.
							float score = 0;
							try {
								score = Float.valueOf(result.getTitle());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (score > 0) {
								holder.userAnswer.setText("回答部分正确");
								holder.userAnswer.setTextColor(0xffe0431c);
							} else {
								holder.userAnswer.setText("回答错误");
								holder.userAnswer.setTextColor(0xffe0431c);
							}
						} else {
							if (result.getAnalysis() != null) {

							}
							holder.userAnswer.setVisibility(View.GONE);
						}
					}

				}
				// Choice questions never show the text input.
				holder.answerInput.setVisibility(View.GONE);
				OptionAdapter adapter = new OptionAdapter(activity, options,
						question, this);
				holder.optionList.setAdapter(adapter);
			}
			if (partInfo.getPartIndex() < 0) {
				holder.partName.setText(partInfo.getPartName());// 试题模块名称
			} else {
				holder.partName.setText(partInfo.getPartName());
			}

			// 构造每个试题的内容
			if (question.getContent() != null) {
				String content = null;
				try {
					// A positive parent id marks a sub-question. Its body is prefixed with the
					// partInfo child index in escaped angle brackets, so 2 renders as "<2>."
					// before the text. A non-numeric parent id throws, and the catch then shows
					// the plain cover.
					if (parentId != null && Integer.valueOf(parentId) > 0) {
						content = "&lt;" + partInfo.getChildIndex() + "&gt;."
								+ question.getContent();
						holder.questionTopic.setText(Html.fromHtml(content,
								imageGetter, null));
					} else {
						content = question.getContent();
						holder.questionTopic.setText(Html.fromHtml(content,
								imageGetter, null));
					}
					// The tag check runs on the prefixed content, so an ExamView also shows the
					// child-index prefix.
					if (content.contains("<table") || content.contains("<img")
							|| content.contains("<TABLE")
							|| content.contains("<IMG")) {
						ExamView view = new ExamView(activity);
						view.setOnExamViewTouchEvent(touchListener);
						view.loadContent(content);
						holder.questionTopicLayout.removeAllViews();
						holder.questionTopicLayout.addView(view);
					} else {
						holder.questionTopicLayout.removeAllViews();
						holder.questionTopicLayout
								.addView(holder.questionTopic);
					}
				} catch (Exception e) {
					e.printStackTrace();
					holder.questionTopic.setText(Html.fromHtml(
							question.getContent(), imageGetter, null));
				}
			}
		}
	}

	// 控制试题的答案显示隐藏
	private void setAnswerVisible(ViewHolder holder, Question question,
			boolean visible) {
		// Hiding also hides the correctness label; showing leaves the label as bindQuestion set
		// it.
		if (visible) {
			holder.answerLayout.setVisibility(View.VISIBLE);
			holder.resolveLayout.setVisibility(View.VISIBLE);
		} else {
			holder.userAnswer.setVisibility(View.GONE);
			holder.answerLayout.setVisibility(View.GONE);
			holder.resolveLayout.setVisibility(View.GONE);
		}
		// The answer and the analysis are bound whether or not they are visible.
		if (question != null) {
			String content = question.getAnswer();
			// An empty answer or the literal text "null" is shown as 无.
			if (TextUtils.isEmpty(content) || "null".equals(content)) {
				content = "无";
			}
			if (content.contains("<table") || content.contains("<img")
					|| content.contains("<TABLE") || content.contains("<IMG")) {
				ExamView view = new ExamView(activity);
				view.setOnExamViewTouchEvent(touchListener);
				view.loadContent(content);
				holder.questionAnswerLayout.removeAllViews();
				holder.questionAnswerLayout.addView(view);
			} else {
				holder.questionAnswer.setText(Html.fromHtml(content,
						imageGetter, null));
				holder.questionAnswerLayout.removeAllViews();
				holder.questionAnswerLayout.addView(holder.questionAnswer);
				// content is cleared when the answer went to the TextView, so a missing analysis
				// falls back to 无; when the answer was rich HTML, a missing analysis reuses that
				// answer in an ExamView.
				content = null;
			}
			String resolve = question.getAnalysis();
			// 试题解析
			if (TextUtils.isEmpty(resolve) || "null".equals(resolve)) {
				resolve = content == null ? "无" : content;
			}
			if (resolve.contains("<table") || resolve.contains("<img")
					|| resolve.contains("<TABLE") || resolve.contains("<IMG")) {
				ExamView view = new ExamView(activity);
				view.setOnExamViewTouchEvent(touchListener);
				view.loadContent(resolve);
				holder.questionResolveLayout.removeAllViews();
				holder.questionResolveLayout.addView(view);
			} else {
				holder.resolveText.setText(Html.fromHtml(resolve,
						imageGetter, null));
				holder.questionResolveLayout.removeAllViews();
				holder.questionResolveLayout.addView(holder.resolveText);
			}
		}
	}

	/**
	 * 点击ListView item事件 记录用户的答题操作
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// This is the Question that getView stored on the option list.
		Question question = (Question) arg0.getTag();
		if (question != null) {
			// 当前position要减去从listview中添加的headerview
			int correctedPosition = position - 1;
			try {
				// Because the list has a header, ListView wraps the adapter in a
				// HeaderViewListAdapter, and this cast unwraps it; any cast failure is caught and
				// the click is dropped.
				OptionAdapter adapter = (OptionAdapter) ((HeaderViewListAdapter) arg0
						.getAdapter()).getWrappedAdapter();
				onOptionSelected(adapter, question, correctedPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the favorite flag from the most recent report and is read only right after it is set.
	 */
	private boolean recordSaved;

	/**
	 * 记录选项的选中状态
	 */
	public void onOptionSelected(OptionAdapter adapter, Question question,
			int correctedPosition) {
		// Clicks on the header (-1) or the footer (past the last option) are ignored; with four
		// options, list positions 1 to 4 map to options 0 to 3.
		if (correctedPosition >= 0
				&& correctedPosition < question.getOptions().size()) {
			// Once the exam is not started, clicks change nothing.
			if (!activity.started)
				return;
			// getView must already have put a flag for this id; the flag turns true only when the
			// report call does not throw, so a failed report is tried again on the next click.
			if (!recordedQuestions.get(question.getId())) {
				try {
					recordSaved = QuizDao.isFavorite(question.getId(),
							AppSettings.getToken());
					CdeleduAgent.examUserRecord(AppSettings.getToken(),
							sourceId, paperId, examId, "", question.getId(),
							recordSaved);
					recordedQuestions.put(question.getId(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (activity.choiceAnswers.get(question.getId()) != null) {
				if (activity.choiceAnswers.get(question.getId())
						.contains(correctedPosition)) {
					// remove(Integer) removes by value, not by index: [2] with a click on option 2
					// becomes [], and the empty list then drops the key.
					activity.choiceAnswers.get(question.getId()).remove(
							Integer.valueOf(correctedPosition));
					AnswerRecord option = ((ArrayList<AnswerRecord>) question.getOptions()).get(correctedPosition);
					option.setStatus(0);
					// An id left with no choices has no entry, which the bind code treats the same
					// as no answer.
					if (activity.choiceAnswers.get(question.getId())
							.isEmpty()) {
						activity.choiceAnswers.remove(question.getId());
					}
				} else {
					// Types 1 and 3 allow only one choice: the previous choice is unset and
					// cleared before the new one is added. Other types keep adding choices.
					if (question.getQuesTypeID() == 1 || question.getQuesTypeID() == 3) {
						// For single-choice types, choices [1] followed by a click on option 3
						// resets option 1 to status 0 and leaves [3].
						if (!activity.choiceAnswers.get(question.getId())
								.isEmpty()) {
							((ArrayList<AnswerRecord>) question.getOptions())
									.get(activity.choiceAnswers.get(
											question.getId()).get(0))
									.setStatus(0);
							activity.choiceAnswers.get(question.getId())
									.clear();
						}
					}
					// Other types accumulate, so [0] followed by a click on option 2 becomes [0,
					// 2].
					activity.choiceAnswers.get(question.getId()).add(
							correctedPosition);
					((ArrayList<AnswerRecord>) question.getOptions()).get(
							correctedPosition).setStatus(3);

				}
			} else {
				// The first choice for a question creates its list.
				ArrayList<Integer> answers = new ArrayList<Integer>();
				answers.add(correctedPosition);
				activity.choiceAnswers.put(question.getId(), answers);
				((ArrayList<AnswerRecord>) question.getOptions()).get(correctedPosition).setStatus(3);
			}
			// Statuses were changed in place on the Question's options, so the list only needs to
			// redraw.
			adapter.notifyDataSetChanged();

			if (autoNext) {
				// A deselecting click leaves status 0 and never advances; only a click that chose
				// an option can.
				if (((ArrayList<AnswerRecord>) question.getOptions())
						.get(correctedPosition).getStatus() != 0)
					if (question.getQuesTypeID() == 1 || question.getQuesTypeID() == 3) {
						activity.messageHandler
								.sendEmptyMessageDelayed(1, 300);// 延迟300毫秒跳入下一题
					}
			}
		}
	}

	/**
	 * Caches one page's views; answerWatcher is the watcher currently attached to answerInput.
	 */
	class ViewHolder {
		public Button showParentButton;
		public TextView parentTopic;
		public TextView userAnswer;
		public TextView userAnswerText;
		public TextView questionTopic;
		public TextView questionAnswer;
		public TextView resolveText;
		public TextView partName;
		public LinearLayout parentTopicLayout, questionAnswerLayout,
				questionTopicLayout, userAnswerLayout, questionResolveLayout;
		public View answerLayout, resolveLayout;
		public ListView optionList;
		public EditText answerInput;
		public TextWatcher answerWatcher;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showParentTitle:
			ViewHolder holder = (ViewHolder) v.getTag();
			// isShown is also false when an ancestor is hidden, and in that case the click shows
			// the stem.
			if (holder.parentTopicLayout.isShown()) {
				holder.parentTopicLayout.setVisibility(View.GONE);
				holder.showParentButton.setText("显示题干");
			} else {
				holder.parentTopicLayout.setVisibility(View.VISIBLE);
				holder.showParentButton.setText("隐藏题干");
			}
			break;

		default:
			break;
		}
	}
}
