/*
 * Builds and sends each server call the app makes. Every public method picks a request id and an
 * endpoint name and hands a body to the private send. The body is a request model, a key/value map
 * built by map, or null. send turns the endpoint into a full URL under the base URL, attaches any
 * extra key/value data to the WebRequest and sends it with the stored Context. The
 * WebServiceResponseListener passed in goes straight to WebRequest.send, and the id set here
 * travels with the request.
 */
package com.rest;

import android.content.Context;

import com.R;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webrequestmodel.PayNImoWalletCallBackModel;
import com.app.model.webrequestmodel.PayuPaymentHashRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webrequestmodel.SocialLoginRequestModel;
import com.app.model.webresponsemodel.PromoCodesListResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;

import java.util.HashMap;
import java.util.Map;

/** One method per server request: POST <base_url>api/<endpoint> with the model as JSON. */
public class WebRequestHelper {
    /**
     * Request ids are handed to each WebRequest. The values are not contiguous and more are
     * declared further down, so a new id must be checked against every constant in the class. Both
     * wallet callback methods share ID_WALLET_CALLBACK_RECHARGE_SDK, so their requests cannot be
     * told apart by id alone.
     */
    public static final int ID_CUSTOMER_JOIN_CONTEST = 16;
    public static final int ID_MATCH_CONTEST_DETAIL = 28;
    public static final int ID_WALLET_RECHARGE_SDK = 29;
    public static final int ID_MATCH_SCORE = 48;
    public static final int ID_CUSTOMER_PROFILE = 62;
    public static final int ID_FOLLOW_UNFOLLOW_CUSTOMER = 64;
    public static final int ID_APPLY_PROMO_CODE = 77;
    public static final int ID_PROMO_CODES_LIST = 82;
    public static final int ID_WALLET_CALLBACK_RECHARGE_SDK = 83;
    public static final int ID_PAY_IN_OPTION = 89;
    public static final int ID_PAYU_PAYMENT_HASH = 90;
    public static final int ID_AVAILABLE_INVESTMENT_LEADERBOARD = 91;
    public static final int ID_INVESTMENT_LEADERBOARD = 92;
    public static final int ID_MATCH_CONTESTS_DUO_COMB = 95;
    public static final int ID_SOCIAL_LOGIN = 100;

    /**
     * Used both to read the base_url string resource and as the context each WebRequest is sent
     * with.
     */
    private final Context context;

    public WebRequestHelper(Context context) {
        this.context = context;
    }

    public void customerJoinContest(CustomerJoinContestRequestModel model, WebServiceResponseListener l) {
        send(ID_CUSTOMER_JOIN_CONTEST, "customer_join_contest", model, l);
    }

    /**
     * Map bodies spell out the field names directly, here match_contest_id and match_unique_id;
     * the long goes in boxed as a Long.
     */
    public void getMatchContestDetail(long matchContestId, String matchId, WebServiceResponseListener l) {
        send(ID_MATCH_CONTEST_DETAIL, "get_match_contest_detail",
                map("match_contest_id", matchContestId, "match_unique_id", matchId), l);
    }

    public void walletRechargeSDK(DepositAmountRequestModel model, WebServiceResponseListener l) {
        send(ID_WALLET_RECHARGE_SDK, "wallet_recharge_sdk", model, l);
    }

    public void getMatchScore(String matchId, WebServiceResponseListener l) {
        send(ID_MATCH_SCORE, "get_match_score", map("match_unique_id", matchId), l);
    }

    public void getCustomerProfile(FollowingCustomerRequestModel model, WebServiceResponseListener l) {
        send(ID_CUSTOMER_PROFILE, "get_customer_profile", model, l);
    }

    public void followUnfollowCustomer(FollowingfRequestModel model, WebServiceResponseListener l) {
        send(ID_FOLLOW_UNFOLLOW_CUSTOMER, "follow_unfollow_customer", model, l);
    }

    public void applyPromoCode(PromoCodeRequestModel model, WebServiceResponseListener l) {
        send(ID_APPLY_PROMO_CODE, "apply_promo_code", model, l);
    }

    public void promoCodesList(PromoCodesListResponseModel model, WebServiceResponseListener l) {
        send(ID_PROMO_CODES_LIST, "promo_codes_list", null, l);
    }

    public static final int ID_UPDATE_PAN_CARD = 110;

