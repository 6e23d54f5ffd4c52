/*
 * A thread that listens for UDP commands from a PC and drives the FTP server. The constructor
 * derives the default FTP password, picks a four-digit code, binds the socket and registers for
 * FTP service broadcasts. run() blocks on each datagram, reads its type, drops anything but a
 * pairing packet from an address other than the paired one, and dispatches to the CMD classes.
 * Results go back to the sender's port and to the handler as messages 0 (FTP started), 1 (PC
 * name), 2 (disconnected), 3 (upload start JSON) and 4 (root path). A timer thread counts seconds
 * since the last pairing or heartbeat, and closeServer tears all of this down.
 */
package be.mirenia.swiftp.udp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;

import be.mirenia.swiftp.FsService;
import be.mirenia.swiftp.FsSettings;

import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 项目名称：CDEliveCourseFTP 
 * 类描述：建立服务端UDPSocket
 */
public class UDPServer extends Thread {

	private static final String TAG = UDPServer.class.getSimpleName();
	/**
	 * 监听的端口
	 */
	private int udp_port = 19570;
	/**
	 * 服务是否运行
	 */
	public boolean isRunning = true;
	/**
	 * 是否已连接
	 */
	public boolean isConnected = false;
	/**
	 * 即允许重试，即超过30秒没接收到心跳包就断开
	 */
	private final int UNCONNECT_TIMEOUT = 30;
	/**
	 *  与PC断开超过30秒的计时
	 */
	private int times = 0;
	/**
	 * 验证码错误的配对包可重试的次数，超过后不再接受配对
	 */
	private static final int MAX_PAIRING_FAILURES = 5;
	/**
	 * 本用户验证码错误的配对包计数
	 */
	private int pairingFailures = 0;
	/**
	 * 服务端UDPSocket
	 */
	private DatagramSocket serverSocket;

	/**
	 * 已通过验证码配对的PC端地址
	 */
	private InetAddress peerAddress;

	/**
	 * 用户的UID
	 */
	public static String uid;
	/**
	 *  用户的AndroidID
	 */
	public static String androididString = "";
	
	///////////////////接收udp数据包
	private int packetLength;
	/**
	 * The sender port of the current datagram; every reply goes back to it, so the PC may answer
	 * from any port.
	 */
	private int packetPort;
	private int cmdType;
	///////////////////

	private Handler handler;
	/**
	 * The same context registers and unregisters the receiver, so it must outlive this object
	 * until closeServer.
	 */
	private Context context;
	/**
	 * 4位验证码
	 */
	public String captchas;
	/**
	 * Sent back in every heartbeat reply.
	 */
	private String phoneName;
	/**
	 * Created lazily in initTimeLoader and dropped in stopTimerLoader, because a cancelled Timer
	 * cannot schedule again.
	 */
	private Timer timer;
	private TimerTask loadTask;

