// Part of the API server stand-in (see ApiServer): contest detail, joining, scores, leaderboards, players, teams, scorecards; seed data/contest.json.
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Matches, contests, teams and joins live in MatchApi's state; the wallet is the user's "wallet".
 * A contest's "filled" spots (other players) are listed on its leaderboard too.
 */
public class ContestApi {
    static final List<String> ROLES = List.of("WK", "BAT", "AR", "BOWL");

    public static void register(ApiServer s) {
        JsonObject seed = ApiServer.seed("contest");
        MatchApi m = MatchApi.of(s);
        s.on("get_match_contest_detail", call -> detail(m, call.requireUser(), contest(m, call)));
        s.on("get_match_score", call -> ApiServer.ok(of(seed.getAsJsonObject("scores"), call, "Score")));
        s.on("get_full_scoreboard", call -> ApiServer.ok(of(seed.getAsJsonObject("scorecards"), call, "Scorecard")));
        s.on("get_pre_join_contest", call -> ApiServer.ok(preJoin(call.requireUser(), contest(m, call), teamIds(call).size())));
        s.on("customer_join_contest", call -> join(m, call.requireUser(), contest(m, call), teamIds(call)));
        s.on("get_contest_winner_breakup", call -> ApiServer.ok(contest(m, call).get("breakup")));
        s.on("get_contest_leaderboard", call -> ApiServer.ok(leaderboard(s, m, contest(m, call), call.body().get("page").getAsInt())));
        s.on("get_match_players", call -> ApiServer.ok(players(m, call)));
        s.on("get_match_player_stats", call -> ApiServer.ok(byPoints(players(m, call))));
        s.on("create_customer_team", call -> createTeam(m, call.requireUser(), call));
        s.on("get_team_preview", call -> teamPreview(m, call.requireUser(), call));
    }

    private static JsonObject contest(MatchApi m, ApiServer.Call call) throws ApiServer.ApiError {
        JsonObject c = call.body().has("match_contest_id") ? m.contest(call.body().get("match_contest_id").getAsLong()) : null;
        if (c == null) throw ApiServer.error("Contest not found");
        return c;
    }

    private static JsonElement of(JsonObject byMatch, ApiServer.Call call, String what) throws ApiServer.ApiError {
        JsonElement e = byMatch.get(text(call.body(), "match_unique_id"));
        if (e == null) throw ApiServer.error(what + " not available yet");
        return e;
    }

