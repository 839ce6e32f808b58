/*
 * Picks the server base URL from a mode flag and builds the mobile endpoint by appending a fixed
 * path. The mode starts at 0, which falls to the default branch, so the release server is used
 * until enableTestServer sets the mode to 2.
 */
package cn.selrilor.common.config;

public class ServerUrls {
	// Test Server
	private static String testUrl = "http://test-server.example";

	// Release Server
	private static final String releaseUrl = "http://release-server.example";

	public final static String mobilePath = "/mobile.php";

	private static int serverMode;

	public static synchronized String getServerUrl() {
		switch (serverMode) {
		case 2:
			return testUrl;
		case 1:
		default:
			return releaseUrl;
		}
	}

	/**
	 * Reads the mode through the synchronized getter, so it sees a switch made on another thread.
	 */
	public static String getFullUrl() {
		return new StringBuilder(getServerUrl()).append(mobilePath).toString();
	}

	public synchronized static void enableTestServer() {
		serverMode = 2;
	}
}
