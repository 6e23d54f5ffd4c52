/*
 * Tracks a position in a list of video chapters: the chapter index, the video index inside that
 * chapter, and cached copies of the current Video, that chapter's video list and the current
 * VideoChapter. Navigation methods move the two indexes within a chapter or across chapter ends,
 * then refresh video through getVideoByIndex, which also overwrites the videos field as a side
 * effect. setUrl picks the play URL from the current video by action and user settings. It stores
 * that URL on the Video together with a media type, and playUrlIsAudio later compares against it.
 */
package com.obdera.chinaacc.mobileClass.phone.bean;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.player.model.PlayerMessage;
import com.obdera.lib.utils.StringUtil;

import java.util.ArrayList;

/**
 * 
 * Title: Media
 * <p/>
 * Description: 媒体视频实体类
 */
public class Media {
	/**
	 * The current chapter's list as last fetched; getVideoByIndex overwrites it for any valid
	 * chapter index, even when the video index is out of range.
	 */
	private ArrayList<Video> videos;
	private Video video;
	private ArrayList<VideoChapter> videoChapters;
	/**
	 * Named like its type; in the assignments here the name refers to this field. Only the
	 * constructor, setVideoIndex, setVideoChapter and the cross-chapter steps update it, not
	 * getVideoByIndex or setVideoChapterIndex.
	 */
	private VideoChapter VideoChapter;
	private int videoChapterIndex;
	private int videoIndex;

	private int action;
	private int downloadVideoType = -1;

	/**
	 * videoChapters.get is called without a guard, so a null list or an out-of-range chapter index
	 * throws here; an out-of-range video index just leaves video null.
	 */
	public Media(int videoChapterIndex, int videoIndex,
			ArrayList<VideoChapter> videoChapters) {
		this.videoChapterIndex = videoChapterIndex;
		this.videoIndex = videoIndex;
		this.videoChapters = videoChapters;
		video = getVideoByIndex(this.videoChapterIndex, this.videoIndex);
		VideoChapter = this.videoChapters.get(this.videoChapterIndex);
	}

	public VideoChapter getVideoChapter() {
		return VideoChapter;
	}

	public void setVideoChapter(VideoChapter videoChapter) {
		VideoChapter = videoChapter;
	}

	public Video getVideo() {
		return video;
	}

	public int getVideoIndex() {
		return videoIndex;
	}

	public ArrayList<VideoChapter> getVideoChapters() {
		return videoChapters;
	}

	public void setVideoChapters(ArrayList<VideoChapter> videoChapters) {
		this.videoChapters = videoChapters;
	}

