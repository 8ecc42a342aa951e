/*
 * Maps RecyclerView's adapter callbacks onto simpler hooks. Subclasses supply a holder through
 * getViewHolder and a row count through getDataCount, and binding is passed to the holder's
 * setData with only the position. The adapter remembers the last parent from onCreateViewHolder,
 * which inflateLayout needs, and the RecyclerView it is attached to, which getContext and
 * performItemClick use. As a result, inflateLayout only works once a holder is being created.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.utilities.ItemClickSupport;

/**
 * Declares no member named context, getUserModel or is*Match: inner view holders of subclasses
 * resolve those names to their own enclosing adapter.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    private RecyclerView attachedRecyclerView;
    /**
     * Set on every onCreateViewHolder and kept after detach.
     */
    private ViewGroup parentView;

    public abstract BaseViewHolder getViewHolder();

    /**
     * Ignores parent and viewType by default; override it to build different holders per type.
     */
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder();
    }

    public int getViewType(int position) {
        return 0;
    }

    public abstract int getDataCount();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before building the holder so that getViewHolder can call inflateLayout.
        parentView = parent;
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders get only the position and read their item from their own data source.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerView = null;
    }

    /** Inflates into the parent given to onCreateViewHolder (not attached). */
    public View inflateLayout(int layoutRes) {
        return LayoutInflater.from(parentView.getContext()).inflate(layoutRes, parentView, false);
    }

    public RecyclerView getRecyclerView() {
        return attachedRecyclerView;
    }

    public Context getContext() {
        // Prefers the attached RecyclerView's context, then the last parent's, and returns null
        // before either exists.
        if (attachedRecyclerView != null) return attachedRecyclerView.getContext();
        return parentView == null ? null : parentView.getContext();
    }

    /** Hands a click on a row or on one of its child views to the RecyclerView's ItemClickSupport listener. */
    public void performItemClick(int position, View v) {
        // A detached adapter drops the click.
        if (attachedRecyclerView == null) return;
        Object support = attachedRecyclerView.getTag(R.id.item_click_support);
        // If no ItemClickSupport is stored under R.id.item_click_support on the RecyclerView, the
        // click is dropped too.
        if (support instanceof ItemClickSupport) {
            ((ItemClickSupport) support).performItemClick(position, v);
        }
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        /**
         * Does nothing unless a subclass overrides it and registers the holder as a listener.
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Binding does nothing, so the row only shows its inflated layout.
     */
    public static class LoadMoreViewHolder extends BaseViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(int position) {
        }
    }
}
