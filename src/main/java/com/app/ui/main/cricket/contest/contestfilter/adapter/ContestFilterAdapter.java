/*
 * Binds a list of ContestModel entries into contest cards: getViewHolder inflates one card layout,
 * ViewHolder looks up its views once, setData fills them for one position, and onClick passes taps
 * on with the position stored in each tappable view's tag. The context must be an AppBaseActivity,
 * because every amount is prefixed with its currency_symbol through a cast. The row count comes
 * from the list size. A null entry in the list gets a blanked card with several click listeners
 * removed.
 */
package com.app.ui.main.cricket.contest.contestfilter.adapter;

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

public class ContestFilterAdapter extends AppBaseRecycleAdapter {

    /**
     * Cast to AppBaseActivity whenever a currency symbol is needed, so any other Context type
     * makes setData throw ClassCastException for non-null models.
     */
    Context context;
    /**
     * Held by reference, so later changes to the caller's list show up here on the next bind.
     */
    List<ContestModel> list;

    public ContestFilterAdapter(Context context, List<ContestModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        // Every row uses the same card layout; there is no per-position view type here.
        return new ViewHolder(inflateLayout(R.layout.item_contest_view_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Returns false without looking at the list or any model.
     */
    public boolean isDiscountedCategory(){
        return false;
    }

    /**
     * Fixed value of 0 regardless of list contents.
     */
    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * Holders are reused across positions, so setData sets both the shown and the hidden state of
     * each view it touches; otherwise a recycled card could keep state from a previous contest.
     */
    private class ViewHolder extends BaseViewHolder {

        TextView tv_single_multi_text;
        ImageView tv_single_multi;
        LinearLayout ll_confrim_win;
        ImageView tv_confirm_win;
        TextView tv_confirm_win_text;

        TextView tv_price_pool_title, tv_price_pool, tv_winners, tv_entry, tv_teams_left, tv_total_teams, tv_bonus_percent, tv_first_prize, tv_more_entry;
        ImageView iv_contest_share, iv_winners, iv_discount_image;
        ProgressBar pb_teams;
        LinearLayout ll_join, ll_winners_count, ll_wining, ll_bonus,ll_teams_win;

        LinearLayout ll_teams_wing;
        TextView tv_teams_win;

        public ViewHolder(View itemView) {
            super(itemView);

            // ll_teams_wing is looked up but not used below; tv_teams_win receives the
            // win-percentage text in setData.
            ll_teams_wing = itemView.findViewById(R.id.ll_teams_wing);
            tv_teams_win = itemView.findViewById(R.id.tv_teams_win);
            ll_teams_win = itemView.findViewById(R.id.ll_teams_win);

            tv_single_multi = itemView.findViewById(R.id.tv_single_multi);
            tv_single_multi_text = itemView.findViewById(R.id.tv_single_multi_text);
            ll_confrim_win = itemView.findViewById(R.id.ll_confrim_win);
            tv_confirm_win = itemView.findViewById(R.id.tv_confirm_win);
            tv_confirm_win_text = itemView.findViewById(R.id.tv_confirm_win_text);

            tv_price_pool_title = itemView.findViewById(R.id.tv_price_pool_title);
            tv_price_pool = itemView.findViewById(R.id.tv_price_pool);
            ll_wining = itemView.findViewById(R.id.ll_wining);
            ll_winners_count = itemView.findViewById(R.id.ll_winners_count);
            ll_wining = itemView.findViewById(R.id.ll_wining);
            tv_winners = itemView.findViewById(R.id.tv_winners);
            iv_winners = itemView.findViewById(R.id.iv_winners);
            tv_entry = itemView.findViewById(R.id.tv_entry);
            pb_teams = itemView.findViewById(R.id.pb_teams);
            tv_teams_left = itemView.findViewById(R.id.tv_teams_left);
            tv_total_teams = itemView.findViewById(R.id.tv_total_teams);
            ll_join = itemView.findViewById(R.id.ll_join);
            ll_bonus = itemView.findViewById(R.id.ll_bonus);
            // INVISIBLE keeps the view's layout space, unlike GONE, and setData never makes this
            // view visible again.
            updateViewVisibitity(ll_winners_count, View.INVISIBLE);
            tv_more_entry = itemView.findViewById(R.id.tv_more_entry);
            iv_discount_image = itemView.findViewById(R.id.iv_discount_image);
            tv_first_prize = itemView.findViewById(R.id.tv_first_prize);
            tv_bonus_percent = itemView.findViewById(R.id.tv_bonus_percent);
            iv_contest_share = itemView.findViewById(R.id.iv_contest_share);
        }

        @Override
        public void setData(final int position) {

            // Tags are set before the null check, so onClick can read the current position from
            // any of these views, even on a blank card.
            ll_join.setTag(position);
            ll_winners_count.setTag(position);
            ll_wining.setTag(position);
            iv_contest_share.setTag(position);
            tv_single_multi_text.setTag(position);
            tv_single_multi.setTag(position);
            ll_teams_win.setTag(position);
            tv_first_prize.setTag(position);
            tv_confirm_win.setTag(position);
            final ContestModel model = list.get(position);
            if (model != null) {
                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);

                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                tv_confirm_win.setOnClickListener(this);

                // A bonus of "0" hides both bonus views. Otherwise the suffix depends on
                // isBonusPercent: for example "10" shows "10% Bonus", or "10" followed by the
                // currency symbol and " Bonus".
                if (model.getCashBonus().equalsIgnoreCase("0")) {
                    updateViewVisibitity(tv_bonus_percent, View.GONE);
                    updateViewVisibitity(ll_bonus, View.GONE);
                } else {
                    updateViewVisibitity(tv_bonus_percent, View.VISIBLE);
                    updateViewVisibitity(ll_bonus, View.VISIBLE);
                    if (model.isBonusPercent())
                        tv_bonus_percent.setText(model.getCashBonus() + "% Bonus");
                    else
                        tv_bonus_percent.setText(model.getCashBonus() + ((AppBaseActivity) context).currency_symbol+" Bonus");
                }
                // These texts may be replaced further down: the prize pool by "Practice" and the
                // entry fee by "FREE" from the stagger data.
                tv_first_prize.setText( ((AppBaseActivity)context).currency_symbol + model.getFirst_winning_breakup());
                tv_price_pool.setText(((AppBaseActivity)context).currency_symbol+model.getTotalPriceText());
                tv_entry.setText(((AppBaseActivity)context).currency_symbol+model.getEntryFeesText());
                tv_winners.setText("" + model.getTotal_winners());
                // The winners icon shows only for two or more winners; 1 or 0 hides it.
                if (model.getTotal_winners() > 1) updateViewVisibitity(iv_winners, View.VISIBLE);
                else updateViewVisibitity(iv_winners, View.GONE);
                // Progress counts filled slots. For example, 100 total with 30 left gives progress
                // 70 of 100, and "30" in the teams-left text.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress((model.getTotal_team() - model.getTotal_team_left()));
                tv_teams_left.setText(model.getTotal_team_left() + "");
                tv_total_teams.setText(model.getTotal_team() + "");

                // Taps on share are accepted only while the contest is not full. Visibility is
                // decided separately below, so a full contest can show the icon with no click
                // handler.
                if (!model.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                } else {
                    iv_contest_share.setOnClickListener(null);
                }
                if (model.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                }

                // The row stays visible in both cases; only the icon and the
                // "Guaranteed"/"Flexible" label change.
                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_guaranteed);
                    tv_confirm_win_text.setText("Guaranteed");
                } else {
                    updateViewVisibitity(ll_confrim_win,View.VISIBLE);

                    tv_confirm_win.setImageResource(R.drawable.icon_new_flexi);
                    tv_confirm_win_text.setText("Flexible");
                }

                // Multi-entry contests show the per-user team cap, for example 6 gives "Upto 6".
                // Single entry swaps the background and clears the text.
                if (model.isMultiJoinContest()) {

                    tv_single_multi.setImageResource(R.drawable.bg_cofirm_win);
                    tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text,View.VISIBLE);
                } else {

                    tv_single_multi.setImageResource(R.drawable.bg_single_entry);
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi,View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text,View.VISIBLE);
                }
                // Practice contests never show the win line. Other contests show it only when
                // isValidString accepts the percent value, for example "45" gives "45% Win".
                if (!model.isPracticeContest()) {
                    if (isValidString(model.getTeamWinningPercent())) {
                        updateViewVisibitity(ll_teams_win,View.VISIBLE);
                        tv_teams_win.setText(model.getTeamWinningPercent() + "% Win");
                    } else {
                        updateViewVisibitity(ll_teams_win,View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_teams_win,View.GONE);
                }

                // A valid more-entry fee is shown as a struck-through original price next to the
                // entry fee. The strike flag is OR-ed into the existing paint flags, so other
                // flags are kept.
                String moreEntryFeesText = model.getMoreEntryFeesText();
                if (isValidString(moreEntryFeesText)) {
                    tv_more_entry.setText( ((AppBaseActivity)context).currency_symbol + moreEntryFeesText);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    // The discount image is only hidden here; setData never sets it to visible.
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A total prize of 0 marks a practice card: the prize-pool title is hidden, and
                // the currency amount set earlier is replaced with "Practice".
                if (model.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.INVISIBLE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

                /*******************Contest Stagger*************************/
                if (model.getStagger_bonus()!= null) {
                    // JSONObject getters throw JSONException for a missing key. The empty catch
                    // then abandons the rest of this block and leaves the values set above in
                    // place, as it does for any other exception, such as a null object.
                    try {
                        JSONObject jsonObject = model.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");
                        // Only the exact string "Y" counts as a free entry; any other value goes
                        // to the bonus branch.
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            // If a discounted price is already struck through from the more-entry
                            // fee, it is kept. Otherwise the normal entry fee is shown struck
                            // through beside "FREE".
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(((AppBaseActivity) context).currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            // A bonus of 0 or less leaves the bonus views exactly as the
                            // cash-bonus check above set them.
                            if (bonus > 0) {
                                // The label text comes from the model, based on the stagger amount
                                // and bonusType. An invalid result hides the bonus row but does
                                // not change tv_bonus_percent.
                                String bonusValue = model.getCashBonusValueString2(bonus, bonusType);
                                if (isValidString(bonusValue)) {
                                    tv_bonus_percent.setText(bonusValue + " Bonus");
                                    updateViewVisibitity(tv_bonus_percent, View.VISIBLE);
                                    updateViewVisibitity(ll_bonus, View.VISIBLE);
                                } else {
                                    updateViewVisibitity(ll_bonus, View.GONE);
                                }
                            }
                        }


                    } catch (Exception exception) {
                    }
                }

            } else {
                // For a null entry, the optional rows are hidden and texts and progress are
                // cleared, so nothing from a recycled contest stays on screen.
                updateViewVisibitity(iv_contest_share,View.GONE);
                updateViewVisibitity(ll_confrim_win,View.GONE);
                updateViewVisibitity(tv_single_multi,View.GONE);
                updateViewVisibitity(tv_single_multi_text,View.GONE);
                updateViewVisibitity(ll_teams_win,View.GONE);
                ll_join.setOnClickListener(null);
                ll_winners_count.setOnClickListener(null);
                ll_wining.setOnClickListener(null);
                iv_contest_share.setOnClickListener(null);
                tv_single_multi_text.setOnClickListener(null);
                tv_first_prize.setOnClickListener(null);
                tv_first_prize.setText("");
                updateViewVisibitity(ll_bonus, View.GONE);
                tv_price_pool.setText("");
                tv_winners.setText("");
                tv_entry.setText("");
                pb_teams.setProgress(0);
                tv_teams_left.setText("");
                tv_total_teams.setText("");
            }

        }

        @Override
        public void onClick(View view) {
            // Unboxes the position tag written in setData and passes the tapped view along, so
            // performItemClick can tell which control was hit. A view without a tag would make the
            // unboxing throw NullPointerException.
            performItemClick((Integer) view.getTag(), view);
        }
    }
}