    /**
     * Both PAN values are put into the map unchanged; nothing here checks them, so blank or null
     * values are kept as given.
     */
    public void updatePanCard(String panNumber, String panName, WebServiceResponseListener l) {
        send(ID_UPDATE_PAN_CARD, "update_pan_card", map("pan_number", panNumber, "pan_name", panName), l);
    }

    /** callbackUrl: the absolute URL the recharge response gave. */
    public void walletCallBackRechargeSDKCashfree(CashFreeWalletCallBackModel model, WebServiceResponseListener l, String callbackUrl) {
        // callbackUrl normally starts with http, so send uses it as is instead of adding base_url
        // plus api/; a relative value would be put under api/ like any endpoint name.
        send(ID_WALLET_CALLBACK_RECHARGE_SDK, callbackUrl, model, l);
    }

    public void walletCallBackRechargeSDKPayNImo(PayNImoWalletCallBackModel model, WebServiceResponseListener l, String callbackUrl) {
        // Same id and URL handling as walletCallBackRechargeSDKCashfree; only the type of the body
        // model differs.
        send(ID_WALLET_CALLBACK_RECHARGE_SDK, callbackUrl, model, l);
    }

    /** Extra "DATA": the model passed in (null = settings-only load). */
    public void getPayInOption(DepositAmountRequestModel model, WebServiceResponseListener l) {
        // The same model is both the body and the "DATA" extra, so a null model also sends a null
        // body.
        send(ID_PAY_IN_OPTION, "get_pay_in_option", model, l, "DATA", model);
    }

    /** Extras "payUHashGenerationListener" (the PayU SDK's PayUHashGenerationListener) and "requestModel". */
    public void callPayuPaymentHash(PayuPaymentHashRequestModel model, Object hashListener, WebServiceResponseListener l) {
        // Extras are given as key, value pairs in order; hashListener is typed Object and is
        // stored as extra data without being inspected.
        send(ID_PAYU_PAYMENT_HASH, "payu_payment_hash", model, l, "payUHashGenerationListener", hashListener, "requestModel", model);
    }

    public void availableInvestmentLeaderboard(WebServiceResponseListener l) {
        // No body: model is null, so only the URL and the id identify this call.
        send(ID_AVAILABLE_INVESTMENT_LEADERBOARD, "available_investment_leaderboard", null, l);
    }

    /** Extra "DATA": the model passed in, so the page that answers can be told from a later request's. */
    public void getInvestmentLeaderboard(InvestLeaderBoardRequestModel model, WebServiceResponseListener l) {
        send(ID_INVESTMENT_LEADERBOARD, "get_investment_leaderboard", model, l, "DATA", model);
    }

    public static final int ID_CUSTOMER_FOLLOWERS = 160;
    public static final int ID_CUSTOMER_POSTS = 161;

    public void getCustomerFollowers(FollowingCustomerRequestModel model, WebServiceResponseListener l) {
        send(ID_CUSTOMER_FOLLOWERS, "get_customer_followers", model, l);
    }

    public void getCustomerPosts(FollowingCustomerRequestModel model, WebServiceResponseListener l) {
        send(ID_CUSTOMER_POSTS, "get_customer_posts", model, l);
    }

    public void getMatchContestsDuoComb(long matchId, String matchUniqueId, WebServiceResponseListener l) {
        // Unlike the other match calls, this sends both the numeric match_id and the string
        // match_unique_id.
        send(ID_MATCH_CONTESTS_DUO_COMB, "get_match_contests_duo_comb",
                map("match_id", matchId, "match_unique_id", matchUniqueId), l);
    }

    public static final int ID_FIXTURES = 130;
    public static final int ID_MATCH_CONTESTS = 131;
    public static final int ID_CUSTOMER_MATCH_CONTESTS = 132;
    public static final int ID_DUO_COMB_CONTESTS = 133;

    public void getFixtures(WebServiceResponseListener l) {
        send(ID_FIXTURES, "get_fixtures", null, l);
    }

    public void getMatchContests(String matchId, WebServiceResponseListener l) {
        send(ID_MATCH_CONTESTS, "get_match_contests", map("match_unique_id", matchId), l);
    }

    public void getCustomerMatchContests(String matchId, WebServiceResponseListener l) {
        send(ID_CUSTOMER_MATCH_CONTESTS, "get_customer_match_contests", map("match_unique_id", matchId), l);
    }

    public void getDuoCombContests(String matchId, int comboId, WebServiceResponseListener l) {
        send(ID_DUO_COMB_CONTESTS, "get_duo_comb_contests", map("match_unique_id", matchId, "combo_id", comboId), l);
    }

