// Stand-in for the app's server (Common.*_PATH), which cannot be had here: a small working
// replacement on the JDK's HTTP server, its state in memory, seeded from stubs/server/seed.json.
// It also stands in for AMap's place-search web service: the search SDK reaches it as an HTTP
// proxy (http.proxyHost/http.proxyPort at 127.0.0.1) and gets places from stubs/server/poi.json.
package com.aldato.server;

import com.aldato.net.MD5Util;
import com.aldato.sql.CarBean;
import com.aldato.sql.CouponBean;
import com.aldato.sql.HelpBean;
import com.aldato.sql.MessageBean;
import com.aldato.sql.OrderBean;
import com.aldato.sql.OrderHomeBean;
import com.aldato.sql.OrderHomeCountBean;
import com.aldato.sql.OrderHomeDataBean;
import com.aldato.sql.ShareBean;
import com.aldato.sql.ShopBean;
import com.aldato.sql.ShopDetailBean;
import com.aldato.sql.ShopStatBean;
import com.aldato.sql.StatBean;
import com.aldato.sql.Token;
import com.aldato.sql.UpdataBean;
import com.aldato.sql.UserBean;
import com.aldato.sql.UserDeatailData;
import com.aldato.sql.UserLoginData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The app's server. Paths are those of Common.*_PATH under /api; replies are
 * {errcode, errmsg, data} with the app's beans as data, or the plain text 强制退出 for a session
 * taken over by a login elsewhere.
 */
public class AppServer {
	public static final String BASE_PATH = "/api";
	public static final int ERR_NO_ACCOUNT = 1003;
	public static final int STATUS_UNPAID = 0;
	public static final int PAGE_SIZE = 10;

	private final Gson gson = new Gson();
	private final JsonObject seed;
	private final JsonArray places;
	private final HttpServer http;

	// State; every handler runs under this object's lock.
	private final Map<Long, UserBean> users = new LinkedHashMap<Long, UserBean>();
	private final Map<Long, String> userChannels = new HashMap<Long, String>();
	private final Map<Long, Long> userLoginTimes = new HashMap<Long, Long>();
	private final Map<Long, CarBean> cars = new LinkedHashMap<Long, CarBean>();
	private final Map<Long, OrderBean> orders = new LinkedHashMap<Long, OrderBean>();
	private final Map<Long, Long> orderCoupons = new HashMap<Long, Long>();
	private final Map<Long, ShopBean> shops = new LinkedHashMap<Long, ShopBean>();
	private final Map<Long, JsonObject> shopSeeds = new HashMap<Long, JsonObject>();
	private final List<HelpBean> help = new ArrayList<HelpBean>();
	private final List<MessageBean> messages = new ArrayList<MessageBean>();
	private final List<CouponBean> coupons = new ArrayList<CouponBean>();
	private final Map<String, Object[]> tokens = new HashMap<String, Object[]>();
	private final List<String> feedback = new ArrayList<String>();
	private UpdataBean latest;
	private long nextId = 1;
	private static long clockOffset;