    /** The contest alone in its category, with the user's team count for the match. */
    private static JsonObject detail(MatchApi m, UserState user, JsonObject contest) {
        JsonObject category = new JsonObject();
        for (JsonElement e : m.seed.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("title").equals(contest.get("category"))) category = e.getAsJsonObject().deepCopy();
        }
        category.add("contests", new JsonArray());
        category.getAsJsonArray("contests").add(m.contestView(user, contest));
        JsonObject answer = ApiServer.ok(List.of(category));
        JsonObject detail = new JsonObject();
        detail.addProperty("total_teams", m.teams(user, contest.get("match_id").getAsString()).size());
        answer.add("detail", detail);
        return answer;
    }

    private static List<Long> teamIds(ApiServer.Call call) {
        List<Long> ids = new ArrayList<>();
        for (String id : text(call.body(), "customer_team_id").split(",")) if (!id.isBlank()) ids.add(Long.parseLong(id.trim()));
        return ids;
    }

    private static float wallet(UserState user, String key) {
        return user.json.getAsJsonObject("wallet").get(key).getAsFloat();
    }

    /** Fee for n teams; the cash bonus (percent "P", else an amount a team) from the bonus wallet; the rest from deposit + winnings. */
    private static JsonObject preJoin(UserState user, JsonObject contest, int teams) {
        float fee = contest.get("entry_fees").getAsFloat() * teams;
        float bonus = contest.has("cash_bonus") ? contest.get("cash_bonus").getAsFloat() : 0;
        bonus = Math.min(Math.min("P".equals(text(contest, "cash_bonus_type")) ? fee * bonus / 100 : bonus * teams, fee), wallet(user, "bonus_wallet"));
        float balance = wallet(user, "deposit_wallet") + wallet(user, "winning_wallet");
        float needPay = Math.max(0, fee - bonus - balance);
        JsonObject o = new JsonObject();
        o.addProperty("entry_fees", fee);
        o.addProperty("used_bonus", bonus);
        o.addProperty("remain_balance", balance);
        o.addProperty("need_pay", needPay);
        o.add("amount_suggest", ApiServer.GSON.toJsonTree(List.of(Math.ceil(needPay), Math.ceil(needPay) + 50, Math.ceil(needPay) + 100)));
        return o;
    }

    private static Object join(MatchApi m, UserState user, JsonObject contest, List<Long> teamIds) throws ApiServer.ApiError {
        if (teamIds.isEmpty()) throw ApiServer.error("Please select a team");
        JsonObject amounts = preJoin(user, contest, teamIds.size());
        if (amounts.get("need_pay").getAsFloat() > 0) throw ApiServer.error("Insufficient balance, please add cash");
        List<JsonObject> added = new ArrayList<>();
        try {
            for (long teamId : teamIds) added.add(m.join(user, contest, teamId));
        } catch (ApiServer.ApiError e) {
            m.joins.removeAll(added);
            throw e;
        }
        JsonObject wallet = user.json.getAsJsonObject("wallet");
        float bonus = amounts.get("used_bonus").getAsFloat(), rest = amounts.get("entry_fees").getAsFloat() - bonus;
        float fromDeposit = Math.min(rest, wallet(user, "deposit_wallet"));
        wallet.addProperty("bonus_wallet", wallet(user, "bonus_wallet") - bonus);
        wallet.addProperty("deposit_wallet", wallet(user, "deposit_wallet") - fromDeposit);
        wallet.addProperty("winning_wallet", wallet(user, "winning_wallet") - rest + fromDeposit);
        JsonObject answer = ApiServer.ok(new JsonObject());
        answer.getAsJsonObject("data").add("wallet", wallet.deepCopy());
        answer.addProperty("message", "Contest joined successfully");
        return answer;
    }

    /** Users' joined teams and the other "filled" spots, best points first, in pages of 20 (SelfModel rows). */
    private static List<JsonObject> leaderboard(ApiServer s, MatchApi m, JsonObject contest, int page) {
        boolean started = !"F".equals(m.match(contest.get("match_id").getAsString()).get("match_progress").getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : m.joins(contest.get("match_contest_id").getAsLong())) {
            JsonObject u = s.users.stream().filter(x -> x.id() == j.get("user_id").getAsLong()).findFirst().get().json;
            rows.add(row(u.get("id").getAsLong(), u.get("firstname").getAsString(), u.get("lastname").getAsString(),
                    j.has("total_points") ? j.get("total_points").getAsFloat() : 0));
        }
        for (int i = 1; i <= contest.get("filled").getAsInt(); i++) rows.add(row(100000 + i, "Player", "" + i, started ? i * 37 % 400 : 0));
        rows.sort(Comparator.comparingDouble((JsonObject r) -> r.get("total_points").getAsFloat()).reversed());
        List<JsonObject> pageRows = new ArrayList<>();
        for (int i = Math.max(0, page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) {
            rows.get(i).addProperty("new_rank", i + 1);
            pageRows.add(rows.get(i));
        }
        return pageRows;
    }

    private static JsonObject row(long id, String firstname, String lastname, float points) {
        JsonObject row = new JsonObject(), user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("firstname", firstname);
        user.addProperty("lastname", lastname);
        row.add("user_detail", user);
        row.addProperty("total_points", points);
        return row;
    }

    private static List<JsonObject> players(MatchApi m, ApiServer.Call call) throws ApiServer.ApiError {
        JsonObject match = m.match(text(call.body(), "match_unique_id"));
        if (match == null || !match.has("players")) throw ApiServer.error("Players are not announced yet");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : match.getAsJsonArray("players")) list.add(p.getAsJsonObject());
        return list;
    }

    private static double points(JsonObject player) {
        return player.has("points") ? player.get("points").getAsDouble() : 0;
    }

    private static List<JsonObject> byPoints(List<JsonObject> players) {
        return players.stream().sorted(Comparator.comparingDouble(ContestApi::points).reversed()).collect(Collectors.toList());
    }

    /** Exactly 11 different players of the match, before it starts. */
    private static Object createTeam(MatchApi m, UserState user, ApiServer.Call call) throws ApiServer.ApiError {
        String matchId = text(call.body(), "match_unique_id");
        Set<Long> ids = players(m, call).stream().map(p -> p.get("id").getAsLong()).collect(Collectors.toSet());
        if (!"F".equals(m.match(matchId).get("match_progress").getAsString())) throw ApiServer.error("The match has already started");
        JsonArray chosen = call.body().has("player_ids") ? call.body().getAsJsonArray("player_ids") : new JsonArray();
        Set<Long> set = new HashSet<>();
        for (JsonElement id : chosen) set.add(id.getAsLong());
        if (chosen.size() != 11 || set.size() != 11 || !ids.containsAll(set)) throw ApiServer.error("Please select exactly 11 players");
        JsonObject team = new JsonObject();
        team.addProperty("id", m.teams.stream().mapToLong(t -> t.get("id").getAsLong()).max().orElse(0) + 1);
        team.addProperty("user_id", user.id());
        team.addProperty("match_id", matchId);
        team.addProperty("team_number", m.teams(user, matchId).size() + 1);
        team.add("players", chosen);
        m.teams.add(team);
        return ApiServer.ok(team);
    }

    /** One of the user's teams, players by role with points; id 0 = the match's 11 best players. */
    private static Object teamPreview(MatchApi m, UserState user, ApiServer.Call call) throws ApiServer.ApiError {
        long teamId = call.body().get("customer_team_id").getAsLong();
        List<JsonObject> players = players(m, call);
        if (teamId == 0) {
            players = byPoints(players).subList(0, 11);
        } else {
            JsonObject team = m.teams(user, text(call.body(), "match_unique_id")).stream()
                    .filter(t -> t.get("id").getAsLong() == teamId).findFirst().orElseThrow(() -> ApiServer.error("Team not found"));
            players.removeIf(p -> !team.getAsJsonArray("players").contains(p.get("id")));
        }
        players.sort(Comparator.comparingInt(p -> ROLES.indexOf(p.get("role").getAsString())));
        JsonObject data = new JsonObject();
        data.addProperty("id", teamId);
        data.add("player_list", ApiServer.GSON.toJsonTree(players));
        data.addProperty("total_points", players.stream().mapToDouble(ContestApi::points).sum());
        return ApiServer.ok(data);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
