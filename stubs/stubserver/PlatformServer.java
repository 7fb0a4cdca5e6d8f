// Stand-in for the game platform's server: answers every URL key of config.properties on 127.0.0.1, keeps accounts in memory and never takes a payment.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Each settings key is a path (/login_url, /deposit_url, ...). Parameters come from the query string and from a
 * form-encoded POST body. Games, adverts, goods, amounts and the runtime configuration come from data.json, where
 * {base} stands for this server's address; /files/NAME.png (NAME_WxH.png for a size) and /files/NAME.apk are
 * generated, /pages/NAME is a plain page. Requests are handled one at a time on the server's own thread.
 */
public class PlatformServer {

	/** Codes the SDK compares (OK is also the login success code). */
	private static final int FAIL = 0, OK = 1, REGISTER_OK = 2, AUTO_OK = 5, PASSWORD_SENT = 6,
			PASSWORD_CHANGED = 7, ORDER_MADE = 11, IAP_GOODS_OK = 12, BOUND_QUICK = 13, OPEN_OK = 15,
			MYCARD_ORDER = 16, RECORDS_OK = 16, SMS_SENT = 20, PHONE_BOUND = 21, BOUND = 30001;
	/** account_status: 1 is a quick or open account with no e-mail bound yet (BindingAccount.UNBIND). */
	private static final int UNBOUND = 1, WITH_EMAIL = 2;

	private final HttpServer server;
	private final String base;
	private final Map<String, Object> data;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> questions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, String> gifts = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001, nextOrder = 1;

	static final class Account {
		String name, password, nickname, channel = "", openid = "", bindEmail = "", bindPhone = "0", token = "",
				loginTime = "", serverid = "", roleid = "", rolename = "";
		int id, status;
	}

	public static void main(String[] args) throws IOException {
		PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Platform server stand-in on " + s.base);
	}

	public static PlatformServer start(int port) throws IOException {
		PlatformServer s = new PlatformServer(port);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		data = (Map<String, Object>) Json.parse(readData().replace("{base}", base));
		for (Map<String, Object> a : (List<Map<String, Object>>) data.get("accounts")) {
			Account acc = newAccount((String) a.get("name"), (String) a.get("password"), WITH_EMAIL);
			acc.nickname = (String) a.get("nickname");
		}
		server.createContext("/", this::handle);
	}

