package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.net.InetAddress;

/**
 * Resolves both hosts off the main thread, because DNS lookups block.
 */
class HostResolveThread extends Thread {
	final NetWorkActivity activity;

	HostResolveThread(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InetAddress ia = null;
		InetAddress ia1 = null;
		try {
			ia = java.net.InetAddress.getByName(com.obdera.frame.config.ConfigManager.getInstance().getProperty("PORTAL_HOST"));
			ia1 = java.net.InetAddress.getByName(com.obdera.frame.config.ConfigManager.getInstance().getProperty("MEMBER_HOST"));
			activity.currentUrl = ia.getHostAddress();
			activity.originalUrl = ia1.getHostAddress();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even if a lookup fails. Neither address is stored unless both lookups succeed.
		activity.handler3.sendEmptyMessage(0);
	}
}
