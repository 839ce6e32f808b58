/*
 * Checks how the "r" value of a request is built and read back. Param serialises itself to JSON,
 * the JSON is URL-encoded and then Base64-encoded, and the test undoes both steps with the JDK
 * decoders to inspect the envelope. A second test holds the project's Base64 to java.util.Base64
 * for padding and for MIME line breaks.
 */
package cn.selrilor.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.selrilor.common.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "r" field every service call sends: Param's JSON, URL-encoded, then Base64. */
@RunWith(RobolectricTestRunner.class)
public class RequestEncodingTest {

	@Test
	public void paramValuesAreEncodedOnceMoreAndTheMapIsConsumed() throws Exception {
		Param param = new Param();
		param.setSvc("00023");
		// The space and the ampersand make the inner URL-encoding visible in the result, and the
		// null value shows that null entries are left out of "p".
		Map<String, String> map = new HashMap<>();
		map.put("keyword", "a b&c");
		map.put("gids", null);
		param.setMap(map);

		String r = Base64.encodeString(URLEncoder.encode(param.toJson(), "UTF-8"));
		// The steps are undone in reverse order: Base64 to UTF-8 text first, then URL-decoding,
		// which gives back the JSON text.
		String text = URLDecoder.decode(new String(java.util.Base64.getDecoder().decode(r), StandardCharsets.UTF_8), "UTF-8");
		JSONObject envelope = new JSONObject(text);

		assertEquals("00023", envelope.getString("svc"));
		assertEquals("1", envelope.getString("devicetype"));
		assertEquals("0", envelope.getString("device"));
		JSONObject p = envelope.getJSONObject("p");
		// The value still reads "a+b%26c" after the outer decode, so toJson had already
		// URL-encoded each map value once.
		assertEquals("a+b%26c", p.getString("keyword"));
		assertFalse(p.has("gids"));
		// toJson empties the map it was given, so a second toJson call produces no "p" at all.
		assertTrue(map.isEmpty());
		assertFalse(new JSONObject(param.toJson()).has("p"));
	}

	@Test
	public void base64PadsEachRemainderAndBreaksLinesAfter76Chars() {
		// Inputs of 1, 2 and 3 bytes need two, one and no padding characters; the last string is
		// two BMP characters, six UTF-8 bytes.
		for (String s : new String[] { "a", "ab", "abc", "\u4e2d\u6587" }) {
			assertEquals(java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)), Base64.encodeString(s));
		}
		assertEquals("", new String(Base64.encode(new byte[0], true)));
		// Sixty bytes encode to 80 characters, so the line limit of 76 forces exactly one CRLF at
		// index 76 and none at the end.
		byte[] input = new byte[60];
		String lines = new String(Base64.encode(input, true));
		assertEquals(java.util.Base64.getMimeEncoder().encodeToString(input), lines);
		assertEquals(76, lines.indexOf("\r\n"));
	}
}