	/**
	 * The static uid and androididString are overwritten on each construction. If the key
	 * derivation fails, androididString keeps its earlier value, which starts as "". The code is
	 * chosen once and stays the same for this instance's lifetime.
	 */
	public UDPServer(Context context, Handler handler,String _uid) {
		super("UDPServer");
		this.context = context;
		this.handler = handler;
		
		uid = _uid;
		String androidid = KeyUtil.getKeyAndroidId(context);
		try {
			byte[] b = AES.getRawKey(androidid.getBytes());
			androididString = AES.toHex(b);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		phoneName=PhoneUtil.getBrandModel(context);
		captchas = getCaptchas();

		try {
			if (serverSocket == null) {
				serverSocket = new DatagramSocket(null);
				// Address reuse has to be set before bind to take effect.
				serverSocket.setReuseAddress(true);
				serverSocket.bind(new InetSocketAddress(udp_port));
			}
			Logger.i(TAG, "UDP Socket启动且运行中...");
		} catch (SocketException e) {
			// A failed bind is only logged.
			Logger.e(TAG, "无法创建UPD Socket，" + e.toString());
		}

		// closeServer undoes this; a second unregister would throw IllegalArgumentException, so
		// closeServer is meant to run once per instance.
		registerFTPServer();
	}

	/**
	 * Only a successful start reaches the handler, as message 0; a failed start and a stop are
	 * only logged.
	 */
	private BroadcastReceiver mFsActionsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.v(TAG, "接收到 action: " + intent.getAction());
			if (intent.getAction().equals(
					FsService.ACTION_FAILEDTOSTART)) {
				Logger.v(TAG, "FTP 服务启动失败");
			} else if (intent.getAction().equals(FsService.ACTION_STARTED)) {
				Logger.v(TAG, "FTP 服务启动");
				handler.sendEmptyMessage(0);
			} else if (intent.getAction().equals(FsService.ACTION_STOPPED)) {
				Logger.v(TAG, "FTP 服务停止");
			}
		}
	};

	/**
	 * 注册广播接收器
	 */
	private void registerFTPServer() {
		Logger.d(TAG, "正在注册 FTP server actions");
		IntentFilter filter = new IntentFilter();
		filter.addAction(FsService.ACTION_STARTED);
		filter.addAction(FsService.ACTION_STOPPED);
		filter.addAction(FsService.ACTION_FAILEDTOSTART);
		context.registerReceiver(mFsActionsReceiver, filter);
	}

	/**
	 * 取消广播接收器的注册
	 */
	private void unregisterFTPServer() {
		Logger.v(TAG, "取消注册 FTPServer actions");
		context.unregisterReceiver(mFsActionsReceiver);
	}

	private void startFTPServer() {
		// Same action string that FsSettings.startServer sends.
		context.sendBroadcast(new Intent("be.mirenia.swiftp.ACTION_START_FTPSERVER"));
	}
	
	private void stopFTPServer() {
		context.sendBroadcast(new Intent("be.mirenia.swiftp.ACTION_STOP_FTPSERVER"));
	}

	/**
	 * The loop ends only after isRunning turns false. closeServer closes the socket, which makes
	 * the blocking receive throw; that is caught, and the loop then sees the flag. Any other
	 * per-packet exception is logged and the next datagram is read.
	 */
	@Override
	public void run() {
		if (serverSocket != null) {
			while (isRunning) {
				Logger.i(TAG, "serverSocket is running");
				try {
					// Room for the largest datagram, so a start packet with long course and video names
					// arrives whole.
					byte[] data = new byte[64 * 1024];
					DatagramPacket packet = new DatagramPacket(data, data.length);
					// 此方法在接收到数据报之前会一直阻塞
					serverSocket.receive(packet);
					Logger.i(TAG, "准备接收数据...");

					InetAddress address = packet.getAddress();

					packetPort = packet.getPort();
					// The number of bytes actually received, not the buffer size.
					packetLength = packet.getLength();

					if (packetLength > 0) {
						// Decoded with the platform default charset, UTF-8 on Android, matching
						// getBytes() in the CMD classes.
						String msg = new String(packet.getData(), 0,
								packetLength);
						Logger.i(TAG, "接收到数据Received Data:" + msg);
						Logger.i(TAG, "接收到数据长度Length:"
								+ packetLength);
						Logger.i(TAG, "数据的Offset:"
								+ packet.getOffset());
						Logger.i(TAG, "接收端口Port:" + packetPort);
						Logger.i(TAG, "接收地址Address:" + address);

						// 接收到的指令包类型
						cmdType = CMDType.parseCMDType(msg);
						if (cmdType < 0) {
							Logger.e(TAG, "解析包数据出错");
							continue;
						}
						// Only the IP address is compared, not the port, so a paired PC may send
						// from any port.
						if (cmdType != CMDType.BROADCAST
								&& (peerAddress == null || !peerAddress.equals(address))) {
							Logger.e(TAG, "来自未配对地址的数据包，忽略");
							continue;
						}

						switch (cmdType) {
						case CMDType.BROADCAST:{
							Logger.i(TAG, "广播包类型");
							// Pairing needs fewer than five earlier failures, a code equal to
							// captchas and a uid equal to this user's. Only a wrong code with the
							// right uid counts as a failure, so other users' broadcasts use up no
							// tries. After five wrong codes, even the right one is refused until a
							// new instance is made.
							CMDBroadcast broadcast = new CMDBroadcast();
							broadcast.parseMsg(msg);
							// 验证广播传过来的是否有效包
							if (pairingFailures < MAX_PAIRING_FAILURES
									&& captchas.equals(broadcast.code)
									&& uid.equals(broadcast.uid)) {
								Logger.i(TAG, "连接成功，正在启动FTPServer");
								// Each successful pairing replaces the peer, so a later valid
								// broadcast from another address takes over.
								peerAddress = address;
								startFTPServer();
								// The reply carries androididString, which is also FsSettings'
								// default FTP password.
								send(broadcast.getMsg(androididString), address,packetPort);
								times = 0;
								isConnected = true;
								// Scheduling happens only once; a repeated pairing just resets
								// times.
								initTimeLoader();
							} else if (uid.equals(broadcast.uid)) {
								pairingFailures++;
							}
							break;}
						case CMDType.HEART:{
							Logger.i(TAG, "心跳包类型");
							CMDHeart heart = new CMDHeart();
							heart.parseMsg(msg);
							// Resetting times restarts the 30-second count in LoadTask.
							send(heart.getMsg(phoneName), address, packetPort);
							times = 0;
							handler.sendMessage(handler.obtainMessage(1, heart.pcname));
							break;}
						case CMDType.STOP:{
							Logger.i(TAG, "断开包类型");
							// 断开连接
							isConnected = false;

							// Only the connection flag changes; peerAddress and the FTP server
							// stay as they are, so later packets from this PC are still accepted.
							handler.sendEmptyMessage(2);

							break;}
						case CMDType.CWARESTART:{
							Logger.i(TAG, "开始上传课件包类型");
							CMDCwareStart cwareStart = new CMDCwareStart();
							cwareStart.parseMsg(msg);

							// Checks run in order: an already downloaded course gets DOWNLOADED;
							// otherwise an empty download path gets NOSPACE; otherwise the reply
							// is OK and the raw JSON goes to the handler as message 3.
							if (isDownload(cwareStart.cwareID, cwareStart.videoID)) {
								Logger.i(TAG, "课件已下载，中断传输");
								send(cwareStart.getMsg(CMDCwareStart.DOWNLOADED),address, packetPort);
							} else {
								String downPath = DownloadUtil.getAvalilableDownloadPath(null);
								if (StringUtil.isEmpty(downPath)) {
									Logger.i(TAG, "空间不足，中断传输");
									// 提示空间不足，请清除空间后重试
									send(cwareStart.getMsg(CMDCwareStart.NOSPACE), address, packetPort);
								} else {
									send(cwareStart.getMsg(""), address, packetPort);
									handler.sendMessage(handler.obtainMessage(3, cwareStart.msg));
								}
							}

							break;}
						case CMDType.CWARECOMPLETE:{
							Logger.i(TAG, "上传完成课件包类型");

							CMDCwareComplete cwareComplete = new CMDCwareComplete();
							cwareComplete.parseMsg(msg);
							send(cwareComplete.getMsg(""), address, packetPort);
							// With no usable directory, message 4 carries a null path.
							File chroot = FsSettings.getChrootDir();
							String path = chroot == null ? null : chroot.getAbsolutePath();
							handler.sendMessage(handler.obtainMessage(4, path));
							break;}
						case CMDType.CWAREPROGRESS:{
							CMDCwareProgress progress = new CMDCwareProgress();
							// Parsed only; nothing is sent or passed to the handler.
							progress.parseMsg(msg);
							break;}
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, "Exception: " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否下载，已下载中断传输
	 * 
	 * @param cwareID
	 * @param tvideoID
	 * @return
	 */
	private boolean isDownload(String cwareID, String tvideoID) {
		// True only when the first matching row's isdownload column is the string "1". Empty ids
		// skip the query and give false.
		boolean isDownload = false;
		if (!StringUtil.isEmpty(cwareID) && !StringUtil.isEmpty(tvideoID)) {
			String[] arg = { cwareID, tvideoID };
			String sql = "select isdownload from c_download where cwareid = ? and videoid = ?";
			Cursor cursor = DatabaseUtil.getInstance().rawQuery(sql, arg);
			if (cursor.moveToNext()) {
				String state = cursor.getString(0);
				if ("1".equals(state)) {
					isDownload = true;
				}
			}
			cursor.close();
		}
		return isDownload;
	}

	/**
	 * 发送UDP包给客户端
	 * 
	 * @param data
	 * @param address
	 * @param port
	 */
	private void send(byte[] data, InetAddress address, int port) {
		// This lets a CMD class signal "no reply" by returning null.
		if (data == null || data.length == 0) {
			return;
		}
		DatagramPacket packet = new DatagramPacket(data,
				data.length, address, port);
		try {
			// A send failure is only printed, and the log line below still runs.
			serverSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.i(TAG, "向PC客户端发送消息：" + new String(data));
	}

	/**
	 * 关闭UDPServerSocket
	 */
	public void closeServer() {
		// The flags are cleared before the socket is closed, so the run loop exits once receive
		// throws instead of looping again.
		isRunning = false;
		isConnected = false;
		
		if (serverSocket != null) {
            serverSocket.close();
            serverSocket.disconnect();
        }
        serverSocket = null;
        stopFTPServer();
        unregisterFTPServer();
        stopTimerLoader(); 
	}

	private String getCaptchas() {
		// nextInt(9000) gives 0 to 8999, so the code is always four digits, from 1000 to 9999.
		int captchas = new SecureRandom().nextInt(9000) + 1000;
		return String.valueOf(captchas);
	}

	/**
	 * 初始化检测是否与PC连接延时的检测线程
	 */
	private void initTimeLoader() {
		// A non-null loadTask marks the check as already scheduled; it first runs after one second
		// and then every second.
		if (loadTask == null) {
			loadTask = new LoadTask();
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(loadTask, 1 * 1000, 1 * 1000);
		}
	}

	/**
	 * 关闭检测线程
	 */
	private void stopTimerLoader() {
		// Both are set to null so that a later initTimeLoader builds a new Timer and task.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 检测是否与PC连接延时的检测线程
	 * 
	 */
	private class LoadTask extends TimerTask {
		@Override
		public void run() {
			// This runs on the timer's thread while times is reset on the receive thread. Counting
			// starts at 0 after a pairing or heartbeat; on the tick where times reaches 31, about
			// 31 seconds later, the link is marked down and message 2 is sent, and counting stops
			// until the next pairing.
			if (isConnected) {
				times += 1;
				if (times > UNCONNECT_TIMEOUT) {
					// 断开连接
					isConnected = false;
					handler.sendEmptyMessage(2);
				}
			}
		}
	}

}