	public ArrayList<Video> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<Video> videos) {
		this.videos = videos;
	}

	public int getVideoChapterIndex() {
		return videoChapterIndex;
	}

	public void setVideoChapterIndex(int videoChapterIndex) {
		this.videoChapterIndex = videoChapterIndex;
	}

	public String getVideoID() {
		return video != null ? StringUtil.unformatVid(video.getVideoId()) : "";
	}

	public String getVideoHDurl() {
		return video != null ? video.getVideoHdUrl() : "";
	}

	public String getVideourl() {
		return video != null ? video.getVideoUrl() : "";
	}

	public String getAudiourl() {
		return video != null ? video.getAudioUrl() : "";
	}

	/**
	 * Unlike the URL getters above, these three read video directly, so a video must already be
	 * resolved.
	 */
	public int getVideoType() {
		return video.getMediaType();
	}

	public int getVideoDownloadStatus() {
		return video.getDownloadStatus();
	}

	public String getPlayUrl() {
		return video.getPlayUrl();
	}

	/**
	 * For an out-of-range chapter or video index this returns the current video unchanged, not
	 * null. Example: with chapters of 3 and 2 videos and indexes (1, 5), videos becomes chapter
	 * 1's list and the old video comes back.
	 */
	public Video getVideoByIndex(int videoChapterIndex, int videoIndex) {
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex < videoChapters.size()) {
			videos = videoChapters.get(videoChapterIndex).getVideos();
			if (videos != null && videoIndex > -1 && videoIndex < videos.size()) {
				video = videos.get(videoIndex);
				return video;
			} else {
				return video;
			}
		} else {
			return video;
		}
	}

	public String getVideoPath() {
		return video != null ? video.getPath() : "";
	}

	/**
	 * 视屏的媒体类型，0：video 1：audio
	 * 
	 * @param type
	 */
	public void setVideoMeidaType(int type) {
		if (video != null) {
			video.setMediaType(type);
		}
	}

	/**
	 * setUrl:根据action 设置URL
	 */
	public void setUrl(int downloadVideoType, int action) {
		// ACTION_LOAD takes the video URL when the play mode is 0 and the audio URL otherwise. If
		// the download status is then 1, it overwrites the media type with downloadVideoType.
		// ACTION_LOAD_AUDIO and ACTION_LOAD_VIDEO pick their URL directly, and any other action
		// stores null. Example: ACTION_LOAD, play mode 1, status 1, type 0 stores the audio URL
		// and sets the media type to 1, then back to 0.
		this.action = action;
		setDownloadVideoType(downloadVideoType);
		String playUrl = null;
		if (this.action == PlayerMessage.ACTION_LOAD) {
			if (SettingManager.getPlayMode() == 0) {
				playUrl = setVideoUrl();
			} else {
				playUrl = setAudioUrl();
			}
			if (getVideoDownloadStatus() == 1) {
				setVideoMeidaType(downloadVideoType);
			}
		} else if (this.action == PlayerMessage.ACTION_LOAD_AUDIO) {
			playUrl = setAudioUrl();
		} else if (this.action == PlayerMessage.ACTION_LOAD_VIDEO) {
			playUrl = setVideoUrl();
		}
		getVideo().setPlayUrl(playUrl);
	}

	/**
	 * 是否播放音频
	 * 
	 * @return
	 */
	public boolean playUrlIsAudio() {
		// Compares URL strings, not the media type, so it is true only when the stored play URL
		// equals the audio URL.
		String playUrl = video.getPlayUrl();
		String audioUrl = video.getAudioUrl();
		if (playUrl != null && audioUrl != null && playUrl.equals(audioUrl)) {
			return true;
		} else {
			return false;
		}
	}

	/** 设置音频的url */
	private String setAudioUrl() {
		String playUrl = getAudiourl();
		setVideoMeidaType(1);
		return playUrl;
	}

	/** 设置视频的url */
	private String setVideoUrl() {
		String playUrl;
		// A value of "0" from getPlayHD prefers the HD URL and falls back to the normal one when
		// HD is null or empty; any other value uses the normal URL.
		if ("0".equals(SettingManager.getPlayHD())) {
			playUrl = getVideoHDurl();
			if (playUrl == null || "".equals(playUrl)) {
				playUrl = getVideourl();
			}
		} else {
			playUrl = getVideourl();
		}
		setVideoMeidaType(0);
		return playUrl;
	}

	/**
	 * Steps back one video. At video 0 with a chapter above 0, it moves to the previous chapter's
	 * last video and updates VideoChapter. At the very first video the indexes stay put and it
	 * still returns true. Example: with chapters of 3 and 2 videos, (1, 0) moves to (0, 2).
	 */
	public boolean setPreviousVideoIndex() {
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex < videoChapters.size()) {
			videos = videoChapters.get(videoChapterIndex).getVideos();
			if (videos != null) {
				if (videoIndex > 0 && videoIndex < videos.size()) {
					videoIndex -= 1;
				} else if (videoIndex == 0 && videoChapterIndex > 0) {
					videoChapterIndex -= 1;
					videos = videoChapters.get(videoChapterIndex).getVideos();
					videoIndex = videos.size() - 1;
					VideoChapter = videoChapters.get(videoChapterIndex);
				}
				video = getVideoByIndex(videoChapterIndex, videoIndex);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 设置视频章节内部的上一个视频
	 * 
	 * 
	 * @return
	 */
	public boolean setChapterPreviousVideoIndex() {
		// Same as setPreviousVideoIndex but never leaves the chapter: at video 0 nothing moves and
		// it still returns true.
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex < videoChapters.size()) {
			videos = videoChapters.get(videoChapterIndex).getVideos();

			if (videos != null) {
				if (videoIndex > 0 && videoIndex < videos.size()) {
					videoIndex -= 1;
				}
				video = getVideoByIndex(videoChapterIndex, videoIndex);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取前一个视频
	 * 
	 * @return
	 */
	public Video getPreviousVideo() {
		// Moves neither the indexes nor the video and videos fields, which getVideoByIndex would
		// overwrite. Returns null while in the first chapter.
		Video videoByIndex = null;
		// At video 0 the target is the previous chapter's last video. A nonzero index that is out
		// of range leaves the target at video 0 of the current chapter. Example: with chapters of
		// 3 and 2 videos, (1, 1) gives (1, 0) and (1, 0) gives (0, 2).
		int previousVideoIndex = 0;
		int previousVideoChapterIndex = videoChapterIndex;
		if (videoChapters != null && videoChapterIndex > 0
				&& videoChapterIndex < videoChapters.size()) {
			if (videoChapters.get(videoChapterIndex).getVideos() != null) {

				if (videoIndex > 0
						&& videoIndex < videoChapters.get(videoChapterIndex)
								.getVideos().size()) {
					previousVideoIndex = videoIndex - 1;
				} else if (videoIndex == 0) {
					previousVideoChapterIndex = videoChapterIndex - 1;
					previousVideoIndex = videoChapters.get(
							previousVideoChapterIndex).getVideos().size() - 1;
				}
				Video current = video;
				ArrayList<Video> currentVideos = videos;
				videoByIndex = getVideoByIndex(previousVideoChapterIndex,
						previousVideoIndex);
				video = current;
				videos = currentVideos;
				return videoByIndex;
			} else {
				return videoByIndex;
			}
		} else {
			return videoByIndex;
		}
	}

	/**
	 * Mirrors setPreviousVideoIndex: from a chapter's last video it moves to video 0 of the next
	 * chapter. At the last video of the last chapter nothing moves and it returns true. Example:
	 * with chapters of 3 and 2 videos, (0, 2) becomes (1, 0).
	 */
	public boolean setNextVideoIndex() {
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex <= videoChapters.size() - 1) {
			videos = videoChapters.get(videoChapterIndex).getVideos();
			if (videos != null) {
				if (videoIndex > -1 && videoIndex < videos.size() - 1) {
					videoIndex += 1;
				} else if (videoIndex == videos.size() - 1
						&& videoChapterIndex < videoChapters.size() - 1) {
					videoChapterIndex += 1;
					videos = videoChapters.get(videoChapterIndex).getVideos();
					videoIndex = 0;
					VideoChapter = videoChapters.get(videoChapterIndex);
				}
				video = getVideoByIndex(videoChapterIndex, videoIndex);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 设置章节内部的下一个视频
	 * 
	 * @return
	 */
	public boolean setChapterNextVideoIndex() {
		// Stays in the chapter: at the last video nothing moves, yet the result is true.
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex < videoChapters.size()) {
			videos = videoChapters.get(videoChapterIndex).getVideos();

			if (videos != null) {
				if (videoIndex > -1 && videoIndex < videos.size() - 1) {
					videoIndex += 1;
				}
				video = getVideoByIndex(videoChapterIndex, videoIndex);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取下一个视频
	 * 
	 * @return
	 */
	public Video getNextVideo() {
		// Example: with chapters of 3 and 2 videos, (0, 1) gives (0, 2) and (0, 2) gives (1, 0).
		// An index that is neither in range nor the last one targets video 0 of the current
		// chapter.
		Video videoByIndex = null;
		int nextVideoIndex = 0;
		int nextVideoChapterIndex = videoChapterIndex;

		// Returns null unless a following chapter exists. Like getPreviousVideo, this keeps video
		// and videos as they were.
		if (videoChapters != null && videoChapterIndex > -1
				&& videoChapterIndex < videoChapters.size() - 1) {
			if (videoChapters.get(videoChapterIndex).getVideos() != null) {
				if (videoIndex > -1
						&& videoIndex < videoChapters.get(videoChapterIndex)
								.getVideos().size() - 1) {
					nextVideoIndex = videoIndex + 1;
				} else if (videoIndex == videoChapters.get(videoChapterIndex)
						.getVideos().size() - 1) {
					nextVideoChapterIndex = videoChapterIndex + 1;
					nextVideoIndex = 0;
				}
				Video current = video;
				ArrayList<Video> currentVideos = videos;
				videoByIndex = getVideoByIndex(nextVideoChapterIndex,
						nextVideoIndex);
				video = current;
				videos = currentVideos;
				return videoByIndex;
			} else {
				return videoByIndex;
			}
		} else {
			return videoByIndex;
		}
	}

	/**
	 * True only at the last video of the last chapter; it reads the list and the chapter's videos
	 * without guards, so both must be non-null.
	 */
	public boolean isVideosEnd() {
		return videoChapterIndex == videoChapters.size() - 1
				&& videoIndex == videoChapters.get(videoChapterIndex)
						.getVideos().size() - 1 ? true : false;
	}

	public boolean isVideosFirset() {
		return videoIndex == 0 && videoChapterIndex == 0 ? true : false;
	}

	/**
	 * 播放章节内部视频，判断是否是最后一个视频
	 * 
	 * @return
	 */
	public boolean chapterIsVideosEnd() {
		return videoIndex == videoChapters.get(videoChapterIndex).getVideos()
				.size() - 1 ? true : false;
	}

	/**
	 * 播放章节内部视频，判断是否是第一个视频
	 * 
	 * @return
	 */
	public boolean chapterIsVideosFirset() {
		return videoIndex == 0 ? true : false;
	}

	/**
	 * Checks both indexes before changing anything, so a rejected call leaves all state as it was;
	 * videoChapters and the target chapter's videos must be non-null. Example: with chapters of 3
	 * and 2 videos, (1, 2) is rejected because 2 is not below 2.
	 */
	public boolean setVideoIndex(int videoChapterIndex, int videoIndex) {
		boolean isSet = false;
		if (videoChapterIndex > -1 && videoChapterIndex < videoChapters.size()
				&& videoIndex > -1
				&& videoIndex < videoChapters.get(videoChapterIndex).getVideos()
						.size()) {
			this.videoChapterIndex = videoChapterIndex;
			this.videoIndex = videoIndex;
			video = getVideoByIndex(this.videoChapterIndex, this.videoIndex);
			VideoChapter = videoChapters.get(this.videoChapterIndex);
			isSet = true;
		} else {
			isSet = false;
		}
		return isSet;

	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getDownloadVideoType() {
		return downloadVideoType;
	}

	public void setDownloadVideoType(int downloadVideoType) {
		this.downloadVideoType = downloadVideoType;
	}

}
