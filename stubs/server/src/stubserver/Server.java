// Stand-in for the app's backend: HTTP(S) front of the replacement server (mobile.php, images, APKs,
// name check, H5 init, avatar upload). One server answers every host; requests are told apart by path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    static int port;
    static File workDir;
    private static Api api;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    static String opt(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null || v.isEmpty()) v = System.getenv(env);
        return v == null || v.isEmpty() ? def : v;
    }

    /** URLs of the *.example hosts carry the port when it is not 80. */
    static String fixUrls(String text) {
        return port == 80 ? text : text.replaceAll("(http://[a-z0-9.-]+\\.example)/", "$1:" + port + "/");
    }

    public static void main(String[] args) throws Exception {
        port = Integer.parseInt(opt("stub.port", "STUB_PORT", "80"));
        int httpsPort = Integer.parseInt(opt("stub.httpsPort", "STUB_HTTPS_PORT", "443"));
        workDir = new File(opt("stub.dir", "STUB_DIR", System.getProperty("java.io.tmpdir") + "/stub-server"));
        new File(workDir, "upload").mkdirs();
        String seed = fixUrls(new String(Files.readAllBytes(new File(opt("stub.seed", "STUB_SEED", "seed.json")).toPath()),
                StandardCharsets.UTF_8));
        api = new Api(seed, opt("stub.state", "STUB_STATE", ""));

        HttpServer http = HttpServer.create(new InetSocketAddress(port), 64);
        http.createContext("/", Server::handle);
        http.setExecutor(Executors.newFixedThreadPool(16));
        http.start();
        System.out.println("stub server: http on port " + port);
        String ks = opt("stub.keystore", "STUB_KEYSTORE", "");
        if (httpsPort > 0 && new File(ks).isFile()) {
            char[] pw = opt("stub.keystorePass", "STUB_KEYSTORE_PASS", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) { store.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Server::handle);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
            System.out.println("stub server: https on port " + httpsPort);
        } else {
            System.out.println("stub server: no https (port " + httpsPort + ", keystore '" + ks + "')");
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/mobile.php")) {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                if (method.equals("POST")) form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=UTF-8", api.handle(form.get("r")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                apk(ex, path.substring(5, path.length() - 4));
            } else if (path.startsWith("/upload/") && !path.contains("..")) {
                File f = new File(workDir, path.substring(1));
                if (f.isFile()) send(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes());
            } else if (path.startsWith("/user/exists/")) {
                String name = api.nameCheck(URLDecoder.decode(path.substring(13), StandardCharsets.UTF_8));
                // Taken: {"name": <free suggestion>}. Free: a body that is not a JSON object.
                send(ex, 200, "application/json; charset=UTF-8",
                        (name == null ? "false" : Json.write(Map.of("name", name))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/init")) {
                Map<String, Object> m = new java.util.LinkedHashMap<>();
                m.put("home", fixUrls("http://h5.appmarket.example/"));
                m.put("index", "/index");
                m.put("gameIndex", "/gameIndex");
                m.put("splash", fixUrls("http://files.example/img/splash-h5.png"));
                m.put("gameUrlLabel", "/game/");
                send(ex, 200, "application/json; charset=UTF-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/uploadServlet") && method.equals("POST")) {
                send(ex, 200, "application/json; charset=UTF-8", upload(ex).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/favicon.ico")) {
                send(ex, 404, "text/plain", "not found".getBytes());
            } else {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body>"
                        + "<h1>" + host + "</h1><p>Stand-in page for " + path.replace("<", "&lt;") + "</p>"
                        + "<p><a href=\"/index\">index</a> <a href=\"/gameIndex\">games</a></p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A solid square (or rectangle, by name prefix) in a colour taken from the name. */
    static byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            int w = 96, h = 96;
            if (n.startsWith("shot")) { w = 180; h = 320; }
            else if (n.startsWith("ad") || n.startsWith("art")) { w = 360; h = 160; }
            else if (n.startsWith("splash")) { w = 240; h = 400; }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.WHITE);
            g.drawRect(4, 4, w - 9, h - 9);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new RuntimeException(e); }
            return out.toByteArray();
        });
    }

    /** Placeholder APK bytes, as long as the game's stated size; supports Range (206). */
    private static void apk(HttpExchange ex, String name) throws IOException {
        long size = api.apkSize(name);
        long from = 0, to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).trim().split("-", -1);
            try {
                if (r[0].isEmpty()) from = Math.max(0, size - Long.parseLong(r[1]));
                else {
                    from = Long.parseLong(r[0]);
                    if (!r[1].isEmpty()) to = Math.min(size - 1, Long.parseLong(r[1]));
                }
                if (from > to || from >= size) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            } catch (NumberFormatException e) {
                from = 0; to = size - 1;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long len = to - from + 1;
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, len);
        byte[] head = ("PK\u0003\u0004stub-apk:" + name + "\n").getBytes(StandardCharsets.ISO_8859_1);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] buf = new byte[8192];
            for (long pos = from; pos <= to; ) {
                int n = (int) Math.min(buf.length, to - pos + 1);
                for (int k = 0; k < n; k++) {
                    long q = pos + k;
                    buf[k] = q < head.length ? head[(int) q] : (byte) ('a' + q % 26);
                }
                os.write(buf, 0, n);
                pos += n;
            }
        }
    }

    /** multipart/form-data with a text part "cc" and a file part "file"; answers {"url": ...}. */
    private static String upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = type.indexOf("boundary=");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (bi < 0) return "{\"error\":\"not multipart\"}";
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String cc = "";
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String headers = part.substring(0, sep);
            String data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (headers.contains("filename=")) {
                String name = "avatar-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000) + ".jpg";
                Files.write(new File(workDir, "upload/" + name).toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
                String url = fixUrls("http://files.example/upload/" + name);
                System.out.println("upload: cc=" + cc + " " + data.length() + " bytes -> " + url);
                return Json.write(Map.of("url", url));
            } else if (headers.contains("name=\"cc\"")) {
                cc = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return "{\"error\":\"no file part\"}";
    }
}
