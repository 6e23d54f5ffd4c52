/*
 * Records microphone audio as AMR-NB to a file path. The constructor configures and prepares a
 * MediaRecorder. start begins recording, and stop releases the recorder and nulls the field. A
 * later start rebuilds and prepares a fresh recorder for the same path, so one instance can record
 * more than once.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * @ClassName: RecorderUtil
 * @Description: 录音工具类
 * 
 * 
 */
public class RecorderUtil {
	private static final String TAG = "MyRecorder";
	String path;
	/**
	 * Created at field initialisation so the constructor can configure it. It is null only after
	 * stop.
	 */
	private MediaRecorder mRecorder = new MediaRecorder();

	public RecorderUtil(String path) {
		this.path = path;
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		// Prepare errors are logged, not thrown, so the constructor always returns.
		try {
			mRecorder.prepare();
		} catch (IllegalStateException e) {
			Logger.i(TAG, e.toString());
		} catch (IOException e) {
			Logger.i(TAG, e.toString());
		}
	}

	public void start() {
		// Recreation repeats the constructor's setup of source, format, encoder and path, in the
		// order MediaRecorder requires before prepare.
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			try {
				mRecorder.prepare();
			} catch (IllegalStateException e) {
				Logger.i(TAG, e.toString());
			} catch (IOException e) {
				Logger.i(TAG, e.toString());
			}
		}
		mRecorder.start();
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				// stop() throws if no audio was captured yet. That is logged, and release() still
				// runs.
				mRecorder.stop();
			} catch (Exception e) {
				Logger.i(TAG, e.toString());
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Returns 0 once stopped. Otherwise it returns the peak amplitude since the previous call,
	 * widened to double.
	 */
	public double getAmplitude() {
		return (mRecorder != null) ? mRecorder.getMaxAmplitude() : 0;
	}

}
