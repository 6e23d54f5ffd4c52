package com.obdera.frame.player.avplay;

/**
 * Seeking by a horizontal drag on the video: speedOn while the finger moves (the offset as a fraction of the
 * screen width, negative = back), speedSuc when a drag ends so the player jumps there, speedOff at every
 * release.
 */
public interface PlayerSpeedListener {
	void speedOn(float offset);

	void speedSuc();

	void speedOff();
}
