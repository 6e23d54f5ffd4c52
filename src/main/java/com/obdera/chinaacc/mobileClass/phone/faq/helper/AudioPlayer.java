/*
 * Plays one FAQ audio clip at a time for a tapped icon and animates that icon while the clip
 * plays. play either stops the current clip or builds a new MediaPlayer from a local copy or from
 * the clip URL. It registers AudioPreparedListener to start the animation and playback, and
 * AudioCompletionListener to tear the player down. The player, the current icon, the running
 * animation and the mode flag are instance state shared by play, stop and both listeners. faqMode
 * picks the recorder-style or the course-style icons.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;

public class AudioPlayer {

	/**
	 * Package-private so the two listeners can check and clear it; null means nothing is loaded or
	 * playing.
	 */
	MediaPlayer mediaPlayer;

	private Context context;

	public AudioPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Icon of the clip most recently started; stop and the next play call reset it.
	 */
	private ImageView currentView;

	/**
	 * Animation started by startAnimation or startRecorderAnimation, kept so that either reset
	 * method can stop it.
	 */
	private AnimationDrawable animation;

	private boolean faqMode;

	/**
	 * 播放音频，正在播放时停止
	 */
	public void play(ImageView view, FaqItem item, boolean faqMode) {
		// Tapping the icon that is playing stops it. Tapping another icon stops the current clip,
		// and the recursive call, now with a null player, starts the new one. While a clip is
		// still preparing, isPlaying is false, and the else branch creates nothing because
		// mediaPlayer is not null.
		this.faqMode = faqMode;
		// 如果正在播放
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (faqMode) {
				this.resetFaqIcon(currentView);
			} else {
				this.resetMyCourseIcon(currentView);
			}
			if (view != currentView)
				play(view, item, faqMode);
			currentView = view;
			return;
		} else {
			currentView = view;
			String audioUrl = "";
			if (item != null) {
				audioUrl = item.getContent();
				System.out.println(item.getContent());
			}

			String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String sdcardRoot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String path = AppConfig.getInstance().getProperties()
						.getProperty("audiopath");

				// The local copy lives at the external storage root, then the audiopath property,
				// then the file name; the downloader writes to this same path.
				String filePath = sdcardRoot + File.separator + path + File.separator + fileName;

				File file = new File(filePath);// 查看本地文件

				if (mediaPlayer == null) {

					try {
						mediaPlayer = new MediaPlayer();
						// Local playback needs the file present and an item with no FAQ id that is
						// not resolved; it uses a blocking prepare. Any other item streams the URL
						// with prepareAsync and, when online, downloads it to filePath at the same
						// time.
						if (file.exists() && item.getFaqId() == null
								&& !item.getResolved()) {// 本地文件存在，直接播放
							mediaPlayer.setDataSource(filePath);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.prepare();
						} else {// 开始播放在线音频的同时，需要下载音频文件到本地
							mediaPlayer.setDataSource(audioUrl);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.prepareAsync();
							if (NetUtil.isNetworkAvailable(context)) {
								FileDownloader download = new FileDownloader(
										audioUrl, filePath);
								download.start();

							} else {
								try {
									ToastUtil.show(context, "请检查网络");
								} catch (Exception e) {
								}
							}
						}

						mediaPlayer
								.setOnPreparedListener(new AudioPreparedListener(this, faqMode, view));
						mediaPlayer
								.setOnCompletionListener(new AudioCompletionListener(this, faqMode, view));

					} catch (Exception e) {
						// On any failure the local copy is deleted and the player released, so the
						// next tap starts fresh, and the icon is hidden.
						if (file.exists())
							file.delete();
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						if (view != null)
							view.setVisibility(View.GONE);
						AppLog.info("MediaUtil", "读取音频失败");
						e.printStackTrace();
					}

				}
			} else {
				try {
					ToastUtil.show(context, "SD卡不存在或已卸载");
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * Releases any player and resets the last icon, using the mode from the most recent play call.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (faqMode) {
			if (currentView != null) {
				this.resetFaqIcon(currentView);
			}
		} else {
			if (currentView != null) {
				resetMyCourseIcon(currentView);
			}
		}
	}

	/**
	 * Swaps in the animated drawable resource and starts it; the resource must yield an
	 * AnimationDrawable for the cast to succeed.
	 */
	final void startAnimation(ImageView view) {
		view.setImageResource(R.anim.player_animation);
		animation = (AnimationDrawable) view.getDrawable();
		animation.start();
	}

	final void startRecorderAnimation(ImageView view) {
		view.setImageResource(R.anim.faq_onlyrecorder_anim);
		animation = (AnimationDrawable) view.getDrawable();
		animation.start();
	}

	/**
	 * Restores the static icon and stops the shared animation only if it is running.
	 */
	final void resetFaqIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.faq_btn_sound03);
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}

	final void resetMyCourseIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.mycourse_btn_sound03);
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
	}
}
