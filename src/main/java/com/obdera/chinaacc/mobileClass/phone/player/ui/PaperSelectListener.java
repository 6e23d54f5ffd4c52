package com.obdera.chinaacc.mobileClass.phone.player.ui;

/**
 * Paper Select Listener
 */
class PaperSelectListener implements com.obdera.classroom.cdelplayer.paper.PaperTimeListener {
	PaperSelectListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onTimeSelected(String time) {
		// Converts the selected time to milliseconds, for example 90 seconds gives 90000, then
		// seeks and syncs with it.
		int pos = controller.paper.getTimelist().toSeconds(time) * 1000;
		controller.player.seekTo(pos);
		controller.syncFromPaper(pos);
	}

	final SinglePlayerController controller;
}
