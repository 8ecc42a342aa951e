/*
 * Binds players to rows showing name, team with role, and points. A row is marked activated when
 * its id is in the selected set. Both list and set are held by reference, so callers change them
 * and then notify the adapter.
 */
package com.app.ui.main.cricket.myteam.createteam.adapter;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PlayerModel;

import java.util.List;
import java.util.Set;

/**
 * Players of a match with their points; rows whose id is in the selected set are shown activated.
 */
public class PlayerAdapter extends AppBaseRecycleAdapter {
    List<PlayerModel> list;
    /**
     * May be null, as in the stats tab, and then no row is activated.
     */
    Set<Long> selected;

    public PlayerAdapter(List<PlayerModel> list, Set<Long> selected) {
        this.list = list;
        this.selected = selected;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_player));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_name, tv_info, tv_points;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_points = itemView.findViewById(R.id.tv_points);
        }

        @Override
        public void setData(int position) {
            PlayerModel model = list.get(position);
            tv_name.setText(model.getName());
            // E.g. team IND and role BAT give "IND · BAT".
            tv_info.setText(model.getTeam() + " · " + model.getRole());
            tv_points.setText(model.getPointsText() + " pts");
            // Rebinding a row after the set changes is what updates its highlight.
            itemView.setActivated(selected != null && selected.contains(model.getId()));
        }
    }
}
