// Part of the API server stand-in (see ApiServer): investment leaderboards, seed data data/profiles.json ("leaderboards").
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A board's entries: its "points" per customer id, plus every generated profile (ids from "generated") at
 * generated_points.top - step * n when the board has generated_points. Ranked by points, highest first.
 */
public class LeaderboardApi {

    static void register(ApiServer s, ProfileApi profiles) {
        JsonObject seed = profiles.seed;
        JsonArray boards = seed.getAsJsonArray("leaderboards");
        s.on("available_investment_leaderboard", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement b : boards) {
                JsonObject board = ProfileApi.pick(b.getAsJsonObject(), "id", "start_date", "end_date", "total_price",
                        "games_name", "tnc", "price_json");
                board.addProperty("gimgUrlThumb", s.baseUrl() + "img/");
                list.add(board);
            }
            return ApiServer.ok(list);
        });
        s.on("get_investment_leaderboard", call -> {
            long me = call.requireUser().id();
            JsonObject board = null;
            for (JsonElement b : boards) {
                if (b.getAsJsonObject().get("id").getAsString().equals(text(call.body(), "leaderboard_id"))) board = b.getAsJsonObject();
            }
            if (board == null) throw ApiServer.error("Leaderboard not found");
            List<JsonObject> entries = entries(board, seed.getAsJsonObject("generated"), profiles);
            JsonObject self = null;
            for (JsonObject e : entries) if (e.get("customerId").getAsLong() == me) self = e;
            entries.remove(self);
            int start = Math.max(0, number(call.body(), "start_count"));
            int end = Math.min(entries.size(), start + Math.max(0, number(call.body(), "page_size")));
            JsonObject answer = ApiServer.ok(start < end ? entries.subList(start, end) : new ArrayList<>());
            answer.add("data_self", self);
            return answer;
        });
    }

    private static List<JsonObject> entries(JsonObject board, JsonObject generated, ProfileApi profiles) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> p : board.getAsJsonObject("points").entrySet()) {
            list.add(entry(profiles.card(Long.parseLong(p.getKey())), p.getValue().getAsFloat()));
        }
        JsonObject rule = board.getAsJsonObject("generated_points");
        for (int n = 0; rule != null && n < generated.get("count").getAsInt(); n++) {
            list.add(entry(profiles.card(generated.get("first_id").getAsLong() + n),
                    rule.get("top").getAsFloat() - rule.get("step").getAsFloat() * n));
        }
        list.sort((a, b) -> Float.compare(b.get("totalPoints").getAsFloat(), a.get("totalPoints").getAsFloat()));
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("newRank", String.valueOf(i + 1));
        return list;
    }

    private static JsonObject entry(JsonObject card, float points) {
        JsonObject e = new JsonObject();
        e.add("customerId", card.get("id"));
        e.add("image", card.get("image"));
        e.add("customerTeamName", card.get("team_name"));
        e.addProperty("totalPoints", points);
        return e;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(JsonObject o, String key) {
        try {
            return Integer.parseInt(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
