/*
 * Handles clicks with an empty method, so the view stays clickable while a tap changes nothing.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.view.View;

/**
 * Do Nothing Click Listener
 * 
 */
class NoOpClickListener implements android.view.View.OnClickListener {
  NoOpClickListener(SinglePlayerController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View v) {
    // Do Nothing
  }

  final SinglePlayerController controller;
}
