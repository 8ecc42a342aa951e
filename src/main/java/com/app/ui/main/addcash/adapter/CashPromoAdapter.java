/*
 * Each card shows its promo code. A tap on the card or on its iv_next arrow calls performItemClick
 * with the adapter position and the tapped view, which reaches whatever ItemClickSupport listener
 * the list has.
 */
package com.app.ui.main.addcash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.PromoCodesModel;
import com.base.BaseRecycleAdapter;

import java.util.List;

/** Promo code cards; a tap on the card or on its arrow goes to the list's ItemClickSupport listener. */
public class CashPromoAdapter extends AppBaseRecycleAdapter {
    Context context;
    List<PromoCodesModel> list;

    public CashPromoAdapter(Context context, List<PromoCodesModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_cash_promo_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public interface SetValue {
        void setPromoCode(String code);
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        TextView tv_promo_code;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_promo_code = itemView.findViewById(R.id.tv_promo_code);
            // The card and the arrow share this holder as listener, so both report the same
            // position.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.iv_next).setOnClickListener(this);
        }

        @Override
        public void setData(int position) {
            tv_promo_code.setText(list.get(position).getCode());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // changing; the value is passed on unchecked.
            performItemClick(getAdapterPosition(), v);
        }
    }
}
