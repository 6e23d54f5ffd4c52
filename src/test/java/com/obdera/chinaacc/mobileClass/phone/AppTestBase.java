package com.obdera.chinaacc.mobileClass.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in backend runs once per JVM; the app talks to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ThreadSleepClock.class)
public abstract class AppTestBase {
	protected static StubServer server;

	/**
	 * Worker threads (the ad banner's scroll thread sleeps between steps) really sleep; on the main looper the
	 * clock only moves on, as Robolectric does.
	 */
	@Implements(SystemClock.class)
	public static class ThreadSleepClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowPausedSystemClock.sleep(millis);
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	/**
	 * Each test has an application of its own, as each run of the app has a process of its own: the
	 * singletons that hold the previous test's preferences, database or login state are dropped.
	 */
	private static final String[] SINGLETONS = { "com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences",
			"com.obdera.chinaacc.mobileClass.phone.app.util.Preference", "com.obdera.frame.db.AppPreference",
			"com.obdera.frame.config.Preference", "com.obdera.frame.request.FramePreference",
			"com.obdera.frame.db.DatabaseUtil", "com.obdera.frame.db.DbConfig", "com.obdera.analysis.config.Preference",
			"com.obdera.analysis.db.DbHelper" };

	@Before
	public void freshProcessState() throws ReflectiveOperationException {
		for (String name : SINGLETONS) {
			for (Field field : Class.forName(name).getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& !field.getType().isPrimitive() && field.getType() != String.class) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		AppSettings.setLoggedIn(false);
		AppSettings.setSid("");
		pointSettingsAtServer();
	}

	/** The settings file names port 18080; a run on another port points the loaded settings at it. */
	private void pointSettingsAtServer() {
		if (server.port == 18080) {
			return;
		}
		Properties p = ConfigManager.getInstance().getProperties();
		for (String key : p.stringPropertyNames()) {
			p.setProperty(key, p.getProperty(key).replace("127.0.0.1:18080", "127.0.0.1:" + server.port));
		}
	}

	/** The usage agent the application starts is process state: the next test's application starts it anew. */
	@After
	public void releaseUsageAgent() {
		CdeleduAgent.release();
	}

	/**
	 * Answers still on their way when a test ends are delivered within it, not into the next test; the app queue's
	 * requests still open after that are cancelled, so that their answers are dropped.
	 */
	@After
	public void letAnswersLand() {
		long end = System.currentTimeMillis() + 3000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end;) {
			quiet = server.inFlight() == 0 ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (BaseApplication.getInstance() != null) {
			BaseApplication.getInstance().getRequestQueue().cancelAll(request -> true);
		}
	}

	/** Runs the main looper, moving its clock on, until the condition holds (network answers arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 10000);
	}
}
