// Part of the API server stand-in (see ApiServer): customer profiles, follows, followers and posts, seed data data/profiles.json.
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Customers: the signed-in accounts (ApiServer.users) plus the profiles of the seed, generated ones included. */
public class ProfileApi {
    private final ApiServer server;
    final JsonObject seed;
    private final Map<Long, JsonObject> profiles = new LinkedHashMap<>();
    /** followed id -> follower ids */
    private final Map<Long, Set<Long>> followers = new LinkedHashMap<>();

    private ProfileApi(ApiServer server) {
        this.server = server;
        seed = ApiServer.seed("profiles");
        for (JsonElement p : seed.getAsJsonArray("profiles")) profiles.put(p.getAsJsonObject().get("id").getAsLong(), p.getAsJsonObject());
        JsonObject g = seed.getAsJsonObject("generated");
        for (int n = 1; n <= g.get("count").getAsInt(); n++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", g.get("first_id").getAsLong() + n - 1);
            p.addProperty("firstname", g.get("firstname").getAsString());
            p.addProperty("lastname", String.valueOf(n));
            p.addProperty("team_name", g.get("team_prefix").getAsString() + n);
            p.addProperty("image", "");
            profiles.put(p.get("id").getAsLong(), p);
        }
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            followersOf(f.getAsJsonArray().get(1).getAsLong()).add(f.getAsJsonArray().get(0).getAsLong());
        }
    }

    public static void register(ApiServer s) {
        ProfileApi api = new ProfileApi(s);
        s.on("get_customer_profile", call -> ApiServer.ok(api.profile(api.customerId(call.body(), "customer_id"), call.requireUser().id())));
        s.on("follow_unfollow_customer", api::follow);
        s.on("get_customer_followers", call -> {
            call.requireUser();
            return api.followers(api.customerId(call.body(), "customer_id"));
        });
        s.on("get_customer_posts", call -> {
            call.requireUser();
            return api.posts(api.customerId(call.body(), "customer_id"));
        });
        LeaderboardApi.register(s, api);
    }

    /** id, names, team name, image and phone of a customer; null when unknown. */
    JsonObject card(long id) {
        for (UserState u : server.users) if (u.id() == id) return pick(u.json, "id", "firstname", "lastname", "team_name", "image", "phone");
        JsonObject p = profiles.get(id);
        return p == null ? null : pick(p, "id", "firstname", "lastname", "team_name", "image", "phone");
    }

    private long customerId(JsonObject body, String key) throws ApiServer.ApiError {
        try {
            long id = Long.parseLong(body.get(key).getAsString().trim());
            if (card(id) != null) return id;
        } catch (RuntimeException ignored) {
        }
        throw ApiServer.error("Customer not found");
    }

    private Set<Long> followersOf(long id) {
        return followers.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** The whole profile as the viewer sees it: is_follow "Y" when the viewer follows it, follower/following counts. */
    private JsonObject profile(long id, long viewer) {
        JsonObject p = card(id);
        JsonObject extra = profiles.containsKey(id) ? profiles.get(id) : seed.getAsJsonObject("details").getAsJsonObject(String.valueOf(id));
        if (extra != null) for (Map.Entry<String, JsonElement> e : pick(extra, "state", "playing_history").entrySet()) p.add(e.getKey(), e.getValue());
        p.addProperty("is_follow", followersOf(id).contains(viewer) ? "Y" : "N");
        p.addProperty("followers_count", followersOf(id).size());
        p.addProperty("following_count", followers.values().stream().filter(s -> s.contains(id)).count());
        p.add("series_leaderboard", new JsonArray());
        return p;
    }

    private Object follow(ApiServer.Call call) throws ApiServer.ApiError {
        long me = call.requireUser().id();
        long id = customerId(call.body(), "following_id");
        if (id == me) throw ApiServer.error("You cannot follow yourself.");
        String type = call.body().has("type") ? call.body().get("type").getAsString() : "";
        JsonObject c = card(id);
        String name = (c.get("firstname").getAsString() + " " + c.get("lastname").getAsString()).trim();
        String message;
        if ("FOLLOW".equals(type)) {
            followersOf(id).add(me);
            message = "You are now following " + name;
        } else if ("UNFOLLOW".equals(type)) {
            followersOf(id).remove(me);
            message = "You have unfollowed " + name;
        } else {
            throw ApiServer.error("Invalid request");
        }
        JsonObject answer = ApiServer.ok(profile(id, me));
        answer.addProperty("message", message);
        return answer;
    }

    private Object followers(long id) {
        JsonArray list = new JsonArray();
        for (long f : followersOf(id)) if (card(f) != null) list.add(pick(card(f), "id", "firstname", "lastname", "team_name", "image"));
        return ApiServer.ok(list);
    }

    /** Newest first. */
    private Object posts(long id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : seed.getAsJsonArray("posts")) {
            if (p.getAsJsonObject().get("customer_id").getAsLong() == id) list.add(p.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        return ApiServer.ok(list);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }
}
