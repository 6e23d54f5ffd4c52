/*
 * Seeks the player to a time picked in the paper, then resyncs the paper to that time.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

/**
 * Paper Select Listener
 */
class PaperSelectListener implements com.obdera.classroom.cdelplayer.paper.BasePaperListener {
	PaperSelectListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onTimeClick(String time) {
		// Seconds times 1000 give the millisecond position, so 75 becomes 75000.
		int pos = controller.paper.getTimelist().getSeconds(time) * 1000;
		controller.player.seekTo(pos);
		controller.syncPaperByTime();
	}

	final SinglePlayerController controller;
}
