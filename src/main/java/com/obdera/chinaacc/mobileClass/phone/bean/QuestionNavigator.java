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
	public int getDifficulty() {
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
}
