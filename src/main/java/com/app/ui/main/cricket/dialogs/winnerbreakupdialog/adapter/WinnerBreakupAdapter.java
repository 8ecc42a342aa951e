/*
 * Adapter that lists a contest's prize breakup: it shows one row per model entry, each with the
 * rank or rank range and the prize prefixed by the host activity's currency symbol.
 */
package com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

public class WinnerBreakupAdapter extends AppBaseRecycleAdapter {

    Context context;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    public WinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }


    /**
     * Only replaces the model reference, so the caller must trigger a list refresh before the rows
     * change.
     */
    public void updateBreakupData(ContestWinnerBreakUpModel contestWinnerBreakUpModel) {
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
    }


    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    @Override
    public int getDataCount() {
        // A null model gives zero rows.
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.size();
    }


    /**
     * Returns null when no RecyclerView is attached or the row at that position is not currently
     * laid out.
     */
    public View getView(int index) {
        View view = null;
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(index);
            if (holder != null) {
                view = holder.itemView;
            }
        }
        return view;
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_rank, tv_rank_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_rank_price = itemView.findViewById(R.id.tv_rank_price);
        }


        @Override
        public void setData(int position) {
            // Reads three parallel lists at the same position, so each must hold at least size()
            // entries.
            String start = contestWinnerBreakUpModel.getPer_min_p().get(position);
            String end = contestWinnerBreakUpModel.getPer_max_p().get(position);
            String price = contestWinnerBreakUpModel.getPer_price().get(position);

            // Comparison ignores surrounding spaces: min "2" and max "2" show "# 2", while min "2"
            // and max "5" show "# 2 - 5".
            if (start.trim().equals(end.trim())) {
                tv_rank.setText("# " + start);
            } else {
                tv_rank.setText("# " + start + " - " + end);
            }
            // The context passed in must be an AppBaseActivity, or this cast throws.
            tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + price);
        }
    }
}
