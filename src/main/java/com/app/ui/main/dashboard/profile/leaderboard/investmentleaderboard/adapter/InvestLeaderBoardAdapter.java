/*
 * Binds leaderboard entries into list rows and, when load-more is switched on, adds one extra row
 * after them. setLoadMore flips the flag and tells the RecyclerView that a row was inserted or
 * removed at index list.size(). getDataCount and getViewType use the same flag, so the count and
 * the row kinds agree: type 1 for entries and 404 for the trailing row. The two-argument
 * getViewHolder turns those types into an entry holder or a load-more holder. Tapping an entry's
 * image reports the row position through performItemClick.
 */
package com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.InvestLBDataModel;
import com.app.model.UserModel;

import java.util.List;

public class InvestLeaderBoardAdapter extends AppBaseRecycleAdapter {

    Context context;
    /**
     * When true, an extra row exists at index list.size(). Change it only through setLoadMore so
     * that the adapter notifications stay in step with getDataCount.
     */
    private boolean loadMore = false;

    List<InvestLBDataModel> list;

    public InvestLeaderBoardAdapter(Context context, List<InvestLBDataModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The notified index is list.size(), where the trailing row lives. For example, with 10
     * entries, turning the flag on inserts row 10 and the count goes from 10 to 11. With a null
     * list only the flag is stored.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (list == null) {
            return;
        }
        if (loadMore) {
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // Every type other than 1, which in practice is 404 from getViewType, gets the load-more
        // layout.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_leaderboard_adapter));
        } else {
            return new LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    @Override
    public int getViewType(int position) {
        if (list == null) {
            return 1;
        } else if (loadMore && position == list.size()) {
            // trailing load-more row
            return 404;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public int getDataCount() {
        // Example: 10 entries with loadMore on gives 11 rows, and the last one is the load-more
        // row; a null list gives 0 rows whatever the flag.
        return list == null ? 0 : (loadMore ? list.size() + 1 : list.size());
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    /**
     * The value is fixed at "F", so isFixtureMatch is always true and the live, abandoned and
     * in-review checks are always false.
     */
    public String getMatchProgress() {
        return "F";
    }

    public boolean isFixtureMatch() {
        return getMatchProgress().equals("F");
    }

    public boolean isLiveMatch() {
        return getMatchProgress().equals("L") || getMatchProgress().equals("IR");
    }

    public boolean isMatchAboundant() {
        return getMatchProgress().equals("AB");
    }

    public boolean isMatchInReview() {
        return getMatchProgress().equals("IR");
    }

    public UserModel getUserModel() {
        return null;
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_player_image;
        TextView user_name;
        CardView cv_data;
        TextView tv_player_points;
        TextView tv_player_rank;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            user_name = itemView.findViewById(R.id.user_name);
            cv_data = itemView.findViewById(R.id.cv_data);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
        }

        @Override
        public void setData(int position) {
            if (list == null) {
                return;
            }
            // The position is stored on the image view itself so that onClick can recover it from
            // the clicked view alone.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);

            // Only entry rows reach here, because the load-more position gets the other holder, so
            // position stays below list.size().
            InvestLBDataModel model = list.get(position);
            if (model == null) {
                return;
            }
            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, model.getImage(), R.drawable.no_image);
            user_name.setText(model.getCustomerTeamName());
            tv_player_points.setText(model.getTotalPointstext() + " points");
            tv_player_rank.setText(model.getNewRank());
        }

        @Override
        public void onClick(View v) {
            // Image clicks read the image_position tag. Any other view routed here must carry its
            // position as an Integer plain tag.
            if (v.getId() == R.id.iv_player_image) {
                performItemClick((int) v.getTag(R.id.image_position), v);
            } else {
                performItemClick((int) v.getTag(), v);
            }

        }
    }
}
