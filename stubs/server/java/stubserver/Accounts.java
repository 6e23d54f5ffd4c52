/*
 * Stand-in for the app's backend (not the real service): the accounts the stand-in server knows, shared by
 * its areas (login, courses, shop ...). Seeded from stubs/server/data/accounts.properties.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Accounts {
	public static class Account {
		public String uid;
		public String username;
		public String password;
		public String fullname = "";
		public String mobile = "";
		public String email = "";
		public String iconUrl = "";
		/** Bound devices: mid → device name. */
		public final Map<String, String> devices = new LinkedHashMap<>();
		/** Subject ids this account has bought; only test code adds to it (billing answers unpaid). */
		public final Set<String> ownedSubjects = new LinkedHashSet<>();
		/** Session ids (sid) handed out at login. */
		public final Set<String> sessions = new LinkedHashSet<>();
	}

	/** The account a login session id (sid) belongs to, or null. */
	public static synchronized Account bySession(String sid) {
		for (Account a : BY_NAME.values()) {
			if (sid != null && a.sessions.contains(sid)) {
				return a;
			}
		}
		return null;
	}

	/** How many devices one account may be bound to. */
	public static final int MAX_DEVICES = 2;

	private static final Map<String, Account> BY_NAME = new LinkedHashMap<>();
	private static int nextUid = 1000;

	static synchronized void load(File root) {
		if (!BY_NAME.isEmpty()) {
			return;
		}
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(root, "stubs/server/data/accounts.properties"))) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (String name : p.stringPropertyNames()) {
			String[] f = p.getProperty(name).split(",", -1);
			Account a = create(name, f[0]);
			a.fullname = f[1];
			a.mobile = f[2];
			a.email = f[3];
		}
	}

	public static synchronized Account find(String username) {
		return username == null ? null : BY_NAME.get(username);
	}

	public static synchronized Account byUid(String uid) {
		for (Account a : BY_NAME.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	public static synchronized Account create(String username, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.username = username;
		a.password = password;
		BY_NAME.put(username, a);
		return a;
	}

	public static synchronized List<Account> all() {
		return new ArrayList<>(BY_NAME.values());
	}
}
