package com.obdera.classroom.cdelplayer.paper;

/**
 * A listener for the taps on the time points of the lecture notes (see BasePaperListener).
 */
public interface OnTimeClickListener extends BasePaperListener {
}
