/*
 * Runs one Apache FtpServer held in a static field, so every instance of the service and the
 * static isRunning check see the same server, and each access to that field happens under the
 * FsService class lock. onStartCommand builds and starts a server only when none is running, then
 * broadcasts the started or the failed action. onDestroy stops the server and broadcasts the
 * stopped action. createServer reads the port, user, password and home folder from FsSettings
 * again at each start. StartStopReceiver turns two broadcast actions into startService and
 * stopService calls, and getLocalInetAddress, which does not touch the server, picks the device's
 * first non-loopback IPv4 address.
 */
package be.mirenia.swiftp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The FTP server the PC sends courseware packages to, once UDPServer has paired with it: Apache
 * FtpServer on FsSettings' port, one user (the account's uid, the password made from the device),
 * whose home is the download folder, with write rights. Reports FTPSERVER_STARTED,
 * FTPSERVER_FAILEDTOSTART and FTPSERVER_STOPPED as broadcasts; started and stopped by the
 * ACTION_START_FTPSERVER / ACTION_STOP_FTPSERVER broadcasts (StartStopReceiver).
 */
public class FsService extends Service {
	private static final String TAG = FsService.class.getSimpleName();
	public static final String ACTION_STARTED = "be.mirenia.swiftp.FTPSERVER_STARTED";
	public static final String ACTION_STOPPED = "be.mirenia.swiftp.FTPSERVER_STOPPED";
	public static final String ACTION_FAILEDTOSTART = "be.mirenia.swiftp.FTPSERVER_FAILEDTOSTART";

	private static FtpServer server;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (FsService.class) {
			// A running server is left alone, so repeated start commands change nothing; a server
			// that has stopped is dropped and replaced by a freshly built one.
			if (server == null || server.isStopped()) {
				server = null;
				try {
					server = createServer();
					server.start();
					sendBroadcast(new Intent(ACTION_STARTED));
				} catch (Exception e) {
					Log.e(TAG, "FTP server failed to start: " + e);
					// Clearing the field makes isRunning report false and lets the next start
					// command try again from scratch.
					server = null;
					sendBroadcast(new Intent(ACTION_FAILEDTOSTART));
					// stopSelf leads to onDestroy, which finds the field null and so sends no
					// stopped broadcast after the failed one.
					stopSelf();
				}
			}
		}
		// START_NOT_STICKY keeps the system from recreating the service on its own after killing
		// the process; only a new start command brings it back.
		return START_NOT_STICKY;
	}

	private static FtpServer createServer() throws Exception {
		File root = FsSettings.getChrootDir();
		// A missing home folder throws here, and onStartCommand's catch turns that into the
		// failed-to-start broadcast.
		if (root == null) {
			throw new IllegalStateException("no download folder");
		}
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(FsSettings.getPortNumber());
		serverFactory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(FsSettings.getUserName());
		user.setPassword(FsSettings.getPassWord());
		user.setHomeDirectory(root.getAbsolutePath());
		List<Authority> rights = new ArrayList<Authority>();
		rights.add(new WritePermission());
		user.setAuthorities(rights);
		// The user is saved into this manager, which the factory then uses to check logins.
		users.save(user);
		serverFactory.setUserManager(users);
		return serverFactory.createServer();
	}

	@Override
	public void onDestroy() {
		synchronized (FsService.class) {
			if (server != null) {
				// The field is cleared before the broadcast, so a receiver of the stopped action
				// already sees isRunning as false.
				server.stop();
				server = null;
				sendBroadcast(new Intent(ACTION_STOPPED));
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A static synchronized method locks FsService.class, the same monitor as the blocks in
	 * onStartCommand and onDestroy, so it cannot run while a server is being built or stopped.
	 */
	public static synchronized boolean isRunning() {
		return server != null && !server.isStopped();
	}

	/** The device's IPv4 address on the local network (not loopback), or null. */
	public static InetAddress getLocalInetAddress() {
		try {
			// Returns the first match in the order the system lists interfaces and addresses; with
			// several networks up, such as Wi-Fi and mobile data, whichever is listed first is
			// chosen. Any failure while listing is logged and yields null.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "no network address: " + e);
		}
		return null;
	}

	/** Starts and stops the service on the broadcasts FsSettings and UDPServer send. */
	public static class StartStopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent service = new Intent(context, FsService.class);
			// Comparing from the constant side tolerates an intent with no action; any other
			// action is ignored.
			if ("be.mirenia.swiftp.ACTION_START_FTPSERVER".equals(intent.getAction())) {
				context.startService(service);
			} else if ("be.mirenia.swiftp.ACTION_STOP_FTPSERVER".equals(intent.getAction())) {
				context.stopService(service);
			}
		}
	}
}
