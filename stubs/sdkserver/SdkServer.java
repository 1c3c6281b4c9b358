// Stand-in for the SDK's HTTP server: keeps accounts, tokens, codes and bindings in memory and answers the SDK's requests.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SdkServer {
    public interface Handler {
        Object handle(Map<String, String> p) throws Exception;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Must match the port of meta-data sdk_server_url in AndroidManifest.xml. */
    public static final int PORT = 18632;
    private static final String[] BIND_KEYS = {"6", "bindFB", "8", "bindGoogle", "13", "bindEmail", "14", "bindVK", "17", "bindPlay",
            "11", "bindLine", "10", "bindTwitter", "9", "bindNaver", "", "bd94hi", "21", "bdTapTap", "", "bdPPID", "16", "signApple"};
    private static final Map<String, Handler> routes = new HashMap<>();
    public static final Map<String, JSONObject> users = new HashMap<>();
    public static final Map<String, String> names = new HashMap<>(), passwords = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    public static final Map<String, Map<String, String>> bindings = new HashMap<>();
    public static JSONObject initConfig;
    private static HttpServer server;
    private static int nextUid = 10000;

    static {
        reset();
        BillingRoutes.register();
        AccountRoutes.register();
        route("/v1/system/init", p -> initConfig);
        route("/v1/auth/asyUonline", p -> {
            uid(p);
            return null;
        });
        route("/v1/auth/login", p -> login(p.get("account"), p.get("password"), 1002, "password error"));
        route("/v1/auth/verifyCode", p -> login(p.get("account"), p.get("code"), 1004, "code error"));
        route("/v1/auth/thirdLogin", p -> thirdLogin(p.get("openType"), p.get("userOpenId"), p.get("accessToken")));
        route("/v1/auth/tokenLogin", p -> {
            String uid = tokens.get(p.get("authToken"));
            if (uid == null) throw new ApiError(1003, "token invalid");
            return loginReply(uid, false);
        });
        route("/v1/auth/verifyToken", p -> {
            if (!tokens.containsKey(p.get("token"))) throw new ApiError(1003, "token invalid");
            return null;
        });
        route("/v1/auth/register", p -> {
            String account = p.get("account"), code = p.get("code");
            if (p.containsKey("type")) return thirdLogin(p.get("type"), account, p.get("password"));
            if (names.containsKey(account)) throw new ApiError(1005, "account exists");
            if (initConfig.getJSONObject("productConfig").optInt("regMailVerify") == 1 || !code.isEmpty()) checkCode(account, "1", code);
            String uid = newUser(account, p.get("password"), "13");
            users.get(uid).putOpt("referrer", p.get("referrer"));
            return loginReply(uid, true);
        });
        route("/v1/auth/sendCode", p -> {
            String account = p.get("account"), type = p.get("type"), code = String.format("%06d", new Random().nextInt(1000000));
            if ((type.equals("1") || type.equals("2")) && names.containsKey(account)) throw new ApiError(1005, "account exists");
            if (type.equals("4") && !names.containsKey(account)) throw new ApiError(1006, "account not exist");
            codes.put(account + "|" + type, code);
            lastCodes.put(account, code);
            System.out.println("SdkServer: code " + code + " for " + account + " type " + type);
            return null;
        });
        route("/v1/auth/resetPassword", p -> {
            checkCode(p.get("account"), "4", p.get("code"));
            passwords.put(p.get("account"), p.get("password"));
            return null;
        });
        route("/v1/user/changePassword", p -> {
            String name = bindings.get(uid(p)).get("13");
            if (!p.get("oldPassword").equals(passwords.get(name))) throw new ApiError(1002, "password error");
            passwords.put(name, p.get("newPassword"));
            return null;
        });
        route("/v1/auth/logout", p -> {
            tokens.remove(p.get("authToken"));
            return null;
        });
        route("/v1/user/info", p -> {
            String uid = uid(p);
            return new JSONObject().put("userData", users.get(uid)).put("bindInfo", bindInfo(uid));
        });
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", SdkServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    public static synchronized void reset() {
        users.clear(); names.clear(); passwords.clear(); tokens.clear(); codes.clear(); lastCodes.clear(); bindings.clear();
        try {
            initConfig = new JSONObject("""
                {"version": {"versionName": "1.2.8", "downloadUrl": "https://play.google.com/store/apps/details?id=com.cyralio.androiden", "forceUpdate": false},
                 "productConfig": {"useServiceCenter": 2, "isShowFloat": 0, "regInvite": {"open": false}, "noticeNode": 0, "serviceInfo": "",
                   "showShare": 1, "logEvtReport": 0, "noFirebaseLog": 0, "single_play": 0, "initCZurl": 0, "adZhifuSwt": 0,
                   "regMailVerify": 1, "pycenttype": 0, "guestShowBind": 1, "onGoToPUrl": 0, "onGoToPUrlData": ""},
                 "otherpayType": "", "payFast": [], "isNotGift": 0, "showShare": 1, "requestIp": "127.0.0.1", "showDiscount": 0,
                 "nodes": {"deleteAccount": 1, "serverInfo": 0, "serverInfoData": [], "removeEmail": 0},
                 "loginTypes": ["1", "6", "8", "13", "24"], "helpUrl": "http://127.0.0.1:18632/page/help.html",
                 "userCenterUrl": "http://127.0.0.1:18632/page/share.html", "serviceUrl": "", "policyUrl": ""}""");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The uid the request's authToken belongs to; 1001 when not logged in. */
    public static String uid(Map<String, String> p) throws ApiError {
        String uid = tokens.get(p.get("authToken"));
        if (uid == null) throw new ApiError(1001, "not logged in");
        return uid;
    }

    /** Checks (and uses up) the code last sent to account for type; 1004 when wrong. */
    public static void checkCode(String account, String type, String code) throws ApiError {
        if (code == null || !code.equals(codes.get(account + "|" + type))) throw new ApiError(1004, "code error");
        codes.remove(account + "|" + type);
    }

    public static String newUser(String name, String password, String openType) throws Exception {
        String uid = String.valueOf(++nextUid);
        users.put(uid, new JSONObject().put("uid", uid).put("displayUid", "QG" + uid).put("username", name)
                .put("isGuest", openType.equals("1")).put("isPreRegister", false).put("openType", openType));
        passwords.put(name, password);
        bind(uid, openType, name);
        return uid;
    }

    /** Links the account name (email or third-party id) of openType to uid. */
    public static void bind(String uid, String openType, String name) {
        bindings.computeIfAbsent(uid, k -> new HashMap<>()).put(openType, name);
        names.put(name, uid);
    }

    public static JSONObject bindInfo(String uid) throws Exception {
        JSONObject info = new JSONObject();
        Map<String, String> bound = bindings.getOrDefault(uid, new HashMap<>());
        for (int i = 0; i < BIND_KEYS.length; i += 2) {
            String name = bound.get(BIND_KEYS[i]);
            info.put(BIND_KEYS[i + 1], new JSONObject().put("isBind", name != null).put("otherAccountName", name).put("buid", name));
        }
        return info;
    }

    public static JSONObject loginReply(String uid, boolean newUser) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JSONObject user = new JSONObject(users.get(uid).toString()).put("token", token).put("isNewUser", newUser).put("bindInfo", bindInfo(uid));
        return new JSONObject().put("authToken", token).put("userData", user).put("tips", "");
    }

    private static JSONObject login(String account, String secret, int code, String message) throws Exception {
        String uid = names.get(account);
        if (uid == null) throw new ApiError(1006, "account not exist");
        if (secret == null || !secret.equals(passwords.get(account))) throw new ApiError(code, message);
        return loginReply(uid, false);
    }

    private static JSONObject thirdLogin(String openType, String openId, String accessToken) throws Exception {
        String uid = names.get(openId);
        if (uid != null) passwords.put(openId, accessToken);
        return uid != null ? loginReply(uid, false) : loginReply(newUser(openId, accessToken, openType), true);
    }

    private static void serve(HttpExchange x) throws IOException {
        Map<String, Object> reply = new HashMap<>();
        try {
            String q = x.getRequestMethod().equals("POST") ? new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : x.getRequestURI().getRawQuery();
            Map<String, String> p = new HashMap<>();
            if (q != null) for (String kv : q.split("&")) {
                String[] s = kv.split("=", 2);
                if (s.length == 2) p.put(s[0], URLDecoder.decode(s[1], "UTF-8"));
            }
            Handler h = routes.get(x.getRequestURI().getPath());
            if (h == null) throw new ApiError(404, "no route " + x.getRequestURI().getPath());
            synchronized (SdkServer.class) {
                reply.put("data", h.handle(p));
            }
            reply.put("code", 0);
            reply.put("message", "ok");
        } catch (Exception e) {
            reply.put("code", e instanceof ApiError ? ((ApiError) e).code : 500);
            reply.put("message", String.valueOf(e.getMessage()));
        }
        byte[] body = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/json");
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
