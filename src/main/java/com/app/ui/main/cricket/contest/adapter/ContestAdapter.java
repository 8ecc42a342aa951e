/*
 * Binds contest entries to list rows: prize pool, first prize, entry fee, winner count, a bar of
 * joined teams, a guaranteed or flexible badge, a single or multi entry badge, bonus text and
 * struck-through higher fees. getDataCount caps the rows at three unless viewMoreEnable is true.
 * Each holder tags its clickable views with the row position and sends clicks to performItemClick,
 * so the owner learns which view was tapped and in which row. The context is cast to
 * AppBaseActivity to read currency_symbol, so it must be one. A null list entry is bound as a
 * blank row with its main click listeners removed.
 */
package com.app.ui.main.cricket.contest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

import org.json.JSONObject;

public class ContestAdapter extends AppBaseRecycleAdapter {
    /**
     * Cast to AppBaseActivity whenever a currency symbol is needed, so passing any other Context
     * fails at bind time.
     */
    Context context;
    /**
     * The caller's list is held by reference, not copied, so changes to it show up on the next
     * bind.
     */
    List<ContestModel> list;
    boolean viewMoreEnable;

    public ContestAdapter(Context context, List<ContestModel> list, boolean viewMoreEnable) {
        this.context = context;
        this.list = list;
        this.viewMoreEnable = viewMoreEnable;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }


    @Override
    public int getDataCount() {
        // Example: five contests with viewMoreEnable false give 3 rows, with it true give 5, and a
        // null list gives 0.
        int count = 0;
        if (list == null) {
            count = 0;
        } else if (list.size() > 3 && !viewMoreEnable) {
            count = 3;
        } else
            count = list.size();

        return count;

    }

    public boolean isDiscountedCategory() {
        return false;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_single_multi_text,tv_confirm_win_text,tv_teams_win,tv_more_entry;
        TextView tv_price_pool_title,tv_price_pool,tv_winners,tv_entry,tv_total_teams,tv_teams_left,tv_bonus_percent,tv_first_prize,cashbonus;

        LinearLayout ll_join,ll_winners_count,ll_wining, ll_confrim_win, ll_teams_win,ll_up_to,ll_teams_wing,ll_bonus;
        ImageView tv_single_multi, tv_confirm_win,iv_winners,iv_discount_image,iv_contest_share;
        ProgressBar pb_teams;


        public ViewHolder(View view) {
            super(view);
            tv_single_multi = view.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = view.findViewById(R.id.tv_single_multi_text);
            ll_confrim_win = view.findViewById(R.id.ll_confrim_win);
            tv_confirm_win = view.findViewById(R.id.tv_confirm_win);
            tv_confirm_win_text = view.findViewById(R.id.tv_confirm_win_text);
            tv_price_pool_title = view.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = view.findViewById(R.id.tv_price_pool);
            ll_wining = view.findViewById(R.id.ll_wining);
            ll_winners_count = view.findViewById(R.id.ll_winners_count);
            tv_winners = view.findViewById(R.id.tv_winners);
            iv_winners = view.findViewById(R.id.iv_winners);
            tv_entry = view.findViewById(R.id.tv_entry);
            pb_teams = view.findViewById(R.id.pb_teams);
            tv_teams_left = view.findViewById(R.id.tv_teams_left);
            tv_total_teams = view.findViewById(R.id.tv_total_teams);
            ll_join = view.findViewById(R.id.ll_join);
            tv_more_entry = view.findViewById(R.id.tv_more_entry);
            iv_discount_image = view.findViewById(R.id.iv_discount_image);
            tv_first_prize = view.findViewById(R.id.tv_first_prize);
            cashbonus = view.findViewById(R.id.cashbonus);
            iv_contest_share = view.findViewById(R.id.iv_contest_share);
            ll_teams_wing = view.findViewById(R.id.ll_teams_wing);
            tv_teams_win = view.findViewById(R.id.tv_teams_win);
            ll_teams_win = view.findViewById(R.id.ll_teams_win);
            ll_bonus = view.findViewById(R.id.ll_bonus);
            ll_up_to = view.findViewById(R.id.ll_up_to);
            tv_bonus_percent = view.findViewById(R.id.tv_bonus_percent);
            // The winners-count row starts hidden, and setData only ever sets it to INVISIBLE, for
            // a zero prize pool, and never makes it visible.
            updateViewVisibitity(ll_winners_count, View.GONE);

        }

        @Override
        public void setData(int pos) {
            // Tags are set before the null check, so every tagged view carries an int position
            // even on a blank row, which onClick relies on when it casts the tag.
            ll_join.setTag(pos);
            ll_winners_count.setTag(pos);
            ll_wining.setTag(pos);
            iv_contest_share.setTag(pos);
            tv_single_multi_text.setTag(pos);
            tv_single_multi.setTag(pos);
            ll_teams_win.setTag(pos);
            tv_first_prize.setTag(pos);
            tv_confirm_win.setTag(pos);
            ContestModel con=list.get(pos);
            if(con!=null){
                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);
                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                tv_confirm_win.setOnClickListener(this);




                // A stagger bonus hides the label here and leaves it to the stagger block at the
                // end. A cash bonus of "0" hides it. Otherwise it shows a percentage or an amount;
                // for example "10" with isBonusPercent reads "10% Bonus".
                if (con.getStagger_bonus() != null) {
                    updateViewVisibitity(tv_bonus_percent, View.GONE);

                } else if (con.getCashBonus().equalsIgnoreCase("0")) {
                    updateViewVisibitity(tv_bonus_percent, View.GONE);
                } else {
                    updateViewVisibitity(tv_bonus_percent, View.VISIBLE);
                    if (con.isBonusPercent())
                        tv_bonus_percent.setText(con.getCashBonus() + "% Bonus");
                    else
                        tv_bonus_percent.setText(con.getCashBonus() + ((AppBaseActivity) context).currency_symbol + " Bonus");
                }
                tv_first_prize.setText(((AppBaseActivity) context).currency_symbol + con.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity) context).currency_symbol + con.getTotalPriceText());

