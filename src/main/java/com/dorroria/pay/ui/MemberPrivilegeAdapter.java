/*
 * RecyclerView adapter that shows a list of MemberPrivilegeEntity items, each as a name and an
 * icon loaded with Glide. setData copies the given list into the adapter's own list and redraws
 * every row, and onBindViewHolder passes the entry at each position to CourseViewHolder.bind.
 */
package com.dorroria.pay.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.pay.R;
import com.dorroria.pay.entity.MemberPrivilegeEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MemberPrivilegeAdapter extends RecyclerView.Adapter<MemberPrivilegeAdapter.CourseViewHolder> {

    /**
     * Owned copy of the data; a later change to the caller's list is not seen until setData is
     * called again.
     */
    private final ArrayList<MemberPrivilegeEntity> dataList = new ArrayList<>();

    /**
     * Clears, then copies, so duplicates in the input are kept; a null list throws from addAll
     * after the old rows have already been cleared.
     */
    public void setData(List<MemberPrivilegeEntity> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item_tips, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView tvName;

        public CourseViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bind(MemberPrivilegeEntity entity) {
            // A null entry leaves the recycled row showing whatever it last displayed.
            if (entity == null) return;
            tvName.setText(entity.getName());
            Glide.with(icon.getContext())
                    .load(entity.getIcon())
                    .centerCrop()
                    .into(icon);
        }
    }
}
