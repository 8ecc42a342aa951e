/*
 * Gives a RecyclerView a single item-click listener by putting one shared OnClickListener on each
 * child view as it attaches. A click maps the view to its adapter position, and performItemClick
 * forwards the position and the view to the registered listener. addTo keeps one instance per
 * RecyclerView through a view tag, so repeated calls reuse it, and a later setOnItemClickListener
 * replaces the earlier listener.
 */
package com.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

/**
 * Row clicks of a RecyclerView go to one listener; adapters also route child-view clicks here
 * through BaseRecycleAdapter.performItemClick, so the listener gets the clicked view itself.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getChildViewHolder needs v to be a direct child of the RecyclerView, which holds for
            // the row views this listener is set on.
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            performItemClick(holder.getAdapterPosition(), v);
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        Object support = view.getTag(R.id.item_click_support);
        return support instanceof ItemClickSupport ? (ItemClickSupport) support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public void performItemClick(int position, View v) {
        // Clicks on rows without an adapter position (NO_POSITION), and clicks made before a
        // listener is set, are dropped.
        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
