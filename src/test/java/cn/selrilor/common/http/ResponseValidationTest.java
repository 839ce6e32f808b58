/*
 * Sends real requests through BaseRequest and RequestManager under Robolectric. Each outcome is
 * recorded in a list that Ui.waitFor polls until it is non-empty. The login cases cover success
 * and server error, and 00034 covers ToastErrorListener's handling of code -2. A local HttpServer
 * serves two bodies that are not the envelope.
 */
package cn.selrilor.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.market.Ui;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.OfflineToastActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How a server answer reaches a request's listener: res.code 1 -> onSuccess with inf, another code -> onError
 * with the server's msg, -2 -> OfflineToastActivity (ToastErrorListener), a body that is not the envelope -> onError(-1).
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseValidationTest {

	@Test
	public void serverCodesAndBadBodiesReachTheListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// res.code 1: onSuccess with the parsed inf
		List<Object> login = call(activity, "00001", "account", "demo", "password", EncryptUtil.encrypt("123456"));
		LoginResponse ok = (LoginResponse) login.get(0);
		assertEquals("1001", ok.getInf().getUid());
		assertEquals("token-demo-1001", ok.getInf().getToken());

		// another code: onError with the server's code and msg
		assertEquals(List.of(0, "\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef"),
				call(activity, "00001", "account", "demo", "password", EncryptUtil.encrypt("wrong")));

		// -2 (a token the server does not know) opens OfflineToastActivity with the msg as hint
		Map<String, String> params = new HashMap<>();
		params.put("uid", "1001");
		params.put("token", "not-the-token");
		BaseRequest<LoginResponse> request = new BaseRequest<>(activity, LoginResponse.class, "00034", params);
		// ToastErrorListener supplies onError, and the anonymous subclass only stubs the other
		// three methods, so the inherited -2 handling is what runs.
		request.setListener(new ToastErrorListener<LoginResponse>(activity) {
			public void onStart() {
			}

			public void onSuccess(LoginResponse data) {
			}

			public void onFinish() {
			}
		});
		request.execute();
		Intent[] started = new Intent[1];
		// A lambda cannot assign a local, so the started intent goes through a one-element array.
		// Polling goes on until the shadow reports a started activity.
		Ui.waitFor("OfflineToastActivity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(OfflineToastActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].getStringExtra("hint").contains("\u767b\u5f55"));

		// bodies that are not the envelope, from a server of our own reached through the stack's URL
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A path ending in /nores gets JSON with inf but no res; every other path gets HTML.
			byte[] body = (exchange.getRequestURI().getPath().endsWith("/nores") ? "{\"inf\":{\"uid\":\"1\"}}"
					: "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// For HTML only the code -1 is checked, while the body missing res must also carry the
			// exact error text.
			assertEquals(-1, callUrl(activity, base + "/html").get(0));
			assertEquals(List.of(-1, "Response is null!"), callUrl(activity, base + "/nores"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			server.stop(0);
		}
	}

	/** Runs svc through BaseRequest; returns [data] on success or [code, msg] on error. */
	private static List<Object> call(Activity activity, String svc, String... kv) {
		Map<String, String> params = new HashMap<>();
		// kv alternates keys and values, so it must have even length.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		BaseRequest<LoginResponse> request = new BaseRequest<>(activity, LoginResponse.class, svc, params);
		List<Object> out = new ArrayList<>();
		request.setListener(new cn.selrilor.market.proxy.callback.ResponseListener<LoginResponse>() {
			public void onStart() {
			}

			public void onError(int code, String msg) {
				out.add(code);
				out.add(msg);
			}

			public void onSuccess(LoginResponse data) {
				out.add(data);
			}

			public void onFinish() {
			}
		});
		request.execute();
		// Either callback ends the wait, since both add to out.
		Ui.waitFor(svc + " answer", () -> !out.isEmpty());
		return out;
	}

	/** Sends a login through RequestManager to the given URL; returns [code, msg] of onFailure, or [data]. */
	private static List<Object> callUrl(Activity activity, String url) {
		List<Object> out = new ArrayList<>();
		// RequestManager is called directly with the given url, svc 00001, null params and a
		// default RequestConfig. Its onFailure code and message are recorded like onError in call.
		RequestManager.getInstance().request(activity, url, "00001", null, new RequestConfig(), LoginResponse.class,
				new ResponseHandler<LoginResponse>() {
					public void onSuccess(LoginResponse response) {
						out.add(response);
					}

					public void onFailure(int statusCode, String error) {
						out.add(statusCode);
						out.add(error);
					}
				});
		Ui.waitFor(url, () -> !out.isEmpty());
		return out;
	}
}