                tv_entry.setText(((AppBaseActivity) context).currency_symbol + con.getEntryFeesText());
                tv_winners.setText(String.valueOf(con.getTotal_winners()));
                // The winners icon is shown only when there is more than one winner.
                if (con.getTotal_winners() > 1) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // The bar shows joined teams: with 100 total and 30 left, the progress is 70 of
                // 100.
                pb_teams.setMax(con.getTotal_team());
                pb_teams.setProgress(con.getTotal_team() - con.getTotal_team_left());
                tv_teams_left.setText((con.getTotal_team_left()) + "");
                tv_total_teams.setText((con.getTotal_team()) + "");
                // A full contest keeps the share icon but dims it to 0.2 alpha with no click.
                // Whether the icon shows at all is then decided by whether at least one team has
                // joined.
                if (!con.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);

                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);

                }

                if (con.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                // Both branches make the badge visible again, since a null entry hides it; only
                // the icon and label differ.
                if (con.isConfirmWin()) {
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_guaranteed);
                    tv_confirm_win_text.setText("Guaranteed");
                } else {
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_flexi);
                    tv_confirm_win_text.setText("Flexible");
                }

                // A holder last bound to a null entry had both hidden.
                updateViewVisibitity(tv_single_multi, View.VISIBLE);
                updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                // A multi-entry contest shows "Upto N" with its per-user team limit; a
                // single-entry contest clears the text.
                if (con.isMultiJoinContest()) {
                    tv_single_multi.setImageResource(R.drawable.bg_cofirm_win);
                    tv_single_multi_text.setText("Upto " + con.getPer_user_team_allowed());
                    updateViewVisibitity(ll_up_to,View.VISIBLE);
                } else {
                    tv_single_multi.setImageResource(R.drawable.bg_single_entry);
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(ll_up_to,View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps the row's space, for practice contests or when
                // no win percentage is given.
                if (con.isPracticeContest() || !isValidString(con.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_win, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_win, View.VISIBLE);
                    tv_teams_win.setText(con.getTeamWinningPercent() + "% Win");
                }

                // When there is a higher fee text, it is shown struck through beside the fee, with
                // the strike flag OR-ed into the existing paint flags.
                String discText = con.getMoreEntryFeesText();
                if (isValidString(discText)) {
                    tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + discText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);

                }
                // A zero total prize replaces the pool text set earlier with "Practice" and hides
                // the pool title.
                if (con.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.INVISIBLE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);

                }
                // The stagger data for the user's next joined team overrides the fee or bonus
                // shown above. Any exception while reading it, such as a missing key or a null
                // object, is swallowed, and the values already set stay on screen.
                if (con.getStagger_bonus() != null) {

                    try {
                        JSONObject joinObj = con.getNextJoinedTeamStaggerData();
                        double joinBonus = joinObj.getDouble("bonus");
                        String joinBonusType = joinObj.getString("bonusType");
                        String freeEntry = joinObj.getString("freeEntry");
                        // freeEntry "Y" shows FREE and, unless a higher fee is already struck
                        // through, strikes through the normal fee. With freeEntry "N" and bonus 0,
                        // neither branch runs and the bonus label stays hidden from the first
                        // check.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + con.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (joinBonus > 0) {
                            String bonusDisp = con.getCashBonusValueString2(joinBonus, joinBonusType);
                            if (isValidString(bonusDisp)) {
                                tv_bonus_percent.setText(bonusDisp + " Bonus");
                                updateViewVisibitity(tv_bonus_percent, View.VISIBLE);
                            } else {
                                updateViewVisibitity(tv_bonus_percent, View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }else{
                // A null entry hides the badges and the share icon, clears the texts and the bar,
                // and detaches the listeners from the join, winnings, share and first-prize views,
                // so the blank row does not report those taps.
                updateViewVisibitity(iv_contest_share, View.GONE);
                updateViewVisibitity(ll_confrim_win, View.GONE);
                updateViewVisibitity(tv_single_multi, View.GONE);
                updateViewVisibitity(tv_single_multi_text, View.GONE);
                updateViewVisibitity(ll_teams_win, View.INVISIBLE);

                ll_join.setOnClickListener(null);
                ll_winners_count.setOnClickListener(null);
                ll_wining.setOnClickListener(null);
                iv_contest_share.setOnClickListener(null);
                tv_single_multi_text.setOnClickListener(null);
                tv_first_prize.setOnClickListener(null);
                tv_first_prize.setText("");

                tv_price_pool.setText("");
                tv_winners.setText("");
                tv_entry.setText("");
                pb_teams.setProgress(0);
                tv_teams_left.setText("");
                tv_total_teams.setText("");
            }
        }


        @Override
        public void onClick(View v) {
            // The tag is the position set in setData; it is passed with the tapped view so the
            // owner can tell both row and target apart.
            performItemClick((int) v.getTag(), v);
        }
    }
}
