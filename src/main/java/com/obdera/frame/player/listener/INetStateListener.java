package com.obdera.frame.player.listener;

/**
 * Told by ConnectNetReceiver when the device gets or loses its network connection.
 */
public interface INetStateListener {
	void connected();

	void disconnected();
}