	private AppServer(File seedFile, int port) throws IOException {
		seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		places = JsonParser.parseString(new String(Files.readAllBytes(new File(seedFile.getParentFile(), "poi.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonArray();
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(BASE_PATH + "/", this::handle);
		// Requests for AMap's hosts, which arrive here as their proxy.
		http.createContext("/", this::handlePlaces);
		// Several requests at once (a download need not hold up the rest); the state stays locked.
		http.setExecutor(Executors.newFixedThreadPool(4, task -> {
			Thread thread = new Thread(task, "app-server");
			thread.setDaemon(true);
			return thread;
		}));
	}

	/** Starts a server on 127.0.0.1 (port 0 picks a free one). */
	public static AppServer start(File seedFile, int port) throws IOException {
		AppServer server = new AppServer(seedFile, port);
		server.http.start();
		return server;
	}

	/** The address the app's aldato.server setting takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
	}

	public void stop() {
		http.stop(0);
	}

	/** Publishes a release: versionNo, forceUpdate 1 (optional) or 2 (forced). */
	public synchronized void publishVersion(String versionNo, int forceUpdate) {
		latest.setVersionNo(versionNo);
		latest.setForceUpdate(forceUpdate);
	}

	/** The server's time: the machine's, plus any time let pass. */
	private static long clock() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Lets time pass on the server, e.g. until a booked wash time is over. */
	public synchronized void passTime(long millis) {
		clockOffset += millis;
	}

	/** Forgets every user, car, order and message: the server as the seed gives it. */
	public synchronized void reset() {
		clockOffset = 0;
		users.clear();
		userChannels.clear();
		userLoginTimes.clear();
		cars.clear();
		orders.clear();
		orderCoupons.clear();
		shops.clear();
		shopSeeds.clear();
		help.clear();
		messages.clear();
		coupons.clear();
		tokens.clear();
		feedback.clear();
		nextId = 1;
		load();
	}

	/** The push channel the user with the phone last logged in from. */
	public synchronized String channelOf(long phone) {
		UserBean user = userByPhone(phone);
		return user == null ? null : userChannels.get(user.getUserId());
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private void load() {
		for (JsonElement e : seed.getAsJsonArray("shops")) {
			JsonObject s = e.getAsJsonObject();
			ShopBean shop = gson.fromJson(s, ShopBean.class);
			shop.setShopId(nextId++);
			shop.setUserId(shop.getShopId() + 1000);
			shop.setPrice(s.getAsJsonObject("prices").get("标准").getAsDouble());
			shop.setUpdateTime(clock());
			shops.put(shop.getShopId(), shop);
			shopSeeds.put(shop.getShopId(), s);
		}
		for (JsonElement e : seed.getAsJsonArray("help")) {
			help.add(gson.fromJson(e, HelpBean.class));
		}
		latest = gson.fromJson(seed.get("version"), UpdataBean.class);
		latest.setUrl("/download/" + seed.getAsJsonObject("version").get("file").getAsString());
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
			Map<String, String> p = params(exchange);
			if (path.startsWith("/download/")) {
				send(exchange, "application/octet-stream", download(path));
				return;
			}
			String reply;
			synchronized (this) {
				reply = route(path, p);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				send(exchange, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** AMap's place search (v3/place/text): keywords in the name or address, in the city, paged. */
	private void handlePlaces(HttpExchange exchange) throws IOException {
		try {
			// Only the place text search is served, and any other path gets a bare 404 with no
			// body, whereas AMap's web service answers with JSON carrying status and infocode.
			if (!exchange.getRequestURI().getPath().equals("/v3/place/text")) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Map<String, String> p = params(exchange);
			// The key parameter that AMap requires is never read here, so any key or none is
			// accepted, where the real service refuses a missing or invalid key with status 0.
			String keywords = p.containsKey("keywords") ? p.get("keywords").trim() : "";
			String city = p.containsKey("city") ? p.get("city").trim() : "";
			JsonArray found = new JsonArray();
			for (JsonElement e : places) {
				JsonObject place = e.getAsJsonObject();
				String text = place.get("name").getAsString() + place.get("address").getAsString();
				// Matching is a plain substring test on name plus address, and city always
				// restricts the results by a substring of cityname; the real service also takes
				// city codes and adcodes, and keeps to the city only when citylimit is true.
				if (!keywords.isEmpty() && text.contains(keywords) && place.get("cityname").getAsString().contains(city)) {
					found.add(place);
				}
			}
			int size = p.containsKey("offset") ? Integer.parseInt(p.get("offset")) : 20;
			int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
			JsonArray pois = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				pois.add(found.get(i));
			}
			// The reply holds only status, info, infocode, count and pois; the real one also
			// carries a suggestion object, which is always absent here.
			JsonObject reply = new JsonObject();
			reply.addProperty("status", "1");
			reply.addProperty("info", "OK");
			reply.addProperty("infocode", "10000");
			reply.addProperty("count", String.valueOf(found.size()));
			reply.add("pois", pois);
			send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query's parameters and the form body's, decoded as UTF-8. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		for (String part : new String[] { query, body.toString("UTF-8") }) {
			if (part == null) {
				continue;
			}
			for (String pair : part.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private byte[] download(String path) {
		JsonObject d = seed.getAsJsonObject("download");
		StringBuilder file = new StringBuilder();
		for (int i = 0; i < d.get("repeat").getAsInt(); i++) {
			file.append(d.get("line").getAsString());
		}
		return file.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String route(String path, Map<String, String> p) {
		washDueOrders();
		switch (path) {
		case "/user/getUserId": return checkPhone(p);
		case "/user/create": return createUser(p);
		case "/user/login": return login(p);
		case "/user/addDetail": return addDetail(p);
		case "/user/reset": return reset(p);
		case "/user/edit": return edit(p);
		case "/user": return stat(p);
		case "/user/getToken": return token(p);
		case "/user/getUpdate": return update(p);
		case "/user/getShare": return share();
		case "/car": return ok(userCars(num(p, "userId")));
		case "/car/add": return addCar(p);
		case "/car/edit": return editCar(p);
		case "/car/del": return deleteCar(p);
		case "/shop/nearby": return nearby(p);
		case "/order/needInfo": return needInfo(p);
		case "/order": return orderHome(p);
		case "/order/user/item": return orderItems(p);
		case "/order/user/detail": return orderDetail(p);
		case "/order/create": return createOrder(p);
		case "/order/pay": return payOrder(p);
		case "/order/close": return closeOrder(p);
		case "/order/cancel": return cancelOrder(p);
		case "/order/confirm": return confirmOrder(p);
		case "/msg": return ok(page(userMessages(num(p, "userId")), p));
		case "/msg/detail": return messageDetail(p);
		case "/coupon": return ok(page(userCoupons(num(p, "userId")), p));
		case "/feedback/add": feedback.add(p.get("userId") + ": " + p.get("comment")); return ok(null);
		case "/about/help": return ok(helpChildren(num(p, "pHelpId")));
		default: return null;
		}
	}

	// ---- replies ----

	private String ok(Object data) {
		return reply(0, "success", data);
	}

	private String reply(int errcode, String errmsg, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("errcode", errcode);
		r.addProperty("errmsg", errmsg);
		r.addProperty("now", clock());
		if (data != null) {
			r.add("data", gson.toJsonTree(data));
		}
		return gson.toJson(r);
	}

	private static long num(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null || v.isEmpty() || v.equals("null") ? 0 : Long.parseLong(v.trim());
	}

	private static double dbl(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null || v.isEmpty() || v.equals("null") ? 0 : Double.parseDouble(v.trim());
	}

	// ---- users ----

	private UserBean userByPhone(long phone) {
		for (UserBean u : users.values()) {
			if (u.getPhone() == phone) {
				return u;
			}
		}
		return null;
	}

	/** Success means the phone is free to register. */
	private String checkPhone(Map<String, String> p) {
		return userByPhone(num(p, "phone")) == null ? ok(null) : reply(1001, "该手机号已注册", null);
	}

	private String createUser(Map<String, String> p) {
		long phone = num(p, "phone");
		if (userByPhone(phone) != null) {
			return reply(1001, "user exist", null);
		}
		UserBean user = new UserBean();
		user.isData(nextId++, phone, null, p.get("password"), now(), 0);
		users.put(user.getUserId(), user);
		userChannels.put(user.getUserId(), p.get("channelId"));
		userLoginTimes.put(user.getUserId(), clock());
		CarBean car = new CarBean();
		car.isData(nextId++, user.getUserId(), p.get("carNumber"), null, now(), 1);
		cars.put(car.getCarId(), car);
		welcome(user.getUserId());
		CarBean created = new CarBean();
		created.setUserId(user.getUserId());
		created.setCarId(car.getCarId());
		return ok(created);
	}

	/** A new user's messages and coupons, from the seed. */
	private void welcome(long userId) {
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			MessageBean m = gson.fromJson(e, MessageBean.class);
			m.setMsgId(nextId++);
			m.setUserId(userId);
			messages.add(m);
		}
		for (JsonElement e : seed.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			CouponBean coupon = new CouponBean();
			coupon.isData(nextId++, userId, c.get("price").getAsDouble(),
					clock() + c.get("validDays").getAsLong() * 86400000L, 0,
					clock());
			coupons.add(coupon);
		}
	}

	private String login(Map<String, String> p) {
		UserBean user = userByPhone(num(p, "phone"));
		if (user == null) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		if (!user.getPassword().equals(p.get("password"))) {
			return reply(1002, "密码错误", null);
		}
		userChannels.put(user.getUserId(), p.get("channelId"));
		userLoginTimes.put(user.getUserId(), clock());
		UserLoginData data = new UserLoginData();
		data.setUserBean(user);
		return ok(data);
	}

	private String addDetail(Map<String, String> p) {
		UserBean user = users.get(num(p, "userId"));
		CarBean car = cars.get(num(p, "carId"));
		if (user == null || car == null || !car.getUserId().equals(user.getUserId())) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		user.setUserName(p.get("userName"));
		car.setCarModel(p.get("carModel"));
		UserDeatailData data = new UserDeatailData();
		data.setUser(user);
		data.setCar(car);
		return ok(data);
	}

	private String reset(Map<String, String> p) {
		UserBean user = userByPhone(num(p, "phone"));
		if (user == null) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		user.setPassword(p.get("password"));
		user.setUpdateTime(now());
		return ok(null);
	}

	private String edit(Map<String, String> p) {
		UserBean user = users.get(num(p, "userId"));
		if (user == null || user.getPhone() != num(p, "phone")) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		user.setUserName(p.get("userName"));
		user.setUpdateTime(now());
		return ok(null);
	}

	private String stat(Map<String, String> p) {
		long userId = num(p, "userId");
		if (!users.containsKey(userId)) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		int unread = 0;
		for (MessageBean m : userMessages(userId)) {
			unread += m.getIsRead() == 0 ? 1 : 0;
		}
		int unused = 0;
		for (CouponBean c : userCoupons(userId)) {
			unused += c.getUsed() == 0 ? 1 : 0;
		}
		return ok(new StatBean(unread, unused, userCars(userId).size(), currentOrders(userId).size()));
	}

	/**
	 * A session token. The password may come as the MD5 the user signed up with or as the MD5 of
	 * the stored MD5 (the app hashes what it holds).
	 */
	private String token(Map<String, String> p) {
		UserBean user = users.get(num(p, "userId"));
		String password = p.get("password");
		if (user == null || user.getPhone() != num(p, "phone")
				|| !(user.getPassword().equals(password) || MD5Util.Bit32(user.getPassword()).equals(password))) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		Token token = new Token();
		token.setToken(UUID.randomUUID().toString().replace("-", ""));
		token.setExpireTime(clock() + 2 * 3600000L);
		tokens.put(token.getToken(), new Object[] { user.getUserId(), userChannels.get(user.getUserId()),
				clock(), token.getExpireTime() });
		return ok(token);
	}

	private String update(Map<String, String> p) {
		UpdataBean answer = new UpdataBean();
		answer.setVersionNo(latest.getVersionNo());
		answer.setUrl(baseUrl() + latest.getUrl());
		answer.setContent(latest.getContent());
		answer.setForceUpdate(compareVersions(latest.getVersionNo(), p.get("versionNo")) > 0 ? latest.getForceUpdate() : 0);
		return ok(answer);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int v = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (u != v) {
				return u < v ? -1 : 1;
			}
		}
		return 0;
	}

	private String share() {
		ShareBean s = gson.fromJson(seed.get("share"), ShareBean.class);
		String base = baseUrl();
		s.setUrl(base + s.getUrl());
		s.setImageUrl(base + s.getImageUrl());
		return ok(s);
	}

	// ---- cars ----

	private List<CarBean> userCars(long userId) {
		List<CarBean> list = new ArrayList<CarBean>();
		for (CarBean c : cars.values()) {
			if (c.getUserId() == userId) {
				list.add(c);
			}
		}
		return list;
	}

	private CarBean plate(long userId, String carNumber) {
		for (CarBean c : userCars(userId)) {
			if (c.getCarNumber().equals(carNumber)) {
				return c;
			}
		}
		return null;
	}

	private String addCar(Map<String, String> p) {
		long userId = num(p, "userId");
		if (!users.containsKey(userId)) {
			return reply(ERR_NO_ACCOUNT, "账号不存在", null);
		}
		if (plate(userId, p.get("carNumber")) != null) {
			return reply(1004, "该车牌已添加", null);
		}
		CarBean car = new CarBean();
		car.isData(nextId++, userId, p.get("carNumber"), p.get("carModel"), now(), (int) num(p, "sort"));
		cars.put(car.getCarId(), car);
		defaultCar(car);
		return ok(car);
	}

	private String editCar(Map<String, String> p) {
		CarBean car = cars.get(num(p, "carId"));
		if (car == null || car.getUserId() != num(p, "userId")) {
			return reply(1005, "车辆不存在", null);
		}
		CarBean same = plate(car.getUserId(), p.get("carNumber"));
		if (same != null && same != car) {
			return reply(1004, "该车牌已添加", null);
		}
		car.setCarNumber(p.get("carNumber"));
		car.setCarModel(p.get("carModel"));
		car.setSort((int) num(p, "sort"));
		car.setUpdateTime(now());
		defaultCar(car);
		return ok(car);
	}

	/** A car marked default (sort 1) is the user's only default. */
	private void defaultCar(CarBean car) {
		if (car.getSort() == 1) {
			for (CarBean other : userCars(car.getUserId())) {
				if (other != car) {
					other.setSort(0);
				}
			}
		}
	}

	private String deleteCar(Map<String, String> p) {
		CarBean car = cars.get(num(p, "carId"));
		if (car == null || car.getUserId() != num(p, "userId")) {
			return reply(1005, "车辆不存在", null);
		}
		cars.remove(car.getCarId());
		return ok(null);
	}

	// ---- shops ----

	private String nearby(Map<String, String> p) {
		final double lat = p.containsKey("latitude") ? dbl(p, "latitude") : 39.90403;
		final double lon = p.containsKey("longitude") ? dbl(p, "longitude") : 116.407525;
		List<ShopBean> list = new ArrayList<ShopBean>(shops.values());
		Collections.sort(list, (a, b) -> Double.compare(distance(lat, lon, a), distance(lat, lon, b)));
		int count = p.containsKey("count") ? (int) num(p, "count") : list.size();
		return ok(list.subList(0, Math.min(count, list.size())));
	}

	private static double distance(double lat, double lon, ShopBean s) {
		double dLat = Math.toRadians(s.getLatitude() - lat);
		double dLon = Math.toRadians(s.getLongitude() - lon) * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dLat * dLat + dLon * dLon) * 6371000;
	}

	private String needInfo(Map<String, String> p) {
		ShopBean shop = shops.get(num(p, "shopId"));
		if (shop == null) {
			return reply(1006, "商户不存在", null);
		}
		ShopStatBean stat = new ShopStatBean();
		stat.setShop(shop);
		List<ShopDetailBean> details = new ArrayList<ShopDetailBean>();
		JsonObject prices = shopSeeds.get(shop.getShopId()).getAsJsonObject("prices");
		for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
			ShopDetailBean d = gson.fromJson(e, ShopDetailBean.class);
			d.setShopDetailId(shop.getShopId() * 10 + d.getShopType());
			d.setPrice(prices.get(d.getTypeName()).getAsDouble());
			details.add(d);
		}
		stat.setShopDetail(details);
		List<CouponBean> unused = new ArrayList<CouponBean>();
		for (CouponBean c : userCoupons(num(p, "userId"))) {
			if (c.getUsed() == 0 && c.getExpireDate() > clock()) {
				unused.add(c);
			}
		}
		stat.setCoupon(unused);
		stat.setInvalidDate(closedDates(shop.getShopId()));
		List<Long> booked = new ArrayList<Long>();
		for (OrderBean o : orders.values()) {
			if (o.getShopId() == shop.getShopId() && active(o)) {
				booked.add(o.getWashTime());
			}
		}
		stat.setInvalidTime(booked);
		return ok(stat);
	}

	/** The starts of the days the shop is closed, from its seed's day offsets. */
	private List<Long> closedDates(long shopId) {
		List<Long> dates = new ArrayList<Long>();
		for (JsonElement e : shopSeeds.get(shopId).getAsJsonArray("closedInDays")) {
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			day.add(Calendar.DAY_OF_YEAR, e.getAsInt());
			dates.add(day.getTimeInMillis());
		}
		return dates;
	}

	// ---- orders ----

	/** Unpaid or paid and not yet washed, rated or cancelled. */
	private static boolean active(OrderBean o) {
		return o.getStatus() == STATUS_UNPAID || (o.getStatus() == 10 && o.getWashTime() > clock());
	}

	/** A paid order whose wash time has passed counts as finished (20) until it is rated. */
	private static int status(OrderBean o) {
		return o.getStatus() == 10 && o.getWashTime() <= clock() ? 20 : o.getStatus();
	}

	/** A paid order whose wash time has passed is washed: its user gains a point per yuan paid. */
	private void washDueOrders() {
		for (OrderBean o : orders.values()) {
			if (o.getStatus() == 10 && status(o) == 20) {
				o.setStatus(20);
				UserBean user = users.get(o.getUserId());
				user.setPoints(user.getPoints() + (int) Math.floor(o.getRealPrice()));
			}
		}
	}

	private OrderBean view(OrderBean o) {
		OrderBean v = gson.fromJson(gson.toJson(o), OrderBean.class);
		v.setStatus(status(o));
		return v;
	}

	private static OrderHomeBean home(OrderBean o) {
		return new OrderHomeBean(o.getOrderId(), o.getShopType(), o.getShopName(), o.getWashTime(), o.getRealPrice(),
				status(o), o.getCarNumber(), o.getAddress());
	}

	private List<OrderBean> currentOrders(long userId) {
		List<OrderBean> list = new ArrayList<OrderBean>();
		for (OrderBean o : orders.values()) {
			if (o.getUserId() == userId && (status(o) == 10 || status(o) == 20)) {
				list.add(o);
			}
		}
		return list;
	}

	private String orderHome(Map<String, String> p) {
		long userId = num(p, "userId");
		List<OrderHomeBean> current = new ArrayList<OrderHomeBean>();
		for (OrderBean o : currentOrders(userId)) {
			current.add(home(o));
		}
		List<OrderHomeCountBean> counts = new ArrayList<OrderHomeCountBean>();
		for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
			JsonObject t = e.getAsJsonObject();
			int type = t.get("shopType").getAsInt();
			counts.add(new OrderHomeCountBean(type, items(userId, "12,30", type).size(), t.get("typeName").getAsString()));
		}
		return ok(new OrderHomeDataBean(counts, current));
	}

	private List<OrderHomeBean> items(long userId, String statuses, int shopType) {
		List<String> wanted = Arrays.asList(statuses.split(","));
		List<OrderHomeBean> list = new ArrayList<OrderHomeBean>();
		for (OrderBean o : orders.values()) {
			if (o.getUserId() == userId && o.getShopType() == shopType && wanted.contains(String.valueOf(status(o)))) {
				list.add(home(o));
			}
		}
		return list;
	}

	private String orderItems(Map<String, String> p) {
		return ok(items(num(p, "userId"), p.get("status"), (int) num(p, "shopType")));
	}

	private String orderDetail(Map<String, String> p) {
		OrderBean o = orders.get(num(p, "orderId"));
		return o == null ? reply(1007, "订单不存在", null) : ok(view(o));
	}

	/** null when the token is good; else the reply that refuses it. */
	private String checkToken(long userId, String token) {
		Object[] t = token == null ? null : tokens.get(token);
		if (t == null || (Long) t[0] != userId || (Long) t[3] < clock()) {
			return reply(1008, "登录已过期，请重新登录", null);
		}
		String channel = userChannels.get(userId);
		if ((Long) t[2] < userLoginTimes.get(userId) && !String.valueOf(channel).equals(String.valueOf(t[1]))) {
			return "强制退出";
		}
		return null;
	}

	private String createOrder(Map<String, String> p) {
		long userId = num(p, "userId");
		String refused = checkToken(userId, p.get("token"));
		if (refused != null) {
			return refused;
		}
		CarBean car = cars.get(num(p, "carId"));
		ShopBean shop = shops.get(num(p, "shopId"));
		if (car == null || car.getUserId() != userId || shop == null) {
			return reply(1009, "车辆或商户不存在", null);
		}
		long washTime;
		try {
			washTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(p.get("washTime")).getTime();
		} catch (ParseException | NullPointerException e) {
			return reply(1010, "预约时间无效", null);
		}
		for (OrderBean o : orders.values()) {
			if (active(o) && o.getCarId() == car.getCarId()) {
				return reply(1011, "该车辆已预订", null);
			}
			if (active(o) && o.getShopId() == shop.getShopId() && o.getWashTime() == washTime) {
				return reply(1012, "该时段已被预约", null);
			}
		}
		if (!open(shop, washTime)) {
			return reply(1013, "该店此时段不营业", null);
		}
		OrderBean o = new OrderBean();
		int shopType = (int) num(p, "shopType");
		o.isData(nextId++, userId, car.getCarId(), shop.getShopId(), dbl(p, "price"), dbl(p, "realPrice"), washTime,
				STATUS_UNPAID, null, null, null, clock(), car.getCarNumber(), null,
				shop.getShopName(), shop.getAddress(), Long.parseLong(shop.getPhone()), shopType, typeName(shopType));
		o.setOrderNo(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new java.util.Date(clock())) + o.getOrderId());
		o.setLatitude(shop.getLatitude());
		o.setLongitude(shop.getLongitude());
		orders.put(o.getOrderId(), o);
		if (p.containsKey("couponId")) {
			orderCoupons.put(o.getOrderId(), num(p, "couponId"));
		}
		OrderBean created = new OrderBean();
		created.setOrderId(o.getOrderId());
		created.setOrderNo(o.getOrderNo());
		return ok(created);
	}

	private String typeName(int shopType) {
		for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
			if (e.getAsJsonObject().get("shopType").getAsInt() == shopType) {
				return e.getAsJsonObject().get("typeName").getAsString();
			}
		}
		return "";
	}

	/** In the future, on a day the shop opens, within its hours. */
	private boolean open(ShopBean shop, long washTime) {
		if (washTime < clock()) {
			return false;
		}
		Calendar wash = Calendar.getInstance();
		wash.setTimeInMillis(washTime);
		for (long closed : closedDates(shop.getShopId())) {
			if (washTime >= closed && washTime < closed + 86400000L) {
				return false;
			}
		}
		String hhmm = String.format(Locale.US, "%02d:%02d", wash.get(Calendar.HOUR_OF_DAY), wash.get(Calendar.MINUTE));
		return hhmm.compareTo(shop.getOpenTime()) >= 0 && hhmm.compareTo(shop.getCloseTime()) <= 0;
	}

	private OrderBean userOrder(Map<String, String> p) {
		OrderBean o = orders.get(num(p, "orderId"));
		return o != null && o.getUserId() == num(p, "userId") ? o : null;
	}

	private String payOrder(Map<String, String> p) {
		String refused = checkToken(num(p, "userId"), p.get("token"));
		if (refused != null) {
			return refused;
		}
		OrderBean o = userOrder(p);
		if (o == null || o.getStatus() != STATUS_UNPAID) {
			return reply(1014, "订单无法支付", null);
		}
		o.setStatus(10);
		o.setPayWay((int) num(p, "payWay"));
		o.setUpdateTime(clock());
		Long couponId = orderCoupons.get(o.getOrderId());
		for (CouponBean c : coupons) {
			if (couponId != null && c.getCouponId().equals(couponId)) {
				c.setUsed(1);
			}
		}
		return ok(null);
	}

	private String closeOrder(Map<String, String> p) {
		OrderBean o = userOrder(p);
		if (o == null || o.getStatus() != STATUS_UNPAID) {
			return reply(1015, "订单无法关闭", null);
		}
		orders.remove(o.getOrderId());
		orderCoupons.remove(o.getOrderId());
		return ok(null);
	}

	private String cancelOrder(Map<String, String> p) {
		OrderBean o = userOrder(p);
		if (o == null || o.getStatus() != 10 || status(o) != 10) {
			return reply(1016, "该订单无法取消", null);
		}
		o.setStatus(11);
		o.setUpdateTime(clock());
		return reply(0, "订单已取消，费用将原路退回", null);
	}

	private String confirmOrder(Map<String, String> p) {
		OrderBean o = userOrder(p);
		if (o == null || status(o) != 20) {
			return reply(1017, "该订单无法评价", null);
		}
		o.setScore(dbl(p, "score"));
		o.setComment(p.get("comment"));
		o.setStatus(30);
		ShopBean shop = shops.get(o.getShopId());
		shop.setConfirmOrder(shop.getconfirmOrder() + 1);
		return reply(0, "评价成功", null);
	}

	// ---- messages, coupons, help ----

	private List<MessageBean> userMessages(long userId) {
		List<MessageBean> list = new ArrayList<MessageBean>();
		for (MessageBean m : messages) {
			if (m.getUserId() == userId) {
				list.add(m);
			}
		}
		return list;
	}

	private List<CouponBean> userCoupons(long userId) {
		List<CouponBean> list = new ArrayList<CouponBean>();
		for (CouponBean c : coupons) {
			if (c.getUserId() == userId) {
				list.add(c);
			}
		}
		return list;
	}

	/** Newest first; with maxId, only those older than it; PAGE_SIZE at most. */
	private <T> List<T> page(List<T> items, Map<String, String> p) {
		long maxId = num(p, "maxId");
		List<T> list = new ArrayList<T>();
		for (int i = items.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
			T item = items.get(i);
			long id = item instanceof MessageBean ? ((MessageBean) item).getMsgId() : ((CouponBean) item).getCouponId();
			if (maxId == 0 || id < maxId) {
				list.add(item);
			}
		}
		return list;
	}

	private String messageDetail(Map<String, String> p) {
		for (MessageBean m : messages) {
			if (m.getMsgId() == num(p, "msgId")) {
				m.setIsRead(1);
				return ok(m);
			}
		}
		return reply(1018, "消息不存在", null);
	}

	private List<HelpBean> helpChildren(long parentId) {
		List<HelpBean> list = new ArrayList<HelpBean>();
		for (HelpBean h : help) {
			if (h.getParentHelpId() == parentId) {
				list.add(h);
			}
		}
		return list;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(clock()));
	}
}