	private static String readData() throws IOException {
		try (InputStream in = PlatformServer.class.getResourceAsStream("/stubserver/data.json")) {
			if (in != null)
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		File file = new File("stubs/stubserver/data.json");
		if (!file.isFile())
			throw new IOException("stubserver/data.json is neither on the class path nor at " + file.getAbsolutePath());
		return Files.readString(file.toPath());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				file(ex, path.substring(7));
				return;
			}
			if (path.startsWith("/pages/")) {
				send(ex, 200, "text/html; charset=utf-8", page(path.substring(7), "A page of the platform stand-in."));
				return;
			}
			Object answer = answer(path.substring(1), params(ex));
			if (answer == null) {
				send(ex, 404, "text/plain", "no such key".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof URI to) {
				ex.getResponseHeaders().set("Location", to.toString());
				send(ex, 302, "text/plain", new byte[0]);
			} else if (answer instanceof byte[] html) {
				send(ex, 200, "text/html; charset=utf-8", html);
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8).trim());
		}
		p.values().removeIf(v -> v.equals("null"));
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@SuppressWarnings("unchecked")
	private Object answer(String key, Map<String, String> p) {
		String user = p.getOrDefault("username", "");
		switch (key) {
		case "register_url": return register(p.getOrDefault("email", ""), p.getOrDefault("password", ""), p);
		case "register_quick_url": return quickRegister(p);
		case "login_url": return login(p);
		case "login_auto_url": return autoLogin(p);
		case "open_login_url": return openLogin(p.getOrDefault("type", ""), p.getOrDefault("openid", ""), p);
		case "openid_url": return openLogin(p.getOrDefault("openidchannel", "facebook"), p.getOrDefault("openuid", ""), p);
		case "forget_password_url": return forgetPassword(p.getOrDefault("email", ""));
		case "change_password_url": return changePassword(p);
		case "binding_account_url": return p.containsKey("bind_email") ? bindEmail(p) : bindQuickAccount(p);
		case "bindingCheck_url": return bindingCheck(p);
		case "get_sms_code_url": return smsCode(p.getOrDefault("phoneNum", ""));
		case "val_sms_code_url": return checkSmsCode(p);
		case "ignore_change_url": return find(user) == null ? reply(FAIL, "No account " + user, null) : reply(OK, "OK", null);
		case "setServer_url":
		case "setRole_url": return report(p);
		case "rank_url":
		case "heartbeatReporting_url":
		case "networkerror_url":
		case "share_record_url":
		case "ads_url": return reply(OK, "Received", null);
		case "getSdkRuntimeConf_url": {
			Map<String, Object> conf = new LinkedHashMap<>((Map<String, Object>) data.get("conf"));
			conf.put("timestamp", String.valueOf(now()));
			conf.put("session_id", hex(8));
			return reply(OK, "OK", conf);
		}
		// Nothing is ever paid, so there is no deposit to list.
		case "deposits_url": return reply(OK, "No deposit for " + user, new ArrayList<>());
		case "payment_food_items_url": return reply(OK, "OK", amounts(p.getOrDefault("payment", "")));
		case "getIAPGoods_url": return reply(IAP_GOODS_OK, "OK", data.get("iapGoods"));
		case "getlumiAmount_url": return data.get("amounts");
		case "game_list_url": {
			Map<String, Object> page = new LinkedHashMap<>();
			page.put("next", false);
			page.put("rows", data.get("games"));
			return reply(OK, "OK", page);
		}
		case "ad_list_url": return reply(OK, "OK", data.get("adverts"));
		case "game_detail_url": {
			Map<String, Object> game = game(p.getOrDefault("alias", ""));
			return game == null ? reply(FAIL, "No game " + p.get("alias"), null) : reply(OK, "OK", game);
		}
		case "download_record_url": {
			Map<String, Object> game = game(p.getOrDefault("alias", ""));
			if (game == null)
				return reply(FAIL, "No game " + p.get("alias"), null);
			game.put("download_total", ((Number) game.get("download_total")).longValue() + 1);
			return reply(OK, "Download recorded", null);
		}
		case "gift_received_url": return gift(p.getOrDefault("userid", ""));
		case "get_service_type_url": return reply(OK, "OK", data.get("questionTypes"));
		case "get_com_questions_url": return reply(RECORDS_OK, "OK", questions.getOrDefault(user.toLowerCase(), new ArrayList<>()));
		case "submiti_ssues_url": return submitQuestion(p, user);
		case "login_other_ucapp_url": {
			Account a = find(user);
			if (a == null || a.token.isEmpty() || !a.token.equals(p.get("accesstoken")))
				return reply(FAIL, "Not logged in", "");
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("target", p.getOrDefault("target", ""));
			d.put("username", a.name);
			d.put("accesstoken", a.token);
			d.put("url", base + "/pages/" + p.getOrDefault("target", ""));
			return reply(OK, "OK", d);
		}
		case "deposit_url": return deposit(p);
		case "billingordercomfirm_url": {
			String id = p.getOrDefault("order_data", "");
			return reply(FAIL, orders.containsKey(id) ? "Order " + id + " is not confirmed: the stand-in verifies no purchase"
					: "No order " + id, null);
		}
		case "billing_url": return reply(FAIL, "Not confirmed: the stand-in verifies no purchase", null);
		case "customer_url": return page("Customer service", contacts());
		case "deposit_head_url": {
			String to = p.getOrDefault("redirect_url", "");
			return to.startsWith(base) ? URI.create(to) : page("Customer service", contacts());
		}
		default: return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private Account newAccount(String name, String password, int status) {
		Account a = new Account();
		a.id = nextUserId++;
		a.name = name.toLowerCase();
		a.password = password;
		a.nickname = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
		a.status = status;
		accounts.put(a.name, a);
		return a;
	}

	/** By account name, or by the e-mail bound to it. */
	private Account find(String name) {
		Account a = accounts.get(name.toLowerCase());
		if (a == null && !name.isEmpty())
			for (Account b : accounts.values())
				if (b.bindEmail.equalsIgnoreCase(name))
					return b;
		return a;
	}

	/** A new session: token, login time and the fields UserManager.parseUser reads. */
	private Map<String, Object> signIn(Account a, Map<String, String> p, boolean withPassword) {
		a.token = hex(16);
		a.loginTime = String.valueOf(now());
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("userId", String.valueOf(a.id));
		d.put("email", a.name);
		if (withPassword)
			d.put("password", a.password);
		d.put("nickname", a.nickname);
		d.put("accesstoken", a.token);
		d.put("logintime", a.loginTime);
		d.put("sign", md5(a.id + a.loginTime + a.token));
		d.put("openuid", a.openid);
		d.put("channel", a.channel);
		d.put("account_status", a.status);
		d.put("bind_username", a.bindEmail);
		d.put("bind_phone", a.bindPhone);
		d.put("is_bind", a.status == WITH_EMAIL ? "1" : "0");
		d.put("pointAmount", 0);
		d.put("game", p.getOrDefault("game", ""));
		d.put("lastGameName", p.getOrDefault("game", ""));
		d.put("serverid", a.serverid);
		d.put("roleid", a.roleid);
		d.put("rolename", a.rolename);
		d.put("sex", "0");
		return d;
	}

	private Object register(String email, String password, Map<String, String> p) {
		if (email.isEmpty() || password.isEmpty())
			return reply(FAIL, "E-mail and password are needed", null);
		if (find(email) != null)
			return reply(FAIL, email + " is already registered", null);
		return reply(REGISTER_OK, "Registered " + email, signIn(newAccount(email, password, WITH_EMAIL), p, false));
	}

	private Object quickRegister(Map<String, String> p) {
		String name;
		do {
			name = "guest" + (100000 + random.nextInt(900000));
		} while (find(name) != null);
		Account a = newAccount(name, hex(3), UNBOUND);
		return reply(REGISTER_OK, "Account " + a.name + " created, password " + a.password, signIn(a, p, true));
	}

	private Object login(Map<String, String> p) {
		Account a = find(p.getOrDefault("email", ""));
		if (a == null)
			return reply(FAIL, "No account " + p.getOrDefault("email", ""), null);
		if (a.password.isEmpty() || !a.password.equals(p.get("password")))
			return reply(FAIL, "Wrong password", null);
		return reply(OK, "Logged in", signIn(a, p, false));
	}

	private Object autoLogin(Map<String, String> p) {
		Account a = find(p.getOrDefault("email", ""));
		if (a == null || a.token.isEmpty() || !a.token.equals(p.get("accesstoken")) || !a.loginTime.equals(p.get("timestamp")))
			return reply(FAIL, "The session has ended, please log in", null);
		return reply(AUTO_OK, "Logged in", signIn(a, p, false));
	}

	/** One account per identity (type, id); it has no password until an e-mail is bound to it. */
	private Object openLogin(String type, String openid, Map<String, String> p) {
		if (type.isEmpty() || openid.isEmpty())
			return reply(FAIL, "No " + type + " identity", null);
		Account a = find(type + "_" + openid);
		if (a == null) {
			a = newAccount(type + "_" + openid, "", UNBOUND);
			a.channel = type;
			a.openid = openid;
		}
		return reply(OPEN_OK, "Logged in with " + type, signIn(a, p, false));
	}

	/** The stand-in sends no mail, so the new password is in the answer. */
	private Object forgetPassword(String email) {
		Account a = find(email);
		if (a == null)
			return reply(FAIL, "No account " + email, null);
		a.password = hex(3);
		return reply(PASSWORD_SENT, "No mail is sent by the stand-in: the new password of " + a.name + " is " + a.password, null);
	}

	private Object changePassword(Map<String, String> p) {
		Account a = find(p.getOrDefault("email", ""));
		if (a == null)
			return reply(FAIL, "No account " + p.getOrDefault("email", ""), null);
		if (!a.password.equals(p.get("password")))
			return reply(FAIL, "Wrong password", null);
		if (p.getOrDefault("newpassword", "").isEmpty())
			return reply(FAIL, "The new password is empty", null);
		a.password = p.get("newpassword");
		return reply(PASSWORD_CHANGED, "Password changed", null);
	}

	/** Why the e-mail can't be bound to the account, or null. */
	private String bindRefusal(Account a, String password, String email) {
		if (a == null)
			return "No such account";
		if (!a.password.isEmpty() && !a.password.equals(password))
			return "Wrong password";
		if (a.status != UNBOUND)
			return "The account already has an e-mail";
		if (email.isEmpty())
			return "The e-mail is empty";
		Account other = find(email);
		return other != null && other != a ? email + " is already used" : null;
	}

	/** UserManager.bindingAccount(email, password, newpassword): the current account gets an e-mail and a new password. */
	private Object bindEmail(Map<String, String> p) {
		Account a = find(p.getOrDefault("email", ""));
		String email = p.get("bind_email"), refusal = bindRefusal(a, p.get("password"), email);
		if (refusal == null && p.getOrDefault("new_password", "").isEmpty())
			refusal = "The new password is empty";
		if (refusal != null)
			return reply(FAIL, refusal, null);
		a.bindEmail = email;
		a.password = p.get("new_password");
		a.status = WITH_EMAIL;
		return reply(BOUND, "Bound to " + email, null);
	}

	/** bindingQuickLoginData and the four-argument bindingAccount: the quick account oldusername gets the name username. */
	private Object bindQuickAccount(Map<String, String> p) {
		Account a = find(p.getOrDefault("oldusername", ""));
		String name = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
		String refusal = password.isEmpty() ? "The password is empty" : bindRefusal(a, a == null ? "" : a.password, name);
		if (refusal != null)
			return reply(FAIL, refusal, null);
		a.bindEmail = name;
		a.password = password;
		a.status = WITH_EMAIL;
		return reply(BOUND_QUICK, "Bound to " + name, signIn(a, p, false));
	}

	private Object bindingCheck(Map<String, String> p) {
		Account a = find(p.getOrDefault("username", ""));
		String refusal = bindRefusal(a, p.get("password"), p.getOrDefault("email", ""));
		return refusal == null ? reply(OK, "Can be bound", null) : reply(FAIL, refusal, null);
	}

	/** The stand-in sends no SMS, so the code is in the answer. */
	private Object smsCode(String phone) {
		if (phone.isEmpty())
			return reply(FAIL, "No phone number", null);
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("veriCode", code);
		d.put("veriMsg", "No SMS is sent by the stand-in: the code is " + code);
		return reply(SMS_SENT, (String) d.get("veriMsg"), d);
	}

	private Object checkSmsCode(Map<String, String> p) {
		String phone = p.getOrDefault("phoneNum", "");
		if (phone.isEmpty() || !p.getOrDefault("veriCode", "").equals(smsCodes.get(phone)))
			return reply(FAIL, "Wrong code", null);
		smsCodes.remove(phone);
		Account a = find(p.getOrDefault("username", ""));
		if (a != null)
			a.bindPhone = "1";
		return reply(PHONE_BOUND, "Phone " + phone + " bound", null);
	}

	/** setServer and setRole: the account keeps its server and role for the next login. */
	private Object report(Map<String, String> p) {
		Account a = find(p.getOrDefault("username", ""));
		if (a == null)
			return reply(FAIL, "No account " + p.getOrDefault("username", ""), null);
		if (p.containsKey("serverid"))
			a.serverid = p.get("serverid");
		if (p.containsKey("roleid")) {
			a.roleid = p.get("roleid");
			a.rolename = p.getOrDefault("rolename", "");
		}
		return reply(OK, "Received", null);
	}

	// ---------------------------------------------------------------- games, gifts, questions

	@SuppressWarnings("unchecked")
	private Map<String, Object> game(String alias) {
		for (Map<String, Object> g : (List<Map<String, Object>>) data.get("games"))
			if (g.get("alias").equals(alias))
				return g;
		return null;
	}

	private Object gift(String userid) {
		Account owner = null;
		for (Account a : accounts.values())
			if (String.valueOf(a.id).equals(userid))
				owner = a;
		Map<String, Object> d = new LinkedHashMap<>();
		if (owner == null) {
			d.put("msg", "No user " + userid);
			return reply(FAIL, "No user", d);
		}
		boolean had = gifts.containsKey(userid);
		if (!had)
			gifts.put(userid, hex(4).toUpperCase());
		d.put("msg", (had ? "Already received: " : "Received: ") + data.get("gift") + ", code " + gifts.get(userid));
		return reply(had ? FAIL : OK, (String) d.get("msg"), d);
	}

	@SuppressWarnings("unchecked")
	private Object submitQuestion(Map<String, String> p, String user) {
		String title = null;
		for (Map<String, Object> t : (List<Map<String, Object>>) data.get("questionTypes"))
			if (String.valueOf(t.get("tid")).equals(p.get("tid")))
				title = (String) t.get("title");
		if (title == null || p.getOrDefault("content", "").isEmpty())
			return reply(FAIL, "Choose a question type and write the question", null);
		Map<String, Object> q = new LinkedHashMap<>();
		q.put("tid", p.get("tid"));
		q.put("title", title);
		q.put("question", p.get("content"));
		q.put("qTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		q.put("answer", "");
		q.put("aTime", "");
		q.put("server", p.getOrDefault("server", ""));
		q.put("role", p.getOrDefault("role", ""));
		questions.computeIfAbsent(user.toLowerCase(), k -> new ArrayList<>()).add(0, q);
		return reply(OK, "Question received", null);
	}

	private String contacts() {
		Object c = data.get("conf");
		return "<p>" + ((Map<?, ?>) c).get("service_email") + " &middot; " + ((Map<?, ?>) c).get("service_tel") + "</p>";
	}

	// ---------------------------------------------------------------- payments (never paid)

	@SuppressWarnings("unchecked")
	private Object amounts(String payment) {
		Map<String, Object> a = (Map<String, Object>) data.get("amounts");
		return a.getOrDefault(payment.equals("6") ? "HopePay" : payment.equals("0") ? "Token" : "Card", new ArrayList<>());
	}

	/**
	 * BillingManager.paymentByLumi (payment 0 balance, 1 Google Play, 2-4 cards, 5 MyCard, 6 HopePay) and the older
	 * BillingManager.payment (payment_type and card_info). Google Play and MyCard get an unpaid order; the rest is
	 * refused with the unchanged balance.
	 */
	private Object deposit(Map<String, String> p) {
		String payment = p.getOrDefault("payment", "");
		int amount;
		try {
			amount = Integer.parseInt(p.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		Map<String, Object> d = new LinkedHashMap<>();
		String msg;
		if (p.containsKey("payment_type")) {
			d.put("code", "0");
			msg = "Not paid: the stand-in platform takes no payment";
		} else if (amount <= 0) {
			msg = "Not paid: no amount";
		} else if (payment.equals("1") || payment.equals("5")) {
			String id = (payment.equals("1") ? "GP" : "MC") + now() + "-" + nextOrder++;
			Map<String, Object> order = new LinkedHashMap<>(p);
			order.put("paid", false);
			orders.put(id, order);
			if (payment.equals("5")) {
				Map<String, Object> r = reply(MYCARD_ORDER, "MyCard order " + id + " (unpaid)", null);
				r.put("info", id + "_" + hex(8).toUpperCase());
				return r;
			}
			d.put("orderid", id);
			d.put("key", data.get("googleKey"));
			return reply(ORDER_MADE, "Order " + id + " (unpaid)", d);
		} else if (payment.equals("0")) {
			msg = "Not paid: the platform balance is 0, the amount " + amount;
		} else if (p.getOrDefault("argument0", "").isEmpty() || p.getOrDefault("argument1", "").isEmpty()) {
			msg = "Not paid: enter the card number and PIN";
		} else {
			msg = "Not paid: the stand-in platform redeems no cards";
		}
		if (!p.containsKey("payment_type"))
			d.put("money", 0);
		d.put("msg", msg);
		return reply(FAIL, msg, d);
	}

	// ---------------------------------------------------------------- files and helpers

	private static final int[] COLOURS = { 0xd04040, 0x40a040, 0x4060d0, 0xd0a020, 0x9040c0, 0x20a0a0, 0xe07020, 0x607080 };
	private static final Pattern SIZE = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})\\.png");

	private static void file(HttpExchange ex, String name) throws IOException {
		if (name.endsWith(".apk")) {
			byte[] apk = new byte[4096];
			new Random(name.hashCode()).nextBytes(apk);
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (name.endsWith(".png")) {
			Matcher m = SIZE.matcher(name);
			int w = m.matches() ? Integer.parseInt(m.group(1)) : 96, h = m.matches() ? Integer.parseInt(m.group(2)) : 96;
			send(ex, 200, "image/png", png(w, h, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]));
		} else {
			send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++)
				raw.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished())
			z.write(buf, 0, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, w);
		writeInt(header, h);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		writeInt(out, body.length);
		out.write(t);
		out.write(body);
		writeInt(out, crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, long v) {
		out.write((int) (v >> 24));
		out.write((int) (v >> 16));
		out.write((int) (v >> 8));
		out.write((int) v);
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, Object> reply(int code, String message, Object data) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("message", message);
		if (data != null)
			r.put("data", data);
		return r;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
