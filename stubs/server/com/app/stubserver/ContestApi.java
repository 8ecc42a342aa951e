// Part of the API server stand-in (see ApiServer): contest detail, joining, scores, leaderboards, players, teams, scorecards; seed data/contest.json.
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Matches, contests, teams and joins live in MatchApi's state; the wallet is the user's "wallet".
 * The "filled" spots of a contest are listed on its leaderboard as other players' teams.
 */
public class ContestApi {
    static final int PAGE_SIZE = 20;

    public static void register(ApiServer s) {
        JsonObject seed = ApiServer.seed("contest");
        MatchApi m = MatchApi.of(s);
        s.on("get_match_contest_detail", call -> detail(m, call.requireUser(), contest(m, call)));
        s.on("get_match_score", call -> ApiServer.ok(required(seed.getAsJsonObject("scores"), text(call.body(), "match_unique_id"), "Score")));
        s.on("get_full_scoreboard", call -> ApiServer.ok(required(seed.getAsJsonObject("scorecards"), text(call.body(), "match_unique_id"), "Scorecard")));
        s.on("get_pre_join_contest", call -> ApiServer.ok(preJoin(call.requireUser(), contest(m, call), teamIds(call).size())));
        s.on("customer_join_contest", call -> join(m, call.requireUser(), contest(m, call), teamIds(call)));
        s.on("get_contest_winner_breakup", call -> ApiServer.ok(contest(m, call).get("breakup")));
        s.on("get_contest_leaderboard", call -> ApiServer.ok(leaderboard(s, m, contest(m, call), call.body().get("page").getAsInt())));
        s.on("get_match_players", call -> ApiServer.ok(players(m, call)));
        s.on("get_match_player_stats", call -> ApiServer.ok(players(m, call).stream()
                .sorted(Comparator.comparingDouble(ContestApi::points).reversed()).collect(Collectors.toList())));
        s.on("create_customer_team", call -> createTeam(m, call.requireUser(), call));
        s.on("get_team_preview", call -> teamPreview(m, call.requireUser(), call));
    }

    private static JsonObject contest(MatchApi m, ApiServer.Call call) throws ApiServer.ApiError {
        JsonObject c = call.body().has("match_contest_id") ? m.contest(call.body().get("match_contest_id").getAsLong()) : null;
        if (c == null) throw ApiServer.error("Contest not found");
        return c;
    }

    private static JsonElement required(JsonObject map, String key, String what) throws ApiServer.ApiError {
        if (!map.has(key)) throw ApiServer.error(what + " not available yet");
        return map.get(key);
    }

