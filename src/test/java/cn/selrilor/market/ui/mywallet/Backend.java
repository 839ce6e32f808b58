/*
 * Sends service requests straight to the app's server URL, wrapped the way the app wraps them, and
 * returns the answers as Gson objects. call does the transport, inf checks for success and picks
 * out inf, and the User overload puts the credentials in front. login and freshUser store the
 * answered user in UserManager, so screens opened afterwards see a logged-in user.
 */
package cn.selrilor.market.ui.mywallet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.selrilor.common.config.ServerUrls;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;

/**
 * Test side of the wallet, lebi and promotion-code jobs: asks the backend replacement directly (the same
 * envelope the app sends) for the data a screen should show, and puts a user in place as LoginActivity does.
 */
public final class Backend {

	/**
	 * Holds only static helpers; no instance is made.
	 */
	private Backend() {
	}

	/** Sends svc with the given key/value pairs; returns the whole answer {res, inf}. */
	public static JsonObject call(String svc, String... kv) {
		try {
			JsonObject p = new JsonObject();
			// Pairs are read two at a time, so an odd count throws inside the try and is reported
			// as a failed call. Each value is URL-encoded before it goes into p.
			for (int i = 0; i < kv.length; i += 2) {
				p.addProperty(kv[i], URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			JsonObject env = new JsonObject();
			env.addProperty("svc", svc);
			env.addProperty("device", "backend-test");
			env.add("p", p);
			// The envelope JSON is URL-encoded, then Base64-encoded. The form field r is
			// URL-encoded once more, because Base64 text may contain "+", "/" and "=".
			String r = Base64.getEncoder().encodeToString(URLEncoder.encode(env.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
			HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.getFullUrl()).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("r=" + URLEncoder.encode(r, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(body);
			}
			// Any transport or parse failure, including an HTTP error status raised by
			// getInputStream, becomes an AssertionError naming the service.
			return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			throw new AssertionError("backend call " + svc + " failed", e);
		}
	}

	/** The inf of an answer that must succeed. */
	public static JsonElement inf(String svc, String... kv) {
		JsonObject o = call(svc, kv);
		// Success means res.code is 1; any other code fails with the whole res in the message.
		if (o.getAsJsonObject("res").get("code").getAsInt() != 1) {
			throw new AssertionError(svc + " answered " + o.get("res"));
		}
		return o.get("inf");
	}

	/** The same call with the user's uid and token in front. */
	public static JsonElement inf(User u, String svc, String... kv) {
		// Four slots go in front: e.g. kv {"page","1"} becomes
		// {"uid",uid,"token",token,"page","1"}.
		String[] all = new String[kv.length + 4];
		all[0] = "uid";
		all[1] = u.getUid();
		all[2] = "token";
		all[3] = u.getToken();
		System.arraycopy(kv, 0, all, 4, kv.length);
		return inf(svc, all);
	}

	/** Logs the account in with the server (00001) and stores the user the way LoginActivity does. */
	public static User login(String account, String password) {
		return store(account, inf("00001", "account", account, "password", EncryptUtil.encrypt(password)));
	}

	/** A new account (00002), logged in: its wallet, coupons, lebi and codes start from nothing. */
	public static User freshUser() {
		// The account name is "t" plus nanoTime in base 36, giving a new name for each call.
		String account = "t" + Long.toString(System.nanoTime(), 36);
		return store(account, inf("00002", "account", account, "password", EncryptUtil.encrypt("pw1234")));
	}

	private static User store(String account, JsonElement inf) {
		// The answer's inf is parsed as a User; the account name and login type 1 are filled in
		// before it becomes the current user.
		User user = JsonUtils.fromJson(inf.toString(), User.class);
		user.setLoginName(account);
		user.setLoginType(1);
		UserManager.getInstance().setUser(user);
		return user;
	}
}
