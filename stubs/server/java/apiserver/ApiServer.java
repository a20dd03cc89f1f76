// Stand-in for the app's backend API server (ApiInterface's endpoints), serving also the role icons and the APK.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/** Users and sent codes live in memory; data files are read from stubs/server/data (property apiserver.data). */
public final class ApiServer {

    public static final String HOST = "http://api.shop.example";
    private static final Path DATA = Path.of(System.getProperty("apiserver.data", "stubs/server/data"));
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();   // phone -> user
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();     // gid -> {phone, code}
    private static volatile JsonObject version = read("version.json").getAsJsonObject();
    private static HttpServer server;

    static {
        for (JsonElement u : read("accounts.json").getAsJsonArray()) {
            users.put(u.getAsJsonObject().get("phone").getAsString(), u.getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API server on " + server.getAddress());
    }

    /** Starts the server on port 80 once; later calls return the running one. */
    public static synchronized HttpServer start() throws IOException {
        if (server == null) {
            // listens where the app's host resolves: 127.0.0.1 by stubs/hosts
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(URI.create(HOST).getHost()), 80), 0);
            server.createContext("/", ApiServer::handle);
            server.start();
        }
        return server;
    }

    /** The version offered from now on (null: none, the check answers code 1); returns the one offered before. */
    public static JsonObject setVersion(JsonObject v) {
        JsonObject old = version;
        version = v;
        return old;
    }

    private static JsonElement read(String name) {
        try {
            return JsonParser.parseString(Files.readString(DATA.resolve(name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = ex.getRequestMethod() + " " + path;
        try {
            if (route.startsWith("GET /files/")) {
                file(ex, path.substring(7));
            } else if (route.equals("POST /systemset/user/loginb2b")) {
                JsonObject req = body(ex);
                JsonObject user = users.get(str(req, "UserName"));
                if (appid(ex) && user != null && str(user, "password").equals(str(req, "Password"))) {
                    json(ex, 0, "", webUrl(user));
                } else {
                    json(ex, 1, appid(ex) ? "账号或密码错误" : "缺少应用标识", "");
                }
            } else if (route.equals("GET /systemset/user/sendcodemessage")) {
                String phone = query(ex, "phone");
                if (phone.matches("\\d{11}")) {
                    String gid = UUID.randomUUID().toString().replace("-", "");
                    String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
                    codes.put(gid, new String[]{phone, code});
                    System.out.println("SMS to " + phone + ": code " + code + " (gid " + gid + ")");
                    json(ex, 0, "", gid);
                } else {
                    json(ex, 1, "手机号格式不正确", "");
                }
            } else if (route.equals("POST /systemset/user/register_v2")) {
                JsonObject req = body(ex);
                String phone = str(req, "Phone");
                String[] sent = codes.get(str(req, "Gid"));
                if (sent == null || !sent[0].equals(phone) || !sent[1].equals(str(req, "Code"))) {
                    json(ex, 1, "验证码错误", "");
                } else if (users.containsKey(phone)) {
                    json(ex, 1, "该手机号已注册", "");
                } else {
                    codes.remove(str(req, "Gid"));
                    JsonObject user = new JsonObject();
                    user.addProperty("phone", phone);
                    user.addProperty("password", str(req, "Pwd"));
                    user.addProperty("company", str(req, "Company"));
                    user.addProperty("invite", str(req, "Invite"));
                    user.addProperty("roleType", str(req, "RoleType"));
                    users.put(phone, user);
                    json(ex, 0, "", webUrl(user));
                }
            } else if (route.equals("GET /systemset/user/getroles")) {
                json(ex, 0, "", read("roles.json"));
            } else if (route.equals("POST /systemset/getlatestversoin")) {
                JsonObject v = version;
                if (appid(ex) && v != null) {
                    json(ex, 0, "", v);
                } else {
                    json(ex, 1, appid(ex) ? "暂无版本信息" : "缺少应用标识", null);
                }
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            json(ex, 1, "请求格式错误", "");
        }
    }

    private static String webUrl(JsonObject user) {
        return HOST + "/index.html?user=" + str(user, "phone");
    }

    private static boolean appid(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("_appid");
        return id != null && !id.isEmpty();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return "";
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        Path f = DATA.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.endsWith(".json") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".svg") ? "image/svg+xml" : "application/vnd.android.package-archive", Files.readAllBytes(f));
        }
    }

    private static void json(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("enumcode", 0);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.addProperty("data", data.toString());
        send(ex, 200, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
