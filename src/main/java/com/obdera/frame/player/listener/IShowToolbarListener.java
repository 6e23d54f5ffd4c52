package com.obdera.frame.player.listener;

/**
 * Shows (true) or hides (false) the player's tool bars.
 */
public interface IShowToolbarListener {
	void onShow(boolean show);
}