    public static final int ID_CONTEST_WINNER_BREAKUP = 140;
    public static final int ID_CONTEST_LEADERBOARD = 141;
    public static final int ID_MATCH_PLAYERS = 142;
    public static final int ID_MATCH_PLAYER_STATS = 143;
    public static final int ID_PRE_JOIN_CONTEST = 144;
    public static final int ID_CREATE_CUSTOMER_TEAM = 145;
    public static final int ID_CUSTOMER_TEAMS = 146;
    public static final int ID_TEAM_PREVIEW = 147;
    public static final int ID_FULL_SCOREBOARD = 148;

    public void getContestWinnerBreakup(long matchContestId, WebServiceResponseListener l) {
        send(ID_CONTEST_WINNER_BREAKUP, "get_contest_winner_breakup", map("match_contest_id", matchContestId), l);
    }

    public void getContestLeaderboard(long matchContestId, int page, WebServiceResponseListener l) {
        // page is passed through as given; no range check is made here.
        send(ID_CONTEST_LEADERBOARD, "get_contest_leaderboard", map("match_contest_id", matchContestId, "page", page), l);
    }

    public void getMatchPlayers(String matchId, WebServiceResponseListener l) {
        send(ID_MATCH_PLAYERS, "get_match_players", map("match_unique_id", matchId), l);
    }

    public void getMatchPlayerStats(String matchId, WebServiceResponseListener l) {
        send(ID_MATCH_PLAYER_STATS, "get_match_player_stats", map("match_unique_id", matchId), l);
    }

    public void getPreJoinContest(long matchContestId, String teamIds, WebServiceResponseListener l) {
        // teamIds is sent as one String under customer_team_id, so any joining of several ids has
        // to happen before this call.
        send(ID_PRE_JOIN_CONTEST, "get_pre_join_contest", map("match_contest_id", matchContestId, "customer_team_id", teamIds), l);
    }

    public void createCustomerTeam(String matchId, java.util.List<Long> playerIds, WebServiceResponseListener l) {
        // The list goes into the map by reference; it is not copied.
        send(ID_CREATE_CUSTOMER_TEAM, "create_customer_team", map("match_unique_id", matchId, "player_ids", playerIds), l);
    }

    public void getCustomerTeams(String matchId, WebServiceResponseListener l) {
        send(ID_CUSTOMER_TEAMS, "get_customer_teams", map("match_unique_id", matchId), l);
    }

    public void getTeamPreview(String matchId, long teamId, WebServiceResponseListener l) {
        send(ID_TEAM_PREVIEW, "get_team_preview", map("match_unique_id", matchId, "customer_team_id", teamId), l);
    }

    public void getFullScoreboard(String matchId, WebServiceResponseListener l) {
        send(ID_FULL_SCOREBOARD, "get_full_scoreboard", map("match_unique_id", matchId), l);
    }

    public void socialLogin(SocialLoginRequestModel model, WebServiceResponseListener l) {
        send(ID_SOCIAL_LOGIN, "social_login", model, l);
    }

    /** endpoint: a name under <base_url>api/, or an absolute URL; extras: key, value, key, value... */
    private void send(int id, String endpoint, Object model, WebServiceResponseListener l, Object... extras) {
        // The system property api.base.url, when set, overrides the base_url resource, and
        // AppTestBase sets it to its local server. base is used as a plain prefix, so it must end
        // with "/": with endpoint "get_fixtures" the URL becomes base + "api/get_fixtures".
        String base = System.getProperty("api.base.url", context.getString(R.string.base_url));
        // Any endpoint starting with "http", https included, is taken as already absolute. The
        // check is case-sensitive, so "HTTP..." would still get the prefix.
        WebRequest request = new WebRequest(id, endpoint == null || endpoint.startsWith("http") ? endpoint : base + "api/" + endpoint, model);
        // Walks extras two at a time. Even slots must be String keys and each key needs a
        // following value; otherwise a ClassCastException or ArrayIndexOutOfBoundsException is
        // thrown before anything is sent.
        for (int i = 0; i < extras.length; i += 2) request.addExtraData((String) extras[i], extras[i + 1]);
        request.send(context, l);
    }

    /**
     * Uses the same pair layout as send's extras: map("match_unique_id", "m1", "combo_id", 3)
     * yields two entries. A repeated key keeps its last value, and HashMap gives no key order.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}
