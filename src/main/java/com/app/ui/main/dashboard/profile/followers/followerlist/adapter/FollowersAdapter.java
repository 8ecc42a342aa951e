/*
 * Fills each follower row with the profile image, full name and team name from the owner's list.
 * The adapter does not copy the list, so the owner's changes show once it notifies, and a null
 * list gives zero rows.
 */
package com.app.ui.main.dashboard.profile.followers.followerlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.CustomerProfileModel;

import java.util.List;

public class FollowersAdapter extends AppBaseRecycleAdapter {
    /**
     * Must be an AppBaseActivity, because setData casts it to load images.
     */
    Context context;
    List<CustomerProfileModel> list;

    public FollowersAdapter(Context context, List<CustomerProfileModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_follower_adapter));
    }

    @Override
    public int getDataCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView iv_user_image;
        TextView tv_full_name, tv_user_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_user_image = itemView.findViewById(R.id.iv_user_image);
            tv_full_name = itemView.findViewById(R.id.tv_full_name);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
        }

        @Override
        public void setData(int position) {
            CustomerProfileModel model = list.get(position);
            ((AppBaseActivity) context).loadImage(context, iv_user_image, null, model.getImage(), R.drawable.no_image);
            tv_full_name.setText(model.getFullName());
            // The second line shows the team name, whatever the view id suggests.
            tv_user_name.setText(model.getTeam_name());
        }
    }
}
