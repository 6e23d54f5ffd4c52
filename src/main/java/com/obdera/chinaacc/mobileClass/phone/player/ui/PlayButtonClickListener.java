/*
 * Handles a click on the player's note button, but only while playback is running or the position
 * is still at or before zero. It first checks connectivity, then looks up the current second in
 * the paper's timeline. It either opens the note through the controller or shows a toast saying
 * notes are unavailable.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

class PlayButtonClickListener implements View.OnClickListener {
  final SinglePlayerController controller;

  PlayButtonClickListener(SinglePlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View view) {
    // A player paused past position zero falls through this check, so the click does nothing and
    // shows no message.
    if (controller.player.isPlaying() || controller.player.getCurrentPosition() <= 0) {
      if (!NetUtil.isConnected(controller.context)) {
        ToastUtil.showTextRes(
            controller.getApplicationContext(),
            R.string.global_no_internet);
      }
      else if (controller.paper.getTimelist() != null
          && controller.paper.getTimelist().size() > 0) {
        // the note is only available where the timeline has an entry for the current second
        if (controller.paper
            .getTimelist()
            .findDivId(controller.player.getCurrentPosition() / 1000).length() > 0) {
          // Reached when the lookup of the position divided by 1000 gives a non-empty id; for
          // example, 65400 becomes second 65.
          controller.showNote();
        }
        else {
          ToastUtil.showTextRes(
              controller.getApplicationContext(),
              R.string.player_not_support_note);
        }
      }
      else {
        // An absent or empty timeline gets the same message as a second with no timeline entry.
        ToastUtil.showTextRes(
            controller.getApplicationContext(),
            R.string.player_not_support_note);
      }
    }
  }
}
