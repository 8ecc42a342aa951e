/*
 * Renders one row per prize tier of a winner breakup model. The row count comes from the model's
 * size(), and setData reads the parallel lists per_min_p, per_max_p and per_price at the same
 * position. Optional gadget and gimg lists supply a prize label and an image name per row. The
 * dialog calls getView to measure a bound row when sizing the bottom sheet.
 */
package com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ContestWinnerBreakUpModel;

public class InvestWinnerBreakupAdapter extends AppBaseRecycleAdapter {

    Context context;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    String imageUrl;

    public InvestWinnerBreakupAdapter(Context context, ContestWinnerBreakUpModel contestWinnerBreakUpModel, String url) {
        this.context = context;
        this.contestWinnerBreakUpModel = contestWinnerBreakUpModel;
        this.imageUrl = url;
    }

    @Override
    public int getDataCount() {
        // setData indexes the three rank and price lists directly, so each must hold at least
        // size() entries.
        return contestWinnerBreakUpModel == null ? 0 : contestWinnerBreakUpModel.size();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_winner_breakup_adapter));
    }

    /**
     * Returns null when the adapter is detached or the position has no bound holder, for example
     * before the first layout pass.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            ViewHolder viewHolder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                return viewHolder.itemView;
            }
        }
        return null;
    }

    private class ViewHolder extends BaseViewHolder {

        TextView tv_rank;
        TextView tv_rank_price;
        ImageView iv_garget_image;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_rank_price = itemView.findViewById(R.id.tv_rank_price);
            iv_garget_image = itemView.findViewById(R.id.iv_garget_image);
        }


        @Override
        public void setData(int position) {

            // Rows are built from these three lists, which are read at the same index.
            String minRank = contestWinnerBreakUpModel.getPer_min_p().get(position);
            String maxRank = contestWinnerBreakUpModel.getPer_max_p().get(position);
            String price = contestWinnerBreakUpModel.getPer_price().get(position);
            String gadgetPrize = "";
            // The gadget and gimg lists may be shorter than the rows or absent. Positions beyond
            // them keep the empty default and show no image.
            if (contestWinnerBreakUpModel.getGadget() != null && contestWinnerBreakUpModel.getGadget().size() > position) {
                gadgetPrize = contestWinnerBreakUpModel.getGadget().get(position);
            }

            String gimg = "";
            /*
             * Show the gadget image when this row has one
             * */
            if (contestWinnerBreakUpModel.getGimg() != null && contestWinnerBreakUpModel.getGimg().size() > position) {
                gimg = contestWinnerBreakUpModel.getGimg().get(position);
                // Visibility is set on every path because holders are recycled, so a hidden or
                // shown image must not carry over from an earlier row.
                if (!gimg.isEmpty()) {
                    updateViewVisibitity(iv_garget_image, View.VISIBLE);
                    ((AppBaseActivity) context).loadImage(context, iv_garget_image, null, imageUrl + gimg, R.mipmap.ic_launcher_round);
                } else {
                    updateViewVisibitity(iv_garget_image, View.GONE);
                }
            } else {
                updateViewVisibitity(iv_garget_image, View.GONE);
            }
            // Equal bounds after trimming collapse to a single rank: "3" and "3 " give "# 3",
            // while "4" and "10" give "# 4 - 10".
            if (minRank.trim().equals(maxRank.trim())) {
                tv_rank.setText("# " + minRank);
            } else {
                tv_rank.setText("# " + minRank + " - " + maxRank);
            }

            // A gadget prize label replaces the cash amount; rows without one show the currency
            // symbol followed by the price.
            if (isValidString(gadgetPrize)) {
                tv_rank_price.setText(gadgetPrize);
            } else {
                tv_rank_price.setText(((AppBaseActivity) context).currency_symbol + price);
            }
        }
    }
}
