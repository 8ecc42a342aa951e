/*
 * Binds each post's text and preformatted date to a row, reading straight from the list the owning
 * screen passes in. The list is not copied, and null gives zero rows.
 */
package com.app.ui.main.dashboard.profile.followers.post.adapter;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PostModel;

import java.util.List;

public class PostAdapter extends AppBaseRecycleAdapter {
    List<PostModel> list;

    public PostAdapter(List<PostModel> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_post_adapter));
    }

    @Override
    public int getDataCount() {
        // The count comes from the live list, so new rows appear only after the owner calls
        // notifyDataSetChanged.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_post_text, tv_post_date;

        ViewHolder(View itemView) {
            super(itemView);
            tv_post_text = itemView.findViewById(R.id.tv_post_text);
            tv_post_date = itemView.findViewById(R.id.tv_post_date);
        }

        @Override
        public void setData(int position) {
            PostModel model = list.get(position);
            tv_post_text.setText(model.getText());
            tv_post_date.setText(model.getDateText());
        }
    }
}
