// Stand-in for the game's API server (not rebuilt here): a small working HTTP server on 127.0.0.1 for tests and the start command.
package com.app.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * POST /api/&lt;endpoint&gt; with a JSON body; header "token" names the signed-in user. A token the server does not
 * know (expired) is answered 401 on every endpoint. Handlers come from the area classes' register(ApiServer).
 */
public class ApiServer {

    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An answer other than ok: HTTP status and body. */
    public static class ApiError extends Exception {
        final int status;
        final JsonObject body = new JsonObject();

        ApiError(int status, String message) {
            super(message);
            this.status = status;
            body.addProperty("error", true);
            body.addProperty("message", message);
        }
    }

    public static class Call {
        private final JsonObject body;
        private final UserState user;

        Call(JsonObject body, UserState user) {
            this.body = body;
            this.user = user;
        }

        public JsonObject body() {
            return body;
        }

        /** The signed-in user, null when the request carries no token. */
        public UserState user() {
            return user;
        }

        public UserState requireUser() throws ApiError {
            if (user == null) throw status(401, "Please sign in");
            return user;
        }
    }

    public static final Gson GSON = new Gson();
    public final List<UserState> users = new ArrayList<>();
    private final Map<String, UserState> tokens = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> garbled = new HashSet<>();
    private HttpServer http;

    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        AccountApi.register(s);
        WalletApi.register(s);
        PaymentApi.register(s);
        ProfileApi.register(s);
        MatchApi.register(s);
        ContestApi.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/api/", s::serve);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String endpoint, Handler handler) {
        handlers.put(endpoint, handler);
    }

    /** Seed data of an area: stubs/server/data/&lt;area&gt;.json under the working directory. */
    public static JsonObject seed(String area) {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("user.dir"), "stubs/server/data", area + ".json"))) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the user in with a fresh token. */
    public String newToken(UserState user) {
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user);
        return user.token;
    }

    /** Test hook: the token becomes unknown (an expired session). */
    public void expireToken(String token) {
        tokens.remove(token);
    }

    /** Test hook: the endpoint answers 200 with a body that is not JSON. */
    public void garble(String endpoint) {
        garbled.add(endpoint);
    }

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("message", "");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** A business error: HTTP 200 with error true. */
    public static ApiError error(String message) {
        return new ApiError(200, message);
    }

    public static ApiError status(int code, String message) {
        return new ApiError(code, message);
    }

    /** A handler's String answer is sent as it is (an HTML page), anything else as JSON. */
    private static String asText(Object answer) {
        return answer instanceof String ? (String) answer : GSON.toJson(answer);
    }

    private void serve(HttpExchange ex) throws IOException {
        String endpoint = ex.getRequestURI().getPath().substring("/api/".length());
        String token = ex.getRequestHeaders().getFirst("token");
        int code = 200;
        String out;
        try {
            UserState user = token == null || token.isEmpty() ? null : tokens.get(token);
            if (token != null && !token.isEmpty() && user == null) throw status(401, "Session expired, please sign in again");
            Handler h = handlers.get(endpoint);
            if (h == null) throw status(404, "Unknown endpoint " + endpoint);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
            out = garbled.contains(endpoint) ? "<html><body>Bad gateway</body></html>"
                    : asText(h.handle(new Call(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), user)));
        } catch (ApiError e) {
            code = e.status;
            out = GSON.toJson(e.body);
        } catch (RuntimeException e) {
            code = 500;
            out = GSON.toJson(new ApiError(500, String.valueOf(e)).body);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
