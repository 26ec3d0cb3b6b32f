/*
 * Shows member products in a horizontal list with at most one selected row. The adapter tracks the
 * selected index in selectPosition: a tap unselects and redraws the old row, records the new index
 * and calls the listener, which sets the new product's selected flag and redraws that row. bind
 * then colours each row and toggles its discount views from the product's flag and prices.
 */
package com.dorroria.pay.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroria.pay.R;
import com.dorroria.pay.entity.MemberPriceEntity;
import com.dorroria.pay.entity.MemberProductEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.CourseViewHolder> {

    /**
     * The adapter owns this list; setData replaces its contents but keeps the same list object.
     */
    private final ArrayList<MemberProductEntity> dataList = new ArrayList<>();

    /**
     * -1 means nothing is selected yet; otherwise this is the index of the selected row.
     */
    private int selectPosition = -1;
    private final OnClickListener listener;

    public MemberAdapter(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * products must not be null, since ArrayList.addAll throws on null.
     */
    public void setData(List<MemberProductEntity> products) {
        // The list is cleared and refilled, then every row is redrawn, because positions from the
        // old data no longer apply.
        dataList.clear();
        dataList.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_item_member, viewGroup, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder courseViewHolder, int position) {
        courseViewHolder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvDiscount;
        TextView tvMarketPrice;
        View background;
        TextView tvPricePerDay;
        TextView tvPrice;
        TextView tvYuan;

        public CourseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDiscount = itemView.findViewById(R.id.tv_discount);
            tvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            background = itemView.findViewById(R.id.background);
            tvPricePerDay = itemView.findViewById(R.id.tv_price_per_day);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvYuan = itemView.findViewById(R.id.tv_yuan);

            // The market price is drawn struck through, as the original price next to the selling
            // price.
            tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(v -> {
                // The row's current layout position is read at click time, so the index matches
                // what the user sees even after rows move.
                int position = getLayoutPosition();
                // Tapping the row that is already selected does nothing, so the listener never
                // fires twice for the same choice.
                if (selectPosition == position) {
                    return;
                }
                // Only the old row is cleared here. The new row's flag is set by the listener, so
                // with a null listener the new row is never marked selected.
                if (selectPosition != -1) {
                    dataList.get(selectPosition).setSelected(false);
                    notifyItemChanged(selectPosition);
                }
                selectPosition = position;
                if (listener != null) {
                    listener.onItemMember(dataList.get(position), position);
                }
            });
        }

        public void bind(MemberProductEntity product) {
            if (product != null) {
                tvName.setText(product.getName());
                MemberPriceEntity price = product.getPrice();
                // The discount badge and market price show only when the two prices differ.
                // Selling 30 against market 45 shows both; equal prices hide both.
                int visibility = price.getSelling() != price.getMarket() ? View.VISIBLE : View.GONE;
                tvDiscount.setVisibility(visibility);
                tvMarketPrice.setVisibility(visibility);
                background.setSelected(product.isSelected());
                tvPricePerDay.setSelected(product.isSelected());
                // The per-day average is shown exactly as the price entity returns it, with no
                // formatting.
                tvPricePerDay.setText("折合 " + price.getAverage() + "/日");
                // Prices are printed with no decimals, so 30.0 shows as "30".
                tvPrice.setText(String.format("%.0f", price.getSelling()));
                tvMarketPrice.setText(String.format("¥%.0f", price.getMarket()));
                // The darker colour marks the selected row, and the lighter one is used for all
                // other rows.
                int color = Color.parseColor(product.isSelected() ? "#C08E32" : "#E0BD7C");
                tvYuan.setTextColor(color);
                tvPrice.setTextColor(color);
            }
        }
    }

    /**
     * Implemented by MemberActivity, which receives the tapped product and its position.
     */
    interface OnClickListener {

        void onItemMember(MemberProductEntity memberProductEntity, int position);
    }
}
