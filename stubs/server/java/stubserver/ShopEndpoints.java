/*
 * Stand-in for the app's backend (not the real service): the shop's endpoints. The majors, subjects and
 * prices come from stubs/server/data/catalog.json (shared with the courses area; one shop course per
 * subject), the vouchers from stubs/server/data/vouchers.txt; "payed" is "Y" only for the subjects an
 * account owns, which only test code sets. Billing answers unpaid: signing an order and issuing a UnionPay
 * transaction number are no payment and are computed from the request; the notify, open-course and
 * card-recharge calls refuse.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.StartEndpoints.md5;

public class ShopEndpoints implements Area {
	public static class Voucher {
		public int id;
		public String name;
		public float price, minimum;
	}

	public final List<Voucher> vouchers = new ArrayList<>();
	/** uid → account balance (yuan); 0 unless test code sets it. */
	public final Map<String, Float> balances = new ConcurrentHashMap<>();
	/** uid → study-card balance (yuan); 0 unless test code sets it. */
	public final Map<String, Float> cardBalances = new ConcurrentHashMap<>();
	/** The refused billing calls, by endpoint key, in order (for tests). */
	public final List<String> refused = new ArrayList<>();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		try {
			for (String line : Files.readAllLines(new File(server.root, "stubs/server/data/vouchers.txt").toPath(),
					StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				Voucher v = new Voucher();
				v.id = Integer.parseInt(f[0]);
				v.name = f[1];
				v.price = Float.parseFloat(f[2]);
				v.minimum = Float.parseFloat(f[3]);
				vouchers.add(v);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.on("courseapi", "MAJOR_INTERFACE", this::majors);
		server.route(StubServer.pathOf(server.setting("courseapi") + "/mobile/mobileclass/getOrderDetails.shtm"),
				this::orderDetails);
		server.on("courseapi", "SHOP_VOUCHER_URL", this::vouchers);
		server.on("analysisapi", "COURSE_INFORMATION_INTERFACE", this::ads);
		for (CourseEndpoints.Major m : CourseEndpoints.catalog(server.root).majors) {
			server.route(adPath(m.id), r -> Response.bytes("image/png", adImage(m.id)));
		}
		server.on("courseapi", "COURSE_OPEN_COURSE_INTERFACE", this::openCourse);
		server.on("courseapi", "SINGN_INTERFACE", this::sign);
		server.on("courseapi", "RECHARGE_CARD_INTERFACE", this::rechargeCard);
		server.on("courseapi", "UNION_PAY", this::unionTransNum);
		server.on("courseapi", "UNION_NOTIFY", this::unionNotify);
		server.on("courseapi", "COURSE_EXPLAIN_DETAIL", this::explain);
	}

	/**
	 * pkey = md5(uid + "1" + version + time + PERSONAL_KEY + token) → {code:"1", explainList[{"1":…},{"2":…}]}
	 * from stubs/server/data/shop_explain.txt.
	 */
	private Response explain(Request r) {
		if (!tokenSigned(r, r.get("uid", "") + "1" + r.get("version", "") + r.get("time", "") + key("PERSONAL_KEY"))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		StringBuilder sb = new StringBuilder("{\"code\":\"1\",\"explainList\":[");
		int n = 0;
		try {
			for (String line : Files.readAllLines(new File(server.root, "stubs/server/data/shop_explain.txt").toPath(),
					StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					n++;
					sb.append(n > 1 ? "," : "").append("{\"").append(n).append("\":\"").append(json(line)).append("\"}");
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Response.json(sb.append("]}").toString());
	}

	private String key(String name) {
		return server.setting(name);
	}

	private static boolean signed(Request r, String source) {
		return md5(source).equalsIgnoreCase(r.get("pkey", ""));
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String money(float f) {
		return String.valueOf(Math.round(f * 100) / 100f);
	}

	private CourseEndpoints.Subject subject(String id) {
		for (CourseEndpoints.Major m : CourseEndpoints.catalog(server.root).majors) {
			for (CourseEndpoints.Subject s : m.subjects) {
				if (s.id.equals(id)) {
					return s;
				}
			}
		}
		return null;
	}

	/** A subject can be tried when one of its classes has a free video. */
	private static boolean trial(CourseEndpoints.Subject s) {
		for (CourseEndpoints.Cware c : s.classes) {
			for (CourseEndpoints.Chapter ch : c.chapters) {
				for (CourseEndpoints.Video v : ch.videos) {
					if (v.free) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * pkey = md5(uid + time + private key) (uid optional) → {code:1, courseEduList[{courseEduID, courseEduName,
	 * subjectList[{eduSubjectID, eduSubjectName, courseList[{courseID, mobileTitle, url, price, basicUnit,
	 * payed}]}]}]}. basicUnit 0 marks a course that can be tried, else it counts the classes; payed "Y" when
	 * the uid's account owns the subject, else "".
	 */
	private Response majors(Request r) {
		String uid = r.get("uid", "");
		if (!signed(r, uid + r.get("time", "") + key("PERSONAL_KEY5"))) {
			return Response.json("{\"code\":\"-1\",\"msg\":\"pkey error\"}");
		}
		Accounts.Account a = uid.isEmpty() ? null : Accounts.byUid(uid);
		StringBuilder sb = new StringBuilder("{\"code\":1,\"courseEduList\":[");
		String sep = "";
		for (CourseEndpoints.Major m : CourseEndpoints.catalog(server.root).majors) {
			sb.append(sep).append("{\"courseEduID\":\"").append(m.id).append("\",\"courseEduName\":\"")
					.append(json(m.name)).append("\",\"subjectList\":[");
			sep = "";
			for (CourseEndpoints.Subject s : m.subjects) {
				boolean owned = a != null && a.ownedSubjects.contains(s.id);
				sb.append(sep).append("{\"eduSubjectID\":\"").append(s.id).append("\",\"eduSubjectName\":\"")
						.append(json(s.name)).append("\",\"courseList\":[{\"courseID\":\"").append(s.id)
						.append("\",\"mobileTitle\":\"").append(json(s.name)).append("\",\"url\":\"")
						.append(server.setting("courseapi")).append("/subject/").append(s.id)
						.append(".html\",\"price\":").append(s.price).append(",\"basicUnit\":")
						.append(trial(s) ? 0 : Math.max(1, s.classes.size())).append(",\"payed\":\"")
						.append(owned ? "Y" : "").append("\"}]}");
				sep = ",";
			}
			sb.append("]}");
			sep = ",";
		}
		return Response.json(sb.append("]}").toString());
	}

	/** The vouchers that apply to an order of the given course ids (the sum of their prices). */
	List<Voucher> vouchersFor(String courseIds) {
		float total = 0;
		for (String id : courseIds.split(",")) {
			CourseEndpoints.Subject s = subject(id.trim());
			if (s != null) {
				total += Float.parseFloat(s.price);
			}
		}
		List<Voucher> list = new ArrayList<>();
		for (Voucher v : vouchers) {
			if (total >= v.minimum) {
				list.add(v);
			}
		}
		return list;
	}

	/** A token the server handed out (or none yet). */
	private boolean tokenSigned(Request r, String before) {
		if (signed(r, before)) {
			return true;
		}
		StartEndpoints start = server.area(StartEndpoints.class);
		if (start != null) {
			for (String token : start.issuedTokens) {
				if (signed(r, before + token)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * pkey = md5(uid + "1" + version + time + voucher key + token) → {code:1, priceList[{voucherId, voucherName,
	 * price}]} for the account's vouchers that apply to cousreIDList; code 0 when none does.
	 */
	private Response vouchers(Request r) {
		String uid = r.get("uid", "");
		if (!tokenSigned(r, uid + "1" + r.get("version", "") + r.get("time", "") + "VOUCHER_KEY_PLACEHOLDER")) {
			return Response.json("{\"code\":-1,\"msg\":\"pkey error\"}");
		}
		if (Accounts.byUid(uid) == null) {
			return Response.json("{\"code\":0,\"msg\":\"no such user\"}");
		}
		List<Voucher> list = vouchersFor(r.get("cousreIDList", ""));
		if (list.isEmpty()) {
			return Response.json("{\"code\":0,\"priceList\":[]}");
		}
		StringBuilder sb = new StringBuilder("{\"code\":1,\"priceList\":[");
		String sep = "";
		for (Voucher v : list) {
			sb.append(sep).append("{\"voucherId\":").append(v.id).append(",\"voucherName\":\"").append(json(v.name))
					.append("\",\"price\":\"").append(money(v.price)).append("\"}");
			sep = ",";
		}
		return Response.json(sb.append("]}").toString());
	}

	private static final Pattern USED = Pattern.compile(
			"\\{[^}]*\"voucherID\"\\s*:\\s*\"?(\\d+)\"?[^}]*\"isUse\"\\s*:\\s*\"?(\\d)\"?[^}]*\\}");

	/**
	 * pkey = md5(private key + time + uid + courseIDs) → XML: the courses not owned yet (selectCourse), their
	 * sum (cousesMoney), the used vouchers that apply (favourableMoney), the order money after them
	 * (discountMoney), the account and card balances, and what remains to pay (payMoney).
	 */
	private Response orderDetails(Request r) {
		String uid = r.get("uid", "");
		String ids = r.get("courseIDs", "");
		if (!signed(r, key("PERSONAL_KEY5") + r.get("time", "") + uid + ids)) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>-1</code></root>");
		}
		Accounts.Account a = Accounts.byUid(uid);
		if (a == null) {
			return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>0</code></root>");
		}
		Set<String> chosen = new LinkedHashSet<>();
		StringBuilder courses = new StringBuilder();
		float sum = 0;
		for (String id : ids.split(",")) {
			CourseEndpoints.Subject s = subject(id.trim());
			if (s != null && !a.ownedSubjects.contains(s.id) && chosen.add(s.id)) {
				sum += Float.parseFloat(s.price);
				courses.append("<courseList><courseID>").append(s.id).append("</courseID><courseName>")
						.append(s.name).append("</courseName><coursePrice>").append(s.price)
						.append("</coursePrice></courseList>");
			}
		}
		float favourable = 0;
		List<Voucher> valid = vouchersFor(String.join(",", chosen));
		Matcher m = USED.matcher(r.get("voucherList", ""));
		while (m.find()) {
			if ("1".equals(m.group(2))) {
				for (Voucher v : valid) {
					if (v.id == Integer.parseInt(m.group(1))) {
						favourable += v.price;
					}
				}
			}
		}
		favourable = Math.min(favourable, sum);
		float discount = sum - favourable;
		float account = balances.getOrDefault(uid, 0f);
		float card = cardBalances.getOrDefault(uid, 0f);
		float pay = Math.max(0, discount - account - card);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>1</code><sumcost>" + money(sum)
				+ "</sumcost><cousesMoney>" + money(sum) + "</cousesMoney><favourableMoney>" + money(favourable)
				+ "</favourableMoney><account>" + money(account) + "</account><cardbalance>" + money(card)
				+ "</cardbalance><discountMoney>" + money(discount) + "</discountMoney><payMoney>" + money(pay)
				+ "</payMoney><zk>1</zk><agio>0</agio><cardName></cardName><selectCourse>" + courses
				+ "</selectCourse></root>";
		return Response.xml(xml);
	}

	private static String adPath(String majorId) {
		return "/shop/ad/" + majorId + ".png";
	}

	/** A plain placeholder banner, tinted by the major id. */
	private static byte[] adImage(String majorId) {
		BufferedImage img = new BufferedImage(48, 19, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(majorId.hashCode() & 0xffffff).getRGB();
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** pkey = md5(appkey + time + PERSONAL_KEY1) → {code:1, resulturl[{imgurl}]}: one banner a major. */
	private Response ads(Request r) {
		if (!signed(r, r.get("appkey", "") + r.get("time", "") + key("PERSONAL_KEY1"))) {
			return Response.json("{\"code\":-1,\"resulturl\":[]}");
		}
		StringBuilder sb = new StringBuilder("{\"code\":1,\"resulturl\":[");
		String sep = "";
		for (CourseEndpoints.Major m : CourseEndpoints.catalog(server.root).majors) {
			sb.append(sep).append("{\"imgurl\":\"http://127.0.0.1:").append(server.port).append(adPath(m.id))
					.append("\"}");
			sep = ",";
		}
		return Response.json(sb.append("]}").toString());
	}

	private synchronized Response refuse(String call, boolean pkeyOk, String body) {
		refused.add(call);
		return Response.json(pkeyOk ? body : "{\"code\":\"-1\",\"status\":\"false\",\"msg\":\"pkey error\"}");
	}

	/** pkey = md5(time + uid + PERSONAL_KEY3) (time sent as time or ptime) → refused: code 0. */
	private Response openCourse(Request r) {
		String time = r.get("time", r.get("ptime", ""));
		return refuse("COURSE_OPEN_COURSE_INTERFACE", signed(r, time + r.get("uid", "") + key("PERSONAL_KEY3")),
				"{\"code\":\"0\",\"msg\":\"账户余额不足\"}");
	}

	/** A number of the given length made from the digest of the text. */
	private static String number(String text, int length) {
		return new BigInteger(md5(text), 16).toString().substring(0, length);
	}

	/**
	 * pkey = md5("SHOP_PRODUCT" + totalFee + ptime + PERSONAL_KEY3) → {code:"1", signBack}: the order string
	 * (a trade number for uid, ptime and random; subject, body, total_fee, notify_url from the request) with
	 * sign = md5(order string + PERSONAL_KEY3) appended.
	 */
	private Response sign(Request r) {
		if (!signed(r, "SHOP_PRODUCT" + r.get("totalFee", "") + r.get("ptime", "") + key("PERSONAL_KEY3"))) {
			return refuse("SINGN_INTERFACE", false, null);
		}
		String order = "out_trade_no=\"" + number(r.get("uid", "") + r.get("ptime", "") + r.get("random", ""), 16)
				+ "\"&subject=\"" + r.get("subject", "") + "\"&body=\"" + r.get("body", "") + "\"&total_fee=\""
				+ r.get("totalFee", "") + "\"&notify_url=\"" + r.get("notifyUrl", "") + "\"";
		String signBack = order + "&sign=\"" + md5(order + key("PERSONAL_KEY3")) + "\"&sign_type=\"MD5\"";
		return Response.json("{\"code\":\"1\",\"signBack\":\"" + json(signBack) + "\"}");
	}

	/** pkey = MD5(userName + cardNum + uid + time + PERSONAL_KEY3) → refused: status false. */
	private Response rechargeCard(Request r) {
		return refuse("RECHARGE_CARD_INTERFACE", signed(r, r.get("userName", "") + r.get("cardNum", "")
				+ r.get("uid", "") + r.get("time", "") + key("PERSONAL_KEY3")),
				"{\"status\":\"false\",\"msg\":\"学习卡无效\"}");
	}

	/**
	 * pkey = md5(orderID + totalMoney + sid + time + PERSONAL_KEY3) → {code:"1", tranNum, exterNalId}: a
	 * 21-digit transaction number for the order, sum and time, and the order's external id.
	 */
	private Response unionTransNum(Request r) {
		String order = r.get("orderID", "") + r.get("totalMoney", "") + r.get("sid", "");
		if (!signed(r, order + r.get("time", "") + key("PERSONAL_KEY3"))) {
			return refuse("UNION_PAY", false, null);
		}
		return Response.json("{\"code\":\"1\",\"tranNum\":\"" + number(order + r.get("time", ""), 21)
				+ "\",\"exterNalId\":\"" + number(order, 12) + "\"}");
	}

	/** pkey = MD5(sid + time + exterNalId + PERSONAL_KEY3) → refused: code 0. */
	private Response unionNotify(Request r) {
		return refuse("UNION_NOTIFY", signed(r, r.get("sid", "") + r.get("time", "") + r.get("exterNalId", "")
				+ key("PERSONAL_KEY3")), "{\"code\":\"0\",\"msg\":\"未支付\"}");
	}
}
