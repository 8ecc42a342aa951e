// Part of the API server stand-in (see ApiServer): fixtures, match contests, my contests, my teams, duo combos; seed data/matches.json.
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

/**
 * State of one ApiServer (a new server per test): get it with MatchApi.of(server).
 * matches: MatchModel JSON (match_date in epoch seconds, set from the seed's start_in + now) plus
 * "duo", "combos" [{id,name}] and "players" [{id,name,team (short name),role,credits,points}].
 * contests: ContestModel JSON plus "match_id", "category" (title of categories), "combo_id" (duo contests),
 * "breakup" {per_min_p, per_max_p, per_price} and "filled" (spots taken by other players).
 * teams: {id, user_id, match_id, team_number, players: [player ids]} (teamViews adds the shown name).
 * joins: {user_id, match_contest_id, team_id, total_points, new_rank, old_rank, win_amount, refund_amount, name_player}.
 */
public class MatchApi {

    private static final Map<ApiServer, MatchApi> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    public final JsonObject seed = ApiServer.seed("matches");
    public final List<JsonObject> matches = new ArrayList<>();
    public final List<JsonObject> contests = new ArrayList<>();
    public final List<JsonObject> teams = new ArrayList<>();
    public final List<JsonObject> joins = new ArrayList<>();

    private MatchApi() {
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : seed.getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("match_date", now + m.remove("start_in").getAsLong());
            matches.add(m);
        }
        for (String key : new String[]{"contests", "teams", "joins"}) {
            List<JsonObject> list = key.equals("contests") ? contests : key.equals("teams") ? teams : joins;
            for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject().deepCopy());
        }
    }

    public static MatchApi of(ApiServer server) {
        return STATES.computeIfAbsent(server, s -> new MatchApi());
    }

    public static void register(ApiServer s) {
        MatchApi state = of(s);
        s.on("get_fixtures", call -> ApiServer.ok(state.fixtures()));
        s.on("get_match_contests", call -> state.matchContests(call.requireUser(), text(call.body(), "match_unique_id")));
        s.on("get_customer_match_contests", call -> ApiServer.ok(state.myContests(call.requireUser(), text(call.body(), "match_unique_id"))));
        s.on("get_customer_teams", call -> ApiServer.ok(state.teamViews(call.requireUser(), text(call.body(), "match_unique_id"))));
        s.on("get_match_contests_duo_comb", call -> ApiServer.ok(state.required(text(call.body(), "match_unique_id")).get("combos")));
        s.on("get_duo_comb_contests", call -> ApiServer.ok(state.comboContests(call.requireUser(),
                text(call.body(), "match_unique_id"), call.body().get("combo_id").getAsInt())));
    }

    public List<JsonObject> matches() {
        return matches;
    }

    public JsonObject match(String matchUniqueId) {
        return matches.stream().filter(m -> m.get("match_id").getAsString().equals(matchUniqueId)).findFirst().orElse(null);
    }

    public JsonObject contest(long matchContestId) {
        return contests.stream().filter(c -> c.get("match_contest_id").getAsLong() == matchContestId).findFirst().orElse(null);
    }

    /** The user's teams for the match, in creation order. */
    public List<JsonObject> teams(UserState user, String matchId) {
        return teams.stream().filter(t -> t.get("user_id").getAsLong() == user.id()
                && t.get("match_id").getAsString().equals(matchId)).collect(Collectors.toList());
    }

    /** The user's teams as the app lists them: name = "&lt;team_name&gt; (T&lt;n&gt;)". */
    public List<JsonObject> teamViews(UserState user, String matchId) {
        return teams(user, matchId).stream().map(t -> {
            JsonObject v = t.deepCopy();
            v.addProperty("name", user.json.get("team_name").getAsString() + " (T" + t.get("team_number").getAsInt() + ")");
            return v;
        }).collect(Collectors.toList());
    }

    /** All joins of a contest (every user). */
    public List<JsonObject> joins(long matchContestId) {
        return joins.stream().filter(j -> j.get("match_contest_id").getAsLong() == matchContestId).collect(Collectors.toList());
    }

    public List<JsonObject> joins(UserState user, long matchContestId) {
        return joins(matchContestId).stream().filter(j -> j.get("user_id").getAsLong() == user.id()).collect(Collectors.toList());
    }

    /** Adds the user's team to the contest; business errors as ApiServer.error. */
    public JsonObject join(UserState user, JsonObject contest, long teamId) throws ApiServer.ApiError {
        long id = contest.get("match_contest_id").getAsLong();
        if (teams(user, contest.get("match_id").getAsString()).stream().noneMatch(t -> t.get("id").getAsLong() == teamId))
            throw ApiServer.error("Invalid team");
        List<JsonObject> mine = joins(user, id);
        if (mine.stream().anyMatch(j -> j.get("team_id").getAsLong() == teamId)) throw ApiServer.error("This team has already joined the contest");
        if (mine.size() >= contest.get("per_user_team_allowed").getAsInt()) throw ApiServer.error("You cannot join with more teams");
        if (spotsLeft(contest) <= 0) throw ApiServer.error("Contest full.. all spots are filled");
        JsonObject join = new JsonObject();
        join.addProperty("user_id", user.id());
        join.addProperty("match_contest_id", id);
        join.addProperty("team_id", teamId);
        joins.add(join);
        return join;
    }

    public int spotsLeft(JsonObject contest) {
        return contest.get("total_team").getAsInt() - contest.get("filled").getAsInt() - joins(contest.get("match_contest_id").getAsLong()).size();
    }

    /** The contest as the app reads it (ContestModel) for this user: spots left, joined_teams, first prize. */
    public JsonObject contestView(UserState user, JsonObject contest) {
        JsonObject c = contest.deepCopy();
        c.addProperty("total_team_left", spotsLeft(contest));
        c.addProperty("joined_teams", joins(user, contest.get("match_contest_id").getAsLong()).stream()
                .map(j -> j.get("team_id").getAsString()).collect(Collectors.joining(",")));
        JsonArray prices = contest.getAsJsonObject("breakup").getAsJsonArray("per_price");
        c.addProperty("first_winning_breakup", prices.size() > 0 ? prices.get(0).getAsString() : "0");
        return c;
    }

    private JsonObject required(String matchId) throws ApiServer.ApiError {
        JsonObject m = match(matchId);
        if (m == null) throw ApiServer.error("Match not found");
        return m;
    }

    private List<JsonObject> contestsOf(String matchId) {
        return contests.stream().filter(c -> c.get("match_id").getAsString().equals(matchId)).collect(Collectors.toList());
    }

    /** The match as listed on Home: contest count and mega price; the squad stays out. */
    private JsonObject card(JsonObject match) {
        JsonObject m = match.deepCopy();
        m.remove("players");
        m.addProperty("contest_count", contestsOf(match.get("match_id").getAsString()).size());
        return m;
    }

    /** Upcoming matches by start time; each slider group of the seed becomes one matchType 3 row in front. */
    private List<JsonObject> fixtures() {
        List<JsonObject> rows = new ArrayList<>();
        List<String> inSlider = new ArrayList<>();
        for (JsonElement group : seed.getAsJsonArray("sliders")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : group.getAsJsonArray()) {
                inSlider.add(id.getAsString());
                list.add(card(match(id.getAsString())));
            }
            JsonObject row = new JsonObject();
            row.addProperty("matchType", 3);
            row.add("matchesList", list);
            rows.add(row);
        }
        matches.stream().filter(m -> "F".equals(m.get("match_progress").getAsString()) && !inSlider.contains(m.get("match_id").getAsString()))
                .sorted((a, b) -> Long.compare(a.get("match_date").getAsLong(), b.get("match_date").getAsLong()))
                .forEach(m -> rows.add(card(m)));
        return rows;
    }

    /** Categories (seed order) holding the match's contests that are not duo-combo contests. */
    private JsonObject matchContests(UserState user, String matchId) throws ApiServer.ApiError {
        required(matchId);
        JsonArray data = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            contestsOf(matchId).stream().filter(c -> !c.has("combo_id") && c.get("category").getAsString().equals(cat.get("title").getAsString()))
                    .forEach(c -> list.add(contestView(user, c)));
            cat.add("contests", list);
            if (list.size() > 0) data.add(cat);
        }
        JsonObject answer = ApiServer.ok(data);
        JsonObject detail = new JsonObject();
        detail.addProperty("total_teams", teams(user, matchId).size());
        answer.add("detail", detail);
        return answer;
    }

    /** The user's joined contests of the match, each with the user's teams in it (ContestTeamModel rows). */
    private List<JsonObject> myContests(UserState user, String matchId) throws ApiServer.ApiError {
        required(matchId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject contest : contestsOf(matchId)) {
            List<JsonObject> mine = joins(user, contest.get("match_contest_id").getAsLong());
            if (mine.isEmpty()) continue;
            JsonObject c = contestView(user, contest);
            JsonArray rows = new JsonArray();
            for (JsonObject j : mine) {
                JsonObject row = j.deepCopy();
                JsonObject team = teams.stream().filter(t -> t.get("id").getAsLong() == j.get("team_id").getAsLong()).findFirst().get();
                row.addProperty("customer_team_name", user.json.get("team_name").getAsString());
                row.add("team_number", team.get("team_number"));
                row.addProperty("for_duo", contest.has("combo_id"));
                rows.add(row);
            }
            c.add("myteams", rows);
            list.add(c);
        }
        return list;
    }

    private List<JsonObject> comboContests(UserState user, String matchId, int comboId) throws ApiServer.ApiError {
        required(matchId);
        return contestsOf(matchId).stream().filter(c -> c.has("combo_id") && c.get("combo_id").getAsInt() == comboId)
                .map(c -> contestView(user, c)).collect(Collectors.toList());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
