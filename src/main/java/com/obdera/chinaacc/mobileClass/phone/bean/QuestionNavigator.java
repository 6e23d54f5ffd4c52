package com.obdera.chinaacc.mobileClass.phone.bean;

import java.util.ArrayList;

/**
 * The player's place in a class's list of videos (chapter and video index), with the moves to the previous
 * and next video, over Media; adds what the players ask about the current video's source.
 */
public class QuestionNavigator extends Media {

	public QuestionNavigator(int videoChapterIndex, int videoIndex, ArrayList<VideoChapter> videoChapters) {
		super(videoChapterIndex, videoIndex, videoChapters);
	}

	/** 1 when the current video is downloaded (it plays from its local copy), else 0. */
	public int getDownloadedFlag() {
		return getVideo() != null && getVideo().getDownloadStatus() == 1 ? 1 : 0;
	}

	/** The folder of the current video's downloaded copy. */
	public String getExtraText() {
		return getVideoPath();
	}

	/** The id of the current video's lecture notes: the notes are kept by video. */
	public String getPaperId() {
		return getVideoID();
	}

	/** The video before the current one (across chapters), without moving; null at the first. */
	public Video peekPrevious() {
		return videoAt(-1);
	}

	/** The video after the current one (across chapters), without moving; null at the last. */
	public Video peekNext() {
		return videoAt(1);
	}

	private Video videoAt(int step) {
		ArrayList<VideoChapter> chapters = getVideoChapters();
		int c = getVideoChapterIndex();
		int v = getVideoIndex() + step;
		while (chapters != null && c >= 0 && c < chapters.size()) {
			ArrayList<Video> list = chapters.get(c).getVideos();
			int n = list == null ? 0 : list.size();
			if (v >= 0 && v < n) {
				return list.get(v);
			}
			c += step;
			if (c >= 0 && c < chapters.size()) {
				ArrayList<Video> next = chapters.get(c).getVideos();
				v = step < 0 ? (next == null ? 0 : next.size()) - 1 : 0;
			}
		}
		return null;
	}
}
