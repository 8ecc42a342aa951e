/*
 * Binds a list of SelfModel leaderboard entries to rows showing user image, name, points and
 * "#rank", with an optional trailing load-more row. The loadMore flag adds one position just past
 * the data; getDataCount, getViewType and setLoadMore all place that row at list.size(), so they
 * must agree. Taps on a row's image report the row position through performItemClick using a view
 * tag set while binding. The match-state helpers compare getMatchProgress, which returns "F" in
 * this class, and that result decides whether rank movement is checked.
 */
package com.app.ui.main.dashboard.profile.leaderboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.SelfModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class LeaderBoardAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<SelfModel> list;
    /**
     * When true, one extra load-more row sits at position list.size().
     */
    private boolean loadMore = false;

    public LeaderBoardAdapter(Context context, List<SelfModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Notifies at list.size(), the index just past the data, where the footer appears or
     * disappears; with 10 entries, true inserts at 10 and the count becomes 11. Each call
     * notifies, so it should be made only when the value changes to keep notifications in step
     * with getDataCount.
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
    public BaseRecycleAdapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a data row; any other type, such as the 404 used for the footer, gets the
        // load-more holder.
        if (1 == viewType) {
            return new ViewHolder(inflateLayout(R.layout.item_leaderboard_adapter));
        } else {
            return new BaseRecycleAdapter.LoadMoreViewHolder(inflateLayout(R.layout.item_load_more_adapter));
        }
    }

    /**
     * With 10 entries and loadMore on, positions 0 to 9 return 1 and position 10 returns 404; with
     * loadMore off every position returns 1.
     */
    @Override
    public int getViewType(int position) {

        if (list == null) {
            return 1;
        }
        if (loadMore) {
            if (position == list.size()) {
                return 404;
            }
        }
        return 1;

    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    /**
     * Returns the bound item view at that position, or null when no RecyclerView is attached or
     * the row is not laid out. The cast assumes the position is a data row, not the footer.
     */
    public View getView(int position) {
        if (getRecyclerView() != null) {
            ViewHolder holder = (ViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }


    @Override
    public int getDataCount() {
        // A null list gives 0; 10 entries give 10, or 11 when loadMore is on.
        return list == null ? 0 : loadMore ? list.size() + 1 : list.size();
    }

    /**
     * With getMatchProgress returning "F", only isFixtureMatch is true; the other three are false
     * unless a subclass changes the progress code.
     */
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

    public String getMatchProgress() {
        return "F";
    }

    public UserModel getUserModel() {
        return null;
    }

    public int getLastItemBottomMargin() {
        return 0;
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        ImageView iv_player_image;
        TextView user_name;
        TextView tv_player_rank;
        TextView tv_player_points;
        LinearLayout ll_winner_trophy;
        private CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_player_image = itemView.findViewById(R.id.iv_player_image);
            user_name = itemView.findViewById(R.id.user_name);
            card_view = itemView.findViewById(R.id.card_view);
            tv_player_points = itemView.findViewById(R.id.tv_player_points);
            ll_winner_trophy = itemView.findViewById(R.id.ll_winner_trophy);
            tv_player_rank = itemView.findViewById(R.id.tv_player_rank);
        }

        @Override
        public void setData(int position) {
            // The position is stored under its own tag key so onClick can tell which row's image
            // was tapped after views are recycled.
            iv_player_image.setTag(R.id.image_position, position);
            iv_player_image.setOnClickListener(this);
            SelfModel selfModel = list.get(position);
            CustomerProfileModel model = selfModel.getUser_detail();
            if (selfModel.getNew_rank() == 1) {
                updateViewVisibitity(ll_winner_trophy, android.view.View.GONE);
            } else {
                //also for default view gone
                updateViewVisibitity(ll_winner_trophy, android.view.View.GONE);
            }
            ((AppBaseActivity) context).loadImage(context, iv_player_image, null, model.getImage(), R.drawable.no_image);
            user_name.setText(model.getFullName());
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#" + selfModel.getNew_rank());

            // Rank movement is checked only when the match is not in review.
            boolean showPointMovement = !isMatchInReview();

            if (showPointMovement && !selfModel.isNewRankUp()) {
                selfModel.isNewRankDown();
            }

        }

        /**
         * Image taps read the image_position tag; any other clicked view must carry an Integer as
         * its plain tag, or the cast fails.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_player_image) {
                performItemClick((Integer) v.getTag(R.id.image_position), v);
                return;
            }

            int position = (int) v.getTag();
            performItemClick(position, v);
        }
    }

}
