/*
 * Runs a full-screen course player that reads the course, courseware and video list from the
 * launching intent, builds a navigator over that list, picks a playback engine, and switches
 * between showing the video and a synchronized lecture paper. Loading goes through loadVideo and
 * loadVideoSource. They use the download record, the network state and the Wi-Fi-only setting to
 * decide whether the current item streams or plays locally. Seeks, drag gestures and progress
 * refreshes call syncPaperByTime so the paper follows the current second. Progress is saved
 * through the course recorder on pause, exit and lecture change, and actions such as pause, drag,
 * speed, volume and brightness changes are reported to the analytics agent with a tag built from
 * media type and source.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.ActionType;
import com.obdera.baseplayer.BasePlayerActivity;
import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.ExitPlayerPopup;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionNavigator;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.course.entry.StudyHistory;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;
import com.obdera.chinaacc.mobileClass.phone.player.utils.PanelSlideAnimator;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.FormatUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Activity built on BasePlayerActivity, whose fields hold the surface, seek bar, time label, play,
 * previous, next and back views; this class fills in the hooks that the base class declares for
 * gestures, seek bar, surface, keys and network changes.
 */
public class SinglePlayerController extends BasePlayerActivity
{
	public  String TAG = "SinglePlayerController";
	/**
	 * Playback second seen by the previous syncPaperByTime call; it is passed to recordStudyAction
	 * as the start of the span when the paper section changes.
	 */
	private int lastSecond=0;
    private FavoriteDao studyHelper;

    private String videoUrl;
    private String courseName;

    private String subjectId;

    private TextView videoListButton;
    private Button payButton;
    private RelativeLayout titleLayout;

    LinearLayout controlLayout;

    private LinearLayout toolsLayout;

    private TextView downloadButton;

    LinearLayout videoListLayout;

    Button translucentButton;
    private ListView videoListView;

    ImageView helpImage;

    private ExitPlayerPopup exitDialog;
   
    private PanelSlideAnimator playerHelper;

    private Button biggerTextButton;
    private Button smallerTextButton;
    private Button paperButton;
    private TextView titleTextView;
    private TextView fastTextView;

    private RelativeLayout paperContainer;

    private FrameLayout noteContainer;

    private FrameLayout volumeBrightnessContainer;

    private TextView gestureInfoText;

    private TextView gestureValueText;

    private View volumeBrightnessView;
    private ImageView gestureIcon;

    private ImageView favoritesButton;

    private Button noteButton;

    private TextView examButton;

    private TextView faqButton;

    /**
     * Stores the last played second per chapter and video; built in initHelpers from the token,
     * courseware id and subject id, and written only by reportPlayProgress.
     */
    StudyHistory courseRecorder;
    /**
     * True only when initPlayer chose the LPlayerVideoPlayer engine.
     */
    private boolean useCdelPlayer;

    // 当前播放位置
   int currentPosition;

    /**
     * Raw list read from the intent extra "videos"; QuestionNavigator wraps it, and the list
     * adapter reads the items back as Video.
     */
    protected ArrayList videos;
   /**
    * -1 means no horizontal drag is running; adjustFastForward captures the engine position on the
    * first move and resetGestureState puts -1 back.
    */
   private int gestureStartPosition = -1; // 手势调整时，起始的播放位置
    /**
     * Target position in milliseconds computed during a horizontal drag and clamped to the
     * duration; onTouchFinished seeks to it only when it is above zero, then sets it back to zero.
     */
    private int dragPosition;
    /**
     * Divisor that turns a scaled drag offset into a fraction of the duration: an offset of 25
     * spans one whole duration.
     */
    private static final float OFFSET = 25.0F;
    /**
     * Set from the intent "index" extra and handed to QuestionNavigator as the starting item.
     */
    protected int videoIndex = 1; // 播放第几个视频
    protected String playUrl="";
    private String courseId;// 课程id
    String cwareId;// 课件id
    // 视频播放列表页
    private boolean videoListVisible = false;
    /**
     * Holds LocalDataStore.hasUserSubject for the subject and token; when true the pay button is
     * hidden, and showNote proceeds only when it is true.
     */
    boolean isFreeCourse;
    /**
     * The network callbacks start or pause network playback only while this is true; onResume and
     * playVideoAt set it.
     */
    protected boolean isResumed = true;
    /**
     * Engine chosen in initPlayer; every playback call in this class goes through it.
     */
    com.obdera.classroom.cdelplayer.BasePlayer player;

    /**
     * Start and end volume of the current gesture as a percent of the maximum; -1 in the first
     * slot means no volume gesture has begun.
     */
    private int[] volumeRange = new int[]{-1, -1}; // 音量范围
     /**
      * Same layout as volumeRange, for screen brightness.
      */
     private int[] brightnessRange = new int[]{-1, -1}; // 亮度范围
    /**
     * Speed before and after the last changeSpeed step; the second value is the one reported to
     * analytics.
     */
    private double[] speedRange = new double[]{-1, -1}; // 播放速度范围

    /**
     * Lecture paper view; it is re-initialised for each loaded item and kept in step with the
     * playback time.
     */
    PaperForClass paper;
    /**
     * Navigator holding the current chapter and item index; most methods read the current video,
     * id, URL and media type from it.
     */
    QuestionNavigator playList;

    /**
     * ControllerUiHandler built in initHandler; showVideoMode, showPaperMode and togglePlay post
     * delayed messages to it.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.obdera.frame.log.Logger.info(TAG, "onCreate");
    }
    
    /**
     * Builds the helpers, wires the listeners and the video list, and loads the paper. It then
     * chooses an engine and hands it to the base class with setPlayer. A VideoPlayer is used when
     * the "hasCdelPlayer" property is "false", when the system-player setting is on, or when
     * CPUUtils reports no support. Otherwise an LPlayerVideoPlayer is used with a chosen pixel
     * format and the saved speed level. Both engines get index 0 and the shared playList.
     */
    @Override
    protected void initPlayer() {
        // Must run first: it creates playList, which the adapter, the paper and the title below
        // all read.
        initHelpers();
        setListeners();
        initViewState();
        initSpeedView();
        // showVideoMode and showPaperMode post to the handler, so it has to exist before they are
        // called below.
        initHandler();
        // The video list panel: a row for each video of playList; a tap moves playList there and loads it
        videoListView.setAdapter(new ArrayAdapter<Video>(this, android.R.layout.simple_list_item_1, playList.getVideos()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds and only the
                // text needs replacing with the video name.
                TextView row = (TextView) super.getView(position, view, parent);
                row.setText(getItem(position).getVideoName());
                return row;
            }
        });
        // The chapter stays the current one; only the position within it changes before the load.
        videoListView.setOnItemClickListener((parent, view, position, id) -> {
            playList.setVideoIndex(playList.getVideoChapterIndex(), position);
            loadVideo(PlayerMessage.ACTION_LOAD);
        });

