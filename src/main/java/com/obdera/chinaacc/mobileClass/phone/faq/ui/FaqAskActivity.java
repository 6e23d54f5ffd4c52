/*
 * Composes a question from typed text, an optional image taken by camera or picked from the
 * gallery, and an optional voice recording, then either submits it online or keeps it as a local
 * draft. onCreate reads an "_id" extra and, when present, loads that draft into editingQuestion,
 * and every get…Id/Name/Type helper reads from that draft instead of the intent extras. Images and
 * recordings are uploaded first by background threads that report to uploadHandler; the returned
 * URLs are stored through setImageUrl/setVoiceUrl and folded into the body by getContent before
 * submitQuestion sends it. Recording state, elapsed seconds and volume live in static fields, so
 * they are shared by every instance of the activity.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.PersonalActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.AppLog;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.AudioPlayer;
import com.obdera.chinaacc.mobileClass.phone.faq.util.RecorderUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.BitmapUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.util.PersonKeyUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.model.QuestionItem;
import com.obdera.chinaacc.mobileClass.phone.faq.request.QuestionImageSubmitThread;
import com.obdera.chinaacc.mobileClass.phone.faq.request.QuestionImageUploadThread;
import com.obdera.chinaacc.mobileClass.phone.faq.request.QuestionSubmitThread;
import com.obdera.chinaacc.mobileClass.phone.faq.view.CenterToast;
import com.obdera.chinaacc.mobileClass.phone.faq.view.CustomButton;
import com.obdera.chinaacc.mobileClass.phone.faq.view.ImageHolder;
import com.obdera.chinaacc.mobileClass.phone.faq.view.ToKnowlageMajorWidget;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问界面
 */
@SuppressLint("NewApi")
public class FaqAskActivity extends PersonalActivity implements View.OnClickListener {

    private static final String TAG = "FaqAskActivity";

    FaqItem pendingQuestion;
    /**
     * Non-null means the screen is editing a saved draft; each getter below then reads its value
     * from this object instead of the launching intent's extras.
     */
    private FaqItem editingQuestion; // LocalDataStore查询得到的临时问题
    LocalDataStore questionDao; // 本地数据库类

    /**
     * A new player is created for each playback in togglePlayback and released in releasePlayer,
     * so at most one is held at a time.
     */
    MediaPlayer player; // 播放录音的对象
    private ImageView playButton; // 播放的图片

    private TextView timeText; // 显示时间
    private ImageView dialogImage; // 声音图标

    CustomButton recordButton; // 录音按钮
    private Dialog recordDialog; // 录音对话框
    private AnimationDrawable playAnimation; // 播放动画

    boolean isPlaying = false; // 是否正在播放录音

    /**
     * Kept null until a recording starts; readers go through getRecordPath, which turns null into
     * "".
     */
    private String recordPath; // 录音路径
    private String imagePath; // 图片路径
    /**
     * Filled in after an upload completes and embedded into the question body by getContent.
     */
    private String voiceUrl; // 录音上传以后返回的URL
    private String imageUrl; // 图片上传以后返回的URL

    /**
     * Starts as the intent's "_id" extra (the draft row id) and is replaced by saveDraft: a new
     * millisecond timestamp for a new draft, or the "_id" extra again for an update.
     */
    String questionId; // 提问id
    /**
     * Fully qualified class name from the "FROM" extra; returnToCaller loads it with
     * Class.forName, and initFromIntent compares it against the details screen's class name.
     */
    String fromActivity; // 提问来源
    
    @SuppressLint("ClickableViewAccessibility")
    private void bindRecordTouch() {
        // The same button also gets a long-click listener and a plain click listener, so touch,
        // long press and click are handled separately.
        recordButton.setOnTouchListener(new FaqAskRecordTouchListener(this));
    }

    private void bindRecordLongClick() {
        recordButton.setOnLongClickListener(new FaqAskRecordLongClickListener(this));
    }

    /** 设置悬浮按钮点击事件 **/
    private void bindSlideClick() {
        titleBar.getSlideView().setOnClickListener(new FaqAskButtonListener(this));
    }

    /**
     * 点击返回，根据情况提示是否保存草稿
     */
    final void confirmExit() {
        // 查看是否输入内容
        if (StringUtil.isEmpty(questionText.getText().toString().trim()) && StringUtil.isEmpty(getRecordPath())
                && StringUtil.isEmpty(getImagePath())) {
            finish();
            return;
        }
        // 提示是否将已经编辑的提问内容存入草稿
        DialogUtil.showConfirmDialog(context, "是否将已经编辑的提问内容存入草稿", "否", "是",
                new FaqAskRecordCallbackListener(this));
    }

    /**
     * Only in draft mode is a result built: the draft row is read again by questionId and returned
     * under "faqQ" with result code 22122. That code keeps this exit apart from the 11211 used by
     * finishWithResult.
     */
    final void returnToCaller() {
        if (editingQuestion != null) {
            try {
                Intent resultIntent = new Intent(FaqAskActivity.this,
                        Class.forName(fromActivity));

                // A null questionId returns a null "faqQ" extra rather than querying the store.
                FaqItem faq = (questionId != null) ? questionDao
                        .getUnsubmittedFaq(questionId) : null;
                resultIntent
                        .putExtra("faqQ", faq);
                setResult(22122,
                        resultIntent);
            } catch (ClassNotFoundException e) {
                AppLog.info(fromActivity, fromActivity);
                e.printStackTrace();
            }
            // Removes the draft row and the local image and audio files, so this exit discards the
            // draft's content.
            deleteTempFiles();
        }

        finish();
    }

