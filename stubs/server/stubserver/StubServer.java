/*
 * Stand-in for the game's servers (JDK only), on 127.0.0.1:
 * - the account server: POST .../regist, .../bind, .../unbind, .../switch with a JSON body signed
 *   as the SDK's SignUtil does (header "sign" = MD5 hex of body + app secret); accounts and
 *   bindings are kept in memory; failures answer a 4xx status with a text message;
 * - the MBI upload URL: POST /mbi/upload stores the uploaded log file;
 * - the Facebook Graph paths: GET /me/friends answers the JSON file given at start (read on each
 *   request), POST /me/og.likes records the like.
 * Run: java stubs/server/stubserver/StubServer.java PORT FRIENDS_JSON APP_SECRET
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public final List<String> uploads = new CopyOnWriteArrayList<>();
    public final List<String> likes = new CopyOnWriteArrayList<>();
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final String friendsFile;
    private final String appSecret;
    private final HttpServer http;

    private StubServer(int port, String friendsFile, String appSecret) throws IOException {
        this.friendsFile = friendsFile;
        this.appSecret = appSecret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port, String friendsFile, String appSecret) throws IOException {
        return new StubServer(port, friendsFile, appSecret);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("stub server on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("stub server: " + exchange.getRequestMethod() + " " + path);
        try {
            if (path.endsWith("/mbi/upload")) {
                uploads.add(body);
                reply(exchange, 200, "ok");
            } else if (path.equals("/me/friends")) {
                reply(exchange, 200, new String(Files.readAllBytes(Paths.get(friendsFile)), StandardCharsets.UTF_8));
            } else if (path.equals("/me/og.likes")) {
                likes.add(URLDecoder.decode(body, "UTF-8"));
                reply(exchange, 200, "{\"id\":\"like_" + likes.size() + "\"}");
            } else if (!md5(body + appSecret).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                reply(exchange, 401, "bad sign");
            } else {
                account(exchange, path.substring(path.lastIndexOf('/') + 1), parseJson(body));
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private void account(HttpExchange exchange, String action, Map<String, String> params) throws IOException {
        String key = params.get("platform") + ":" + params.get("oid");
        String uid = params.get("uid");
        String bound = bindings.get(key);
        switch (action) {
            case "regist":
                uid = String.valueOf(nextUid.getAndIncrement());
                reply(exchange, 200, json("token", UUID.randomUUID().toString(), "uid", uid));
                break;
            case "bind":
                if (uid == null) {
                    reply(exchange, 400, "uid missing");
                } else if (bound != null && !bound.equals(uid)) {
                    reply(exchange, 409, "account already bound to another uid");
                } else {
                    bindings.put(key, uid);
                    reply(exchange, 200, json("oid", params.get("oid"), "name", params.get("name")));
                }
                break;
            case "unbind":
                if (bound == null || (uid != null && !bound.equals(uid))) {
                    reply(exchange, 404, "account not bound");
                } else {
                    bindings.remove(key);
                    reply(exchange, 200, json("oid", params.get("oid"), "uid", bound));
                }
                break;
            case "switch":
                if (bound == null) {
                    reply(exchange, 404, "no game account bound to this account");
                } else {
                    reply(exchange, 200, json("token", UUID.randomUUID().toString(), "uid", bound));
                }
                break;
            default:
                reply(exchange, 404, "unknown path");
        }
    }

    private static Map<String, String> parseJson(String body) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = JSON_FIELD.matcher(body);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2).replaceAll("\\\\(.)", "$1"));
        }
        return fields;
    }

    private static String json(String... keyValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":\"")
                    .append(String.valueOf(keyValues[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
