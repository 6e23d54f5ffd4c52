/*
 * Background service that drains the shared download queue one entry at a time, shows progress in
 * a notification, sends DOWNLOAD_UPDATE broadcasts, and stops itself when the queue is empty. A
 * worker thread started in onCreate makes each queue entry current and calls startDownloadFile.
 * That method either starts a CwareFileDownloader or, for entries without a URL, posts a finish or
 * error message. Messages on EventHandler update the database and are rebroadcast with a cmd code.
 * Receivers cancel everything on a pause request or an unsuitable network, and pause one
 * downloader on cmd 4.
 */
package com.obdera.chinaacc.mobileClass.phone.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.course.service.VideoDecryptTask;
import com.obdera.download.down.DownloadKey;
import com.obdera.frame.cwarepackage.download.CwareFileDownloader;
import com.obdera.frame.cwarepackage.download.DownloadQueueManager;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.cwarepackage.download.db.DownloadBaseService;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.cwarepackage.download.model.Queue;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.NotifyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service {

    /**
     * Action of every status broadcast sent here, and also the action CMDReceiver listens on, so
     * the service receives its own broadcasts; CMDReceiver ignores all but cmd 4.
     */
    public static final String DOWNLOAD_UPDATE = "com.obdera.frame.downloadUpdate";
    private Context context; // 上下文
    private CMDReceiver cmdReceiver; // 命令接收器
    private PauseFileDownloaderReceiver pauseFileDownloaderReceiver; // 暂停所有下载的接收器
    private EventHandler handler; // 消息Handler
    private List<CwareFileDownloader> fileDownloaders; // 下载List集合
    private String android_id; // 手机唯一标识
    private DownloadBaseService downloadDBService; // 下载的业务
    private NotifyProgressBar notifyProgressBar; // 下载Notiication
    /**
     * Starts at 4 so the first progress message is written to the database at once; see the
     * progress case in EventHandler.
     */
    private int count = 4; // 下载进度写库的计数
    private String queueTitle; // 下载的标题，通知栏用

    /**
     * 是否请求讲义接口
     */

    private boolean isDownPaper = true;

    /************************************************ 生命周期 ***********************************************/
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        cmdReceiver = new CMDReceiver();
        pauseFileDownloaderReceiver = new PauseFileDownloaderReceiver();
        handler = new EventHandler();
        // Copy-on-write so the worker thread, the handler and the receivers can iterate while
        // others add or remove. Each loop sees a snapshot, and removing inside a for-each does not
        // throw.
        fileDownloaders = new CopyOnWriteArrayList<CwareFileDownloader>();
        // Passed to every CwareFileDownloader created here.
        android_id = KeyUtil.getKeyAndroidId(context);
        downloadDBService = DownloadQueueManager.getBaseService();
        notifyProgressBar = NotifyProgressBar.getInstance(context, "下载", R.drawable.ic_launcher);
        registerReceiver();
        // The queue is drained off the main thread, so startDownloadFile, with its database lookup
        // and folder creation, runs there too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Queue> queues = DownloadQueueManager.getDownloadQueue();
                // Re-reading the queue each round picks up entries added meanwhile. An empty queue
                // ends the loop, so cancelAllDownload, which clears the queue, also lets the
                // service stop after the current entry.
                while (queues.size() > 0) {
                    Queue queue = queues.get(0);
                    DownloadQueueManager.setCurrentQueue(queue);
                    startDownloadFile();
                    // The entry is removed only once startDownloadFile returns, so it stays
                    // current while its download is being started.
                    DownloadQueueManager.removeQueue(queue);
                    if (fileDownloaders != null) {
                        try {
                            // Drops only the first downloader for this course and video, then
                            // waits one second before taking the next entry.
                            for (CwareFileDownloader f : fileDownloaders) {
                                if (f.getCwareID().equals(queue.getCwareID()) && f.videoId.equals(queue.getVID())) {
                                    fileDownloaders.remove(f);
                                    break;
                                }
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    queues = DownloadQueueManager.getDownloadQueue();
                }
                // Ends the service once nothing is left; onDestroy then unregisters the receivers.
                stopSelf();
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        // Cancels while the receivers are still registered, so the cmd 0 broadcast it may send
        // reaches CMDReceiver, which ignores it.
        cancelAllDownload();
        unregisterReceiver(cmdReceiver);
        unregisterReceiver(pauseFileDownloaderReceiver);
        unregisterReceiver(networkStateReceiver);
        cmdReceiver = null;
        networkStateReceiver = null;
        notifyProgressBar.cancelNotify();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service can be started but not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 注册广播器
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_UPDATE);
        registerReceiver(cmdReceiver, filter);
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, networkFilter);
        IntentFilter pauseFilter = new IntentFilter();
        pauseFilter.addAction("pauseFileDownloader");
        registerReceiver(pauseFileDownloaderReceiver, pauseFilter);
    }

    /***********************************************************************************
     * 开始下载
     ***********************************************************************************/
    private void startDownloadFile() {
        // Works on whatever entry the worker made current; with no current entry nothing happens.
        Queue queue = DownloadQueueManager.getCurrentQueue();
        if (queue != null) {
            Index index = queue.getIndex();
            String downloadUrl = queue.getDownloadUrl();
            queueTitle = queue.getName();
            String path = downloadDBService.selectDownloadPath(queue.getCwareID(), queue.getVID());
            // A stored path pointing at the video file is cut back to its folder, e.g.
            // /a/b/videofile.dat becomes /a/b.
            if (path != null && path.contains("videofile.dat")) {
                path = path.substring(0, path.lastIndexOf("/"));
            }
            // The folder is created before the empty check; an empty or null path then reports an
            // error for the entry.
            FileUtil.createFolder(path);
            if (StringUtil.isEmpty(path)) {
                downloadError(queue.getCwareID(), queue.getVID(), index);
            } else {
                // If DownloadUtil.checkAvalilableDownload rejects the path, the whole queue is
                // cancelled, not just this entry.
                if (!DownloadUtil.checkAvalilableDownload(context, path)) { // 不满足下载条件，取消所有下载
                    cancelAllDownload();
                } else {
                    if (StringUtil.isEmpty(downloadUrl)) {
                        // 是否请求讲义接口
                        if (isDownPaper) {
                            // 下载地址为空时，请求讲义
                            new VideoDecryptTask(context, queue.getCwareUrl(),
                                    new DownloadKey(queue.getCwareID(), queue.getVID()), path);
                            // An entry without a URL gets a VideoDecryptTask for its courseware
                            // URL and key, and is then marked finished through message 8 on the
                            // handler.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("cwareID", queue.getCwareID());
                            map.put("index", index);
                            map.put("videoId", queue.getVID());
                            Message msg = new Message();
                            msg.obj = map;
                            msg.what = 8;
                            handler.sendMessage(msg);
                        } else {

                            // Message -1 routes the same map to downloadError.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("cwareID", queue.getCwareID());
                            map.put("index", index);
                            map.put("videoId", queue.getVID());
                            Message msg = new Message();
                            msg.obj = map;
                            msg.what = -1;
                            handler.sendMessage(msg);

                        }

                    } else {
                        String filename = "";
                        // The file name follows the URL type: .mp4 also creates a
                        // VideoDecryptTask, and .zip gets a host prefixed when the URL is
                        // relative. Any other URL keeps an empty file name.
                        if (downloadUrl.contains(".mp4")) {
                            Logger.i("", "mp4下载。。。。。。。。。。。。。。。。");
                            new VideoDecryptTask(context, queue.getCwareUrl(),
                                    new DownloadKey(queue.getCwareID(), queue.getVID()), path);
                            filename = "videofile.mp4";
                        } else if (downloadUrl.contains(".zip")) {
                            Logger.i("", "zip下载。。。。。。。。。。。。。。。。");
                            // 下载地址不是完整地址时，拼接主机
                            String url = "";
                            if (!downloadUrl.contains("http://") && !downloadUrl.contains("https://")) {
                                url = "http://down.example" + downloadUrl;
                            } else {
                                url = downloadUrl;
                            }
                            downloadUrl = url;
                            filename = "videofile.zip";
                        }
                        CwareFileDownloader fileDownloader = new CwareFileDownloader(index, queue.getCwId(),
                                queue.getCwareID(), queue.getVID(), downloadUrl, path, filename, 4, handler, context,
                                android_id, downloadDBService);
                        // Added before download() so cancelAllDownload, downloadError and cmd 4
                        // can reach it while it runs.
                        fileDownloaders.add(fileDownloader);
                        try {
                            fileDownloader.download();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fileDownloader != null) {
                                fileDownloader.closeFileService();
                            }
                            // On a start failure the downloader's file service is closed and the
                            // entry is reported as an error. It stays in the list until the worker
                            // removes it.
                            downloadError(queue.getCwareID(), queue.getVID(), index);
                        }
                    }
                }
            }
        }
    }

    private void cancelAllDownload() {
        // 停止下载讲义
        isDownPaper = false;
        List<Queue> queues = DownloadQueueManager.getDownloadQueue();
        // With an empty queue only the flag changes: no downloader is paused and no broadcast is
        // sent.
        if (queues != null && queues.size() > 0) {
            if (DownloadQueueManager.getCurrentQueue() != null && fileDownloaders != null) {
                for (CwareFileDownloader downLoader : fileDownloaders) {
                    // Pauses every downloader in the list, not only those of the current entry.
                    downLoader.setPause(true);
                }
            }
            // Clearing the queue lets the worker loop end and stop the service after the current
            // entry.
            DownloadQueueManager.clearDownloadQueue();
            Intent intent = new Intent();
            intent.setAction(DOWNLOAD_UPDATE);
            intent.putExtra("cmd", 0);
            // cmd 0 tells listeners that all queued downloads were cancelled.
            sendBroadcast(intent);
            Logger.v("DownloadService", "发送广播取消和暂停所有课件下载队列");
        }

    }

    /**
     * 下载出错
     */
    private void downloadError(String cwareID, String videoId, Index index) {
        if (fileDownloaders != null) {
            for (CwareFileDownloader f : fileDownloaders) {
                // Pauses every downloader of this course and video, unlike cmd 4, which stops at
                // the first match.
                if (f.getCwareID().equals(cwareID) && f.videoId.equals(videoId)) {
                    f.setPause(true);
                }
            }
        }
        notifyProgressBar.cancelNotify();
        Intent intent = new Intent();
        intent.setAction(DOWNLOAD_UPDATE);
        intent.putExtra("cmd", -1);
        intent.putExtra("cwareID", cwareID);
        // The broadcast carries course id and index but not the video id.
        intent.putExtra("index", index);
        sendBroadcast(intent);
    }

    final class CMDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing cmd reads as -1 and is ignored, as are the service's own broadcasts with
            // other codes.
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                case 4:
                    // cmd 4 pauses only the first downloader whose course and index match and
                    // whose import has not yet succeeded.
                    String cwareID = intent.getStringExtra("cwareID");
                    Index index = (Index) intent.getSerializableExtra("index");
                    if (fileDownloaders != null) {
                        for (CwareFileDownloader f : fileDownloaders) {
                            // 跳过已导入成功的下载
                            if (f.getCwareID().equals(cwareID) && f.getIndex().equals(index)
                                    && !f.isImportSuccess()) {
                                f.setPause(true);
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private class EventHandler extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // Every message must carry a map with cwareID, index and videoId; any other object
            // fails the cast here.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            String cwareID = (String) map.get("cwareID");
            Index index = (Index) map.get("index");
            String videoId = (String) map.get("videoId");

            switch (msg.what) {
                case -1:
                    DownloadService.this.downloadError(cwareID, videoId, index);
                    break;
                // A .mp4 entry that has reached its size is marked finished and broadcast as cmd
                // 8. Anything else, including a complete .zip, is broadcast as cmd 5 progress.
                // Both paths read the current queue entry, which must be non-null.
                case 5:
                    int downloadSize = (Integer) map.get("downloadSize");
                    int size = (Integer) map.get("size");
                    int percent = (Integer) map.get("percent");
                    notifyProgressBar.updateProgressBar(percent, queueTitle);
                    if (downloadSize >= size && DownloadQueueManager.getCurrentQueue().getDownloadUrl().contains(".mp4")) {
                        downloadDBService.updateDownloadFinished(cwareID, videoId);
                        intent.setAction(DOWNLOAD_UPDATE);
                        intent.putExtra("cmd", 8);
                        intent.putExtra("cwareID", cwareID);
                        intent.putExtra("index", index);
                        sendBroadcast(intent);
                    } else {
                        DownloadQueueManager.getCurrentQueue().setDownloadSize(downloadSize);
                        // Saves the size to the database on the first call and then on every
                        // fifth. count goes from 4 to 5 (write, reset to 0), then 1, 2, 3, 4
                        // without a write, then 5 writes again.
                        count++;
                        if (count > 4) {
                            downloadDBService.updateDownloadedSize(cwareID, videoId, downloadSize);
                            count = 0;
                        }
                        intent.setAction(DOWNLOAD_UPDATE);
                        intent.putExtra("cmd", 5);
                        intent.putExtra("cwareID", cwareID);
                        intent.putExtra("index", index);
                        intent.putExtra("downloadSize", downloadSize);
                        intent.putExtra("size", size);
                        intent.putExtra("percent", percent);
                        sendBroadcast(intent);
                    }
                    break;
                // cmd 6 is passed on to listeners unchanged.
                case 6:
                    intent.setAction(DOWNLOAD_UPDATE);
                    intent.putExtra("cmd", 6);
                    intent.putExtra("cwareID", cwareID);
                    intent.putExtra("index", index);
                    sendBroadcast(intent);
                    break;
                case 7:
                    // cmd 7 drops the downloaders of this course and video before passing the
                    // event on.
                    if (fileDownloaders != null) {
                        // All matching downloaders are dropped in one pass over a snapshot of
                        // the list.
                        Iterator<CwareFileDownloader> iterator = fileDownloaders.iterator();
                        while (iterator.hasNext()) {
                            CwareFileDownloader down = iterator.next();
                            if (down.getCwareID().equals(cwareID) && down.videoId.equals(videoId)) {
                                fileDownloaders.remove(down);
                            }
                        }
                    }
                    intent.setAction(DOWNLOAD_UPDATE);
                    intent.putExtra("cmd", 7);
                    intent.putExtra("cwareID", cwareID);
                    intent.putExtra("index", index);
                    sendBroadcast(intent);
                    break;
                case 8:
                    // Finishing marks the entry done in the database and removes the notification
                    // before broadcasting cmd 8.
                    downloadDBService.updateDownloadFinished(cwareID, videoId);
                    notifyProgressBar.cancelNotify();
                    intent.setAction(DOWNLOAD_UPDATE);
                    intent.putExtra("cmd", 8);
                    intent.putExtra("cwareID", cwareID);
                    intent.putExtra("index", index);
                    sendBroadcast(intent);
                    break;
            }
        }
    }

    /************************************************
     * 网络状态监听
     ***********************************************/
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Created as a field initializer, so it exists before onCreate registers it. When
            // DownloadUtil.checkAvalilableDownloadByNetwork rejects the current network, every
            // download is cancelled.
            if (!DownloadUtil.checkAvalilableDownloadByNetwork(context)) {
                cancelAllDownload();
            }
        }
    };

    /**
     * 取消所有下载
     **/
    class PauseFileDownloaderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Despite the pauseFileDownloader action name, this clears the queue as well, the same
            // as any other cancel.
            cancelAllDownload();
        }
    }
}
