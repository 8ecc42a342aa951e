// Part of the API server stand-in (see ApiServer): promo codes, pay-in options and PAN cards, seed data data/wallet.json.
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

public class WalletApi {
    private static final Map<ApiServer, JsonObject> DATA = new WeakHashMap<>();

    public static void register(ApiServer server) {
        JsonObject seed = ApiServer.seed("wallet");
        DATA.put(server, seed);
        server.on("promo_codes_list", call -> {
            call.requireUser();
            JsonArray codes = new JsonArray();
            for (JsonElement code : seed.getAsJsonArray("promo_codes")) if (!expired(code.getAsJsonObject())) codes.add(code);
            return ApiServer.ok(codes);
        });
        server.on("apply_promo_code", call -> applyPromoCode(seed, call));
        server.on("get_pay_in_option", call -> {
            JsonArray options = new JsonArray();
            for (JsonElement g : seed.getAsJsonArray("gateways")) {
                JsonObject option = g.getAsJsonObject().deepCopy();
                if (option.remove("enabled").getAsBoolean()) options.add(option);
            }
            JsonObject answer = ApiServer.ok(options);
            answer.add("setting", call.requireUser().json.get("settings"));
            return answer;
        });
        server.on("update_pan_card", WalletApi::updatePanCard);
    }

    /** Test hook: the data this server answers from (e.g. to switch gateways on or off). */
    public static JsonObject data(ApiServer server) {
        return DATA.get(server);
    }

    private static boolean expired(JsonObject promo) {
        return promo.get("expiry").getAsLong() < System.currentTimeMillis() / 1000;
    }

    /** Unknown or expired codes and amounts below the code's minimum are refused. */
    private static Object applyPromoCode(JsonObject seed, ApiServer.Call call) throws ApiServer.ApiError {
        call.requireUser();
        String code = text(call.body(), "promocode");
        JsonObject promo = null;
        for (JsonElement p : seed.getAsJsonArray("promo_codes")) {
            if (p.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) promo = p.getAsJsonObject();
        }
        if (promo == null) throw ApiServer.error("Invalid promo code");
        if (expired(promo)) throw ApiServer.error("This promo code has expired");
        float amount = call.body().has("amount") ? call.body().get("amount").getAsFloat() : 0;
        if (amount < promo.get("min_amount").getAsFloat()) {
            throw ApiServer.error("Minimum deposit for this promo code is \u20B9" + promo.get("min_amount").getAsString());
        }
        JsonObject answer = ApiServer.ok(promo);
        answer.addProperty("message", "Promo code applied");
        return answer;
    }

    /** The card is saved as pending ("P"); the answer is the user as sign-in gives it. */
    private static Object updatePanCard(ApiServer.Call call) throws ApiServer.ApiError {
        UserState user = call.requireUser();
        String number = text(call.body(), "pan_number").toUpperCase();
        String name = text(call.body(), "pan_name");
        if (!number.matches("[A-Z]{5}[0-9]{4}[A-Z]")) throw ApiServer.error("Please enter a valid PAN number");
        if (name.isEmpty()) throw ApiServer.error("Please enter name as on PAN card");
        JsonObject pancard = new JsonObject();
        pancard.addProperty("status", "P");
        pancard.addProperty("pan_number", number);
        pancard.addProperty("pan_name", name);
        user.json.add("pancard", pancard);
        JsonObject data = user.json.deepCopy();
        data.addProperty("token", user.token);
        JsonObject answer = ApiServer.ok(data);
        answer.addProperty("message", "PAN card submitted for verification");
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
