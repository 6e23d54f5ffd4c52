/*
 * Refreshes the stored questions of each paper in one exam center on a background thread and
 * reports progress through "updatePaper" broadcasts. A start intent with updateExam sets the
 * static center and launches a PaperDownloadTask. The task lists the center's papers from QuizDao
 * and posts a what-2 message for each paper. It downloads a paper only when the network is up and
 * either the cached update time is due or the paper has no stored questions. MessageHandler turns
 * the messages into broadcasts and stops the service on what 1. A cmd 0 "updatingPaper" broadcast
 * cancels by bumping a generation counter that workers compare against.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.chinaacc.mobileClass.phone.app.db.PaperDataParser;
import com.obdera.chinaacc.mobileClass.phone.app.db.QuizDao;
import com.obdera.chinaacc.mobileClass.phone.bean.Paper;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.config.UpdateTimeCache;
import com.obdera.frame.crypto.DigestUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ExamDownloadService extends Service {
    private MessageHandler handler;
    private CMDReceiver cmdReceiver;
    private Boolean cancelled = false;
    /**
     * Cancel counter: the receiver increments it on the main thread and each worker compares it
     * with the value it captured; volatile so worker threads see the increment without locking.
     */
    private volatile int runGeneration;
    /**
     * The center being refreshed, where -2 means none. It is static; each worker copies it when
     * started and the handler reads it. It is reset to -2 only after the finish broadcast has gone out.
     */
    public static int centerID = -2;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, on the main thread, so the handler is tied to the main looper and every
        // handleMessage call runs there, in order with the receiver's onReceive.
        handler = new MessageHandler();
        cmdReceiver = new CMDReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatingPaper");
        // This registration must stay paired with the unregisterReceiver call in onDestroy, which
        // ends it when the service goes away.
        registerReceiver(cmdReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents and broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(cmdReceiver);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without updateExam set to true, stops the service instead of
        // starting a run.
        if (intent != null && intent.getBooleanExtra("updateExam", false)) {
            // -2 is used when the extra is missing, the same value the finish handler resets to.
            centerID = intent.getIntExtra("centerID", -2);
            // Every qualifying start spawns a new thread. Each thread copies the static
            // centerID and the current cancel generation when it is created.
            new Thread(new PaperDownloadTask()).start();
        } else {
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private final class PaperDownloadTask implements Runnable {
        // Captured when the run is started, so later starts and finishes do not change them.
        private final int center = centerID;
        private final int generation = runGeneration;

        @Override
        public void run() {
            try {
                // center + "" turns the int into the string id passed to QuizDao; an empty list
                // skips the loop and goes straight to the finish message.
                ArrayList<Paper> items = QuizDao.listPapersByCenter(center + "");
                int simCount = items.size();
                for (int i = 0; i < simCount; i++) {
                    // Checked only before each paper, so a cancel lets the current download
                    // finish; the cancelled run then returns without posting what 1, because the
                    // receiver has already broadcast and stopped the service.
                    if (generation != runGeneration) {
                        return;
                    }
                    // announce the paper that is being processed
                    Message msg = handler.obtainMessage(2, items.get(i).getPaperViewName());
                    handler.sendMessage(msg);

                    // 更新试卷的试题
                    ArrayList<String> questionIdList = QuizDao.getPaperQuestionIds(items.get(i).getPaperID());
                    // The key checked here is the interface property followed by paperViewID, the
                    // same key downloadPaper saves after a download, so a refreshed paper is
                    // skipped until UpdateTimeCache reports it due again.
                    if (NetUtil.isNetworkAvailable(ExamDownloadService.this)
                            && (UpdateTimeCache.needsUpdate(1,
                            BaseConfig.getInstance()
                                    .getConfig()
                                    .getProperty(
                                            "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                    + items.get(i).getPaperViewID())
                            || questionIdList.isEmpty())) {
                        downloadPaper(items.get(i));
                    }
                }

                // what 1 tells the handler that every paper of the center has been processed.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while listing or looping still posts what 1, so the run ends with a
                // finish broadcast and the service stops, though the remaining papers are skipped.
                handler.sendEmptyMessage(1);
            }
        }
    }

    public class CMDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when cmd is missing; it and any value other than 0 are ignored.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 0) {
                cancelled = true;
                // Invalidates every worker started before this point; a start after this captures
                // the new value and runs normally.
                runGeneration++;
                Intent itn = new Intent();
                itn.setAction("updatePaper");
                // cmd -1 tells listeners the run was cancelled; it carries the still-set centerID,
                // which is not reset to -2 on this path.
                itn.putExtra("cmd", -1);
                itn.putExtra("centerID", centerID);
                sendBroadcast(itn);
                stopSelf();
            }
        }

    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // all papers processed
                    cancelled = true;
                    Intent intent = new Intent();
                    intent.setAction("updatePaper");
                    intent.putExtra("cmd", msg.what);
                    // Reads the static centerID as it is now, not the worker's captured center, so
                    // a start that replaced it in between changes the id sent.
                    intent.putExtra("centerID", centerID);
                    sendBroadcast(intent);
                    stopSelf();
                    centerID = -2;
                    break;
                case 2: // a paper is being processed
                    String paperName = (String) msg.obj;
                    Intent start = new Intent();
                    start.setAction("updatePaper");
                    start.putExtra("cmd", msg.what);
                    start.putExtra("centerID", centerID);
                    // The paper's view name travels under the extra key courseName.
                    start.putExtra("courseName", paperName);
                    sendBroadcast(start);
                    break;
                // cmd 3 is broadcast with only the center id attached.
                case 3:
                    Intent update = new Intent();
                    update.setAction("updatePaper");
                    update.putExtra("cmd", msg.what);
                    update.putExtra("centerID", centerID);
                    sendBroadcast(update);
                    break;
            }

        }
    }

    private void downloadPaper(final Paper paper) {
        // fetchPaperInfo runs outside the try, so an exception there is not caught here and
        // reaches the worker's catch, ending the run.
        String postUrl = fetchPaperInfo(paper);
        DefaultHttpClient client = null;
        try {
            // 得到试卷的xml
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Connect and read timeouts are both 10000 ms, so a stalled server holds the worker
            // for about 10 s per stalled step.
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT) //
            // in milliseconds which is the timeout for
            // waiting for data.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            client = new DefaultHttpClient(httpParameters);
            HttpGet request = new HttpGet(postUrl);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // abort on a non-OK status; reading the body below then fails into the catch
                request.abort();
            }
            String resultXml = EntityUtils.toString(response.getEntity(), "UTF-8");
            // 解析试题数据
            String text = StringUtil.readStream(new ByteArrayInputStream(resultXml.getBytes("UTF-8")));
            PaperDataParser.getInstance(ExamDownloadService.this)
                    .parseQuestionList(text);

            // Recorded only when nothing above threw, so a paper that failed stays due and is
            // tried again on the next run.
            UpdateTimeCache.saveUpdateTime(BaseConfig.getInstance().getConfig().getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperViewID());
            Logger.log("UpateService", "试卷获取成功");
        } catch (Exception e) {
            // Errors are swallowed here so the worker's loop moves on to the next paper.
            e.printStackTrace();
        } finally {
            if (client != null) {
                // Releases the client's connections whether or not the request succeeded; a new
                // client is made for each paper.
                client.getConnectionManager().shutdown();
            }
        }
    }

    public String fetchPaperInfo(Paper paper) {
        Map<String, String> postParam = new HashMap<String, String>();
        // One day-precision date string feeds both the digest and the time parameter, so the two
        // always match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        // pkey digests paperViewID, the literal "1" (also sent as platformSource), the date and
        // the PERSONAL_KEY3 property in that order; e.g. paperViewID 123 gives an input starting
        // "1231" followed by the date and the key.
        postParam.put(
                "pkey",
                DigestUtil.digest(paper.getPaperViewID() + "1" + time
                        + BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY3")));
        postParam.put("time", time);
        postParam.put("paperViewID", paper.getPaperViewID());
        postParam.put("platformSource", "1");
        // A fresh random long makes the URL differ on each call, even for the same paper on the
        // same day.
        postParam.put("random", String.valueOf(new Random().nextLong()));
        String result = StringUtil.buildUrl(BaseConfig.getInstance().getConfig()
                .getProperty("examapi")
                + BaseConfig.getInstance().getConfig()
                .getProperty(
                        "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE"),
                postParam);
        Logger.log("UpateService", result);
        return result;
    }
}
