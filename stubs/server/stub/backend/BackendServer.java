/*
 * Stand-in for the group's backend and its chat server, which cannot be had here. One small HTTP
 * server (api.vendor.example and chat.vendor.example, port 80) and one HTTPS server
 * (chat.messaging.example, port 443, self-signed certificate made with keytool at start) share
 * their state in memory, seeded from stubs/seed.json. It does the real work: codes, tokens,
 * profiles, replies, joins, gifts, rooms and messages are created, checked and returned. It also
 * stands in for the SMS gateway: client.register prints "SMS to <phone>: <code>".
 *
 * Usage: BackendServer <seed.json> <certificate folder>
 *        BackendServer --certificates <certificate folder>   (only makes the certificate; the
 *        build does this, as the app's JVM needs its trust store from its start)
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the app's API, group pages and chat rooms from one in-memory state, built from the seed
 * file and guarded by the synchronized api, page and chat methods, so nothing outlives the process
 * and each Backend.start begins again from the seed.
 */
public class BackendServer {

	static final String API = "http://api.vendor.example";
	static final String CHAT = "https://chat.messaging.example";
	static final String PASSWORD = "changeit";

	private final SecureRandom random = new SecureRandom();
	private final JSONObject group;
	private final String ownerId;
	/** Users by the digits of their phone. */
	private final Map<String, JSONObject> usersByPhone = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> usersById = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> usersByToken = new HashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();
	private final List<JSONObject> gifts = new ArrayList<JSONObject>();
	private final JSONArray skus, products, financeGroups, aboutList;
	private final List<Room> rooms = new ArrayList<Room>();
	private int nextId = 1000;
	private long lastTime;

