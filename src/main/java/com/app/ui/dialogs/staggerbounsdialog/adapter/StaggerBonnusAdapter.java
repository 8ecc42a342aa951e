/*
 * Shows one row per stagger bonus band of a contest, reading index i from parallel lists in
 * ContestStaggerBonusModel: the team range, the contest's single entry fee, and either FREE, a
 * percent or amount bonus, or a dash. The row count comes from the model's size(), so every list
 * must hold at least that many entries, and the context must be an AppBaseActivity because its
 * currency_symbol is read through a cast.
 */
package com.app.ui.dialogs.staggerbounsdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestStaggerBonusModel;
import com.base.BaseRecycleAdapter;

public class StaggerBonnusAdapter extends AppBaseRecycleAdapter {
    Context context;
    ContestStaggerBonusModel contestStaggerBonusModel;

    public StaggerBonnusAdapter(Context context, ContestStaggerBonusModel contestStaggerBonusModel) {
        this.context = context;
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_stagger_bonus_adapter));
    }


    @Override
    public int getDataCount() {
        // A null model gives an empty list.
        return contestStaggerBonusModel == null ? 0 : contestStaggerBonusModel.size();
    }


    /**
     * Returns the row view only for a position currently bound in the attached RecyclerView;
     * otherwise null.
     */
    public View getView(int index) {
        if (getRecyclerView() != null) {
            RecyclerView.ViewHolder vh = getRecyclerView().findViewHolderForAdapterPosition(index);
            if (vh != null) {
                return vh.itemView;
            }
        }
        return null;
    }

    /**
     * The same fee appears on every row.
     */
    public String getEntryFeesText() {
        return contestStaggerBonusModel.getEntryFee();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        TextView tv_team, tv_entryfee, tv_bonus;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_team = itemView.findViewById(R.id.tv_team);
            tv_entryfee = itemView.findViewById(R.id.tv_entryfee);
            tv_bonus = itemView.findViewById(R.id.tv_bonus);
        }

        @Override
        public void setData(int i) {

            String per_from_p = contestStaggerBonusModel.getPer_from_p().get(i);
            String per_to_p = contestStaggerBonusModel.getPer_to_p().get(i);
            String bonus = contestStaggerBonusModel.getBonus().get(i);
            String type = contestStaggerBonusModel.getType().get(i);
            String freeEntry = contestStaggerBonusModel.getFree_entry().get(i);
            float bonusAmount = 0;
            try {
                bonusAmount = Float.parseFloat(bonus);
            } catch (Exception e) {
                // unparsable bonus is treated as no bonus
            }

            tv_entryfee.setText(((AppBaseActivity) context).currency_symbol + getEntryFeesText());
            // Equal bounds after trimming show one team, so 3 to 3 gives Team 3, while 1 to 5
            // gives Team 1 - 5.
            if (per_from_p.trim().equals(per_to_p.trim())) {
                tv_team.setText("Team " + per_from_p);
            } else {
                tv_team.setText("Team " + per_from_p + " - " + per_to_p);
            }

            // Free entry takes precedence over any bonus value.
            if (freeEntry.equalsIgnoreCase("Y")) {
                tv_bonus.setText("FREE");
                tv_bonus.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                tv_bonus.setTextColor(context.getResources().getColor(R.color.colorBlack));
                // The parsed number only decides whether a bonus exists; the raw string is shown,
                // so 10.50 with type P reads Bonus 10.50% and 0 reads -.
                if (bonusAmount > 0) {
                    if (type.equalsIgnoreCase("P")) {
                        tv_bonus.setText("Bonus " + bonus + "%");
                    } else {
                        tv_bonus.setText("Bonus " + ((AppBaseActivity) context).currency_symbol + bonus);
                    }
                } else {
                    tv_bonus.setText("-");
                }
            }

        }
    }
}
