/*
 * Drives the exam paper list screen for one center. It first fills an XListView from papers stored
 * locally through QuizDao, then asks the exam server for a fresh list when that center's cache has
 * expired or nothing is stored. Requests are signed with an MD5 pkey and queued on the app's
 * Volley queue, and ExamPaperResponseListener and ExamPaperErrorListener receive the reply along
 * with this controller. A title-bar action goes through ExamPaperDownloadClickListener.
 * DownloadReceiver turns "updatePaper" broadcasts for the current center into dialog messages and
 * toasts, and the activity must pair registerReceiver with unregisterReceiver.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ExamPaperAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.chinaacc.mobileClass.phone.bean.Center;
import com.obdera.chinaacc.mobileClass.phone.exam.task.ExamDownloadService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.CacheHelper;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.Md5Util;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.PackageUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ExamPaperController implements AdapterView.OnItemClickListener{
	ExamPaperActivity activity;
	public XListView paperListView;
	private ExamPaperAdapter paperAdapter;
	ArrayList<Paper> papers;
	private DownloadReceiver downloadReceiver;
	private IntentFilter intentFilter;
	private AlertDialog downloadDialog;
	Center center;
	String title;
	LoadingView loadingView;
	/**
	 * initView runs first because setCenter may hand papers to paperListView and writes the
	 * activity's title bar. With no center from the activity, nothing is loaded here.
	 */
	public ExamPaperController(ExamPaperActivity activity){
		this.activity=activity;
		this.center=this.activity.center;
		this.title=activity.courseName;
		initView();
		if(center!=null){
			setCenter(center);
		}
	}
	
	/**
	 * Pull-to-refresh is on and load-more paging is off, and a pull goes to
	 * ExamPaperRefreshListener. actionClickListener is already set when this runs, because field
	 * initializers run before the constructor body.
	 */
	public void initView() {
		loadingView=new LoadingView(activity);
		paperListView=(XListView) activity.findViewById(R.id.examPaperListView);
		TextView actionTextView=activity.titleBar.getActionTextView();
		actionTextView.setText("下载");
		actionTextView.setVisibility(View.VISIBLE);
		actionTextView.setOnClickListener(actionClickListener);
		paperListView.setPullRefreshEnable(true);
		paperListView.setPullLoadEnable(false);
		paperListView.setOnItemClickListener(this);
		// The refresh key ends with the center id, or is just "EXAM_PAPER_ID" when no center is
		// set.
		paperListView.setRefreshListener(new ExamPaperRefreshListener(this), 
				new String[]{"EXAM_PAPER_ID"+(center!=null? center.getCenterID() :"")});
	}


	/**
	 * A null or empty list is not skipped: a new adapter is built and set either way.
	 */
	void showPapers(ArrayList<Paper> paperList) {
		if(paperList==null||paperList.isEmpty()){
			//TODO 显示加载中？
		}
		paperAdapter=new ExamPaperAdapter(activity,paperList,center);
		paperListView.setAdapter(paperAdapter);
	}
	
	/**
	 * Order matters: papers must hold the stored list before loadPapersIfNeeded, which checks it
	 * for emptiness. Stored papers are shown at once. With none stored, the list keeps whatever
	 * adapter it had.
	 */
	public void setCenter(Center center) {
		this.center = center;
		activity.titleBar.setTitle(title+"-"+center.getCenterName());
		papers=QuizDao.listPapersByCenter(center.getCenterID());
		if(!papers.isEmpty()){
			showPapers(papers);
		}
		loadPapersIfNeeded(this.center.getCenterID());
	}
	
	/**
	 * A network load happens when CacheHelper reports this center's key as stale or when papers is
	 * empty. Offline, it only shows the no-internet toast and the stored list stays as it is.
	 */
	private void loadPapersIfNeeded(String centerId) {
		/**
		 * 缓存过期或者本地没有试卷时，从接口获取该科目下的试卷列表
		 */
		// The cache key is the configured paper interface plus the center id, so each center
		// expires separately.
		if(CacheHelper.needUpdate(1, ConfigManager.getInstance().getConfig().getProperty("EXAM_QZ_PAPER_INTERFACE")+centerId)||
				papers.isEmpty()){
			if(NetworkUtil.isNetworkAvailable(activity)){
				loadPapers(centerId);
			}else{
				ToastUtil.showToast(activity, R.string.global_no_internet);
			}
		}
	}
	
	private View.OnClickListener actionClickListener=new ExamPaperDownloadClickListener(this);
	/**
	 * The center field, not just centerId, feeds the signature and the query, so center must be
	 * non-null. Each call adds a fresh random long, so two calls in the same second still build
	 * different URLs.
	 */
	public void loadPapers(final String centerId) {
		paperListView.startRefresh();
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "请检查网络再试", Toast.LENGTH_SHORT).show();
			paperListView.stopRefresh();
		} else {
			paperListView.startRefresh();
			
			HashMap<String, String> map = new HashMap<String, String>();
			String datetime = DateUtil.formatDate(new Date());
			// The hash covers center id, site course id, the platform source "1", the same datetime sent
			// as "time", and the private key. Changing any of these parameters means changing the
			// hash input to match.
			map.put("pkey", Md5Util.md5(center.getCenterID()+center.getSiteCourseId()+"1"+datetime+
					AppPreferences.getInstance().getPrivateKey()));
			map.put("time", datetime);
			map.put("siteCourseID", center.getSiteCourseId());
			map.put("centerID", center.getCenterID());
			map.put("version",PackageUtil.getPackageInfo(activity).versionName); 
			map.put("platformSource", "1");
			map.put("random",String.valueOf((new Random()).nextLong()));
			// The URL is the "examapi" base joined with the "EXAM_QZ_PAPERVIEWLIST" path, with the
			// map's pairs added by FileUtil.buildUrl.
			String url = FileUtil
					.buildUrl(
							ConfigManager.getInstance().getConfig().getProperty("examapi")
									+ ConfigManager.getInstance().getConfig()
											.getProperty("EXAM_QZ_PAPERVIEWLIST"), map);
			StringRequest request=new StringRequest(url, new ExamPaperResponseListener(this), new ExamPaperErrorListener(this));
			BaseApplication.getInstance().addRequest(request);
		}
	}

	/**
	 * 判断服务是否开启
	 */
	final boolean isServiceRunning(String serviceClassName) {
		// Scans at most 30 running services reported by ActivityManager and matches the full class
		// name exactly. A service beyond those 30 reads as not running.
		ActivityManager myManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		boolean isRunning = false;
		for (int i = 0; i < runningService.size(); i++) {
			if (serviceClassName.equals(runningService.get(i).service
					.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	/**
	 * Only the preparing message is set on the dialog's LoadingView here. Progress later arrives
	 * through DownloadReceiver.
	 */
	final void startDownloadService() {
		Intent intent = new Intent(activity, ExamDownloadService.class);
		intent.putExtra("updateExam", true);
		// Integer.valueOf throws NumberFormatException for a non-numeric center id. The receiver
		// compares the id with this number as text, e.g. id "12" matches extra 12.
		intent.putExtra("centerID", Integer.valueOf(center.getCenterID()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startService(intent);
		loadingView.setMessage("正在准备下载中...");
	}

	/**
	 * Sends action "updatingPaper" with cmd 0. DownloadReceiver in this class is registered only
	 * for "updatePaper".
	 */
	final void sendUpdatingBroadcast() {
		Intent intent = new Intent();
		intent.putExtra("cmd", 0);
		intent.setAction("updatingPaper");
		activity.sendBroadcast(intent);
	}

	
	/**
	 * Accepts a broadcast only for the center on screen. The int extra, or -2 when it is missing,
	 * is turned into text and compared with the center id.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(center!=null&&center.getCenterID().equals(""+intent.getIntExtra("centerID", -2))){
				// cmd 1 closes the dialog and reports completion, and cmd 2 shows the course now
				// downloading. cmd -1, which is also the default when cmd is missing, reports
				// cancellation. Other values are ignored.
				switch (intent.getIntExtra("cmd", -1)) {
				case 1:
					// The dialog exists only if showDownloadDialog has run on this screen.
					if(downloadDialog!=null){
						downloadDialog.dismiss();
					}
					loadingView.setMessage("下载完成");
					Toast.makeText(
							context,
							R.string.exam_finished_update_question,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					loadingView.setMessage("正在下载："
							+ intent.getStringExtra("courseName"));
					break;
				case -1:
					Toast.makeText(
							context,
							R.string.exam_cancel_update,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}


	/**
	 * unregisterReceiver passes back the receiver stored here, so this must run before it.
	 */
	public void registerReceiver() {
		// 注册广播
		downloadReceiver = new DownloadReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("updatePaper");
		activity.registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * Uses the receiver created by the last registerReceiver call.
	 */
	public void unregisterReceiver() {
		activity.unregisterReceiver(downloadReceiver);
	}
	
	/**
	 * The dialog and its LoadingView are built once and reused, so later calls only reset the
	 * message and show it again. Tapping outside does not dismiss it, and its single button goes
	 * to ExamPaperConfirmListener.
	 */
	public void showDownloadDialog() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setMessage("开始下载...");
		if(downloadDialog!=null){
			downloadDialog.show();
		}else{
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle("下载试题");
			// 取消点击其它地方隐藏
			builder.setView(loadingView)
					.setCancelable(false)
					.setPositiveButton("取消",
							new ExamPaperConfirmListener(this));
			downloadDialog = builder.create();
			downloadDialog.show();
		}
	}
	
	/**
	 * The position argument is not used and every row is rebound. paperAdapter must already exist,
	 * which means showPapers must have run.
	 */
	public void refreshList(int position){
		//TODO 更新相应项？
		paperAdapter.notifyDataSetChanged();
	}

	/**
	 * List positions run one ahead of papers indexes: tapping position 1 opens papers.get(0) and
	 * records 0 as the activity's pending position. ExamActivity receives cmd 0, the center and
	 * the chosen Paper.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("cmd", 0);
		intent.putExtra("center", center);
		intent.putExtra("paper", papers.get(position-1));
		activity.startActivity(intent);	
		activity.setPendingPosition(position-1);
	}
	

}
