/*
 * Binds a list of contests to cards in a RecyclerView, and gives each card a nested vertical list
 * of the user's teams in that contest. The outer ViewHolder fills the card from a ContestModel:
 * fees, bonus, winner count, a flexible or guaranteed badge, single or multi entry, win percentage
 * and prize pool. It then builds a MyTeamsRunningAdapter from the contest's teams. Each team row
 * shows name, points, rank and the won or refunded amount, and which parts show depends on the
 * match-progress code from getMatchProgress. Taps on tagged card views pass the row position to
 * performItemClick.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.UserModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/**
 * The context must be an AppBaseActivity, because each currency string casts it to read
 * currency_symbol; any other Context makes those casts throw ClassCastException.
 */
public class MyContestAdapter extends AppBaseRecycleAdapter {

    Context context;
    List<ContestModel> list;

    public MyContestAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_mycontest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so setData is never called against a missing list.
        return list == null ? 0 : list.size();
    }


    /**
     * Each bind replaces the nested adapter, so a recycled holder does not keep team rows from the
     * contest it showed before.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        ImageView tv_single_multi, iv_discount_image, tv_confirm_win, iv_winners;

        TextView tv_single_multi_text, tv_confirm_win_text, tv_entry, cashbonus, tv_more_entry, tv_winners, tv_spots_count, tv_teams_win, tv_price_pool_title, tv_price_pool;

        LinearLayout ll_g_flex, ll_winners_count, ll_wining, ll_teams_win, ll_teams_wing, ll_bonus;

        RecyclerView recycler_view_my_team;

        MyTeamsRunningAdapter myTeamsRunningAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = itemView.findViewById(R.id.tv_single_multi_text);
            ll_g_flex = itemView.findViewById(R.id.ll_g_flex);
            tv_confirm_win = itemView.findViewById(R.id.tv_confirm_win);
            tv_confirm_win_text = itemView.findViewById(R.id.tv_confirm_win_text);
            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            cashbonus = itemView.findViewById(R.id.tv_bonus_percent);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            ll_wining = itemView.findViewById(R.id.ll_wining);
            ll_bonus = itemView.findViewById(R.id.ll_bonus);
            // ll_winners_count is hidden once here, and setData only ever hides it again in the
            // zero-prize branch, so it stays hidden on every card.
            updateViewVisibitity(ll_winners_count, View.GONE);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            tv_spots_count = itemView.findViewById(R.id.tv_spots_count);
            iv_winners = itemView.findViewById(R.id.iv_winners);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);
            recycler_view_my_team = itemView.findViewById(R.id.recycler_view_my_team);
            // The team list is laid out vertically, and nested scrolling is off so that scroll
            // gestures go to the outer contest list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler_view_my_team.setLayoutManager(linearLayoutManager);
            recycler_view_my_team.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            // Tags are set before the null check, so every clickable view carries the current
            // position; onClick reads that tag back as an Integer.
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_confirm_win.setTag(position);
            ContestModel contestModel = list.get(position);
            // A null contest leaves the views as they were from the previous bind, and no
            // listeners are attached by this call.
            if (contestModel != null) {
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_confirm_win.setOnClickListener(this);
                // When a pre-discount fee text exists, it is shown with the currency prefix and
                // struck through next to the real entry fee.
                String moreEntryFees = contestModel.getMoreEntryFeesText();
                if (isValidString(moreEntryFees)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + moreEntryFees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                    updateViewVisibitity(iv_discount_image, View.GONE);
                }
                // getCashBonus must be non-null, since equalsIgnoreCase is called on it. For a
                // value of "10", a percentage bonus reads "10% Bonus" and a fixed bonus reads "10"
                // + symbol + " Bonus". ll_bonus is hidden in both branches.
                if (contestModel.getCashBonus().equalsIgnoreCase("0")) {
                    updateViewVisibitity(cashbonus, View.GONE);
                    updateViewVisibitity(ll_bonus, View.GONE);
                } else {
                    updateViewVisibitity(cashbonus, View.VISIBLE);
                    updateViewVisibitity(ll_bonus, View.GONE);
                    if (contestModel.isBonusPercent())
                        cashbonus.setText(contestModel.getCashBonus() + "% Bonus");
                    else
                        cashbonus.setText(contestModel.getCashBonus() + ((AppBaseActivity) context).currency_symbol + " Bonus");
                }

                tv_winners.setText(String.valueOf(contestModel.getTotal_winners()));
                // The winners icon shows only when there is more than one winner. The practice and
                // win-percent block below runs later and can override this.
                if (contestModel.getTotal_winners() > 1)
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                else
                    updateViewVisibitity(iv_winners, View.GONE);

                // Compression is checked first, so a contest that is both compressible and
                // confirm-win shows the Flexible badge. If neither flag is set, the badge row is
                // hidden.
                if (contestModel.isCompressionAllow()) {
                    updateViewVisibitity(ll_g_flex, View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_flexi);
                    tv_confirm_win_text.setText("Flexible");
                } else if (contestModel.isConfirmWin()) {
                    updateViewVisibitity(ll_g_flex, View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_guaranteed);
                    tv_confirm_win_text.setText("Guaranteed");
                } else {
                    updateViewVisibitity(ll_g_flex, View.GONE);
                }

                // Only multi-join contests attach a listener to the text, which reads "Upto N"
                // with N from getPer_user_team_allowed. Single-entry contests remove the listener,
                // and the text is visible but empty.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi_text.setOnClickListener(this);
                    tv_single_multi.setImageResource(R.drawable.bg_cofirm_win);
                    tv_single_multi_text.setText("Upto " + contestModel.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                } else {
                    tv_single_multi_text.setOnClickListener(null);
                    tv_single_multi.setImageResource(R.drawable.bg_single_entry);
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                }

                // Practice contests take precedence over a win percentage. When neither applies,
                // INVISIBLE keeps the row's space so the card layout does not shift.
                if (contestModel.isPracticeContest()) {
                    updateViewVisibitity(iv_winners, View.GONE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText("1st winner glory!");
                } else if (isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "% Win");
                } else {
                    updateViewVisibitity(ll_teams_wing, View.INVISIBLE);
                }

                // A prize of exactly 0.0 is treated as practice: the spots label becomes
                // "Practice" and both fee and pool show symbol + "0". Otherwise the fee, pool and
                // team count come from the model.
                if (contestModel.getTotal_price() == 0.0) {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    updateViewVisibitity(ll_winners_count, View.GONE);
                    tv_spots_count.setText("Practice");
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + "0");
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + "0");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                    tv_entry.setText(((AppBaseActivity) context).currency_symbol + contestModel.getEntryFeesText());
                    tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + contestModel.getTotalPriceText());
                    tv_spots_count.setText(String.valueOf(contestModel.getTotal_team()));
                }

                // The contest model is passed along so that team rows can compare their rank
                // against getTotal_winners.
                myTeamsRunningAdapter = new MyTeamsRunningAdapter(contestModel.getMyteams(), contestModel);
                recycler_view_my_team.setAdapter(myTeamsRunningAdapter);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position set in setData. Views that got no tag there would give
            // null here, and unboxing that null throws.
            performItemClick((Integer) v.getTag(), v);
        }
    }

    /**
     * Because this returns null, team rows never overwrite their customer team name.
     */
    public UserModel getUserModel() {
        return null;
    }

    /**
     * Progress codes are compared as exact strings. Since this returns "F", isFixtureMatch is true
     * and the other checks are false.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isDiscountedCategory() {
        return false;
    }

    public boolean isLiveMatch() {
        // "IR" counts as live and also as in-review, so a match in review takes the live branch in
        // team rows.
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    /**
     * A non-static inner class, so rows can reach the outer context and the match-progress
     * methods. Its own list field hides the outer contest list.
     */
    public class MyTeamsRunningAdapter extends AppBaseRecycleAdapter {

        List<ContestTeamModel> list;
        ContestModel contestModel;

        public MyTeamsRunningAdapter(List<ContestTeamModel> list, ContestModel contestModel) {
            this.list = list;
            this.contestModel = contestModel;
        }

        @Override
        public BaseViewHolder getViewHolder() {
            return new ViewHolder(inflateLayout(R.layout.item_contest_my_teams_adapter));
        }

        @Override
        public int getDataCount() {
            // A null team list yields zero rows.
            return list == null ? 0 : list.size();
        }

        private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

            TextView tv_player_name, tv_player_points, tv_all_hail_champion, tv_player_rank, tv_player_win;

            ImageView iv_rank;

            LinearLayout ll_team_rank_data, ll_winner_trophy, ll_win_amount_lay;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_player_name = itemView.findViewById(R.id.tv_player_name);
                tv_player_points = itemView.findViewById(R.id.tv_player_points);
                ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
                tv_all_hail_champion = itemView.findViewById(R.id.tv_all_hail_champion);
                tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
                tv_player_win = itemView.findViewById(R.id.tv_player_win);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                ll_team_rank_data = itemView.findViewById(R.id.ll_team_rank_data);
                ll_win_amount_lay = itemView.findViewById(R.id.ll_win_amount_lay);
            }

            @Override
            public void setData(int position) {

                // A null entry blanks every text, sets the red rank icon and hides points, trophy
                // and rank data, so a recycled row shows nothing stale.
                ContestTeamModel contestTeamModel = list.get(position);

                if (contestTeamModel == null) {
                    tv_player_name.setText("");
                    tv_player_points.setText("");
                    tv_player_rank.setText("");
                    tv_player_win.setText("");
                    iv_rank.setImageResource(R.drawable.red_icon_3x);
                    updateViewVisibitity(tv_player_points, View.GONE);
                    updateViewVisibitity(ll_winner_trophy, View.GONE);
                    updateViewVisibitity(ll_team_rank_data, View.GONE);
                } else {
                    // The customer team name is overwritten only when a user model exists, before
                    // the name is chosen below.
                    UserModel userModel = getUserModel();
                    if (userModel != null)
                        contestTeamModel.setCustomer_team_name(userModel.getTeam_name());

                    // Duo entries show the player name; other entries show the full team name.
                    if (contestTeamModel.isForDuo())
                        tv_player_name.setText(contestTeamModel.getName_player());
                    else
                        tv_player_name.setText(contestTeamModel.getFullTeamName());
                    tv_player_points.setText(contestTeamModel.getTotalPointstext());
                    tv_player_rank.setText(contestTeamModel.getNewRankText());
                    // A win takes precedence over a refund. A win of 50 puts symbol + win text in
                    // both views. A refund only gives "Refunded " + symbol + amount in the win
                    // view and symbol + amount in the champion text. With neither, both show
                    // symbol + "0".
                    if (contestTeamModel.getWin_amount() > 0) {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                        tv_all_hail_champion.setText("You Won " + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getWinAmountText());
                    } else if (contestTeamModel.getRefund_amount() > 0) {
                        tv_player_win.setText("Refunded " + ((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + contestTeamModel.getRefundAmountText());
                    } else {
                        tv_player_win.setText(((AppBaseActivity) context).currency_symbol + "0");
                        tv_all_hail_champion.setText(((AppBaseActivity) context).currency_symbol + "0");
                    }

                    // In review, the icon is yellow whatever the rank movement. Otherwise it is
                    // green for rank up, red for rank down and yellow when the rank is unchanged.
                    if (isMatchInReview())
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);
                    else if (contestTeamModel.isNewRankUp())
                        iv_rank.setImageResource(R.drawable.green_3x);
                    else if (contestTeamModel.isNewRankDown())
                        iv_rank.setImageResource(R.drawable.red_icon_3x);
                    else
                        iv_rank.setImageResource(R.drawable.yellow_icon_3x);

                    // Before the match starts, points, rank data and the trophy are all hidden.
                    if (isFixtureMatch()) {
                        updateViewVisibitity(tv_player_points, View.GONE);
                        updateViewVisibitity(ll_team_rank_data, View.GONE);
                        updateViewVisibitity(ll_winner_trophy, View.GONE);
                    } else if (isLiveMatch()) {
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(ll_win_amount_lay, View.GONE);
                        updateViewVisibitity(iv_rank, View.VISIBLE);
                        // In a live match, a team inside the prize places is flagged. For example,
                        // with rank 3 and 5 winners the champion text becomes "IN WINNING ZONE"
                        // and the trophy shows; with rank 6 the trophy is hidden. This overwrites
                        // the amount text set above.
                        if (contestTeamModel.getNew_rank() <= contestModel.getTotal_winners()) {
                            tv_all_hail_champion.setText("IN WINNING ZONE");
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }

                    } else {
                        // Any other code, including "AB", takes the finished branch: the rank icon
                        // is hidden, and the trophy shows only when the team won or was refunded.
                        updateViewVisibitity(tv_player_points, View.VISIBLE);
                        updateViewVisibitity(ll_team_rank_data, View.VISIBLE);
                        updateViewVisibitity(iv_rank, View.GONE);

                        if (contestTeamModel.getWin_amount() > 0 || contestTeamModel.getRefund_amount() > 0) {
                            updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                        } else {
                            updateViewVisibitity(ll_win_amount_lay, View.GONE);
                            updateViewVisibitity(ll_winner_trophy, View.GONE);
                        }

                    }

                }

            }
        }
    }

}
