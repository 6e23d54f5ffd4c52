/*
 * Plays a question's AMR voice clip in a tapped ImageView and loads question images that open a
 * full-screen viewer when tapped. One MediaPlayer and the last tapped view (temp) are shared
 * across calls. playArm stops any playing clip and resets its icon before starting another. The
 * prepared listener starts the frame animation and playback, and the completion listener releases
 * the player and restores the static icon. downIcon hands images to Universal Image Loader, whose
 * listener attaches the click that launches the viewer.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDisplayImgActivity;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.widget.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @ClassName: MediaUtil
 * @Description: 多媒体播放类
 * 
 */
public class MediaUtil {
	private static final String TAG = "MediaUtil";
	/**
	 * Frame animation on a play view. The start methods replace it and the stop methods halt it,
	 * so only the most recent one is tracked.
	 */
	private AnimationDrawable mAnimationDrawable;
	private Context context;
	private MediaPlayer mediaPlayer;
	// 临时存放最新点击的ImageView
	private ImageView temp;
	/**
	 * Remembers which icon set the last playArm call used, so stopArm restores the matching static
	 * icon.
	 */
	private boolean isOnlyRecorder;

	public MediaUtil(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * @Description: 播放语音
	 * @param playView
	 * @param faqQuestion
	 * @param isOnlyRecorder
	 *            是否仅录音
	 */
	public void playArm(final ImageView playView,
			final FaqQuestion faqQuestion, final boolean isOnlyRecorder) {
		this.isOnlyRecorder = isOnlyRecorder;
		// A clip is still playing, so the player is torn down and the previous view's icon is
		// reset. Tapping the same view again just stops it. Tapping another view replays through
		// the recursive call, which finds mediaPlayer null and takes the else branch.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (isOnlyRecorder) {
				stopRecorderAnimation(temp);
			} else {
				stopAnimation(temp);
			}
			// 先停掉音乐再重新获取不同图标播放
			if (playView != temp) {
				playArm(playView, faqQuestion, isOnlyRecorder);
			}
			temp = playView;
		} else {
			temp = playView;
			String armUrlPath = "";
			if (faqQuestion != null) {
				armUrlPath = faqQuestion.getAmrPath();
				System.out.println(faqQuestion.getAmrPath());
			}
			// The name is everything after the last slash: ".../a/q1.amr" gives "q1.amr". With no
			// faqQuestion both the path and the name are "".
			String filename = armUrlPath
					.substring(armUrlPath.lastIndexOf("/") + 1);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String sdcardDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				final String audiopath = BaseConfig.getInstance().getConfig()
						.getProperty("audiopath");
				// Local copy path: external storage root, then the configured audiopath folder,
				// then the file name.
				final String armpath = sdcardDir + File.separator + audiopath
						+ File.separator + filename;
				final File file = new File(armpath);

				// If a player exists but is not playing (for instance a stream still preparing),
				// the call only updates temp.
				if (mediaPlayer == null) {
					try {
						mediaPlayer = new MediaPlayer();
						// 离线播放
						if (file.exists() && faqQuestion.get_id() == null
								&& !(faqQuestion.isFlush())) {
							// Offline branch: used when a local file exists and the question has
							// no id and no flush flag.
							mediaPlayer.setDataSource(armpath);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.prepare();
						} else {// 在线播放
							mediaPlayer.setDataSource(armUrlPath);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// Streaming prepares asynchronously, and playback begins in onPrepared
							// below.
							mediaPlayer.prepareAsync();
							// 下载
							if (NetUtil.detectAvailable(context)) {
								// Starts saving a copy at armpath, so later plays of an unflushed
								// question with no id can take the offline branch.
								new DownloadUtil(armUrlPath, armpath)
										.startDownlaod();
							} else {// 无网络情况下提示错误
								try {
									MyToast.show(context, "请检查网络");
								} catch (Exception e) {
								}
							}

						}
						mediaPlayer
								.setOnPreparedListener(new OnPreparedListener() {

									public void onPrepared(MediaPlayer mp) {
										// Skips starting when stopArm or a newer tap has released
										// the player before preparation finished.
										if (mediaPlayer != null) {
											if (isOnlyRecorder) {
												startRecorderAnimation(playView);
											} else {
												startAnimation(playView);
											}
											mediaPlayer.start();
										}

									}
								});
						mediaPlayer
								.setOnCompletionListener(new OnCompletionListener() {

									public void onCompletion(MediaPlayer mp) {
										// Releasing and nulling here lets the next playArm call
										// build a fresh player instead of doing nothing.
										if (mediaPlayer != null) {
											mediaPlayer.stop();
											mediaPlayer.release();
											mediaPlayer = null;
											if (isOnlyRecorder) {
												stopRecorderAnimation(playView);
											} else {
												stopAnimation(playView);
											}
										}
									}
								});
					} catch (Exception e) {
						// 读取数据出错后，删除之前的数据
						if (file.exists()) {
							// A failed read deletes the cached file, so the next attempt streams
							// and downloads it again. The play view is hidden.
							file.delete();
						}
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						if (playView != null) {
							playView.setVisibility(View.GONE);
						}
						Logger.i(TAG, "读取音频失败");
						e.printStackTrace();
					}
				}
			} else {
				try {
					MyToast.show(context, "SD卡不存在或已卸载");
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * @Description 停止播放音频
	 */
	public void stopArm() {
		// Stops and releases any player, then restores the static icon on the last tapped view,
		// using the icon set from the last playArm call.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (isOnlyRecorder) {
			if (temp != null) {
				stopRecorderAnimation(temp);
			}
		} else {
			if (temp != null) {
				stopAnimation(temp);
			}
		}
	}

	private void startAnimation(ImageView playView) {
		playView.setImageResource(R.anim.player_animation);
		// getDrawable returns the drawable just set from the animation resource. It is stored so a
		// later stop call can halt it.
		mAnimationDrawable = (AnimationDrawable) playView.getDrawable();
		mAnimationDrawable.start();
	}

	private void startRecorderAnimation(ImageView playView) {
		playView.setImageResource(R.anim.faq_onlyrecorder_anim);
		mAnimationDrawable = (AnimationDrawable) playView.getDrawable();
		mAnimationDrawable.start();
	}

	private void stopRecorderAnimation(ImageView playView) {
		// The static icon is set first. The drawable is stopped only if one was started and is
		// still running.
		playView.setImageResource(R.drawable.faq_btn_sound03);
		if (mAnimationDrawable != null) {
			if (mAnimationDrawable.isRunning()) {
				mAnimationDrawable.stop();
			}
		}
	}

	private void stopAnimation(ImageView playView) {
		playView.setImageResource(R.drawable.mycourse_btn_sound03);
		if (mAnimationDrawable != null) {
			if (mAnimationDrawable.isRunning()) {
				mAnimationDrawable.stop();
			}
		}
	}

	/**
	 * 
	 * @Description: 异步获取问题相关图片
	 * @param image
	 * @param imagePath
	 */
	public void downIcon(ImageView image, final String imagePath) {
		// The literal "(null)" counts as no image. Paths that are not image files are also
		// skipped, leaving the view unchanged.
		if (!imagePath.equals("(null)")) {
			if (ImageUtils.isImageFile(imagePath)) {
				int defaultImageId = R.drawable.icon_none_data;
				try {
					// The stub, empty-URI and failure images are the same placeholder. Images are
					// cached in memory and on disk, and the view is reset before loading.
					ImageLoader.getInstance().displayImage(
							imagePath,
							image,
							new DisplayImageOptions.Builder()
									.showStubImage(defaultImageId)
									.showImageForEmptyUri(defaultImageId)
									.showImageOnFail(defaultImageId)
									.cacheInMemory().cacheOnDisc()
									.imageScaleType(ImageScaleType.EXACTLY)
									.resetViewBeforeLoading().build(),
							new ImageLoadingListenerImpl(image));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 
	 * @ClassName: ImageLoadingListenerImpl
	 * @Description: 图片加载监听器
	 * 
	 */
	public class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		/**
		 * URIs this listener has already shown, kept in a synchronized list.
		 */
		public final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public ImageLoadingListenerImpl(ImageView imageView) {
		}

		@Override
		public void onLoadingComplete(final String imageUri, View view,
				Bitmap bitmap) {
			if (bitmap != null) {
				final ImageView imageView = (ImageView) view;
				// Only the first completion for a URI gets the 500 ms fade-in. Every completion
				// with a bitmap attaches the click that opens the viewer.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				showPicture(imageUri, imageView);
			}
		}
	}

	/**
	 * @param imageUri
	 * 
	 * @param imageView
	 */
	private void showPicture(final String imageUri, final ImageView imageView) {
		// Replaces any earlier click listener on the view.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPicture(imageUri);
			}
		});
	}

	/**
	 * @param path
	 */
	private void openPicture(final String path) {
		// The viewer is launched only when storage is available. The extras pass the image URI and
		// a fixed source tag.
		if (SDCardUtil.detectAvailable()) {
			Intent intent = new Intent(context, FaqDisplayImgActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("from", "FaqCategoryAdapter");
			context.startActivity(intent);
		} else {
			MyToast.showAtCenter(context, "SD卡不存在或已卸载");
		}
	}
}
