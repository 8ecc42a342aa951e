// Part of the API server stand-in (see ApiServer): sign-in and accounts, seed data data/account.json.
package com.app.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountApi {

    public static void register(ApiServer server) {
        JsonObject seed = ApiServer.seed("account");
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            user.add("settings", seed.get("settings"));
            server.users.add(new UserState(user, user.remove("referral_code").getAsString()));
        }
        server.on("social_login", call -> socialLogin(server, seed, call.body()));
    }

    /** A known e-mail signs in; a new one is first answered new_account (isFinalCall "N"), then created ("Y"). */
    private static Object socialLogin(ApiServer server, JsonObject seed, JsonObject body) throws ApiServer.ApiError {
        String email = text(body, "email").toLowerCase();
        if (email.isEmpty()) throw ApiServer.error("Please enter your e-mail");
        UserState user = server.users.stream()
                .filter(u -> u.json.get("email").getAsString().equalsIgnoreCase(email)).findFirst().orElse(null);
        if (user == null) {
            if (!"Y".equals(text(body, "isFinalCall"))) {
                JsonObject answer = ApiServer.ok(null);
                answer.addProperty("new_account", true);
                return answer;
            }
            String code = text(body, "referral_code");
            if (!code.isEmpty() && server.users.stream().noneMatch(u -> u.referralCode.equalsIgnoreCase(code))) {
                throw ApiServer.error("Invalid referral code");
            }
            long id = server.users.stream().mapToLong(UserState::id).max().orElse(0) + 1;
            JsonObject json = seed.getAsJsonObject("new_user").deepCopy();
            json.addProperty("id", id);
            json.addProperty("firstname", text(body, "firstname"));
            json.addProperty("lastname", text(body, "lastname"));
            json.addProperty("email", email);
            json.addProperty("team_name", (text(body, "firstname") + id).replace(" ", ""));
            json.add("settings", seed.get("settings"));
            user = new UserState(json, ("REF" + id).toUpperCase());
            server.users.add(user);
        }
        server.newToken(user);
        JsonObject data = user.json.deepCopy();
        data.addProperty("token", user.token);
        return ApiServer.ok(data);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
