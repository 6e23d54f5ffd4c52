/*
 * Shows one exam page per question id in a paging view. getView inflates a page once and keeps its
 * views in an Item holder, then refills it on each bind from ExamService: showQuestion builds the
 * parent stem, the stem and either a text box or an option list, and showAnswer shows or hides the
 * correct answer and analysis. Answer state lives on the ExamActivity (started, choiceAnswers,
 * textAnswers, doneQuestionIds, results); this adapter reads it and writes it, through onItemClick
 * and selectOption. HTML that contains a table or image tag goes into an ExamView, and other HTML
 * goes into a TextView through imgGetter.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.ExamService;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AnswerRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Question;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionArray;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionResult;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ExamView;
import com.obdera.frame.config.BaseConfig;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.ImageUtil;
import com.obdera.lib.utils.SDCardUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance is attached as the option-click listener of every page's list and the click
 * listener of every toggle button, so both handlers find their page through view tags rather than
 * fields.
 */
public class ExamViewFlowAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Page order: position n shows questionids.get(n), and getCount is its size.
	 */
	private ArrayList<String> questionids;
	private ExamActivity context;
	// 是否自动翻到下一页
	public boolean isAutoNext = true;
	/**
	 * Directory on external storage, named by the "imagepath" config property, where imgGetter
	 * caches downloaded images.
	 */
	private String imagepath;
	/**
	 * Optional position info by question id; when null or empty, showQuestion asks
	 * ExamService.getQuestionArray instead.
	 */
	private HashMap<String, QuestionArray> questionArrays;
	private Html.ImageGetter imgGetter;
	ExamView.TouchListener onExamViewTouchEvent;

	public ExamViewFlowAdapter(ArrayList<String> questionids,
			ExamActivity context,
			HashMap<String, QuestionArray> questionArrays,
			ExamView.TouchListener onExamViewTouchEvent) {
		this.questionids = questionids;
		this.context = context;
		this.questionArrays = questionArrays;
		this.onExamViewTouchEvent = onExamViewTouchEvent;
		this.imagepath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
		// 显示图片的配置
		imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				// Any source containing "http" anywhere is treated as remote; every other source
				// is read as a local file path.
				if (source.contains("http")) {
					// The cache name is the MD5 of the full URL plus ".gif", so the same URL
					// reuses one file across pages and binds.
					String savepath = imagepath + "/" + MD5.getMD5(source)
							+ ".gif";
					File savefile = new File(savepath);
					if (savefile.isFile()) {
						drawable = Drawable.createFromPath(savepath);
					} else if (SDCardUtil.detectAvailable()) {
						boolean result = ImageUtil.download(source, savepath);
						if (result) {
							drawable = Drawable.createFromPath(savepath);
						}
					} else {
						// Without storage the image is read straight from the network; the stream
						// is closed in finally even if decoding throws, and any error returns
						// null.
						try {
							URL url = new URL(source);
							InputStream in = url.openStream();
							try {
								drawable = Drawable.createFromStream(in, "");
							} finally {
								in.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				} else {
					drawable = Drawable.createFromPath(source);
				}
				// Scales to 1.5x and truncates back to int: 40x20 becomes 60x30, and a width of 41
				// becomes 61.
				if (drawable != null) {
					int width = drawable.getIntrinsicWidth();
					width *= 1.5;
					int height = drawable.getIntrinsicHeight();
					height *= 1.5;
					drawable.setBounds(0, 0, width, height);
				}
				return drawable;
			}
		};

	}

	@Override
	public int getCount() {
		return questionids.size();
	}

	@Override
	public Object getItem(int position) {
		return questionids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A fresh page gets header and footer added before any adapter is set; the header
			// shifts option indexes by one, which onItemClick undoes.
			view = LayoutInflater.from(context).inflate(
					R.layout.exam_viewflow_item, null);
			ListView optionListView = (ListView) view
					.findViewById(R.id.question_opions_list);
			View headerView = LayoutInflater.from(context).inflate(
					R.layout.exam_header_layout, null);
			View footerView = LayoutInflater.from(context).inflate(
					R.layout.exam_footer_layout, null);
			optionListView.addHeaderView(headerView);
			optionListView.addFooterView(footerView);
			optionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// When the user starts dragging the list, focus moves to it and the soft
					// keyboard is hidden, so an open answer box stops taking input.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						view.setFocusable(true);
						view.setFocusableInTouchMode(true);
						view.requestFocus();
						try {
							if (context.getCurrentFocus() != null) {
								InputMethodManager imm = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										context.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
		}
		// The holder is built only when the tag is empty, which happens once per inflated page;
		// recycled pages reuse it.
		Item item = (Item) view.getTag();
		if (item == null) {
			item = new Item();
			item.optionListView = (ListView) view
					.findViewById(R.id.question_opions_list);
			item.viewPartName = (TextView) view
					.findViewById(R.id.paperPartNameTextView);
			// 题干
			item.viewQuestionTitle = (TextView) view
					.findViewById(R.id.questionTopicTextView);
			// 父题干
			item.viewParentQuestionTitle = (TextView) view
					.findViewById(R.id.parentQuestionTopicTextView);
			item.viewInputAnswerEditText = (EditText) view
					.findViewById(R.id.inputAnswerEditText);
			// 用户答案
			item.viewUserAnswer = (TextView) view
					.findViewById(R.id.userAnswerTextView);
			// 正确答案
			item.viewRightAnswer = (TextView) view
					.findViewById(R.id.questionanswerTextView);
			// 解析
			item.viewResolve = (TextView) view
					.findViewById(R.id.questionResolveTextView);
			// 正确答案
			item.viewAnswerLayout = view.findViewById(R.id.answerLayout);
			// 解析
			item.viewResolveLayout = view
					.findViewById(R.id.resolveLayout);
			// 父题干容器
			item.layoutParentQuestionTitle = (LinearLayout) view
					.findViewById(R.id.parentQuestionTopicLayout);
			// 子题干容器
			item.layoutQuestionTitle = (LinearLayout) view
					.findViewById(R.id.questionTopicLayout);
			// 正确答案容器
			item.layoutQuestionanswer = (LinearLayout) view
					.findViewById(R.id.questionanswerLayout);
			// 解析容器
			item.layoutQuestionResolve = (LinearLayout) view
					.findViewById(R.id.questionResolveLayout);
			// 隐藏或者显示父题干
			item.showParentTitle = (Button) view
					.findViewById(R.id.showParentTitle);
			// Hidden by default; showQuestion shows it only for questions with a parent stem.
			item.showParentTitle.setVisibility(View.GONE);
			item.showParentTitle.setOnClickListener(this);
			// 选项点击事件
			item.optionListView.setOnItemClickListener(this);
			// The button carries its Item so onClick can reach this page's parent-stem container.
			item.showParentTitle.setTag(item);
			view.setTag(item);
		}
		// 问题id
		String questionId = questionids.get(position);
		// Stored on the option list so onItemClick knows which question a tapped list belongs to.
		Question _question = ExamService.getQuestion(questionId);
		// 保存question对象和view对象
		item.optionListView.setTag(_question);
		showQuestion(item, questionId, _question);
		// While the exam is running, answers are hidden except on the page at
		// context.answerShownIndex; when not started, they are always shown.
		if (context.started && context.answerShownIndex != position) {
			// 在做题状态
			showAnswer(item, _question, false);
		} else {
			showAnswer(item, _question, true);
		}
		return view;
	}

	/**
	 * 展示父题干和子题干
	 * 
	 * @param currentQuestionId
	 */
	public void showQuestion(Item item, String currentQuestionId,
			Question _question) {
		boolean isExaming = context.started;
		item.viewUserAnswer.setVisibility(View.GONE);
		QuestionArray questionArray;
		// The map given at construction takes priority; the service lookup is used only when the
		// map is null or empty.
		if (questionArrays != null && !questionArrays.isEmpty()) {
			questionArray = questionArrays.get(currentQuestionId);
		} else {
			questionArray = ExamService.getQuestionArray(currentQuestionId);
		}
		// 材料题不显示题干
		if (_question.getQuesTypeID() != 5) {
			// 显示父题干信息
			String parentid = _question.getParentID();

			// The parent stem is shown only when both parentid and its content are non-null.
			Question parentquestion = ExamService.getQuestion(parentid);

			String parentConent = parentquestion.getContent();
			if (parentid != null && parentConent != null) {
				// Only the exact lower- and upper-case tag prefixes are matched; mixed case such
				// as "<Img" takes the TextView path.
				if (parentConent.contains("<table")
						|| parentConent.contains("<img")
						|| parentConent.contains("<TABLE")
						|| parentConent.contains("<IMG")) {
					// 包含图片或表格
					ExamView examview = new ExamView(context);
					examview.setOnExamViewTouchEvent(onExamViewTouchEvent);
					examview.loadParent(parentConent);
					// The container is cleared first because a recycled page may still hold an
					// ExamView or TextView from an earlier bind.
					item.layoutParentQuestionTitle.removeAllViews();
					item.layoutParentQuestionTitle.addView(examview);
				} else {
					// 为parentTitleTextView 赋值
					item.viewParentQuestionTitle.setText(Html.fromHtml(
							parentConent, imgGetter, null));
					item.layoutParentQuestionTitle.removeAllViews();
					item.layoutParentQuestionTitle
							.addView(item.viewParentQuestionTitle);
				}
				item.layoutParentQuestionTitle.setVisibility(View.VISIBLE);
				// 如果题干是一小题
				if (questionArray.getChildIndex() == 1) {
					// The first sub-question (child index 1) opens with the parent stem expanded;
					// later ones start collapsed and the button toggles it.
					item.layoutParentQuestionTitle.setVisibility(View.VISIBLE);
					item.showParentTitle.setText("隐藏题干");
				} else {
					// 默认情况下大题的小题题干隐藏其他显示
					item.layoutParentQuestionTitle.setVisibility(View.GONE);
					item.showParentTitle.setText("显示题干");
				}
				item.showParentTitle.setVisibility(View.VISIBLE);
			} else {
				// 隐藏父布局
				item.layoutParentQuestionTitle.setVisibility(View.GONE);
				item.showParentTitle.setVisibility(View.GONE);
			}
			if (_question.getQuesTypeID() == 4) {
				// 简答题
				if (context.started) {
					// 做题状态下
					if (item.answerWatcher != null) {
						// The old watcher is removed before setText, and the new one is added only
						// after it, so restoring saved text does not fire a save.
						item.viewInputAnswerEditText
								.removeTextChangedListener(item.answerWatcher);
					}
					item.viewInputAnswerEditText.setVisibility(View.VISIBLE);
					// Restores this question's saved text, or clears the box so a recycled page
					// shows no other question's answer.
					if (context.textAnswers.get(currentQuestionId) != null) {
						item.viewInputAnswerEditText.setText(context.textAnswers
								.get(currentQuestionId));
					} else {
						item.viewInputAnswerEditText.setText("");
					}
					item.answerWatcher = new TextWatcher() {
								@Override
								public void afterTextChanged(Editable s) {
								}

								@Override
								public void beforeTextChanged(
										CharSequence s, int start, int count,
										int after) {
								}

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									// Events at start 0 that neither remove nor add text are
									// not forwarded.
									if (start != 0 || count != 0 || before != 0) {
										// Passes the whole current text, not just the change; no
										// question id is passed, so the activity decides which
										// question it is stored under.
										context.saveBlankAnswer(s.toString());
									}
								}

							};
					item.viewInputAnswerEditText
							.addTextChangedListener(item.answerWatcher);
				} else {
					// 非做题状态
					item.viewInputAnswerEditText.setVisibility(View.GONE);
					// doneQuestionIds and results are parallel lists: the index of the id in one
					// picks its result in the other.
					int doneIndex = context.doneQuestionIds.indexOf(currentQuestionId);
					if (doneIndex >= 0) {
						QuestionResult result = context.results.get(doneIndex);
						result.getAnalysis();
						item.viewUserAnswer.setVisibility(View.GONE);
					}
				}
				// Text-answer questions still get an option adapter, with an empty list, so the
				// list shows only its header and footer.
				ExamOptionAdapter optionAdapter = new ExamOptionAdapter(
						context, new ArrayList<AnswerRecord>(), _question, this);
				item.optionListView.setAdapter(optionAdapter);
			} else {
				// 选择题
				ArrayList<AnswerRecord> options = (ArrayList<AnswerRecord>) _question
						.getOptions();
				if (context.started) {
					// 在做题状态下
					for (int i = 0; i < options.size(); i++) {
						// Option objects belong to the Question, so every status is reset on each
						// bind; with saved indexes [0, 2], options 0 and 2 get 3 and the rest get
						// 0.
						AnswerRecord option = options.get(i);
						if (context.choiceAnswers.get(currentQuestionId) != null) {
							// 做过此题
							ArrayList<Integer> selectindexs = context.choiceAnswers
									.get(currentQuestionId);

							if (selectindexs.contains(i)) {
								// 当前选项是选中的项
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						} else { // 没做过此题
							// 改变选项状态
							option.setStatus(0);
						}
					}
				} else {
					// 非做题状态下
					int doneIndex = context.doneQuestionIds.indexOf(currentQuestionId);
					// 用户选择的情况
					if (doneIndex >= 0) {
						QuestionResult result = context.results.get(doneIndex);
						for (int i = 0; i < options.size(); i++) {
							AnswerRecord option = options.get(i);
							// An option counts as chosen if its text appears anywhere in the
							// result's analysis string: "AC" marks options "A" and "C".
							if (result.getAnalysis().contains(
									option.getOption())) {
								option.setStatus(3);
							} else {
								option.setStatus(0);
							}
						}
						// 用户答案显示
						item.viewUserAnswer.setVisibility(View.VISIBLE);
						// Result position 1 means correct; 0 means partly correct or wrong,
						// depending on the score parsed from the title, so "0.5" gives partly
						// correct and an unparsable title counts as 0.
						if (result.getPosition() == 1) {
							item.viewUserAnswer.setText("回答正确");
							item.viewUserAnswer.setTextColor(0xff36791a);
						} else if (result.getPosition() == 0) {
							float userscore = 0f;
							try {
								userscore = Float.valueOf(result.getTitle());
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (userscore > 0f) {
								item.viewUserAnswer.setText("回答部分正确");
								item.viewUserAnswer.setTextColor(0xffe0431c);
							} else {
								item.viewUserAnswer.setText("回答错误");
								item.viewUserAnswer.setTextColor(0xffe0431c);
							}
						} else {
							result.getAnalysis();
							item.viewUserAnswer.setVisibility(View.GONE);
						}
					}
				}
				// Hidden because a recycled page may have shown the box for a text-answer
				// question.
				item.viewInputAnswerEditText.setVisibility(View.GONE);
				ExamOptionAdapter optionAdapter = new ExamOptionAdapter(
						context, options, _question, this);
				item.optionListView.setAdapter(optionAdapter);
			}
			// 显示片段名称
			if (questionArray.getPartIndex() < 0) {
				// 顺序而来
				item.viewPartName.setText(questionArray.getPartName());
			} else {
				// 乱序而来
				item.viewPartName.setText(questionArray.getPartName());

			}
			// 显示题干和选项
			if (_question.getContent() != null) {
				try {
					// A numeric parentid above 0 marks a sub-question. "&lt;2&gt;." renders as
					// "<2>." before the stem for child index 2. A non-numeric parentid throws and
					// lands in the catch below.
					if (parentid != null && Integer.valueOf(parentid) > 0) {
						// 小题
						String content = "&lt;" + questionArray.getChildIndex()
								+ "&gt;." + _question.getContent();
						// The TextView gets the text even when an ExamView is used, so both stay
						// filled.
						item.viewQuestionTitle.setText(Html.fromHtml(content,
								imgGetter, null));
						if (content.contains("<table")
								|| content.contains("<img")
								|| content.contains("<TABLE")
								|| content.contains("<IMG")) {
							// 包含图片或表格
							ExamView contentview = new ExamView(context);
							contentview
									.setOnExamViewTouchEvent(onExamViewTouchEvent);
							contentview.loadContent(content);

							item.layoutQuestionTitle.removeAllViews();
							item.layoutQuestionTitle.addView(contentview);
						} else {
							// 使用textview
							item.layoutQuestionTitle.removeAllViews();
							item.layoutQuestionTitle
									.addView(item.viewQuestionTitle);
						}
					} else {
						// 大题
						String content = _question.getContent();

						item.viewQuestionTitle.setText(Html.fromHtml(content,
								imgGetter, null));

						if (content.contains("<table")
								|| content.contains("<img")
								|| content.contains("<TABLE")
								|| content.contains("<IMG")) {
							// 包含图片或表格
							ExamView contentview = new ExamView(context);
							contentview
									.setOnExamViewTouchEvent(onExamViewTouchEvent);
							contentview.loadContent(content);

							item.layoutQuestionTitle.removeAllViews();
							item.layoutQuestionTitle.addView(contentview);
						} else {
							// 使用textview
							item.layoutQuestionTitle.removeAllViews();
							item.layoutQuestionTitle
									.addView(item.viewQuestionTitle);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Fallback only sets the TextView's text; the stem container is left as it
					// was.
					item.viewQuestionTitle.setText(Html.fromHtml(
							_question.getContent(), imgGetter, null));
				}
			}
		}
	}

	/**
	 * 显示正确答案和解析
	 * 
	 * @param item
	 */
	private void showAnswer(Item item, Question _question, boolean isShow) {
		// Shown panels keep the user-answer line as showQuestion left it; hiding also hides that
		// line.
		if (isShow) {
			item.viewAnswerLayout.setVisibility(View.VISIBLE);
			item.viewResolveLayout.setVisibility(View.VISIBLE);
		} else {
			item.viewUserAnswer.setVisibility(View.GONE);
			item.viewAnswerLayout.setVisibility(View.GONE);
			item.viewResolveLayout.setVisibility(View.GONE);
		}
		if (_question != null) {
			String content = _question.getAnswer();
			String analysis = null;
			// A null, empty or literal "null" answer becomes the placeholder "无".
			if (TextUtils.isEmpty(content) || "null".equals(content)) {
				content = "无";
			}
			if (content.contains("<table") || content.contains("<img")
					|| content.contains("<TABLE") || content.contains("<IMG")) {
				// An answer with a table or image is remembered so an empty analysis can reuse it
				// below.
				analysis = content;
				// 包含图片或表格
				ExamView contentview = new ExamView(context);
				contentview.setOnExamViewTouchEvent(onExamViewTouchEvent);
				contentview.loadContent(content);
				item.layoutQuestionanswer.removeAllViews();
				item.layoutQuestionanswer.addView(contentview);
			} else {
				// 使用textview
				item.viewRightAnswer.setText(Html.fromHtml(content, imgGetter,
						null));
				item.layoutQuestionanswer.removeAllViews();
				item.layoutQuestionanswer.addView(item.viewRightAnswer);
			}

			// 解析
			content = _question.getAnalysis();
			// Analysis fallback order: its own text, then the rich answer kept above, then "无".
			if (TextUtils.isEmpty(content) || "null".equals(content)) {
				if (analysis != null) { // 如果正确答案有图片，那么默认解析为正确答案的图片
					content = analysis;
				} else {
					content = "无";
				}
			}
			if (content.contains("<table") || content.contains("<img")
					|| content.contains("<TABLE") || content.contains("<IMG")) {
				// 包含图片或表格
				ExamView contentview = new ExamView(context);
				contentview.setOnExamViewTouchEvent(onExamViewTouchEvent);
				contentview.loadContent(content);
				item.layoutQuestionResolve.removeAllViews();
				item.layoutQuestionResolve.addView(contentview);
			} else {
				// 使用textview
				item.viewResolve.setText(Html
						.fromHtml(content, imgGetter, null));
				item.layoutQuestionResolve.removeAllViews();
				item.layoutQuestionResolve.addView(item.viewResolve);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
			long id) {
		// The tag is the Question that getView stored on this option list.
		Question question = (Question) parent.getTag();
		if (question != null) {
			// 列表带有头部视图，选项下标需减一
			int position = itemPosition - 1;
			try {
				// A ListView with a header or footer wraps its adapter in HeaderViewListAdapter;
				// if the cast fails, the exception is caught and nothing changes.
				HeaderViewListAdapter wrappedAdapter = (HeaderViewListAdapter) parent
						.getAdapter();
				ExamOptionAdapter optionAdapter = (ExamOptionAdapter) wrappedAdapter
						.getWrappedAdapter();
				selectOption(optionAdapter, question, position);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Does nothing unless the exam is running and position is a valid option index.
	 */
	public void selectOption(ExamOptionAdapter optionAdapter,
			Question question, int position) {
		// 在考试阶段才可以显示
		if (position >= 0 && position < question.getOptions().size()
				&& context.started) {
			// 显示数据
			if (context.choiceAnswers.get(question.getId()) != null) {
				ArrayList<Integer> selectIndex = context.choiceAnswers
						.get(question.getId());
				// Tapping a chosen option removes it; an emptied list is dropped so a missing key
				// always means unanswered, which showQuestion relies on.
				if (selectIndex.contains(position)) {
					// 取消选择
					context.choiceAnswers.get(question.getId()).remove(
							(Integer) position);
					// 改变选项状态
					question.getOptions().get(position).setStatus(0);
					if (context.choiceAnswers.get(question.getId())
							.isEmpty()) {
						// 没有选择项
						context.choiceAnswers.remove(question.getId());
					}
				} else {
					// 重选
					if (question.getQuesTypeID() == 1
							|| question.getQuesTypeID() == 3) {
						// 单选
						if (!context.choiceAnswers.get(question.getId())
								.isEmpty()) {
							((AnswerRecord) question.getOptions()
									.get(context.choiceAnswers.get(
											question.getId()).get(0))).setStatus(
											0);
							// Types 1 and 3 allow one choice: with [1] saved, tapping 3 sets
							// option 1 to 0 and leaves [3]; other types append.
							context.choiceAnswers.get(question.getId())
									.clear();
						}
					}
					// 选择重选
					context.choiceAnswers.get(question.getId()).add(
							(Integer) position);
					question.getOptions().get(position).setStatus(3);
				}
			} else {
				// 新选择
				ArrayList<Integer> selectedAnswer = new ArrayList<Integer>();
				selectedAnswer.add(position);
				// 添加选项
				context.choiceAnswers.put(question.getId(),
						selectedAnswer);
				// 改变选项状态
				question.getOptions().get(position).setStatus(3);
			}
			// 刷新
			optionAdapter.notifyDataSetChanged();
			// 如果自动翻页 向前翻一页
			if (isAutoNext) {
				// Auto-advance fires only when the tap left the option chosen and the type is 1 or
				// 3; message 1 is posted to the activity's handler after 300 ms.
				if ((question.getOptions().get(position).getStatus() != 0)
						&& (question.getQuesTypeID() == 1 || question
								.getQuesTypeID() == 3)) {
					// 翻到下一页
					context.messageHandler.sendEmptyMessageDelayed(1, 300);
				}
			}
		}
	}

	/**
	 * Per-page view holder, stored as the page's tag and as the toggle button's tag.
	 */
	class Item {
		public ListView optionListView;
		// 每个大题都有的片段名称
		public TextView viewPartName;
		// 父题干
		public TextView viewParentQuestionTitle;
		// 问题题干
		public TextView viewQuestionTitle;
		// 用户答案
		public TextView viewUserAnswer;
		// 正确答案
		public TextView viewRightAnswer;
		// 解析
		public TextView viewResolve;
		// 显示父题干按钮
		public Button showParentTitle;
		// 输入答案
		public EditText viewInputAnswerEditText;
		// 输入答案监听
		public TextWatcher answerWatcher;
		// 父题干容器
		public LinearLayout layoutParentQuestionTitle;
		// 子题干容器
		public LinearLayout layoutQuestionTitle;
		// 正确答案
		public LinearLayout layoutQuestionanswer;
		// 解析容器
		public LinearLayout layoutQuestionResolve;
		// 正确答案
		public View viewAnswerLayout;
		// 解析
		public View viewResolveLayout;

	}

	@Override
	public void onClick(View v) {
		// 处理显示规则和布局刷新问题
		switch (v.getId()) {
		case R.id.showParentTitle:
			Item item = (Item) v.getTag();
			// isShown is false when the container or any ancestor is not visible, so the tap then
			// expands it and sets the hide label.
			if (item.layoutParentQuestionTitle.isShown()) {
				item.layoutParentQuestionTitle.setVisibility(View.GONE);
				item.showParentTitle.setText("显示题干");
			} else {
				item.layoutParentQuestionTitle.setVisibility(View.VISIBLE);
				item.showParentTitle.setText("隐藏题干");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 显示帮助
	 */
	public void showhelpDialog() {
		// The dialog cannot be cancelled by back or an outside tap; only the OK button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("请根据您是否会做该题进行打分，应用不对您录入的答案进行判分。")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}


}
