/*
 * Stand-in for the remote systems the shop calls, which cannot be had here: the member centre (accounts,
 * sessions, profiles, points, referrals), the payment gateway (a billing service: it answers unpaid), the
 * SMS gateway (it keeps every text per phone so that a code can be read back), the bank-card and identity
 * checks, the withdrawal servlet, the IP lookup, the app update check and the utility recharge (billing
 * too: it answers unpaid).
 *
 * One JDK HttpServer, reached as the site's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
 * so the request line carries the host the code named; it answers by that host's path. It keeps its state in
 * memory; a member's starting points and the other figures come from stubs/standin/standin.properties.
 * Start: java -cp target/classes standin.RemoteStandIn [port] [properties file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every request lands in the synchronized handle, which merges the query and body form fields
 * (decoded as GB2312 under /mcsmgr/, otherwise UTF-8), dispatches on the last path segment, and
 * sends 404 with an empty body when answer returns null or throws. Member-centre calls read a
 * DES-hex xml parameter and accept key only as the MD5 of chosen fields. Members, sessions,
 * pending registrations, orders and texts live only in memory, so a restart forgets them. Payment
 * and recharge ask paid(), which always says no here and which a subclass may override.
 */
public class RemoteStandIn implements HttpHandler {
	private static final String[] PROFILE = { "portrait", "nickname", "sex", "birthday", "province", "city",
			"county", "email", "qq", "location" };

	static class Member {
		int id;
		String phone, password, referrerUid, referrerMid, imei, regdate;
		BigDecimal integral;
		Map<String, String> profile = new HashMap<String, String>();
	}

	static class Order {
		String orderno, phone, money, checkcode, status = "created";
	}

	private final Properties settings = new Properties();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Member> membersByPhone = new HashMap<String, Member>();
	private final List<Member> members = new ArrayList<Member>();
	private final Map<String, Member> sessions = new HashMap<String, Member>();
	private final Map<String, String> pendingRegistrations = new HashMap<String, String>();
	private final Map<String, List<String>> texts = new HashMap<String, List<String>>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private HttpServer server;

