package com.obdera.baseplayer.listener;

/**
 * Events of a player (com.obdera.classroom.cdelplayer.BasePlayer) to its screen. The players and the screens
 * use two sets of names for the same events; each name of the second set falls through to its twin, so a
 * screen overrides the names it knows and hears the events sent under either.
 */
public interface PlayerListener {
	/** The source is open and can play. */
	default void onPrepared() {
	}

	default void onCompletion() {
	}

	/**
	 * Negative codes come from the app (-1 no address, -2/-3 the surface goes/comes, -4 bad file, -5 no SD
	 * card, -6 file missing); 4097 no network, 4099 connection failed, 4100 no video; others from the
	 * player. Returns whether the error was handled.
	 */
	default boolean onError(int what) {
		return false;
	}

	/** Events of the surface and the player that need no answer go through the same codes as onError. */
	default void onInfo(int what) {
		onError(what);
	}

	default void onSeekComplete() {
	}

	/** Playback began (after preparing and the seek to the resume point). */
	default void onStartPlay() {
		onLoadStart();
	}

	default void onPlayStart() {
		onStartPlay();
	}

	default void onLoadStart() {
	}

	/** Buffering: 0 when it starts, 100 when it ends. */
	default void onBufferingUpdate(int percent) {
		onBufferingChange(percent);
	}

	default void onBufferingChange(int what) {
	}

	/** The player waits for data while playing faster than normal. */
	default void onBufferWait() {
		onLowerSpeed();
	}

	/** The speed should go down one step. */
	default void onLowerSpeed() {
		onUpdate();
	}

	default void onUpdate() {
	}

	/** Once a second while playing; returns whether the tick was consumed. */
	default boolean onProgress() {
		return onUpdateProgress();
	}

	default boolean onUpdateProgress() {
		return false;
	}

	default void onTogglePlay() {
	}
}
