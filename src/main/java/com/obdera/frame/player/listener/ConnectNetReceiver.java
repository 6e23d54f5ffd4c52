package com.obdera.frame.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the connectivity broadcasts (register it for ConnectivityManager.CONNECTIVITY_ACTION) and tells
 * its listener whether a network is connected now. Repeated broadcasts of the same state are passed once.
 */
public class ConnectNetReceiver extends BroadcastReceiver {
	private INetStateListener netStateListener;
	private Boolean lastConnected;

	public void setNetStateListener(INetStateListener netStateListener) {
		this.netStateListener = netStateListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (netStateListener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (lastConnected != null && lastConnected == connected) {
			return;
		}
		lastConnected = connected;
		if (connected) {
			netStateListener.connected();
		} else {
			netStateListener.disconnected();
		}
	}
}