    /** The contest alone in its category, with the user's team count for the match. */
    private static JsonObject detail(MatchApi m, UserState user, JsonObject contest) {
        JsonObject category = new JsonObject();
        for (JsonElement e : m.seed.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("title").equals(contest.get("category"))) category = e.getAsJsonObject().deepCopy();
        }
        JsonArray contests = new JsonArray();
        contests.add(m.contestView(user, contest));
        category.add("contests", contests);
        JsonArray data = new JsonArray();
        data.add(category);
        JsonObject answer = ApiServer.ok(data);
        JsonObject detail = new JsonObject();
        detail.addProperty("total_teams", m.teams(user, contest.get("match_id").getAsString()).size());
        answer.add("detail", detail);
        return answer;
    }

    private static List<Long> teamIds(ApiServer.Call call) {
        List<Long> ids = new ArrayList<>();
        for (String id : text(call.body(), "customer_team_id").split(",")) if (!id.trim().isEmpty()) ids.add(Long.parseLong(id.trim()));
        return ids;
    }

    private static float wallet(UserState user, String key) {
        return user.json.getAsJsonObject("wallet").get(key).getAsFloat();
    }

    /** Fee for n teams; the contest's cash bonus (percent "P" or amount) paid from the bonus wallet; the rest from deposit + winnings. */
    private static JsonObject preJoin(UserState user, JsonObject contest, int teams) {
        float fee = contest.get("entry_fees").getAsFloat() * teams;
        float bonus = contest.has("cash_bonus") ? contest.get("cash_bonus").getAsFloat() : 0;
        bonus = "P".equals(text(contest, "cash_bonus_type")) ? fee * bonus / 100 : bonus * teams;
        bonus = Math.min(Math.min(bonus, fee), wallet(user, "bonus_wallet"));
        float balance = wallet(user, "deposit_wallet") + wallet(user, "winning_wallet");
        float needPay = Math.max(0, fee - bonus - balance);
        JsonObject o = new JsonObject();
        o.addProperty("entry_fees", fee);
        o.addProperty("used_bonus", bonus);
        o.addProperty("remain_balance", balance);
        o.addProperty("need_pay", needPay);
        JsonArray suggest = new JsonArray();
        for (int extra : new int[]{0, 50, 100}) suggest.add(Math.ceil(needPay) + extra);
        o.add("amount_suggest", suggest);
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
        float rest = amounts.get("entry_fees").getAsFloat() - amounts.get("used_bonus").getAsFloat();
        float fromDeposit = Math.min(rest, wallet(user, "deposit_wallet"));
        wallet.addProperty("bonus_wallet", wallet(user, "bonus_wallet") - amounts.get("used_bonus").getAsFloat());
        wallet.addProperty("deposit_wallet", wallet(user, "deposit_wallet") - fromDeposit);
        wallet.addProperty("winning_wallet", wallet(user, "winning_wallet") - (rest - fromDeposit));
        JsonObject data = new JsonObject();
        data.add("wallet", wallet.deepCopy());
        JsonObject answer = ApiServer.ok(data);
        answer.addProperty("message", "Contest joined successfully");
        return answer;
    }

    /** Joined teams (users' joins and the other "filled" spots) by points, best first; pages of PAGE_SIZE. */
    private static List<JsonObject> leaderboard(ApiServer s, MatchApi m, JsonObject contest, int page) {
        boolean started = !"F".equals(m.match(contest.get("match_id").getAsString()).get("match_progress").getAsString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : m.joins(contest.get("match_contest_id").getAsLong())) {
            UserState u = s.users.stream().filter(x -> x.id() == j.get("user_id").getAsLong()).findFirst().get();
            rows.add(row(u.json.get("id").getAsLong(), u.json.get("firstname").getAsString(), u.json.get("lastname").getAsString(),
                    j.has("total_points") ? j.get("total_points").getAsFloat() : 0));
        }
        for (int i = 1; i <= contest.get("filled").getAsInt(); i++) rows.add(row(100000 + i, "Player", String.valueOf(i), started ? i * 37 % 400 : 0));
        rows.sort(Comparator.comparingDouble((JsonObject r) -> r.get("total_points").getAsFloat()).reversed());
        List<JsonObject> pageRows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            rows.get(i).addProperty("new_rank", i + 1);
            pageRows.add(rows.get(i));
        }
        return pageRows;
    }

    private static JsonObject row(long id, String firstname, String lastname, float points) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("firstname", firstname);
        user.addProperty("lastname", lastname);
        JsonObject row = new JsonObject();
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

    /** Exactly 11 different players of the match, before it starts. */
    private static Object createTeam(MatchApi m, UserState user, ApiServer.Call call) throws ApiServer.ApiError {
        String matchId = text(call.body(), "match_unique_id");
        List<JsonObject> players = players(m, call);
        if (!"F".equals(m.match(matchId).get("match_progress").getAsString())) throw ApiServer.error("The match has already started");
        JsonArray ids = call.body().has("player_ids") ? call.body().getAsJsonArray("player_ids") : new JsonArray();
        List<Long> chosen = new ArrayList<>();
        for (JsonElement id : ids) if (!chosen.contains(id.getAsLong())) chosen.add(id.getAsLong());
        if (chosen.size() != 11 || ids.size() != 11) throw ApiServer.error("Please select exactly 11 players");
        if (!players.stream().map(p -> p.get("id").getAsLong()).collect(Collectors.toList()).containsAll(chosen)) {
            throw ApiServer.error("Please select players of this match");
        }
        JsonObject team = new JsonObject();
        team.addProperty("id", m.teams.stream().mapToLong(t -> t.get("id").getAsLong()).max().orElse(0) + 1);
        team.addProperty("user_id", user.id());
        team.addProperty("match_id", matchId);
        team.addProperty("team_number", m.teams(user, matchId).size() + 1);
        team.add("players", ids);
        m.teams.add(team);
        JsonObject answer = ApiServer.ok(team);
        answer.addProperty("message", "Team saved");
        return answer;
    }

    /** One of the user's teams with its players and points; id 0 = the match's 11 best players. */
    private static Object teamPreview(MatchApi m, UserState user, ApiServer.Call call) throws ApiServer.ApiError {
        List<JsonObject> players = players(m, call);
        long teamId = call.body().get("customer_team_id").getAsLong();
        List<JsonObject> chosen;
        if (teamId == 0) {
            chosen = players.stream().sorted(Comparator.comparingDouble(ContestApi::points).reversed()).limit(11).collect(Collectors.toList());
        } else {
            JsonObject team = m.teams(user, text(call.body(), "match_unique_id")).stream()
                    .filter(t -> t.get("id").getAsLong() == teamId).findFirst().orElseThrow(() -> ApiServer.error("Team not found"));
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : team.getAsJsonArray("players")) ids.add(id.getAsLong());
            chosen = players.stream().filter(p -> ids.contains(p.get("id").getAsLong())).collect(Collectors.toList());
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", teamId);
        data.add("player_list", ApiServer.GSON.toJsonTree(chosen));
        data.addProperty("total_points", chosen.stream().mapToDouble(ContestApi::points).sum());
        return ApiServer.ok(data);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
