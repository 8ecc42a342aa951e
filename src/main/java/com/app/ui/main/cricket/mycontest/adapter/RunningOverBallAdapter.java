/*
 * Adapter for the balls of the current over, binding each ball's run value into one circle row.
 */
package com.app.ui.main.cricket.mycontest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.ScoreboardRunningBallModal;

import java.util.List;

/**
 * Balls of the running over, one circle each.
 */
public class RunningOverBallAdapter extends AppBaseRecycleAdapter {
    /**
     * May be null, and getDataCount then reports no rows.
     */
    List<ScoreboardRunningBallModal> list;

    public RunningOverBallAdapter(Context context, List<ScoreboardRunningBallModal> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_running_over_ball));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_ball;

        ViewHolder(View itemView) {
            super(itemView);
            tv_ball = itemView.findViewById(R.id.tv_ball);
        }

        @Override
        public void setData(int position) {
            // Binds by position from the list held by reference, so changes the caller makes show
            // after a notify.
            tv_ball.setText(list.get(position).getRun());
        }
    }
}