    /**
     * 保存草稿并返回结果
     */
    final void finishWithResult() {
        // getImagePath and getRecordPath return "" for missing values, so the three equality
        // checks below are enough to detect an entirely empty question.
        String contentStr = questionText.getText().toString().trim();
        // A new question is saved only if at least one of text, image or recording is present; an
        // existing draft is always saved, so clearing a draft updates its row instead of leaving
        // the old content.
        if (editingQuestion == null) { // 非草稿箱操作
            if ("".equals(contentStr) && "".equals(getImagePath())
                    && "".equals(getRecordPath())) { // 三个非空字段都为空，那么不保存
            } else { // 有值，那么保存数据
                saveDraft();
            }
        } else { // 草稿箱操作
            saveDraft();
        }
        try {
            Intent resultIntent = new Intent();
            // When a new question had nothing to save, questionId still holds whatever onCreate
            // read from "_id", which may be null.
            resultIntent.putExtra("_id", questionId);
            resultIntent.putExtra("position", getIntent()
                    .getStringExtra("position"));
            // A ClassCastException from an extra of another type is caught below; the activity
            // still finishes, but without a result.
            QuestionItem questionItem = (QuestionItem) getIntent()
                    .getSerializableExtra("questionBean");
            if (questionItem != null) {
                resultIntent.putExtra("questionBean",
                        questionItem);
            }
            setResult(11211,
                    resultIntent);
        } catch (Exception e) {
            AppLog.info(fromActivity, fromActivity);
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            dismissLoading();
            // Returning true consumes the key, so the default finish on back never runs;
            // confirmExit decides whether to close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交问题方法的监听
     */
    private void bindActionListener() {
        titleBar.setActionClickListener(new FaqAskSubmitListener(this));
    }

    @SuppressLint("NewApi")
    final void persistFaqState() {
        String faqType = getFaqType();
        String faqOrVideo = "";
        if (!StringUtil.isEmpty(faqType)) {
            if ("1".equals(faqType)) {
                faqOrVideo = getVideoId();
            } else if ("2".equals(faqType)) {
                faqOrVideo = getQuestionId();
            }
        }

        // 用户在faq模块中点击的知识点ID不为空
        if (!StringUtil.isEmpty(faqOrVideo)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(
                    faqOrVideo + AppSettings.getUserId() + faqOrVideo, faqOrVideo
                            + AppSettings.getUserId());
            editor.commit();
        }
    }

    /**
     * 点击问题按钮后的监听
     */
    private void bindContinueListener() {
        studyStateWidget.getContinueView().setOnClickListener(
                new FaqAskQuestionClickListener(this));
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Every view registered in bindAskListeners routes here; views with no matching id, such
        // as the record button's click, do nothing.
        switch (v.getId()) {
            case R.id.widget_img:

                // 点击图片
                if (imagePreview.isEnabled()) {
                    confirmDelete(photoButton);
                } else {
                    showPhotoChooser();
                }

                break;

            // 查看问题图片
            case R.id.display_img:
                Intent intent = new Intent(FaqAskActivity.this,
                        FaqDisplayImgActivity.class);
                intent.putExtra("path", getImagePath());
                intent.putExtra("from", "FaqAskActivity");
                startActivity(intent);

                break;

            case R.id.play_btn_img:

                // 点击播放声音
                if (hasVoice && recordState != STATE_RECORDING) {
                    togglePlayback();
                }

                break;

            case R.id.del_img:
                confirmDelete(deleteImageButton);
                break;

            case R.id.del_recoder:// 删除声音录制
                confirmDelete(deleteRecordButton);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick leaves the current image untouched.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 9528:

                    try {
                        handleCameraResult(data);

                    } catch (Exception e) {
                        // A camera failure only hides the preview and delete button; imagePath and
                        // the preview's enabled flag are not touched here.
                        Log.e(TAG, "Exception:" + e.toString());
                        displayImage.setVisibility(View.INVISIBLE);
                        deleteImageButton.setVisibility(View.INVISIBLE);
                    } catch (OutOfMemoryError e) {
                        // 内存溢出
                    }

                    break;

                case 28:

                    try {

                        handleGalleryResult(data);

                    } catch (Exception e) {

                        Log.e(TAG, "FileNotFoundException:" + e.toString());
                        Toast.makeText(getApplicationContext(), "获取图片失败!",
                                Toast.LENGTH_SHORT).show();
                        // On gallery failure the path is cleared and the preview disabled. A later
                        // tap on the image button then opens the picker instead of the delete
                        // dialog.
                        setImagePath("");
                        imagePreview.setEnabled(false);
                        displayImage.setVisibility(View.INVISIBLE);
                        deleteImageButton.setVisibility(View.INVISIBLE);

                    } catch (OutOfMemoryError e) {
                        // 内存溢出
                    }
                    break;
            }
        }

    }

    /**
     * A null intent or a null URI is logged and leaves the current image unchanged. Otherwise the
     * image is decoded at reduced size, its corners are rounded with radius 20 for the preview,
     * and it is written as JPEG (quality 100) to a timestamp-named file in the app's private files
     * directory.
     */
    private void handleGalleryResult(Intent data) throws Exception {

        if (data == null) {
            Log.e(TAG, "cameraBendi:data=null");
        } else {
            Uri originalUri = data.getData();
            if (originalUri != null) {
                Bitmap bitmap = BitmapUtil.decodeScaledUri(
                        getContentResolver(), originalUri);
                Drawable bitmapDrawable = BitmapUtil.toDrawable(BitmapUtil
                        .roundCorners(bitmap, 20.0F));

                imagePreview.setBackgroundDrawable(bitmapDrawable);

                String filePath = newImageFileName();
                File file = new File(getFilesDir(), filePath);
                FileOutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
                // The path is set only after the file is written and closed, so a failed write
                // throws before any path is recorded and the caller's catch clears the image
                // state.
                setImagePath(file.getPath());
                imagePreview.setEnabled(true);

                displayImage.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.VISIBLE);
            } else {
                Log.e(TAG, "cameraBendi:uri=null");
            }
        }
    }