        // The paper needs the playList built by initHelpers, which reads the video list and index
        // that initIntentData stored.
        this.paper = new PaperForClass(context);
        this.paper.init(this.cwareId, this.videoUrl, this.playList
                .getVideoID(), this.playList.getExtraText());
        this.paper.setBasePaperListener(this.paperCallbackListener);
        this.paperView.addView(this.paper);
         this.paper.loadPaper();

        titleTextView.setText(playList.getVideo().getVideoName());
        // A result of -1 means no download record; loadVideo and loadVideoSource treat that as
        // needing the network.
        int downloadType = DownloadDb.queryDownloadType(cwareId, playList
                .getVideoID());
        playList.setUrl(downloadType, PlayerMessage.ACTION_LOAD);
        // Media type 0 opens with the video visible; any other type opens on the paper.
        if (playList.getVideoType() == 0) {
            showVideoMode();
        } else {
            showPaperMode();
        }
        
        playerHelper.bindViews(titleLayout, toolsLayout, controlLayout);
        // A "hasCdelPlayer" value of "false" forces the VideoPlayer engine and hides the speed
        // button before any user setting is read.
        if (properties.getProperty("hasCdelPlayer").equals("false")) {
            this.useCdelPlayer = false;
            // Before API level 11 a SurfaceView must be marked as a push-buffer surface for a
            // media player to draw into it; later levels set this on their own.
            if (Build.VERSION.SDK_INT < 11) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            this.player = new VideoPlayer(this.activity, 0,
                    this.playList);

            speedView.setVisibility(View.GONE);

        } else if (PlaySettings.isUseSysMediaPlayer()) {
            this.useCdelPlayer = false; // 使用系统
            if (Build.VERSION.SDK_INT < 11) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            this.player = new VideoPlayer(this.activity, 0,
                    this.playList);
        } else {
            if (CPUUtils.isCdelPlayerSupport())
            {
                this.useCdelPlayer = true;
                // A negative chrominance preference lets CPUUtils choose the surface format; a
                // value of 1 selects RGBA_8888 and any other value RGB_565.
                if (AppPreferences.getInstance().getChrominance() < 0) // 判定是否需要手动设置像素格式
                {
                    CPUUtils.setPixelFormat(surfaceHolder);
                } else {
                    surfaceHolder.setFormat(AppPreferences.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888
                            : PixelFormat.RGB_565); // 手动设置
                }
                this.player = new LPlayerVideoPlayer(this.activity, 0,
                        this.playList);
                // Restores the saved speed level; changeSpeed cycles on from this value.
                speedLevel = PlaySettings.getPlaySpeed();
            } else
            {
                this.useCdelPlayer = false;
                if (Build.VERSION.SDK_INT < 11) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                this.player = new VideoPlayer(this.activity, 0,
                        this.playList);
            }
        }
        helpImage.setOnClickListener(new HideViewClickListener(SinglePlayerController.this));
        if (isFreeCourse) {
            payButton.setVisibility(View.GONE);
        }
        // playerListener receives the engine's events; onSurfaceCreated and onSurfaceDestroyed
        // also call it directly.
        this.player.setPlayerListener(this.playerListener);
        setPlayer(this.player);

    }

    /**
     * Returns false when the current item cannot be loaded. playPrevious and playNext then
     * step the list back so the index matches what is still playing.
     */
    boolean loadVideo(int action) {
        // A null current video ends the load at once with false.
        Video video = playList.getVideo();
        if (video != null) {
        	
            int downloadType = DownloadDb.queryDownloadType(cwareId, playList.getVideoID());
            // Without a download record the item needs a network: no connection fails, and with
            // the Wi-Fi-only setting any non-Wi-Fi connection fails too; downloaded items skip
            // both checks.
            if (downloadType == -1) {
                if (!com.obdera.frame.util.NetUtil.isConnected(context)) {// 没有网络
                	ToastUtil.show(getApplicationContext(),
                			R.string.global_no_internet);
                    return false;
                } else if (PlaySettings.isPlayCheck()) {// 设置中只允许在Wifi下使用
                    if (!com.obdera.frame.util.NetUtil.isWifi(context)) {
                    	ToastUtil.show(getApplicationContext(),
                				R.string.global_open_only_wifi);
                        return false;
                    }
                }
            }
            titleTextView.setText(video.getVideoName());

            // Re-points the paper at the new video before loading, so later section lookups in
            // syncPaperByTime use the new item.
            paper.init(cwareId, videoUrl, playList.getVideoID(),
                    playList.getExtraText());
            this.initSpeedView();
            // The answer is applied before loadVideoSource, which reads playList.getDownloadVideoType() to
            // choose the source.
            playList.setUrl(downloadType, action);
            // The mode switches only after a successful load; a failed load keeps the previous
            // mode and returns false.
            if (loadVideoSource()) {
                if (video.getMediaType() == 0) {
                    showVideoMode();
                } else {
                    showPaperMode();
                }
            } else{
                return false;
            }
            return true;
        }
        return false;
    }

   
    /**
     * Plays the current item straight from its play URL with the network flag set to true. With no
     * connection, or with the system-player setting on and no Wi-Fi, it shows a toast, hides the
     * loading indicator and returns without playing.
     */
    protected void playOnline() {
        if (!com.obdera.frame.util.NetUtil.isConnected(context))
        {// 判断网络
        	ToastUtil.show(getApplicationContext(),
        			R.string.global_no_internet);
            hideLoading();
            return;
        }
        if (PlaySettings.isUseSysMediaPlayer()) {
            if (!com.obdera.frame.util.NetUtil.isWifi(context)) {
            	ToastUtil.show(getApplicationContext(),
            			R.string.global_open_only_wifi);
                hideLoading();
                return;
            }
        }
        this.player.play(
                playList.getVideo(), 
                true, playList.getPlayUrl(), AppSettings.getSid());

    }

  
    /**
     * Shows the loading indicator, decides whether the current item streams, then calls
     * player.play and returns true; every refusing path shows a toast and hides the indicator
     * before returning false. Example: online, download type -1, download status 0, a valid URL,
     * Wi-Fi-only on over mobile data: fromNet becomes true, the Wi-Fi check fails and false comes
     * back.
     */
    protected boolean loadVideoSource() {
        showLoading("正在加载中...");
        boolean canPlay = false;
        boolean fromNet = false;
        // Read from playList, so loadVideo calls playList.setUrl before this; onSurfaceCreated
        // uses whatever the last setUrl left.
        int downloadType = playList.getDownloadVideoType();
        if (com.obdera.frame.util.NetUtil.isConnected(context)){// 有网络
            // With a network, state 1 on a streaming player sets the fromNet flag. Play type 1
            // clears it. Otherwise the flag depends on a valid question id, and without one the
            // load fails.
            if(downloadType==1&&player.isStreaming()){
                fromNet = true;
            }else if(playList.getVideo().getDownloadStatus()==1)
            {
                fromNet = false;
            }
            else{
                // An item that is neither streamed nor has download status 1 must have a play URL
                // that FileUtil.isValid accepts, or the load fails here.
                fromNet = FileUtil.isValid(playList.getPlayUrl());
                if (!fromNet) {
                    ToastUtil.show(getApplicationContext(),
                			R.string.player_no_url);
                    hideLoading();
                    return false;
                }
            }
        } else {// 无网络
            // 未下载不可观看
            if (downloadType == -1) {
            	ToastUtil.show(getApplicationContext(),
            			R.string.global_no_internet);
                hideLoading();
                return canPlay;
            } else {
                // Offline with a download record, the item plays locally.
                fromNet = false;
            }
        }
        // The Wi-Fi-only setting is checked only when the fromNet flag is set. When Wi-Fi is
        // missing, nothing plays and false is returned.
        if(fromNet){
            if(PlaySettings.isPlayCheck()){
                if(!com.obdera.frame.util.NetUtil.isWifi(context)){
                	ToastUtil.show(getApplicationContext(),
                			R.string.global_open_only_wifi);
                    hideLoading();
                }else{
                    canPlay = true;
                    player.play(playList.getVideo(), fromNet,
                            playList.getPlayUrl(), AppSettings.getSid());
                }
            }else{
                canPlay = true;
                player.play(playList.getVideo(), fromNet,
                        playList.getPlayUrl(), AppSettings.getSid());
            }

        }else {
            // Local playback skips the Wi-Fi-only rule.
            canPlay = true;
            player.play(playList.getVideo(), fromNet,
                    playList.getPlayUrl(), AppSettings.getSid());
        }
        return canPlay;

    }

    protected void initHandler() {
        // Called from initPlayer before any mode method posts a message.
        this.handler = new ControllerUiHandler(this);
    }



    // ================================================ Activity生命周期 开始
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.player_layout);
    }
    @Override
    protected void onStart() {
        // resumeAndHideControls acts only on a prepared engine, so it starts playback and hides
        // the controls only when an item is already loaded.
        com.obdera.frame.log.Logger.info(TAG, "onStart");
        resumeAndHideControls();
        super.onStart();
    }

    @Override
    protected void onResume() {
        com.obdera.frame.log.Logger.info(TAG, "onResume");
        // Marks the activity resumed so the network callbacks may start or pause network playback
        // again.
        this.isResumed = true;
        showControls();

        super.onResume();
    }

    @Override
    protected void onPause() {
        com.obdera.frame.log.Logger.info(TAG, "onPause");
        // Only a prepared item of media type 0 saves its position, reports progress and pauses
        // here; onStop pauses every kind.
        if (this.player.isPrepared()) {
            if (playList.getVideoType() == 0) {
                currentPosition = this.player.getCurrentPosition();
                this.reportPlayProgress();
                pausePlayback();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        com.obdera.frame.log.Logger.info(TAG, "onStop");
        // Pauses whatever onPause skipped and closes the exit popup if it is showing.
        pausePlayback();
        dismissExitDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        com.obdera.frame.log.Logger.info(TAG, "onDestroy");
        // Releases the engine first; after this the player must not be used. The sync service is
        // started only while a connection exists.
        player.release();
        // 网络可用，就尝试同步
        if (com.obdera.frame.util.NetUtil.isConnected(this)) {
            startService(new Intent(this, SyncService.class));
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }
  /**
   * Logs the study actions gathered by the paper when there are any; exitPlayer calls it before
   * saving progress.
   */
  private void logStudyData() {
        Hashtable studyData = paper.studyActions;
        if (studyData != null) {
            com.obdera.frame.log.Logger.info(TAG, "生成学习行为数据"+studyData.toString());
        }
    }

    // ================================================ Activity生命周期 结束

    // ================================================ 其他方法 开始

    private void initHelpers() {
        this.studyHelper = new FavoriteDao(this.context);
        // The recorder needs cwareId and subjectId from the intent, so initIntentData must already
        // have set them.
        this.courseRecorder = new StudyHistory(this.context,
                AppSettings.getToken(), this.cwareId,
                this.subjectId);
        this.playerHelper = new PanelSlideAnimator();
        // Index and list come from the intent, so initIntentData must have run before this.
        this.playList = new QuestionNavigator(0, videoIndex, videos);

    }

  
    /**
     * Binds view fields from player_layout, including those declared in BasePlayerActivity such as
     * the surface, seek bar, time label and transport buttons; the note and pay buttons start
     * hidden and the tools bar invisible.
     */
    @Override
    protected void findViews() {

        this.favoritesButton = (ImageView) this
                .findViewById(R.id.favoritesButton);
        this.noteButton = (Button) this.findViewById(R.id.note_btn);
        this.noteButton.setVisibility(View.GONE);
        this.biggerTextButton = (Button) this
                .findViewById(R.id.player_txt_biger);
        this.smallerTextButton = (Button) this
                .findViewById(R.id.player_txt_smaller);
        this.paperButton = (Button) this.findViewById(R.id.paper_btn);
        this.paperContainer = (RelativeLayout) this
                .findViewById(R.id.paperLayout);
        this.paperView = (LinearLayout) this.findViewById(R.id.paperView);
        this.videoListButton = (TextView) this
                .findViewById(R.id.videolist_btn);

        downloadButton = (TextView) this.findViewById(R.id.download_btn);
        faqButton = (TextView) this.findViewById(R.id.faq_btn);
        examButton = (TextView) this.findViewById(R.id.exam_btn);


        this.payButton = (Button) this.findViewById(R.id.payButton);
        this.payButton.setVisibility(View.GONE);
        this.videoListLayout = (LinearLayout) this
                .findViewById(R.id.videoListLayout);

        this.translucentButton = (Button) this
                .findViewById(R.id.translucentButton);
        this.videoListView = (ListView) this
                .findViewById(R.id.videoListView);

        this.titleLayout = (RelativeLayout) this
                .findViewById(R.id.title_layout);
        this.controlLayout = (LinearLayout) this
                .findViewById(R.id.controlLayout);
        this.toolsLayout = (LinearLayout) this
                .findViewById(R.id.tools_layout);
        toolsLayout.setVisibility(View.INVISIBLE);
        this.helpImage = (ImageView) this.findViewById(R.id.helpImageView);

        // 音量和亮度的手势调整布局
        this.volumeBrightnessView = this
                .findViewById(R.id.operation_volume_brightness);

        this.gestureIcon = (ImageView) this.findViewById(R.id.operation_bg);
        this.fastTextView = (TextView) this
                .findViewById(R.id.fast_textview);

        this.speedView = this.findViewById(R.id.speed_btn);
        // 播放工具栏
        this.showToolView = this.findViewById(R.id.player_show_tool);
        this.titleTextView = (TextView) this
                .findViewById(R.id.titleTextView);

        this.volumeBrightnessContainer = (FrameLayout) this
                .findViewById(R.id.player_operation_volume_brightness);

        this.gestureInfoText = (TextView) this
                .findViewById(R.id.player_txt_info);

        this.gestureValueText = (TextView) this
                .findViewById(R.id.player_txt_value);
		// 视频显示区域
        this.surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        // The holder is kept so initPlayer can set its type or pixel format before an engine draws
        // into it.
        this.surfaceHolder = surfaceView.getHolder();

        this.favoritesButton = (ImageView) this
                .findViewById(R.id.favoritesButton);
        this.noteButton = (Button) this.findViewById(R.id.note_btn);

        this.paperButton = (Button) this.findViewById(R.id.paper_btn);
        this.paperContainer = (RelativeLayout) this
                .findViewById(R.id.paperLayout);
        this.noteContainer = (FrameLayout) this
                .findViewById(R.id.noteRelative);
        this.paperView = (LinearLayout) this.findViewById(R.id.paperView);
        this.videoListButton = (TextView) this
                .findViewById(R.id.videolist_btn);

        this.downloadButton = (TextView) this.findViewById(R.id.download_btn);
        this.faqButton = (TextView) this.findViewById(R.id.faq_btn);
        this.examButton = (TextView) this.findViewById(R.id.exam_btn);


		//进度条相关对象
        this.trackSeekBar = (SeekBar) this.findViewById(R.id.trackSeekbar);
        this.timeTextView = (TextView) this.findViewById(R.id.progressTextView);

        this.videoListLayout = (LinearLayout) this
                .findViewById(R.id.videoListLayout);

        this.translucentButton = (Button) this
                .findViewById(R.id.translucentButton);
        this.videoListView = (ListView) this.findViewById(R.id.videoListView);

        this.titleLayout = (RelativeLayout) this
                .findViewById(R.id.title_layout);
        this.controlLayout = (LinearLayout) this
                .findViewById(R.id.controlLayout);
        this.toolsLayout = (LinearLayout) this
                .findViewById(R.id.tools_layout);
        this.helpImage = (ImageView) this.findViewById(R.id.helpImageView);

        // 音量和亮度的手势调整布局
        this.volumeBrightnessView = this
                .findViewById(R.id.operation_volume_brightness);

        this.gestureIcon = (ImageView) this.findViewById(R.id.operation_bg);
        this.fastTextView = (TextView) this
                .findViewById(R.id.fast_textview);

        this.payButton = (Button) this.findViewById(R.id.payButton);

        this.speedView = this.findViewById(R.id.speed_btn);

        this.playView = this.findViewById(R.id.playButton);
        this.previousView = this.findViewById(R.id.previousButton);
        this.nextView = this.findViewById(R.id.nextButton);
        this.backButton = this.findViewById(R.id.backButton);

        // Enlarges the back button's touch target by 80 on each of its four sides.
        int eb = 80;
        com.obdera.frame.util.ViewUtil.expandTouchArea(this.backButton, eb, eb, eb, eb);

        // 播放工具栏
        this.showToolView = this.findViewById(R.id.player_show_tool);
        this.titleTextView = (TextView) this
                .findViewById(R.id.titleTextView);

        this.volumeBrightnessContainer = (FrameLayout) this
                .findViewById(R.id.player_operation_volume_brightness);
        this.gestureInfoText = (TextView) this
                .findViewById(R.id.player_txt_info);
        this.gestureValueText = (TextView) this
                .findViewById(R.id.player_txt_value);
    }

    private void initViewState() {
    }

    /**
     * Runs the base wiring first, then attaches this class's click listeners; the listener fields
     * are created during construction, so they already exist here.
     */
    @Override
    protected void setListeners() {
        super.setListeners();

        this.favoritesButton.setOnClickListener(this.favoriteClickListener);
        this.previousView.setOnClickListener(this.previousClickListener);
        this.nextView.setOnClickListener(this.nextClickListener);
        this.paperButton.setOnClickListener(this.paperClickListener);
        this.noteButton.setOnClickListener(this.noteClickListener);
        this.videoListButton.setOnClickListener(this.videoListClickListener);
        translucentButton.setOnClickListener(this.hideToolsListener);
        this.showToolView.setOnClickListener(this.toolsClickListener);
    }

    // ================================================= 设置监听器
    private com.obdera.baseplayer.listener.PlayerListener playerListener = new PlayerEventListener(
            SinglePlayerController.this);

    // videoListButton
    private View.OnClickListener videoListClickListener = new PanelToggleClickListener(
            SinglePlayerController.this);

    /**
     * Each listener is its own class built with this activity; setListeners decides which view
     * uses which.
     */
    private View.OnClickListener previousClickListener = new FirstVideoClickListener(
            SinglePlayerController.this);

    private View.OnClickListener nextClickListener = new LastVideoClickListener(
            SinglePlayerController.this);

    private View.OnClickListener paperClickListener = new PaperClickListener(
            SinglePlayerController.this);
    private com.obdera.classroom.cdelplayer.paper.BasePaperListener paperCallbackListener = new PaperSelectListener(
            SinglePlayerController.this);

    private View.OnClickListener noteClickListener = new PlayButtonClickListener(
            SinglePlayerController.this);

    private View.OnClickListener hideToolsListener = new HidePanelClickListener(
            SinglePlayerController.this);

    private View.OnClickListener toolsClickListener = new ControllerShowClickListener(
            SinglePlayerController.this);

    private View.OnClickListener favoriteClickListener = new NoOpClickListener(
            SinglePlayerController.this);

    private View.OnTouchListener touchListener = new ControllerTouchListener(
            SinglePlayerController.this);

    private View.OnClickListener continueReadingListener = new ExitClickListener(
            SinglePlayerController.this);

    private DialogInterface.OnClickListener dialogClickListener = new ExitDialogClickListener(
            SinglePlayerController.this);

    // ================================================= 设置监听器 结束





    final void reportPlayProgress() {

        // Saves only for a prepared or completed engine; a completed item is saved at second 0,
        // and an unfinished one at position 0 or less saves nothing.
        if (playList.getVideo() != null
                && (this.player.isPrepared() || this.player.isCompleted())) {
            int currentPos = 0;

            // 播放完成时记录的位置为 0
            if (!this.player.isCompleted()) {
                currentPos = this.player.getCurrentPosition();
                if (currentPos <= 0) {
                    return;
                }
            }
            // Positions are stored in whole seconds: 95,400 ms is saved as 95.
            this.courseRecorder.update(playList.getVideoChapter().getChapterId(), playList
                    .getVideoID(), currentPos / 1000);
        }
    }

    /**
     * Closes the video list and note panel, shows the controls and starts playback; i is a
     * position in milliseconds to seek to first, or -1 to resume without seeking, as the Back key
     * does.
     */
    public void playVideoAt(int i) {

        this.isResumed = true;
        this.videoListVisible = false;
        showControls();
        noteContainer.removeAllViews();
        noteContainer.setVisibility(View.GONE);
        if (-1 == i) {
            startPlayback();

        } else {
            currentPosition = i;
            this.player.seekTo(currentPosition);
            setProgressBar(currentPosition);
            startPlayback();

        }
    }

	
    /**
     * Hides the paper container and shows the video; the paper button reads 讲义 to switch the other
     * way, and message 131072 is posted to the handler five seconds later.
     */
    final void showVideoMode() {
        this.videoMode = true;
        this.paperContainer.setVisibility(View.GONE);
        this.paperButton.setVisibility(View.VISIBLE);
        this.paperButton.setText("讲义");

        this.timeTextView.setTextColor(getResources().getColor(R.color.player_time_text));
        this.showToolView.setVisibility(View.GONE);
  
        this.handler.sendEmptyMessageDelayed(131072, 5 * 1000);

    }

    /**
     * Shows the paper container, hides the text-size buttons and asks the paper to display; the
     * button reads 视频, and like showVideoMode it posts message 131072 after five seconds.
     */
    final void showPaperMode() {
        this.videoMode = false;
        this.paperContainer.setVisibility(View.VISIBLE);
        this.paperButton.setVisibility(View.VISIBLE);
        this.paperButton.setText("视频");

        this.timeTextView.setTextColor(getResources().getColor(
                R.color.player_paper_time_text));

        this.biggerTextButton.setVisibility(View.GONE);
        this.smallerTextButton.setVisibility(View.GONE);
        this.paper.showPaper();
        this.handler.sendEmptyMessageDelayed(131072, 5 * 1000);
    }
   private void initSpeedView() {
    }

    // 退出播放页面
    final void exitPlayer() {
        // Study actions are logged and the position saved before finish, while the engine can
        // still report its position.
        this.logStudyData();
        reportPlayProgress();// 保存播放点
        finish();
    }

    /**
     * Sets the bar's maximum to the duration in milliseconds, using 180,000 (three minutes) when
     * the engine reports 0, then moves the thumb only for a position in [0, max). Example: with
     * duration 0, a position of 200,000 leaves the thumb where it was.
     */
    private void setProgressBar(int mCurrentPosition) {
        int duration = this.player.getDuration();
        if (duration == 0) {
            duration = 180 * 1000;
        }
        this.trackSeekBar.setMax(duration);
        if (mCurrentPosition >= 0 && mCurrentPosition < trackSeekBar.getMax()) {
            this.trackSeekBar.setProgress(mCurrentPosition);
        }
    }

    /**
     * Starts the engine and shows the pause icon only while networkAvailable is true; while it is
     * false nothing starts, local files included, and only a network source gets the toast.
     */
    final void startPlayback() {
        if (this.networkAvailable) { // 开始播放，同时更换为暂停图片
                this.player.start();
                playView.setBackgroundResource(R.drawable.pause_button);

         } else {
            if (this.player.isNetworkSource()) {
            	ToastUtil.showText(this, "请连接网络");
            }
        }

    }

    /**
     * Pauses and restores the play icon; unlike startPlayback it has no network condition.
     */
    final void pausePlayback() {
        this.player.pause();

        playView.setBackgroundResource(R.drawable.play_button);

    }



    /**
     * Menu shows the controls. The first Back press (repeat count 0) is always consumed: with the
     * video list flag set it resumes via playVideoAt(-1), otherwise it pauses a prepared engine
     * and opens the exit popup. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            com.obdera.frame.log.Logger.info(TAG, "onKeyDown");
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                showControls();
            } else if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {


                if (this.videoListVisible) {
                    playVideoAt(-1);
                    return true;
                }
                if (this.player.isPrepared()) {
                    pausePlayback();
                    showExitDialog();
                    return true;
                } else {
                    showExitDialog();
                    return true;
                }


            }
            return super.onKeyDown(keyCode, event);
    }

    /**
     * The popup is created on first use and then reused; a call while it is showing only brings
     * its content to the front.
     */
    final void showExitDialog() {
        com.obdera.frame.log.Logger.info("", "打开关闭对话");
        if (this.exitDialog == null) {
            this.exitDialog = new ExitPlayerPopup(context,
                    this.continueReadingListener, "您是否返回继续进行读书？", "继续看书", "留下听课");
        }
        if (!this.exitDialog.isShowing()) {
            View layout = findViewById(R.id.fl_player_layout);
            // The popup sits at the bottom centre of the player layout.
            this.exitDialog.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else {
            this.exitDialog.getContentView().bringToFront();
        }
    }

    /** Opens the note editor at the current video; notes belong to a bought class. */
    final void showNote() {
        // isFreeCourse holds the hasUserSubject result, so the editor opens only when that was
        // true; otherwise the warning text depends on whether the user is logged in.
        if (!this.isFreeCourse) {
            ToastUtil.showWarning(this, AppSettings.isLogin() ? "您还没有购买" : "您还没有登录");
            return;
        }
        // The extras identify the user, courseware, current video and subject, plus the course and
        // video names.
        Intent intent = new Intent(this, com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity.class);
        intent.putExtra("Uid", AppSettings.getUid());
        intent.putExtra("Cware_Id", cwareId);
        intent.putExtra("Video_Id", playList.getVideoID());
        intent.putExtra("Course_Id", subjectId);
        intent.putExtra("Course_Name", courseName);
        intent.putExtra("Video_Name", playList.getVideo().getVideoName());
        startActivity(intent);
    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    final void dismissExitDialog() {
        if ((this.exitDialog != null) && (this.exitDialog.isShowing())) {
            this.exitDialog.dismiss();
        }
    }
    
    // ================================================ 网络监听回调
    @Override
    protected void resumeOnlinePlay() {
        // Sets networkAvailable first because startPlayback checks it; only a network source in a
        // resumed activity is restarted.
        this.networkAvailable = true;
        if ((this.player != null) && (this.isResumed) && (this.player.isNetworkSource())) {
            startPlayback();

        }
    }

    @Override
    protected void pauseOnlinePlay() {
        // Cleared before pausing, so any later startPlayback stays blocked until resumeOnlinePlay;
        // the toast shows whether or not anything was paused.
        this.networkAvailable = false;
        if ((this.player != null) && (this.isResumed) && (this.player.isNetworkSource())) {
            pausePlayback();

        }
        ToastUtil.showText(this, "请连接网络");
    }


    @Override
    protected void onCloseClick() // 返回按钮，弹出对话框
    {

        // Pauses without checking whether the engine is prepared, unlike the Back key path.
        pausePlayback();
        showExitDialog();
    }

    /**
     * Changes speed only for a prepared engine, checking in order CPU support, an
     * AndroidVideoPlayer engine (with a different message when the system-player setting is off)
     * and isSpeedSupported. Levels cycle 1 → 2 (1.2x) → 3 (1.5x) → 4 (1.8x) → 1 (1.0x). Level 3
     * goes straight back to 1 when CPUUtils.checkFeature is false, and each step saves the new
     * level in PlaySettings.
     */
    @Override
    protected void changeSpeed() // 倍速按钮
    {
        if (this.player.isPrepared()) {

            if (!CPUUtils.isCdelPlayerSupport()) {
            	ToastUtil.show(getApplicationContext(),
            			R.string.player_device_not_support_speed);
                return;
            }
            else if (this.player.getClass().equals(AndroidVideoPlayer.class)
                    && !PlaySettings.isUseSysMediaPlayer())
            {
            	ToastUtil.show(getApplicationContext(),
            			R.string.player_download_speed_off);
                return;
            } else if ((this.player.getClass().equals(AndroidVideoPlayer.class)))
            {
            	ToastUtil.show(getApplicationContext(),
            			R.string.player_not_support_speed);
                return;
            } else if (this.isSpeedSupported()) // 可以切换
            {
                Button speedButton = (Button) this.speedView;




                if (speedLevel == 1) {
                    PlaySettings.setPlaySpeed(2);
                    speedLevel = 2;
                    // speedRange records the speed before and after the step; from level 1 it
                    // becomes [1.0, 1.2].
                    this.speedRange[0] = 1.0;
                    this.speedRange[1] = 1.2;
                    this.player.setSpeed(1.2F);


                    /**底部按钮的设置**/
                    speedButton.setText("1.2X");
                } else if (speedLevel == 2) {
                    PlaySettings.setPlaySpeed(3);
                    speedLevel = 3;
                    this.speedRange[0] = 1.2;
                    this.speedRange[1] = 1.5;
                    this.player.setSpeed(1.5F);


                    /*底部按钮的设置*/
                    speedButton.setText("1.5X");
                } else if (speedLevel == 3) {
                    if (!CPUUtils.checkFeature()) {
                        PlaySettings.setPlaySpeed(1);
                        speedLevel = 1;
                        this.speedRange[0] = 1.5;
                        this.speedRange[1] = 1.0;
                        this.player.setSpeed(1.0F);

                        /*底部按钮的设置*/
                        speedButton.setText("1.0X");
                    } else {
                        PlaySettings.setPlaySpeed(4);
                        speedLevel = 4;
                        this.speedRange[0] = 1.5;
                        this.speedRange[1] = 1.8;
                        this.player.setSpeed(1.8F);

                        /*底部按钮的设置*/
                        speedButton.setText("1.8X");


                    }
                } else if (speedLevel == 4) {
                    PlaySettings.setPlaySpeed(1);
                    speedLevel = 1;
                    this.speedRange[0] = 1.8;
                    this.speedRange[1] = 1.0;
                    this.player.setSpeed(1.0F);

                    /*底部按钮的设置*/
                    speedButton.setText("1.0X");
                }
                // String concatenation formats the double with Double.toString, so 1.2 is reported
                // as "1.2" and 1.0 as "1.0".
                String speed = "" + this.speedRange[1];

                // Analytics failures are logged and ignored, so the speed change stands; the
                // position is sent in whole seconds.
                try {
                    CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                    		this.cwareId, playList.getVideo().getVideoId(), ActionType.CHANGE_SPEED, ""
                            + this.player.getCurrentPosition() / 1000, "", speed, "", "",
                            getActionTag());
                } catch (Exception ex) {
                    com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
                }

            } else {
            	
            	ToastUtil.show(getApplicationContext(),
            			R.string.player_device_not_support_speed);
            }
        }
    }

    /**
     * Runs when a screen gesture ends. It hides the volume and brightness overlay and reports the
     * gesture's start and end percents, such as "40-73". It then commits any pending drag and
     * clears the gesture state.
     */
    @Override
    protected void onTouchFinished(BasePlayerActivity.TouchType screenTouchMode) {
        this.volumeBrightnessContainer.setVisibility(View.GONE);



        if (screenTouchMode == BasePlayerActivity.TouchType.VolumeTouch) {// 音量
            String value = this.volumeRange[0] + ""
                    + "-"
                    + this.volumeRange[1];

            try {
                CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                		this.cwareId, playList.getVideo().getVideoId(), ActionType.VOLUME, ""
                                + this.player.getCurrentPosition() / 1000, "", "", value, "",
                        getActionTag());
            } catch (Exception ex) {
                com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
            }

        } else if (screenTouchMode == BasePlayerActivity.TouchType.BrightTouch) {// 亮度
            String value = this.brightnessRange[0] + "" + "-"
                    + this.brightnessRange[1];

            try {
                CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                		this.cwareId, playList.getVideo().getVideoId(),
                        ActionType.SET_COLOR, "" + this.player.getCurrentPosition() / 1000, "",
                        "", "", value, getActionTag());
            } catch (Exception ex) {
                com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
            }
        }

        // A drag that ends at position 0 is not committed, because 0 also means no drag is
        // pending.
        if (this.dragPosition > 0) {
            this.commitDrag();
            this.dragPosition = 0;
        }

        resetGestureState();

    }


    /**
     * The raw move distance is divided by five before adjustFastForward turns it into time.
     */
    @Override
    protected void onHorizontalMove(float distance) {
        adjustFastForward(distance / 5.0F);
    }

    /**
     * 调整快进
     *
     * @param seekProgressOffest 偏移量
     */
    private void adjustFastForward(float seekProgressOffest) {
        // On the first move of a gesture the start position is captured once, raised to at least
        // 0, and the overlay shown; later moves all measure from that fixed start.
        if (this.gestureStartPosition == -1) {
            this.gestureStartPosition = this.player.getCurrentPosition();
            if (gestureStartPosition < 0) {
                this.gestureStartPosition = 0;
            }
            this.volumeBrightnessView.setVisibility(View.VISIBLE);

        }

        // An OutOfMemoryError while loading the icon is caught and printed, so the drag goes on
        // with the previous icon.
        try {
            // A positive product shows the fast_foward drawable, and any other value shows
            // fast_rewind.
            if ((this.player.getDuration() * seekProgressOffest) > 0) {
                gestureIcon.setImageResource(R.drawable.fast_foward);
            } else {
                gestureIcon.setImageResource(R.drawable.fast_rewind);
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }

        // Offset divided by 25 is the fraction of the duration to move. Example: a move of 50
        // gives an offset of 10, and 10 / 25 = 0.4. On a 600,000 ms video started at 60,000 ms the
        // target is 240,000 + 60,000 = 300,000 ms.
        this.dragPosition = (int) ((seekProgressOffest / OFFSET) * this.player
                .getDuration()) + this.gestureStartPosition;

        // Clamps the target to [0, duration], so dragging past either end stops at the end.
        if (this.dragPosition > this.player.getDuration()) {
            this.dragPosition = this.player.getDuration();
        } else if (this.dragPosition < 0) {
            this.dragPosition = 0;
        }
        setProgressBar(this.dragPosition);
        // Both labels show target and total times formatted from whole seconds.
        this.timeTextView.setText(FormatUtil.formatTime(this.dragPosition / 1000)
                + "/"
                + FormatUtil.formatTime(this.player.getDuration() / 1000));
        this.timeTextView.invalidate();

        // Only the target time is coloured in the overlay text; the total stays in the default
        // colour.
        this.fastTextView.setText(Html.fromHtml("<font color='#0E85C5'>"
                + FormatUtil.formatTime(this.dragPosition / 1000)
                + "</font>"
                + "/"
                + FormatUtil.formatTime(this.player.getDuration() / 1000)));
        this.fastTextView.invalidate();
    }

    // 跳转到手势拖动到的位置
    private void commitDrag() {
        // Reports the drag from the engine's current second to the target second before seeking,
        // then realigns the paper with syncPaperByTime.
        try {
            CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
            		this.cwareId, playList.getVideo().getVideoId(),
                    ActionType.DRAG, "" + this.player.getCurrentPosition() / 1000, ""
                    + this.dragPosition / 1000, "", "", "", getActionTag());
        } catch (Exception ex) {
            com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
        }
        this.player.seekTo(this.dragPosition);

        this.syncPaperByTime();
    }

    /**
     * Only the first slot of each range is reset, which is the slot onVolumeChanged and
     * onBrightnessChanged test to start a new range; touchMode is set to -1 as well.
     */
    private void resetGestureState() {
        this.touchMode = -1;
        this.gestureStartPosition = -1;
        this.volumeRange[0] = -1;
        this.brightnessRange[0] = -1;
        this.volumeBrightnessView.setVisibility(View.INVISIBLE);
    }

    // 设置声音显示
    @Override
    protected void onVolumeChanged(int value, int maxValue) {
        this.volumeBrightnessContainer.setVisibility(View.VISIBLE);
        this.gestureInfoText.setText("声音");
        this.gestureValueText.setText(value + "/" + maxValue);
        // The first change of a gesture sets both ends; later changes move only the end. The
        // percent uses integer division, so 7 of 15 gives 46.
        if (this.volumeRange[0] == -1) {
            this.volumeRange[0] = value * 100 / maxValue;
            this.volumeRange[1] = value * 100 / maxValue;
        } else {
            this.volumeRange[1] = value * 100 / maxValue;
        }
    }

    @Override
    protected void onBrightnessChanged(int value, int maxValue) {
        this.volumeBrightnessContainer.setVisibility(View.VISIBLE);
        this.gestureInfoText.setText("亮度");
        this.gestureValueText.setText(value + "/" + maxValue);
        // Same start-and-end rule as volume, in percent of maxValue.
        if (this.brightnessRange[0] == -1) {
            this.brightnessRange[0] = value * 100 / maxValue;
            this.brightnessRange[1] = value * 100 / maxValue;
        } else {
            this.brightnessRange[1] = value * 100 / maxValue;
        }
    }

    /**
     * Acts only on a prepared engine: reports a drag from the current second to the bar's second,
     * seeks to the bar's progress in milliseconds and realigns the paper.
     */
    @Override
    protected void onSeekStopped(SeekBar seekBar) // 播放控制拖拽到某个位置
    {
        if (this.player.isPrepared()) {
            try {
                CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                		this.cwareId, playList.getVideo().getVideoId(),
                        ActionType.DRAG, "" + this.player.getCurrentPosition() / 1000, ""
                        + seekBar.getProgress() / 1000, "", "", "",
                        getActionTag());
            } catch (Exception ex) {
                com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
            }
            this.player.seekTo(seekBar.getProgress());
            this.syncPaperByTime();
        }
    }

    @Override
    protected void onSeekStarted(SeekBar seekBar) {
    }

    /**
     * Updates the time label live whenever the bar moves, whether from the user or from code; any
     * exception here is swallowed.
     */
    @Override
    protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            this.timeTextView.setText(FormatUtil.formatTime(progress / (1000))
                    + "/" + FormatUtil.formatTime(this.player.getDuration() / 1000));
            this.timeTextView.invalidate();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { // surface改变时执行该方法
    }

    /**
     * Gives the new surface to the engine that initPlayer created and loads the current item
     * again, so each recreated surface restarts loading from playList's current URL.
     */
    @Override
    protected void onSurfaceCreated(SurfaceHolder surfaceHolder) { // 当surfaceView创建时执行该方法
        this.surfaceHolder = surfaceHolder;
        this.player.setSurfaceView(surfaceView);
        this.player.setSurfaceHolder(this.surfaceHolder);
        com.obdera.frame.log.Logger.info(this.TAG, "surfaceCreated............");
        if (this.playerListener != null) {
            this.playerListener.onInfo(-3);
        }
        loadVideoSource();
    }

    /**
     * Stops the engine when the surface goes away; a later onSurfaceCreated loads the item again.
     */
    @Override
    protected void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        com.obdera.frame.log.Logger.info(this.TAG, "surfaceDestroyed..........");
        if (this.playerListener != null) {
            this.playerListener.onInfo(-2);
        }
        if (this.player != null) {
            this.player.stop();
        }
    }

  
    /**
     * 获取Intent中携带的数据
     */
    @Override
    protected void initIntentData() {
        // Reads the launch extras that later setup depends on: initHelpers uses cwareID,
        // subjectID, index and videos, and the paper uses cwareUrl. A missing index gives getInt's
        // default of 0.
        Bundle extras = this.getIntent().getExtras();
        this.courseId = extras.getString("cwID");// 课程id
        this.cwareId = extras.getString("cwareID");// 课件id
        this.videoUrl = extras.getString("cwareUrl");// 课件地址
        this.courseName = extras.getString("cName");// 课程名称
        this.videoIndex = extras.getInt("index");// 视频索引号
        this.subjectId = extras.getString("subjectID");
        this.playUrl = extras.getString("url");
        videos = (ArrayList) extras.getSerializable("videos");// 视频列表
        // Computed once at launch; the value is not refreshed while the activity lives.
        isFreeCourse = LocalDataStore.hasUserSubject(subjectId,
                AppSettings.getToken());
        com.obdera.frame.log.Logger.info(TAG, "cwID=" + this.courseId + " cwareID="
                + this.cwareId + " cwareUrl=" + this.videoUrl
                + " videoIndex=" + this.videoIndex+" url="+this.playUrl);
    }

    /**
     * Builds the analytics tag: "video_" or "audio_" by media type, followed by the play URL for a
     * network source or "local", e.g. "video_local". If anything throws, the tag is "" because the
     * assignment never completes.
     */
    protected String getActionTag() {
        String actionTag = "";
        try {
            actionTag = (playList.getVideoType() == 0 ? "video_" : "audio_")
                    + (this.player.isNetworkSource() ? playList.getPlayUrl() : "local");
        } catch (Exception ex) {
        }
        return actionTag;
    }

    /**
     * Does nothing until the engine is prepared. A playing engine is paused and PAUSE is reported.
     * Otherwise it starts, subject to networkAvailable, and CONTINUE is reported. Both reports
     * carry the position in whole seconds.
     */
    @Override
    protected void togglePlay() {
        if (this.player.isPrepared()) { // 控制按钮
            if (this.player.isPlaying()) { // 播放 --> 暂停
                this.pausePlayback();

                try {
                    CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                    		this.cwareId, playList.getVideo().getVideoId(), ActionType.PAUSE,
                            "" + this.player.getCurrentPosition() / 1000, "", "", "", "",
                            getActionTag());
                } catch (Exception ex) {
                    com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
                }
            } else { // 暂停 --> 播放
                this.startPlayback();
                try {
                    CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                    		this.cwareId, playList.getVideo().getVideoId(), ActionType.CONTINUE,
                            "" + this.player.getCurrentPosition() / 1000, "", "", "", "",
                            getActionTag());
                } catch (Exception ex) {
                    com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
                }

                // On resume, PLAYER_HIDE_TOOLBAR is posted to the handler ten seconds later.
                this.handler.sendEmptyMessageDelayed(PlayerMessage.PLAYER_HIDE_TOOLBAR, 10 * 1000);
            }



        }
    }

    /**
     * Offline, moving back is allowed only to an item with download status 1; otherwise a toast
     * says there is no previous item or no network. The current item's progress is saved before
     * anything stops.
     */
    @Override
    protected void playPrevious() // 上一个
    {
        if (!com.obdera.frame.util.NetUtil.isConnected(context)
                && (playList.peekPrevious()==null||playList.peekPrevious().getDownloadStatus()!=1)) {
            // 判断网络
            if(playList.peekPrevious()==null)
            {
            	ToastUtil.show(getApplicationContext(),
            			R.string.player_first_video);
            }else{
            	ToastUtil.show(getApplicationContext(),
            			R.string.global_no_internet);
            }
            return;
        }

        this.reportPlayProgress();




        // The engine is stopped only when there is a previous item to move to.
        if (player != null && !playList.isVideosFirset()) {
            // 停止播放
            this.player.stop();

        }
        if (this.isFreeCourse) {
        }
        if(playList.isVideosFirset()){
            ToastUtil.show(this.context,
                    R.string.player_first_video);
        }else if(playList.setPreviousVideoIndex()) {
            try {
                // Reported after the index moves, so the video id is that of the new item.
                CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                		this.cwareId, playList.getVideo().getVideoId(),
                        ActionType.LAST_LECTURE, "" + this.player.getCurrentPosition() / 1000, "",
                        "", "", "", getActionTag());
            } catch (Exception ex) {
                com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
            }
            if (!loadVideo(PlayerMessage.ACTION_LOAD)) {
                    playList.setNextVideoIndex();
            }
        }

    }

    /**
     * Mirror of playPrevious for the next item: it saves progress, stops the engine unless at the
     * end, advances, reports NEXT_LECTURE with the new video's id, then loads.
     */
    @Override
    protected void playNext() // 下一个
    {
        // Same offline rule as playPrevious: only a next item with play type 1 may be opened
        // without a network.
        if (!com.obdera.frame.util.NetUtil.isConnected(context)
                && (playList.peekNext()==null||playList.peekNext().getDownloadStatus()!=1)) {
            // 判断网络
            if(playList.peekNext()==null){
            	ToastUtil.show(this.context,
            			R.string.player_last_video);
            }else{
            	ToastUtil.show(getApplicationContext(),
            			R.string.global_no_internet);
            }
            return;
        }

        this.reportPlayProgress();





        if (player != null && !playList.isVideosEnd()) {
            this.player.stop();

        }
        if (this.isFreeCourse) {
        }
        if (playList.isVideosEnd()){
            ToastUtil.show(this.context,
                    R.string.player_last_video);
        }else if(playList.setNextVideoIndex()){
            try {
                CdeleduAgent.courseUserActionRecord(AppSettings.getToken(),
                		this.cwareId, playList.getVideo().getVideoId(),
                        ActionType.NEXT_LECTURE, "" + this.player.getCurrentPosition() / 1000, "",
                        "", "", "", getActionTag());
            } catch (Exception ex) {
                com.obdera.frame.log.Logger.error(this.TAG, ex.toString());
            }

            // Clears the engine's streaming flag before loading, so loadVideoSource's first test,
            // download type 1 on a streaming engine, cannot carry over from the previous item.
            if ((player != null) && (this.player.isStreaming())) {
                this.player.setStreaming(false);
            }
            if(!loadVideo(PlayerMessage.ACTION_LOAD)){
                playList.setPreviousVideoIndex();
            }
        }

    }

    /**
     * Both this and pauseAndShowControls do nothing until the engine is prepared.
     */
    @Override
    protected void resumeAndHideControls() {
        if (this.player.isPrepared()) {
            startPlayback();
            hideControls();
        }

    }

    @Override
    protected void pauseAndShowControls() {
        if (this.player.isPrepared()) {
            pausePlayback();
            showControls();
        }
    }

    /**
     * Maps the current second to a paper section through the timelist. A valid section that
     * differs from the current one records a study action starting at lastSecond and moves the
     * paper there. The same or no section increments stayCount instead. Example: at 125 s with
     * section B showing and the timelist giving C, the action starts from the previous call's
     * second and the paper jumps to C.
     */
    void syncPaperByTime()
    {
        int cTime = this.player.getCurrentPosition() / 1000;
        String divId = this.paper.getTimelist().getDivId(cTime);
        if ((FileUtil.isValid(divId))
                && (!divId.equals(this.paper.getDivID())))
        {
            this.paper.recordStudyAction(lastSecond,
                    AppSettings.getToken(), getActionTag());
            this.paper.syncPaper(divId);
        }
        else
        {
            this.paper.stayCount++;
        }
        this.lastSecond=cTime;

    }

    /**
     * Does nothing unless the engine is playing, so a paused player keeps the last bar position
     * and time text; otherwise it moves the bar, keeps the paper in step and writes current/total
     * time.
     */
    final void refreshProgress() { // 进度条

        if (this.player.isPlaying()) {
            setProgressBar(this.player.getCurrentPosition());
            this.syncPaperByTime();
            String current_time = FormatUtil.formatTime(this.player.getCurrentPosition() / 1000); // 秒格式
            String total_time = FormatUtil.formatTime(this.player.getDuration() / 1000);

            timeTextView.setText(current_time + "/" + total_time);
        }
    }
}
