/*
 * Resolves the configured portal and member hosts off the main thread and stores their IP address
 * strings on the activity. It then signals the activity's handler to continue.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import java.net.InetAddress;

class HostResolveThread extends Thread {
	final NetWorkActivity activity;

	HostResolveThread(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InetAddress portalAddress = null;
		InetAddress memberAddress = null;
		try {
			portalAddress = java.net.InetAddress.getByName(com.obdera.frame.config.ConfigManager.getInstance().getProperty("PORTAL_HOST"));
			memberAddress = java.net.InetAddress.getByName(com.obdera.frame.config.ConfigManager.getInstance().getProperty("MEMBER_HOST"));
			// Both fields are assigned only after both lookups succeed, so one failed lookup
			// leaves both fields unchanged.
			activity.currentUrl = portalAddress.getHostAddress();
			activity.originalUrl = memberAddress.getHostAddress();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try, so the handler is signalled even when a lookup throws.
		activity.handler.sendEmptyMessage(0);
	}
}
