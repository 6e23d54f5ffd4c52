package com.obdera.classroom.cdelplayer.paper;

/**
 * Told by the lecture notes (PaperForClass) when the user taps a time point: key is the id of the tapped
 * section; PaperForClass.getTimelist().getSeconds(key) gives where it starts in the video.
 */
public interface BasePaperListener {
	void onTimeClick(String key);
}