	public RemoteStandIn(String settingsFile) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8)) {
			settings.load(in);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		new RemoteStandIn(args.length > 1 ? args[1] : "stubs/standin/standin.properties").start(port);
		System.out.println("remote stand-in on 127.0.0.1:" + port);
	}

	public RemoteStandIn start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The texts sent to a phone, oldest first. */
	public synchronized List<String> textsTo(String phone) {
		List<String> list = texts.get(phone);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/**
	 * Whether a billing request is paid: never here, as this stand-in takes no money. Both the payment
	 * gateway and the recharge ask it.
	 */
	protected boolean paid(String what) {
		return false;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Charset charset = path.startsWith("/mcsmgr/") ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
		Map<String, String> params = new HashMap<String, String>();
		form(uri.getRawQuery(), charset, params);
		form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), charset, params);
		String answer;
		try {
			answer = answer(path, name, params);
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, String name, Map<String, String> params) throws Exception {
		if (path.startsWith("/mcsmgr/")) {
			return name.equals("AnTaoHuiTXServlet") ? withdraw(params) : checkBankCard(params);
		}
		switch (name) {
		case "send":
			return sms(params);
		case "sent":
			return String.join("\n", textsTo(params.get("phone")));
		case "getIpInfo":
			return ipLookup(params.get("ip"));
		case "cardinfo.xhtml":
			return des(cardInfo(params.get("cardno")));
		case "submit.xhtml":
			return des(submit(params));
		case "payment.xhtml":
			return des(payment(params));
		case "appupdate.xhtml":
			return appUpdate(params);
		case "rechargelist.xhtml":
			return recharge(params);
		case "integralsplitting.shtml":
			return integralSplitting(params);
		default:
			return name.endsWith(".xhtml") ? memberCentre(name, params) : null;
		}
	}

	// ---- member centre ----

	private String memberCentre(String name, Map<String, String> params) throws Exception {
		Map<String, String> in = request(params.get("xml"));
		String key = params.get("key");
		String phone = in.get("phone");
		String password = in.get("password");
		Member member = sessions.get(in.get("sigen"));
		Map<String, String> out = new LinkedHashMap<String, String>();
		switch (name) {
		case "loginmall.xhtml": {
			Member m = membersByPhone.get(phone);
			boolean ok = signed(key, phone + password + "1") && m != null && m.password.equals(password);
			out.put("status", ok ? "10003" : "10002");
			out.put("id", ok ? "" + m.id : "");
			out.put("sigen", ok ? session(m) : "");
			break;
		}
		case "regcheckusername.xhtml": {
			boolean free = signed(key, phone + "1") && !empty(phone) && !membersByPhone.containsKey(phone);
			String sigen = free ? token() : "";
			if (free) {
				pendingRegistrations.put(sigen, phone);
			}
			out.put("status", free ? "10005" : "10004");
			out.put("sigen", sigen);
			out.put("username", "");
			out.put("number", "");
			out.put("integral", "");
			break;
		}
		case "registered.xhtml": {
			boolean ok = signed(key, phone + password + "1") && phone.equals(pendingRegistrations.get(in.get("sigen")))
					&& !membersByPhone.containsKey(phone) && !empty(password);
			Member m = ok ? register(phone, password, in) : null;
			out.put("status", ok ? "10006" : "10007");
			out.put("id", ok ? "" + m.id : "");
			out.put("sigen", ok ? session(m) : "");
			break;
		}
		case "seluserid.xhtml": {
			Member m = signed(key, phone + "1") ? membersByPhone.get(phone) : null;
			out.put("status", m != null ? "10012" : "10011");
			out.put("id", m != null ? "" + m.id : "");
			out.put("sigen", m != null ? session(m) : "");
			break;
		}
		case "upuserpass.xhtml": {
			boolean ok = signed(key, phone + password + "1") && member != null && member.phone.equals(phone)
					&& !empty(password);
			if (ok) {
				member.password = password;
			}
			out.put("status", ok ? "10013" : "10014");
			break;
		}
		case "loginbasicinfo.xhtml":
			out.put("status", member != null ? "10008" : "10002");
			out.put("id", member != null ? "" + member.id : "");
			for (String field : PROFILE) {
				out.put(field, member != null ? member.profile.getOrDefault(field, "") : "");
			}
			break;
		case "upbasicinfo.xhtml":
			if (member != null) {
				for (String field : PROFILE) {
					String value = in.get(field);
					if (value != null) {
						member.profile.put(field, value);
					}
				}
			}
			out.put("status", member != null ? "10009" : "10002");
			break;
		case "queryintegral.xhtml":
			out.put("status", member != null ? "10011" : "10002");
			out.put("integral", member != null ? money(member.integral) : "0");
			break;
		case "reductionintegral.xhtml": {
			String integral = in.get("integral");
			BigDecimal amount = signed(key, integral) ? number(integral) : null;
			boolean ok = member != null && amount != null && amount.signum() > 0 && member.integral.compareTo(amount) >= 0;
			if (ok) {
				member.integral = member.integral.subtract(amount);
			}
			out.put("status", ok ? "10010" : "10002");
			break;
		}
		case "metopromote.xhtml": {
			StringBuilder records = new StringBuilder();
			for (Member m : members) {
				if (member != null && String.valueOf(member.id).equals(m.referrerUid)) {
					records.append(record("record", "id", "" + m.id, "phone", m.phone, "regdate", m.regdate));
				}
			}
			return xml(records.length() > 0 ? records.toString() : record("record", "id", "", "phone", "", "regdate", ""));
		}
		default:
			return null;
		}
		return xml(record("ReCord", out));
	}

	private Member register(String phone, String password, Map<String, String> in) {
		Member m = new Member();
		m.id = members.size() + 1;
		m.phone = phone;
		m.password = password;
		m.referrerUid = in.getOrDefault("uid", "");
		m.referrerMid = in.getOrDefault("mid", "");
		m.imei = in.getOrDefault("imei", "");
		m.regdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		m.integral = number(settings.getProperty("points." + phone, settings.getProperty("points.default", "0")));
		members.add(m);
		membersByPhone.put(phone, m);
		return m;
	}

	private String session(Member member) {
		String sigen = token();
		sessions.put(sigen, member);
		return sigen;
	}

	private String integralSplitting(Map<String, String> params) {
		BigDecimal totalfee = number(params.get("totalfee"));
		if (totalfee == null || totalfee.signum() <= 0) {
			return xml(record("ReCord", "status", "10002"));
		}
		BigDecimal user = share(totalfee, "split.user");
		for (Member m : members) {
			if (String.valueOf(m.id).equals(params.get("uid"))) {
				m.integral = m.integral.add(user);
			}
		}
		return xml(record("ReCord", "status", "10000", "ptobtainintegral", money(share(totalfee, "split.platform")),
				"mrebatediscount", money(share(totalfee, "split.merchant")), "urebatediscount", money(user)));
	}

	private BigDecimal share(BigDecimal amount, String rate) {
		return amount.multiply(new BigDecimal(settings.getProperty(rate, "0")));
	}

	// ---- payment gateway: a billing service ----

	private String cardInfo(String cardno) {
		if (!cardShape(cardno)) {
			return "{\"status\":\"0002\",\"list\":[]}";
		}
		boolean credit = cardno.length() == 16;
		return "{\"status\":\"0001\",\"list\":[{\"cardTypeNmae\":\"" + (credit ? "信用卡" : "借记卡") + "\",\"cardType\":\""
				+ (credit ? "2" : "1") + "\",\"bankTrueName\":\""
				+ settings.getProperty("bank." + cardno.substring(0, 6), settings.getProperty("bank.default", "")) + "\"}]}";
	}

	private String submit(Map<String, String> p) {
		String sign = md5(p.get("uid") + p.get("cardno") + p.get("idno") + p.get("realname") + p.get("cardtype")
				+ p.get("orderno") + p.get("ordername") + p.get("orderinfo") + p.get("orderurl") + p.get("money")
				+ p.get("returnurl") + p.get("phone") + p.get("channel"));
		BigDecimal money = number(p.get("money"));
		if (!sign.equalsIgnoreCase(p.get("sign")) || !cardShape(p.get("cardno")) || money == null || money.signum() <= 0
				|| !phoneShape(p.get("phone")) || empty(p.get("orderno")) || orders.containsKey(p.get("orderno"))) {
			return "{\"status\":\"1002\"}";
		}
		Order order = new Order();
		order.orderno = p.get("orderno");
		order.phone = p.get("phone");
		order.money = p.get("money");
		order.checkcode = String.format("%06d", random.nextInt(1000000));
		orders.put(order.orderno, order);
		text(order.phone, "您的支付验证码是：" + order.checkcode + "，订单号" + order.orderno + "，金额" + order.money + "元。");
		return "{\"status\":\"1001\"}";
	}

	private String payment(Map<String, String> p) {
		Order order = orders.get(p.get("orderno"));
		String sign = md5(p.get("orderno") + p.get("cardexpirydate") + p.get("cardcvn2") + p.get("checkcode"));
		if (order == null || !sign.equalsIgnoreCase(p.get("sign")) || !order.checkcode.equals(p.get("checkcode"))) {
			return "{\"status\":\"1002\",\"message\":\"验证码或签名错误\"}";
		}
		if (!paid("payment " + order.orderno)) {
			order.status = "unpaid";
			return "{\"status\":\"1003\",\"message\":\"未支付\"}";
		}
		order.status = "paid";
		return "{\"status\":\"1001\"}";
	}

	private String recharge(Map<String, String> p) {
		BigDecimal money = number(p.get("paymoney"));
		boolean valid = !empty(p.get("usernumber")) && !empty(p.get("account")) && !empty(p.get("proid")) && money != null && money.signum() > 0;
		String result = !valid ? "fail" : paid("recharge " + p.get("inordernumber")) ? "success" : "unpaid";
		return xml("<result>" + result + "</result>");
	}

	// ---- bank-card and identity checks, withdrawal ----

	private String checkBankCard(Map<String, String> p) {
		String[] flag = (p.get("SMFlag") == null ? "" : p.get("SMFlag")).split(",");
		boolean card = flag.length > 1 && cardShape(flag[1]) && !empty(p.get("name"));
		String result = "*" + (card ? "00验证成功" : "14卡号无效");
		if ("1".equals(p.get("flag"))) {
			String id = p.get("cardId");
			boolean person = !empty(p.get("name")) && id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
			result = (person ? "信息认证成功" : "信息认证失败") + result;
		}
		return result;
	}

	private String withdraw(Map<String, String> p) {
		boolean ok = !empty(p.get("SMFlag")) && !empty(p.get("detailSeqNo")) && !empty(p.get("txOperSeqNo"));
		return ok ? "*00受理成功," + p.get("detailSeqNo") : "*96参数不全";
	}

	// ---- SMS, IP lookup, app update ----

	private String sms(Map<String, String> p) {
		String content = p.get("content");
		if (empty(p.get("phone")) || empty(content)) {
			return "-1";
		}
		for (String phone : p.get("phone").split(",")) {
			if (!phoneShape(phone)) {
				return "-2";
			}
		}
		for (String phone : p.get("phone").split(",")) {
			text(phone, content);
		}
		return "0";
	}

	private void text(String phone, String content) {
		texts.computeIfAbsent(phone, k -> new ArrayList<String>()).add(content);
		System.out.println("SMS to " + phone + ": " + content);
	}

	private String ipLookup(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return "{\"code\":1,\"data\":\"invalid ip\"}";
		}
		String city = settings.getProperty("city.default", "");
		int longest = 0;
		for (String name : settings.stringPropertyNames()) {
			String prefix = name.substring(name.indexOf('.') + 1);
			if (name.startsWith("city.") && ip.startsWith(prefix) && prefix.length() > longest) {
				city = settings.getProperty(name);
				longest = prefix.length();
			}
		}
		return "{\"code\":0,\"data\":{\"ip\":\"" + ip + "\",\"city\":\"" + city + "\"}}";
	}

	private String appUpdate(Map<String, String> p) throws Exception {
		String version = p.get("xml") == null ? null : leaves(p.get("xml")).get("versionName");
		String latest = settings.getProperty("app.version", "");
		boolean newer = version != null && compareVersions(latest, version) > 0;
		return xml(record("ReCord", "status", newer ? "1" : "0", "versionName", latest, "url",
				newer ? settings.getProperty("app.url", "") : ""));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- encoding ----

	/** The leaf elements of a DES-encrypted request document. */
	private static Map<String, String> request(String hex) throws Exception {
		return hex == null ? new HashMap<String, String>() : leaves(undes(hex));
	}

	private static Map<String, String> leaves(String text) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Node node = all.item(i);
			if (((Element) node).getElementsByTagName("*").getLength() == 0) {
				map.put(node.getNodeName(), node.getTextContent());
			}
		}
		return map;
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		byte[] key = System.getProperty("des.key", "gallavio").getBytes(StandardCharsets.UTF_8);
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher;
	}

	private static String des(String plain) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static String undes(String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean signed(String key, String text) {
		return key != null && text != null && md5(text).equalsIgnoreCase(key);
	}

	private static String xml(String content) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + content + "</root>";
	}

	private static String record(String element, String... pairs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return record(element, map);
	}

	private static String record(String element, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<" + element + ">");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			String text = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append('<').append(field.getKey()).append('>').append(text).append("</").append(field.getKey()).append('>');
		}
		return xml.append("</").append(element).append('>').toString();
	}

	private static void form(String text, Charset charset, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
	}

	private String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static boolean cardShape(String card) {
		return card != null && card.matches("\\d{16,19}");
	}

	private static boolean phoneShape(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}
}