    /**
     * Uses the "data" extra bitmap when the camera returns one inline; otherwise decodes the
     * intent's URI. A null intent does nothing, and a null bitmap returns before any file is
     * created.
     */
    private void handleCameraResult(Intent data) throws Exception {

        if (data != null) {

            Bitmap bitmap = null;
            Bundle extras = data.getExtras();
            // 判断图片是否来自Uri
            if (extras != null && extras.get("data") != null) {
                bitmap = (Bitmap) extras.get("data");
            } else {
                Uri originalUri = data.getData();
                bitmap = BitmapUtil.decodeScaledUri(getContentResolver(),
                        originalUri);
            }
            if (bitmap != null) {
                Drawable bitmapDrawable = BitmapUtil.toDrawable(bitmap);
                imagePreview.setBackgroundDrawable(bitmapDrawable);
            } else {
                return;
            }

            String filePath = newImageFileName();
            File file = new File(getFilesDir(), filePath);
            setImagePath(file.getPath());
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            imagePreview.setEnabled(true);

            displayImage.setVisibility(View.VISIBLE);
            deleteImageButton.setVisibility(View.VISIBLE);
        }

    }

    private String newImageFileName() {
        // The name is the current time in milliseconds plus ".jpg", for example
        // "1700000000000.jpg"; the caller resolves it against getFilesDir().
        return "" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 根据修改时选择的提问状态进行的设置 包括内容设置和按钮设置
     */
    private void initFromIntent() {
        bindEditListeners();
        setupTitleByType();
        loadDraftImage();
        // 草稿箱
        if (editingQuestion != null) {
            // The draft's subject id field is what fills the text box here.
            questionText.setText(editingQuestion.getSubjectId());
            applyDraft(editingQuestion);
        }

        // When opened from the details screen, a "draftques" extra is applied and becomes
        // editingQuestion, so every later getter and saveDraft work on that draft. loadDraftImage
        // has already run by then, so this draft's image sets only the path and the icon
        // visibility, not the preview background.
        if ("com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity".equals(fromActivity)) {
            FaqItem draft = (FaqItem) getIntent().getSerializableExtra(
                    "draftques");
            if (draft != null) {
                questionText.setText(draft.getSubjectId());
                applyDraft(draft);
                editingQuestion = draft;
            }
        }
    }

    /**
     * A recording is restored only if its file is larger than 3000 bytes; a missing file has
     * length 0, so for example a 2500-byte or deleted file leaves the recording UI, flags and
     * recordPath unchanged. An image path is restored without checking that the file exists.
     */
    private void applyDraft(FaqItem draft) {
        if (draft.getVoicePath() == null || "".equals(draft.getVoicePath())) {
            recordLayout.setVisibility(View.INVISIBLE);
            deleteRecordButton.setVisibility(View.INVISIBLE);
            hasVoice = false;
            hasAudioFile = false;
        } else {
            File audioFile = new File(draft.getVoicePath());
            if (audioFile.length() > 3000) {
                recordLayout.setVisibility(View.VISIBLE);
                deleteRecordButton.setVisibility(View.VISIBLE);

                recordPath = draft.getVoicePath();
                hasVoice = true;
                hasAudioFile = true;
            }
        }

        if (draft.getImagePath() == null || "".equals(draft.getImagePath())) {
            displayImage.setVisibility(View.INVISIBLE);
            deleteImageButton.setVisibility(View.INVISIBLE);
        } else {
            displayImage.setVisibility(View.VISIBLE);
            deleteImageButton.setVisibility(View.VISIBLE);
            imagePath = draft.getImagePath();
        }
    }

    /**
     * In draft mode, loads the saved image into the preview. If loading throws, the image is
     * dropped: the preview is disabled and the path cleared, so a later tap opens the chooser.
     */
    private void loadDraftImage() {
        if (editingQuestion != null) {
            String path = editingQuestion.getImagePath();
            if (path == null || "".equals(path)) {
                return;
            }
            try {
                imagePreview.setBackgroundFromPath(path);
                imagePreview.setEnabled(true);
                setImagePath(path);
            } catch (Exception e) {
                AppLog.info(TAG, "未找到图片路径");
                imagePreview.setEnabled(false);
                setImagePath("");
            }
        }
    }

    /**
     * Type "1" shows the half-width point name and hides the continue view; type "2" shows the
     * half-width question name and hides the point layout. Any other type leaves the widget
     * unchanged.
     */
    private void setupTitleByType() {

        if ("1".equals(getFaqType())) {
            studyStateWidget.setPointTitle(FaqContentRenderer
                    .toHalfWidth(getPointName()));
            studyStateWidget.getContinueView().setVisibility(View.GONE);

        } else if ("2".equals(getFaqType())) {
            studyStateWidget.setQuesTitle(FaqContentRenderer
                    .toHalfWidth(getQuestionName()));
            studyStateWidget.getLayout().setVisibility(View.GONE);
        }
    }

    private void bindEditListeners() {
        questionText
                .setOnFocusChangeListener(new FaqAskHintFocusListener(this));
        questionText
                .setOnClickListener(new FaqAskHintClickListener(this));
    }

    /**
     * 录音临时文件名
     */
    private String newAudioFileName() {
        // Millisecond timestamp plus ".amr"; startRecorder places it in the external storage
        // directory named by the "imagepath" property.
        return "" + System.currentTimeMillis() + ".amr";
    }

    private void setupActionBar() {
        titleBar.setTitle("提问");
        titleBar.setActionText("提交");
    }

    /**
     * Must run before initFromIntent and bindAskListeners, which dereference these views.
     * imagePreview wraps displayImage, and its enabled flag is the "image attached" marker.
     */
    private void findViews() {
        photoButton = (CustomButton) findViewById(R.id.widget_img);
        recordButton = (CustomButton) findViewById(R.id.widget_recorder);

        questionText = (EditText) findViewById(R.id.ask_text);

        playButton = (ImageView) findViewById(R.id.play_btn_img);
        deleteRecordButton = (ImageView) findViewById(R.id.del_recoder);

        displayImage = (ImageView) findViewById(R.id.display_img);
        deleteImageButton = (ImageView) findViewById(R.id.del_img);

        recordLayout = (RelativeLayout) findViewById(R.id.play_recoder);

        studyStateWidget = (ToKnowlageMajorWidget) findViewById(R.id.study_state_widget);
        imagePreview = new ImageHolder(displayImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity (outside views that consume it) closes the keyboard
        // and, once hintText has been set, hides the cursor and restores the hint.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(questionText.getWindowToken(), 0);
        // 焦点离开输入框时,hint值还原
        if (hintText != null) {
            questionText.setCursorVisible(false);
            questionText.setHint(hintText);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Deletes the recording file and clears the path only when external storage is available;
     * otherwise it only shows a toast, and the path and file stay as they are.
     */
    final void resetRecording() {

        if (DirUtil.isSdCardAvailable()) {
            File audioFile = new File(getRecordPath());
            if (audioFile.exists()) {
                audioFile.delete();
            }
            setRecordPath(null);
        } else {
            ToastUtil.showMessage(getApplicationContext(), "sd卡不可用");
        }
    }

    /**
     * Stores the given path as is; a null stored here is read back as "" through getRecordPath.
     */
    private void setRecordPath(String string) {

        if ("".equals(string) && string == null) {
            this.recordPath = "";
        } else {
            this.recordPath = string;
        }

    }

    /** 录音中状态 **/
    static int STATE_RECORDING = 1;
    /** 录音时长控制 **/
    static int recordSeconds = 0;

    private static int STATE_IDLE = 0;

    private static int STATE_FINISHED = 2;
    /** 录音按钮状态控制 **/
    static int recordState = STATE_IDLE;

    /**
     * Builds the path from the external storage root and the "imagepath" config property, then
     * hands it to a new RecorderUtil. Without storage, the toast is the only effect and the
     * previous recorder and path remain.
     */
    final void startRecorder() {

        if (DirUtil.isSdCardAvailable()) {// sd卡可用
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + AppConfig.getInstance().getProperties().getProperty("imagepath")
                    + File.separator;
            File file = new File(dirPath, newAudioFileName());
            setRecordPath(file.getPath());
            recorder = new RecorderUtil(getRecordPath());
        } else {
            ToastUtil.showMessage(getApplicationContext(), "sd卡不可用");
        }

    }

    final String getRecordPath() {
        return recordPath == null ? "" : recordPath;
    }

    final String getImagePath() {
        // Blank or whitespace-only paths are normalised to "" and stored back, so callers can
        // compare with "" and never receive null.
        if (imagePath == null || "".equals(imagePath.trim())) {
            imagePath = "";
            Log.i(TAG, "mImagePath为空!");
        }
        return imagePath;
    }

    final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** 录音时显示Dialog界面 **/
    final void showRecordDialog() {

        recordDialog = new Dialog(this, R.style.DialogStyle);
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recordDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置显示内容
        recordDialog.setContentView(R.layout.faq_my_dialog);
        dialogImage = (ImageView) recordDialog.findViewById(R.id.dialog_img);
        timeText = (TextView) recordDialog.findViewById(R.id.tv_record_time);
        recordDialog.show();
        startRecordTimer();
    }

    private void showTooShortToast() {
        CenterToast.showCentered(context, R.drawable.record_bg, "录音不能少于1秒!");
    }

    /** 开始录音 **/
    private void startRecordTimer() {
        new FaqAskRecordTimerThread(this).start();
    }

    /**
     * Acts only while recording; setting the finished state first makes repeated calls from
     * several touch events no-ops. A stop failure is logged and the code continues. Takes shorter
     * than minRecordSeconds (2), for example 1 second, show the too-short toast and return to idle
     * without touching the file.
     */
    final void stopRecording() {

        if (recordState == STATE_RECORDING) {
            recordState = STATE_FINISHED;
            if (recordDialog.isShowing()) {
                recordDialog.dismiss();
            }

            try {
                recorder.stop(); // 结束录音,生成录音文件
                volume = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (recordSeconds < minRecordSeconds) {
                showTooShortToast();
                recordState = STATE_IDLE;
            } else {
                // Only the first successful recording reveals the playback and delete controls;
                // later takes just keep hasVoice set.
                if (!hasAudioFile) { // 如果是录制的第一段音频
                    showDeleteButtons();
                    hasAudioFile = true;
                }
                hasVoice = true;
            }
        }

    }

    /** 根据Volume来更新音量图标 **/
    final void updateVolumeIcon() {

        timeText.setText("" + recordSeconds);
        if (volume < 200.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_01);
        } else if (volume > 200.0 && volume < 400) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_01);
        } else if (volume > 400.0 && volume < 800) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_01);
        } else if (volume > 800.0 && volume < 1600) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_02);
        } else if (volume > 1600.0 && volume < 3200) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_02);
        } else if (volume > 3200.0 && volume < 5000) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_02);
        } else if (volume > 5000.0 && volume < 7000) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_03);
        } else if (volume > 7000.0 && volume < 10000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_03);
        } else if (volume > 10000.0 && volume < 14000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_03);
        } else if (volume > 14000.0 && volume < 17000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_04);
        } else if (volume > 17000.0 && volume < 20000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_04);
        } else if (volume > 20000.0 && volume < 24000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_04);
        } else if (volume > 24000.0 && volume < 28000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_04);
        } else if (volume > 28000.0) {
            dialogImage
                    .setImageResource(R.drawable.record_animate_05);
        }
    }

    /**
     * Replaces the play button's image with the animation drawable and keeps a reference so
     * stopPlayAnimation and releasePlayer can stop it.
     */
    final void startRecordAnimation() {
        playButton.setImageResource(R.drawable.recording_animation);
        playAnimation = (AnimationDrawable) playButton.getDrawable();
        playAnimation.start();
    }

    /**
     * Resets the play button's static icon and stops the animation only if one was started and is
     * still running.
     */
    final void stopPlayAnimation() {
        playButton.setImageResource(R.drawable.mycourse_icon_sound03);
        if (playAnimation != null) {
            if (playAnimation.isRunning())
                playAnimation.stop();
        }
    }

    /** 点击播放录音事件 **/
    private void togglePlayback() {
        // 播放录音
        if (!isPlaying) {
            try {
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(getRecordPath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();

                isPlaying = true;

                // The prepared and completion listeners are attached after the synchronous
                // prepare(), and those listener classes drive what happens next with this player.
                player.setOnPreparedListener(new FaqAskPreparedListener(this));
                player.setOnCompletionListener(new FaqAskCompletionListener(this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (player != null && player.isPlaying()) {
                stopPlayAnimation();
                player.stop();
                isPlaying = false;
            } else {
                isPlaying = false;
            }

        }

    }

    /**
     * Stops and releases the player and drops the reference so a later togglePlayback starts
     * fresh. It stops the animation but does not reset the button icon; onPause calls
     * stopPlayAnimation for that.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

        }
        if (playAnimation != null) {
            if (playAnimation.isRunning()) {
                playAnimation.stop();
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen always ends playback and resets isPlaying, so returning starts from
        // the idle playback state.
        super.onPause();
        releasePlayer();
        stopPlayAnimation(); // 如果正在播放语音动画,停止动画
        isPlaying = false; // 变更控制变量为停止状态
    }

    // 是否展示录音按钮和删除按钮
    boolean hasAudioFile;
    protected boolean recordVisible;

    private void showDeleteButtons() {

        deleteRecordButton.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
    }

    final void hideDeleteButtons() {
        deleteRecordButton.setVisibility(View.INVISIBLE);
        recordLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 删除图片或录音
     */
    protected void confirmDelete(final View v) {

        DialogUtil.showConfirmDialog(this, "是否删除该图片/录音", "否", "是", new FaqAskDeleteListener(this, v));

    }

    /**
     * 提交问题
     */
    public void submitQuestion() {

        // With no network only a toast is shown; nothing is saved or queued.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showMessage(getApplicationContext(), "网络连接错误,请检查您的网络!");
        } else {

            String from = "1";
            String privateKey = AppPreferences.getInstance().getPrivateKey();
            String uid = AppSettings.getToken();
            String time = DateUtil.format(new Date());

            String userName = AppSettings.getSession();
            String questionID = getQuestionId();
            String boardID = getBoardId();
            String content = getContent();
            String title = getFaqTitle();
            String faqType = getFaqType();
            String videoID = getVideoId();
            String pointID = getPointId();

            // The signature hashes uid, boardID, time and the stored private key in that order;
            // the same time string is also sent, so both values are built from one Date.
            String pkey = HashUtil.hash(uid + boardID + time + privateKey);

            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("time", time);
            params.put("platformSource", from);
            params.put("userName", userName);
            params.put("questionID", questionID);
            params.put("boardID", boardID);
            params.put("content", content);
            params.put("title", title);
            params.put("faqType", faqType);
            params.put("videoID", videoID);
            params.put("pointID", pointID);
            params.put("pkey", pkey);

            String topicID = getTopicId();
            // topicID is sent only when non-empty; getTopicId never returns null, so the ""
            // comparison is enough.
            if (!"".equals(topicID)) {
                params.put("topicID", topicID);
            }

            // Content includes image and voice tags, so a question with no text but an uploaded
            // image, for example, still submits. Empty content does nothing, without a message.
            if (!"".equals(content.trim())) {
                showLoading("正在上传...");
                // The usage record takes the question's type and the board (site course) id.
                FaqItem asked = new FaqItem();
                asked.setFaqType(faqType);
                new QuestionSubmitThread(this, uploadHandler, params,
                        asked, boardID).start();
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage() {

        // Signs the time together with the person key, and adds a 16-character truncated hash of
        // the "FAQ" origin tag and the time. An empty image path skips the upload without a
        // message.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showMessage(getApplicationContext(), "网络连接错误,请检查您的网络!");

        } else {
            String origin = PersonKeyUtil.getPersonKey();
            String time = DateUtil.format(new Date());
            String pkey = HashUtil.hash(time + origin);
            String filePath = getImagePath();

            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("pkey", pkey);
            params.put("origin", "FAQ");

            String securecode = HashUtil.truncatedHash("{APP_ID}FAQ" + time, 16);
            params.put("securecode", securecode);

            if (!"".equals(filePath.trim())) {
                showLoading("正在上传...");
                new QuestionImageSubmitThread(this, uploadHandler, params,
                        filePath).start();
            }

        }

    }

    /**
     * 上传录音
     */
    public void uploadVoice() {

        // Same signing scheme as uploadImage but with the "MEDIA" origin tag, sent on its own
        // thread to the same uploadHandler.
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showMessage(getApplicationContext(), "网络连接错误,请检查您的网络!");

        } else {
            String origin = PersonKeyUtil.getPersonKey();
            String time = DateUtil.format(new Date());
            String pkey = HashUtil.hash(time + origin);
            String filePath = getRecordPath(); // 录音文件路径

            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("pkey", pkey);
            params.put("origin", "MEDIA");

            String securecode = HashUtil.truncatedHash("{APP_ID}MEDIA" + time, 16);
            params.put("securecode", securecode);

            if (!"".equals(filePath.trim())) {
                showLoading("正在上传...");
                new QuestionImageUploadThread(this, uploadHandler, params,
                        filePath).start();
            }

        }

    }

    /**
     * 检测网络连接,并判断是否支持录音
     */
    private void checkVoiceSupport() {
        // Asks the server whether voice questions are allowed for this board. With no board id
        // nothing is requested; the GET goes through the shared Volley queue, and the check and
        // error listeners handle the answer.
        if (NetUtil.isNetworkAvailable(this)) {

            String requestKey = AppPreferences.getInstance().getPrivateKey();
            String time = DateUtil.format(new Date());

            String boardID = getBoardId(); // 板块ID

            String pkey = HashUtil.hash(time + boardID + requestKey);
            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("pkey", pkey);
            params.put("boardID", boardID);
            if (!"".equals(boardID.trim())) {
                // The URL is the "faqapi" base joined with the voice-support path property, with
                // time, pkey and boardID added as parameters.
                String urlPath = StringUtil.buildUrl(AppConfig.getInstance().getProperties()
                        .getProperty("faqapi")
                        + AppConfig.getInstance().getProperties()
                                .getProperty(
                                        "FAQ_IF_SUPPORT_VOICE_INTERFACE"),
                        params);

                com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(
                        com.android.volley.Request.Method.GET, urlPath, (org.json.JSONObject) null, new FaqAskVoiceCheckListener(this),
                        new FaqAskVoiceErrorListener(this));

                BaseApplication.getInstance()
                        .addToRequestQueue(request);
            }

        } else {
            ToastUtil.showMessage(getApplicationContext(), "网络连接错误,请检查您的网络!");
        }
    }

    /**
     * Clears recordVisible along with hiding the button.
     */
    final void hideRecordButton() {
        recordVisible = false;
        recordButton.setVisibility(View.INVISIBLE);

    }

    /**
     * In draft mode, first deletes the store row keyed by the intent's "_id", then deletes the
     * local image and audio files if their paths are non-empty. Deletion failures are only logged.
     */
    final void deleteTempFiles() {

        if (editingQuestion != null) { // 草稿箱中的问题
            String _id = getIntent().getStringExtra("_id");
            questionDao.deleteUnsubmittedFaq(_id);
        }

        // 删除图片文件
        String path = getImagePath();
        if (path != null && !"".equals(path.trim())) {
            try {
                File imageFile = new File(path);
                if (imageFile.exists())
                    imageFile.delete();
            } catch (Exception e) {
                AppLog.info(TAG, e.toString());
            }
        }

        // 删除录音临时文件
        path = getRecordPath();
        if (path != null && !"".equals(path.trim())) {
            try {
                File audioFile = new File(path);
                if (audioFile.exists())
                    audioFile.delete();
            } catch (Exception e) {
                AppLog.info(TAG, e.toString());
            }
        }

    }

    /**
     * Loading the row switches the screen into draft mode, because every getter checks
     * editingQuestion.
     */
    private void loadQuestion(String _id) {
        editingQuestion = questionDao.getUnsubmittedFaq(_id);

        if (!"".equals(editingQuestion.getExamName())
                && editingQuestion.getExamName() == null) {
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        String token = AppSettings.getToken();
        String userName = AppSettings.getSession();
        String questionID = getQuestionId();
        String questionName = getQuestionName();
        String boardID = getBoardId();
        String content = questionText.getText().toString().trim();
        String title = getFaqTitle();
        String faqType = getFaqType();
        String videoID = getVideoId();
        String pointName = getPointName();
        String pointID = getPointId();
        String imagePath = getImagePath();
        String voicePath = getRecordPath();
        String addTime = DateUtil.format(new Date());
        String topicID = getTopicId();
        String userId = AppSettings.getUserId();

        if (editingQuestion == null) { // 添加至数据库
            // A new draft's id is the current time in milliseconds as a string; questionId keeps
            // it so finishWithResult can return it as "_id".
            questionId = String.valueOf(System.currentTimeMillis());
            questionDao.insertUnsubmittedFaq(questionId, token, userName,
                    questionID, questionName, boardID, content, title,
                    faqType, videoID, pointID, pointName, imagePath, voicePath,
                    addTime, topicID, "0", userId);

        } else { // 更新数据库
            // An update uses the "_id" extra as the row key and passes no topicID, so the draft's
            // stored topic is not rewritten here.
            String _id = getIntent().getStringExtra("_id");
            questionId = _id;
            questionDao.updateUnsubmittedFaq(questionId, token, userName,
                    questionID, questionName, boardID, content, title,
                    faqType, videoID, pointID, pointName, imagePath, voicePath,
                    addTime, "0", userId);
        }
    }

    /**
     * Pattern shared by the id and name getters below: read the intent extra for a new question or
     * the draft's field in draft mode, and map null to "".
     */
    private String getPointId() {
        try {
            String pointId;
            if (editingQuestion == null) {
                pointId = getIntent().getStringExtra("pointID");
            } else {
                pointId = editingQuestion.getPointId();
            }

            pointId = (pointId == null) ? "" : pointId;
            return pointId;
        } catch (Exception e) {
            Log.e(TAG, "get_pointID:" + e.toString());
        }
        return "";
    }

    private String getVideoId() {
        try {
            String videoId;
            if (editingQuestion == null) {
                videoId = getIntent().getStringExtra("videoID");
            } else {
                videoId = editingQuestion.getVideoId();
            }

            videoId = (videoId == null) ? "" : videoId;
            return videoId;
        } catch (Exception e) {
            Log.e(TAG, "get_videoID:" + e.toString());
        }
        return "";
    }

    private String getFaqType() {
        String faqType = "";
        try {
            if (editingQuestion == null) {
                faqType = getIntent().getStringExtra("faqType");
            } else {
                faqType = editingQuestion.getFaqType();
            }

            faqType = (faqType == null) ? "" : faqType;
            return faqType;
        } catch (Exception e) {
            Log.e(TAG, "get_faqType:" + e.toString());
        }
        return "";
    }

    /**
     * For a new question, type "1" uses the point name; type "2" uses the truncated question name,
     * or, when that is empty, a fixed label followed by the question id (for example, id "42"
     * gives the label plus "42"). Other or missing types give "". In draft mode the stored title
     * is used as is.
     */
    private String getFaqTitle() {
        String title = "";
        if (editingQuestion == null) {
            String faqType = getFaqType();
            if ("".equals(faqType.trim())) {
                Log.i(TAG, "获取faqType失败,导致get_title为空");
            } else {
                if ("1".equals(faqType)) {
                    title += getPointName();
                } else if ("2".equals(faqType)) {

                    if (!StringUtil.isEmpty(truncateTitle(getQuestionName()))) {
                        title = truncateTitle(getQuestionName());
                    } else {
                        title = "模拟试题：题号" + getQuestionId();
                    }
                }
            }
        } else {
            title = editingQuestion.getTitle();
        }
        title = (title == null) ? "" : title;
        return title;
    }

    /**
     * Falls back to the "videoName" extra only when "pointName" is exactly ""; a missing
     * "pointName" extra (null) does not fall back and ends up as "".
     */
    private String getPointName() {
        String pointName = "";
        try {
            if (editingQuestion == null) {
                pointName = getIntent().getStringExtra("pointName");
                if ("".equals(pointName)) {
                    pointName = getIntent().getStringExtra("videoName");
                }
            } else {
                pointName = editingQuestion.getPointName();
            }
        } catch (Exception e) {
            Log.e(TAG, "get_pointName:" + e.toString());
        }
        pointName = (pointName == null) ? "" : pointName;
        return pointName;
    }

    /**
     * Names of 50 characters or more are cut to 46 characters plus "...", 49 in total; for
     * example, a 60-character name becomes 49 characters, and a 49-character name is returned
     * unchanged.
     */
    private String truncateTitle(String qName) {
        if (!StringUtil.isEmpty(qName) && qName.length() >= 50) {
            qName = qName.substring(0, 46) + "...";
        }
        return qName;
    }

    private String getBoardId() {
        try {
            String boardId;
            if (editingQuestion == null) {
                boardId = getIntent().getStringExtra("boardID");
            } else {
                boardId = editingQuestion.getBoardId();
            }
            boardId = (boardId == null) ? "" : boardId;
            return boardId;
        } catch (Exception e) {
            Log.e(TAG, "get_boardID:" + e.toString());
        }
        return "";
    }

    final String getQuestionId() {
        try {
            String questionId;
            if (editingQuestion == null) {
                questionId = getIntent().getStringExtra("questionID");
            } else {
                questionId = editingQuestion.getQuestionId();
            }
            questionId = questionId == null ? "" : questionId;
            return questionId;
        } catch (Exception e) {
            Log.e(TAG, "get_questionID:" + e.toString());
        }
        return "";
    }

    private String getQuestionName() {
        try {
            String questionName;

            if (editingQuestion == null) {
                questionName = getIntent().getStringExtra("questionName");
            } else {
                questionName = editingQuestion.getQuestionName();
            }
            questionName = questionName == null ? "" : questionName;
            return questionName;
        } catch (Exception e) {
            Log.e(TAG, "get_questionTitle:" + e.toString());
        }
        return "";
    }

    /**
     * Body = trimmed text + image tag + voice tag, then trimmed again. For example, the text
     * "Why?" with image URL "u" and no voice gives "Why?<img src=\"u\"/>"; with no text and no
     * uploads the result is "", which stops submitQuestion.
     */
    private String getContent() {
        String content = questionText.getText().toString().trim();
        if (content == null || "".equals(content)) {
            content = "";
        }

        String imageUrl = getImageUrl();

        String voiceUrl = getVoiceUrl();
        String imgTag = (!"".equals((imageUrl)) && imageUrl != null) ? "<img src=\""
                + imageUrl + "\"/>"
                : "";
        String voiceTag = (!"".equals((voiceUrl)) && voiceUrl != null) ? "<cdel_voice>"
                + voiceUrl + "</cdel_voice> "
                : "";
        return (content + imgTag + voiceTag).trim();
    }

    /**
     * Stores the URL returned by the image upload; null is turned into "" on read by getImageUrl.
     */
    final void setImageUrl(String imageUrl) {
        if (imageUrl == null || "".equals(imageUrl)) {
            this.imageUrl = "";
        }
        this.imageUrl = imageUrl;
    }

    String getImageUrl() {
        imageUrl = (imageUrl == null) ? "" : imageUrl;
        return imageUrl;
    }

    /**
     * Stores the URL returned by the voice upload; getVoiceUrl turns null into "" when it is read.
     */
    final void setVoiceUrl(String voiceUrl) {
        if (voiceUrl == null || "".equals(voiceUrl)) {
            this.voiceUrl = "";
        }
        this.voiceUrl = voiceUrl;
    }

    private String getVoiceUrl() {
        if ("".equals(voiceUrl) || voiceUrl == null) {
            this.voiceUrl = "";
        }
        return voiceUrl;
    }

    // 从上一级activity获取当前问题附带的topicID
    private String getTopicId() {
        try {
            String topicID = "";
            if (editingQuestion == null) {
                topicID = getIntent().getStringExtra("topicID");
            } else {
                topicID = editingQuestion.getTopicId();
            }
            topicID = (topicID == null) ? "" : topicID;
            return topicID;
        } catch (Exception e) {
            Log.e(TAG, "get_questionTitle:" + e.toString());
        }
        return "";
    }

    /**
     * Cancels and drops the current progress dialog; calling it when none is shown does nothing.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Any existing dialog is cancelled first, so only one progress dialog is held. The new one
     * can't be cancelled by the user and stays until dismissLoading runs.
     */
    protected void showLoading(String message) {
        try {
            if (loadingDialog != null && this != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = ProgressDialogUtil.create(this, message);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showLoadingDialog:" + e.toString());
        }
    }

    /**
     * Closes the keyboard using the focused view's window token.
     */
    public void hideSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
    Handler uploadHandler = new FaqAskHandler(this);

    @SuppressLint("HandlerLeak")
    Handler timerHandler = new FaqAskTimerHandler(this);

    // 申明一个AudoRecorder对象
    RecorderUtil recorder;
    /** 当前录音音量 **/
    static double volume = 0;
    /**
     * Recordings shorter than this many seconds are rejected in stopRecording.
     */
    private static int minRecordSeconds = 2;
    /** 录音录的最大时间 **/
    static int maxRecordSeconds = 60;

    /**
     * The inherited layout's first child is emptied before this screen's content is set into it.
     * The store must exist before loadQuestion, and loadQuestion and the "FROM" extra must be read
     * before findViews/initFromIntent, because the getters and the details-screen check depend on
     * them. The voice-support check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LinearLayout container = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0);
        container.removeAllViews();
        setContentLayout(R.layout.faq_ask_activity);
        // 进入提问页面时亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        questionDao = new LocalDataStore(this);

        // 如果是草稿箱操作,则获取该记录
        questionId = getIntent().getStringExtra("_id");
        if (questionId != null && !"".equals(questionId)) {
            loadQuestion(questionId);
        }
        fromActivity = getIntent().getStringExtra("FROM");
        findViews();
        setupActionBar();
        initFromIntent();
        bindAskListeners();
        checkVoiceSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer audioPlayer = new AudioPlayer(this);
        audioPlayer.stop();

    }

    /**
     * The record button gets a click, a touch and a long-click listener; the continue, submit and
     * slide controls get their own listener objects.
     */
    private void bindAskListeners() {
        photoButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        deleteRecordButton.setOnClickListener(this);

        deleteImageButton.setOnClickListener(this);
        displayImage.setOnClickListener(this);

        bindContinueListener();
        bindActionListener();
        bindSlideClick();
        bindRecordTouch();
        bindRecordLongClick();

        // 绑定录音播放点击事件
        playButton.setOnClickListener(this);
    }

    // 问题文本编辑
    EditText questionText;

    // 输入框的提示文字
    String hintText;

    // 录音按钮布局
    private RelativeLayout recordLayout;
    /**
     * Its enabled flag marks whether an image is attached, and onClick uses it to choose between
     * deleting and choosing an image.
     */
    ImageHolder imagePreview;

    // 是否有录音
    boolean hasVoice = false;
    // 加号按钮,添加图片
    private CustomButton photoButton;

    // 显示问题状态布局
    private ToKnowlageMajorWidget studyStateWidget;

    // 显示选中的图片
    private ImageView displayImage;

    // 点击图片后显示的删除按钮
    ImageView deleteImageButton;

    // 点击录音后显示的删除按钮
    private ImageView deleteRecordButton;

    /**
     * Held so showLoading can replace it and dismissLoading can cancel it; null when no dialog is
     * shown.
     */
    private ProgressDialog loadingDialog;

    boolean autoSaveDraft = true;

}