	BackendServer(JSONObject seed) throws Exception {
		group = seed.getJSONObject("group");
		ownerId = seed.getString("owner");
		skus = seed.getJSONArray("skus");
		products = seed.getJSONArray("products");
		financeGroups = seed.getJSONArray("financeGroups");
		aboutList = seed.getJSONArray("aboutList");
		JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			user.put("groups", new JSONArray());
			usersByPhone.put(digits(user.getString("phone")), user);
			usersById.put(user.getString("id"), user);
		}
		JSONObject memberships = seed.getJSONObject("memberships");
		for (String id : keys(memberships))
			usersById.get(id).put("groups", memberships.getJSONArray(id));
		long now = System.currentTimeMillis();
		JSONArray seedPosts = seed.getJSONArray("posts");
		for (int i = 0; i < seedPosts.length(); i++) {
			JSONObject p = seedPosts.getJSONObject(i);
			JSONObject post = newPost(p.getString("id"), p.getString("groupId"), p.getString("userId"),
					p.getString("text"), now - TimeUnit.MINUTES.toMillis(p.getLong("minutesAgo")));
			if (p.has("photo"))
				setPhoto(post, p.getString("photo"));
			posts.add(post);
		}
		JSONArray seedReplies = seed.getJSONArray("replies");
		for (int i = 0; i < seedReplies.length(); i++) {
			JSONObject r = seedReplies.getJSONObject(i);
			addReply(findPost(r.getString("messageId")), r.getString("userId"), r.getString("text"),
					now - TimeUnit.MINUTES.toMillis(r.getLong("minutesAgo")));
		}
		JSONArray seedGifts = seed.getJSONArray("gifts");
		for (int i = 0; i < seedGifts.length(); i++) {
			JSONObject g = seedGifts.getJSONObject(i);
			gifts.add(new JSONObject().put("userId", g.getString("userId")).put("item", g.getString("item"))
					.put("to", ownerId).put("ts", now - TimeUnit.MINUTES.toMillis(g.getLong("minutesAgo"))));
		}
	}

	// ---------------------------------------------------------------- helpers

	static String digits(String phone) {
		return phone == null ? "" : phone.replaceAll("[^0-9]", "");
	}

	@SuppressWarnings("unchecked")
	static List<String> keys(JSONObject o) {
		List<String> list = new ArrayList<String>();
		java.util.Iterator<String> it = o.keys();
		while (it.hasNext())
			list.add(it.next());
		return list;
	}

	/** A time in ms after every time handed out before, so that ordering by time is strict. */
	private synchronized long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private synchronized String newId() {
		return String.valueOf(nextId++);
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static JSONObject success(JSONObject body) throws JSONException {
		return new JSONObject().put("response", new JSONObject().put("success", body));
	}

	static JSONObject error(String id, String msg) throws JSONException {
		return new JSONObject().put("response",
				new JSONObject().put("error", new JSONObject().put("msg", msg).put("id", id)));
	}

	static class ApiError extends Exception {
		final String id;

		ApiError(String id, String msg) {
			super(msg);
			this.id = id;
		}
	}

	/** The user of a token that has not expired. */
	private JSONObject userOfToken(String token) throws ApiError, JSONException {
		JSONObject user = token == null ? null : usersByToken.get(token);
		if (user == null || user.getLong("expiry") < System.currentTimeMillis() / 1000)
			throw new ApiError("13", "Invalid or expired token");
		return user;
	}

	private static String require(Map<String, String> q, String key) throws ApiError {
		String value = q.get(key);
		if (value == null || value.trim().isEmpty())
			throw new ApiError("3", "Missing parameter: " + key);
		return value;
	}

	private JSONObject newPost(String id, String groupId, String userId, String text, long time)
			throws JSONException {
		return new JSONObject().put("messageId", id).put("messageUrl", API + "/m/" + id).put("text", text)
				.put("creationTime", time).put("groupId", groupId).put("userId", userId).put("isReply", false)
				.put("summary", new JSONObject().put("numReplies", 0).put("numShares", 0));
	}

	private static void setPhoto(JSONObject post, String name) throws JSONException {
		JSONObject photo = new JSONObject().put("tUrl", API + "/img/" + name + ".png")
				.put("thumb", new JSONObject().put("url", API + "/img/" + name + "_thumb.png"));
		post.put("isRichMessage", true).put("info",
				new JSONObject().put("mediaType", "PHOTO").put("info", new JSONArray().put(photo)));
	}

	private JSONObject findPost(String id) throws ApiError, JSONException {
		for (JSONObject post : posts)
			if (post.getString("messageId").equals(id))
				return post;
		throw new ApiError("4", "No such message");
	}

	private void addReply(JSONObject post, String userId, String text, long time) throws JSONException {
		String id = newId();
		replies.add(new JSONObject().put("replyId", id).put("messageId", post.getString("messageId"))
				.put("srcMessageId", post.getString("messageId")).put("srcUserId", userId).put("text", text)
				.put("creationTime", time));
		JSONObject summary = post.getJSONObject("summary");
		summary.put("numReplies", summary.getInt("numReplies") + 1);
	}

	private JSONObject profileEntry(String userId) throws JSONException {
		JSONObject user = usersById.get(userId);
		return new JSONObject().put("profile", user == null ? new JSONObject() : user.getJSONObject("profile"));
	}

	private JSONObject findGroup(String name) throws JSONException {
		if (group.getString("name").equals(name))
			return group;
		for (int i = 0; i < financeGroups.length(); i++)
			if (financeGroups.getJSONObject(i).getString("name").equals(name))
				return financeGroups.getJSONObject(i);
		return null;
	}

	private static boolean isMember(JSONObject user, String groupId) throws JSONException {
		JSONArray groups = user.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++)
			if (groups.getString(i).equals(groupId))
				return true;
		return false;
	}

	private JSONObject sku(String field, String value) throws JSONException {
		for (int i = 0; i < skus.length(); i++)
			if (skus.getJSONObject(i).getString(field).equals(value))
				return skus.getJSONObject(i);
		return null;
	}

	// ---------------------------------------------------------------- the stream API (/api)

	synchronized JSONObject api(Map<String, String> q) throws JSONException {
		try {
			return success(apiMethod(require(q, "method"), q));
		} catch (ApiError e) {
			return error(e.id, e.getMessage());
		}
	}

	private JSONObject apiMethod(String method, Map<String, String> q) throws ApiError, JSONException {
		if (method.equals("group.getStream")) {
			if (!group.getString("name").equals(q.get("group")))
				throw new ApiError("5", "No such group");
			if (group.getBoolean("private") && !isMember(userOfToken(q.get("token")), group.getString("id")))
				throw new ApiError("13", "Access denied");
			JSONArray list = new JSONArray();
			for (JSONObject post : posts)
				if (post.getString("groupId").equals(group.getString("id")))
					list.put(post);
			JSONObject owner = usersById.get(ownerId);
			return new JSONObject().put("list", list).put("info", new JSONObject()
					.put("group", new JSONObject().put("description", group.getString("description")))
					.put("owner", new JSONObject().put("id", ownerId).put("profile", owner.getJSONObject("profile"))));
		}
		if (method.equals("message.getReplies")) {
			String msgId = require(q, "msgId");
			findPost(msgId);
			JSONArray list = new JSONArray();
			JSONObject info = new JSONObject();
			for (JSONObject reply : replies)
				if (reply.getString("messageId").equals(msgId)) {
					list.put(reply);
					info.put("user_" + reply.getString("srcUserId"), profileEntry(reply.getString("srcUserId")));
				}
			return new JSONObject().put("list", list).put("info", info);
		}
		if (method.equals("message.reply")) {
			JSONObject user = userOfToken(q.get("token"));
			JSONObject post = findPost(require(q, "msgId"));
			addReply(post, user.getString("id"), require(q, "text"), now());
			return new JSONObject().put("reply", replies.get(replies.size() - 1));
		}
		if (method.equals("client.register")) {
			String phone = digits(q.get("phone"));
			if (phone.length() < 8 || phone.length() > 15)
				throw new ApiError("1", "Invalid phone number");
			String code = String.format("%04d", random.nextInt(10000));
			codes.put(phone, code);
			// Sends no SMS. The code only reaches the caller as this printed line, and
			// Backend.smsCodes finds it again by its "SMS to <phone>: <code>" shape, so changing
			// the text breaks that lookup.
			System.out.println("SMS to " + q.get("phone") + ": " + code);
			System.out.flush();
			return new JSONObject().put("status", "code sent");
		}
		if (method.equals("client.verify")) {
			String phone = digits(q.get("phone"));
			String code = codes.get(phone);
			if (code == null || !code.equals(q.get("code")))
				throw new ApiError("2", "Wrong verification code");
			codes.remove(phone);
			JSONObject user = usersByPhone.get(phone);
			if (user == null) {
				user = new JSONObject().put("id", newId()).put("phone", q.get("phone"))
						.put("profile", new JSONObject()).put("groups", new JSONArray());
				usersByPhone.put(phone, user);
				usersById.put(user.getString("id"), user);
			}
			return new JSONObject().put("token", newToken(user));
		}
		if (method.equals("client.getToken")) {
			JSONObject user = usersByPhone.get(digits(q.get("phone")));
			if (user == null || !user.has("token"))
				throw new ApiError("6", "Phone not verified");
			return new JSONObject().put("token", newToken(user));
		}
		if (method.equals("user.updateProfile")) {
			JSONObject user = userOfToken(q.get("token"));
			String name = q.get("profileName");
			if (name == null || name.trim().isEmpty())
				throw new ApiError("7", "Profile name is required");
			user.getJSONObject("profile").put("profileName", name).put("dob", q.get("dob"))
					.put("gender", q.get("gender"));
			return new JSONObject().put("profile", user.getJSONObject("profile"));
		}
		if (method.equals("user.getInfo"))
			return new JSONObject().put("profile", userOfToken(q.get("token")).getJSONObject("profile"));
		if (method.equals("group.join")) {
			JSONObject user = userOfToken(q.get("token"));
			JSONObject joined = findGroup(q.get("group"));
			if (joined == null)
				throw new ApiError("5", "No such group");
			if (!isMember(user, joined.getString("id")))
				user.getJSONArray("groups").put(joined.getString("id"));
			return new JSONObject().put("group", joined.getString("name"));
		}
		if (method.equals("user.addActivity")) {
			JSONObject user = userOfToken(q.get("token"));
			if (!"CA_USER_HAS_BEEN_GIFTED".equals(q.get("actionType")) || sku("id", String.valueOf(q.get("actionId"))) == null)
				throw new ApiError("8", "Unknown activity");
			if (!usersById.containsKey(q.get("actionerId")))
				throw new ApiError("9", "Unknown receiver");
			JSONObject gift = new JSONObject().put("userId", user.getString("id")).put("item", q.get("actionId"))
					.put("to", q.get("actionerId")).put("ts", now());
			gifts.add(gift);
			return new JSONObject().put("activity", gift);
		}
		if (method.equals("device.register")) {
			String regId = require(q, "regId");
			devices.put(regId, new JSONObject().put("group", q.get("group")).put("phone", q.get("phone"))
					.put("regId", regId));
			System.out.println("Device registered: " + devices.get(regId));
			System.out.flush();
			return new JSONObject().put("registered", true);
		}
		if (method.equals("group.postMessage")) {
			JSONObject user = userOfToken(q.get("token"));
			JSONObject target = findGroup(q.get("groupName"));
			if (target == null || !target.optString("userId", ownerId).equals(user.getString("id")))
				throw new ApiError("10", "Only the group's owner can post");
			JSONObject post = newPost(newId(), target.getString("id"), user.getString("id"), require(q, "text"), now());
			posts.add(post);
			return new JSONObject().put("message", post);
		}
		throw new ApiError("0", "Unknown method " + method);
	}

	private JSONObject newToken(JSONObject user) throws JSONException {
		if (user.has("token"))
			usersByToken.remove(user.getString("token"));
		String token = randomHex(16);
		long expiry = System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30);
		user.put("token", token).put("expiry", expiry);
		usersByToken.put(token, user);
		return new JSONObject().put("token", token).put("expiry", expiry);
	}

	// ---------------------------------------------------------------- the group's other pages

	synchronized JSONObject page(String name, Map<String, String> q) throws JSONException {
		if (name.equals("getGroupInfo.php")) {
			if (!group.getString("id").equals(q.get("groupId")))
				return error("5", "No such group");
			JSONObject owner = usersById.get(ownerId);
			return success(new JSONObject().put("group", new JSONObject().put("name", group.getString("name"))
					.put("ownerMsisdn", owner.getString("phone")).put("description", group.getString("description"))));
		}
		if (name.equals("getGifts.php")) {
			JSONObject owner = usersByPhone.get(digits(q.get("msisdn")));
			if (owner == null)
				return error("5", "No such owner");
			return success(giftsOf(owner.getString("id")));
		}
		if (name.equals("getAboutExtraList.php"))
			return new JSONObject().put("list", aboutList);
		if (name.equals("getShopList.php"))
			return new JSONObject().put("products", products);
		if (name.equals("getSKUList.php")) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < skus.length(); i++) {
				JSONObject s = skus.getJSONObject(i);
				list.put(new JSONObject().put("id", s.getString("id")).put("sku", s.getString("sku"))
						.put("imageUrl", s.getString("imageUrl")));
			}
			return new JSONObject().put("list", list);
		}
		if (name.equals("getFinanceGroups.php")) {
			try {
				return success(financeGroupsOf(userOfToken(q.get("token"))));
			} catch (ApiError e) {
				return error(e.id, e.getMessage());
			}
		}
		return null;
	}

	/** The gifts to this user, newest first, with their senders and the top fans by value. */
	private JSONObject giftsOf(String receiverId) throws JSONException {
		JSONArray list = new JSONArray();
		JSONObject info = new JSONObject();
		Map<String, int[]> fans = new LinkedHashMap<String, int[]>();
		for (int i = gifts.size() - 1; i >= 0; i--) {
			JSONObject gift = gifts.get(i);
			if (!gift.getString("to").equals(receiverId))
				continue;
			String sender = gift.getString("userId");
			list.put(new JSONObject().put("sender", new JSONObject().put("groupId", group.getString("id"))
					.put("userId", sender)).put("ts", gift.getLong("ts")).put("item", gift.getString("item")));
			info.put("user_" + sender, profileEntry(sender));
			int[] fan = fans.get(sender);
			if (fan == null)
				fans.put(sender, fan = new int[2]);
			fan[0]++;
			JSONObject sku = sku("id", gift.getString("item"));
			fan[1] += sku == null ? 0 : sku.getInt("price");
		}
		List<Map.Entry<String, int[]>> ranked = new ArrayList<Map.Entry<String, int[]>>(fans.entrySet());
		ranked.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
		JSONArray topFans = new JSONArray();
		for (int i = 0; i < ranked.size(); i++) {
			String id = ranked.get(i).getKey();
			topFans.put(new JSONObject().put("ownerName", profileEntry(id).getJSONObject("profile").optString("profileName", "Fan"))
					.put("imageUrl", API + "/img/user_" + id + ".png").put("rank", String.valueOf(i + 1))
					.put("giftValue", String.valueOf(ranked.get(i).getValue()[1]))
					.put("giftCount", String.valueOf(ranked.get(i).getValue()[0])));
		}
		return new JSONObject().put("list", list).put("info", info).put("topFans", topFans);
	}

	private JSONObject financeGroupsOf(JSONObject user) throws ApiError, JSONException {
		if (user.getJSONArray("groups").length() == 0)
			throw new ApiError("1001", "You have not joined any group yet. Join one from the EXPLORE tab.");
		JSONObject fgroups = new JSONObject();
		JSONObject info = new JSONObject();
		TreeSet<String> joined = new TreeSet<String>();
		for (int i = 0; i < financeGroups.length(); i++) {
			JSONObject g = financeGroups.getJSONObject(i);
			String id = g.getString("id");
			int subscribers = 0;
			for (JSONObject u : usersById.values())
				subscribers += isMember(u, id) ? 1 : 0;
			fgroups.put(id, new JSONObject(g.toString()).put("totalSubscribers", subscribers));
			if (isMember(user, id)) {
				joined.add(id);
				info.put("group_" + id, new JSONObject().put("name", g.getString("name")).put("imageUrl", g.getString("imageUrl")));
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject post : posts)
			if (joined.contains(post.getString("groupId")))
				list.put(post);
		return new JSONObject().put("fgroups", fgroups).put("list", list).put("info", info)
				.put("userJoinedFinGroups", String.join(",", joined));
	}

	// ---------------------------------------------------------------- the chat server (/rooms)

	class Room {
		final String id = newId();
		final String name;
		final long created = now();
		final List<String> members = new ArrayList<String>();
		final String creator;
		final List<JSONObject> messages = new ArrayList<JSONObject>();

		Room(String name, String creator) {
			this.name = name;
			this.creator = creator;
		}

		String url() {
			return CHAT + "/rooms/" + id;
		}

		JSONObject addMessage(String sender, String text) throws JSONException {
			JSONObject m = new JSONObject().put("_id", newId()).put("roomId", url()).put("sender", sender)
					.put("from", sanitized(sender)).put("date", now()).put("text", text).put("type", "message")
					.put("roomUrl", url()).put("ackUrl", url() + "/messages/ack");
			messages.add(m);
			return m;
		}

		JSONObject json() throws JSONException {
			JSONArray memberArray = new JSONArray();
			for (String phone : members)
				memberArray.put(new JSONObject().put("phone", phone).put("ph", sanitized(phone)).put("joined", created)
						.put("isCreator", phone.equals(creator)).put("url", url() + "/members/" + phone)
						.put("status", "active"));
			return new JSONObject().put("_id", id).put("name", name).put("createDate", created).put("roomUrl", url())
					.put("messagesUrl", url() + "/messages").put("membersUrl", url() + "/members")
					.put("totalMessages", messages.size()).put("members", memberArray)
					.put("messages", new JSONArray(messages))
					.put("mostRecentMessage", messages.get(messages.size() - 1));
		}
	}

	/** "<country code>-<number>": the last ten digits are the number. */
	static String sanitized(String phone) {
		return phone.length() > 10 ? phone.substring(0, phone.length() - 10) + "-" + phone.substring(phone.length() - 10) : phone;
	}

	static class ChatError extends Exception {
		final int status;

		ChatError(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	/** The phone (digits) of the caller, from "Evrilor <phone>:<token>". */
	private String caller(String authorization) throws ChatError, JSONException {
		String[] parts = authorization == null ? new String[0] : authorization.trim().split("\\s+", 2);
		if (parts.length == 2 && parts[0].equalsIgnoreCase("Evrilor") && parts[1].contains(":")) {
			String phone = digits(parts[1].substring(0, parts[1].lastIndexOf(':')));
			JSONObject user = usersByToken.get(parts[1].substring(parts[1].lastIndexOf(':') + 1));
			if (user != null && digits(user.getString("phone")).equals(phone)
					&& user.getLong("expiry") >= System.currentTimeMillis() / 1000)
				return phone;
		}
		throw new ChatError(401, "Invalid credentials");
	}

	synchronized Object chat(String method, String path, String authorization, Map<String, String> q)
			throws ChatError, JSONException {
		String me = caller(authorization);
		String[] segments = path.replaceAll("/+$", "").split("/");
		if (method.equals("POST") && segments.length == 2) {
			TreeSet<String> wanted = new TreeSet<String>();
			wanted.add(me);
			for (String member : require(q, "members", 400).split(",")) {
				String phone = digits(member);
				if (phone.length() < 10 || phone.length() > 13)
					throw new ChatError(400, "Bad number: " + member);
				wanted.add(phone);
			}
			Room room = null;
			for (Room r : rooms)
				if (new TreeSet<String>(r.members).equals(wanted))
					room = r;
			if (room == null) {
				String name = q.get("name");
				room = new Room(name == null || name.trim().isEmpty() ? "Chat" : name.trim(), me);
				room.members.addAll(wanted);
				rooms.add(room);
			}
			room.addMessage(me, require(q, "welcomemessage", 400));
			return room.json();
		}
		Room room = null;
		for (Room r : rooms)
			if (segments.length >= 3 && r.id.equals(segments[2]))
				room = r;
		if (room == null)
			throw new ChatError(404, "No such room");
		if (!room.members.contains(me))
			throw new ChatError(403, "Not a member of this room");
		if (segments.length == 4 && segments[3].equals("messages")) {
			if (method.equals("POST"))
				return room.addMessage(me, require(q, "text", 400));
			long after = q.containsKey("after") ? Long.parseLong(q.get("after")) : Long.MIN_VALUE;
			long before = q.containsKey("before") ? Long.parseLong(q.get("before")) : Long.MAX_VALUE;
			int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 50;
			JSONArray list = new JSONArray();
			for (JSONObject m : room.messages)
				if (m.getLong("date") > after && m.getLong("date") < before && list.length() < limit)
					list.put(m);
			return list;
		}
		if (segments.length == 3 && method.equals("GET"))
			return room.json();
		throw new ChatError(404, "No such resource");
	}

	private static String require(Map<String, String> q, String key, int status) throws ChatError {
		String value = q.get(key);
		if (value == null || value.trim().isEmpty())
			throw new ChatError(status, "Missing " + key);
		return value;
	}

	// ---------------------------------------------------------------- HTTP

	static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty())
			return map;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A small solid placeholder image, its colour taken from its name. */
	static byte[] placeholderPng(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	HttpHandler handler() {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String path = exchange.getRequestURI().getPath();
					String method = exchange.getRequestMethod();
					Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
					if (method.equals("POST")) {
						InputStream in = exchange.getRequestBody();
						q.putAll(parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
					}
					String type = "application/json; charset=utf-8";
					if (path.startsWith("/img/") && path.endsWith(".png")) {
						send(exchange, 200, "image/png", placeholderPng(path));
						return;
					}
					if (path.equals("/api")) {
						send(exchange, 200, type, api(q).toString().getBytes(StandardCharsets.UTF_8));
						return;
					}
					if (path.startsWith("/apis/customgsSKU/")) {
						JSONObject body = page(path.substring("/apis/customgsSKU/".length()), q);
						if (body != null) {
							send(exchange, 200, type, body.toString().getBytes(StandardCharsets.UTF_8));
							return;
						}
					}
					if (path.startsWith("/rooms")) {
						try {
							Object body = chat(method, path, exchange.getRequestHeaders().getFirst("Authorization"), q);
							send(exchange, 200, type, body.toString().getBytes(StandardCharsets.UTF_8));
						} catch (ChatError e) {
							JSONObject body = new JSONObject().put("error", e.status == 400 ? "Bad Request" : "Error")
									.put("reason", e.getMessage()).put("statusCode", String.valueOf(e.status));
							send(exchange, e.status, type, body.toString().getBytes(StandardCharsets.UTF_8));
						}
						return;
					}
					send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		};
	}

	/** Makes the self-signed certificate of chat.messaging.example and a trust store holding it. */
	static void makeCertificates(File dir) throws Exception {
		if (new File(dir, "trust.p12").exists() && new File(dir, "server.p12").exists())
			return;
		dir.mkdirs();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String server = new File(dir, "server.p12").getPath(), cert = new File(dir, "server.crt").getPath();
		new File(server).delete();
		new File(dir, "trust.p12").delete();
		run(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=chat.messaging.example", "-ext", "SAN=dns:chat.messaging.example",
				"-storetype", "PKCS12", "-keystore", server, "-storepass", PASSWORD, "-keypass", PASSWORD);
		run(keytool, "-exportcert", "-alias", "chat", "-keystore", server, "-storepass", PASSWORD, "-file", cert);
		run(keytool, "-importcert", "-noprompt", "-alias", "chat", "-file", cert, "-storetype", "PKCS12",
				"-keystore", new File(dir, "trust.p12").getPath(), "-storepass", PASSWORD);
	}

	static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException(String.join(" ", command) + ": " + output);
	}

	public static void main(String[] args) throws Exception {
		if (args[0].equals("--certificates")) {
			makeCertificates(new File(args[1]));
			return;
		}
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
		File certs = new File(args[1]);
		makeCertificates(certs);
		BackendServer backend = new BackendServer(seed);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", backend.handler());
		http.start();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(certs, "server.p12"))) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", backend.handler());
		https.start();
		System.out.println("Backend stand-in ready on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
		System.out.flush();
	}
}
