/*
 * A single-choice grid of image and label cells for any GridItemModel list. Tapping a cell or its
 * checkbox toggles the selection: it selects that cell, or clears the selection if that cell was
 * already chosen. The adapter then rebinds all rows so exactly one checkbox, or none, is checked,
 * and it reports the change to an optional ItemOperation.
 */
package com.bravoza.app.hesiling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.model.GridItemModel;

import java.util.List;

/**
 * 屏幕排列方式（和门店类型）的宫格，单选：selected 为选中的位置，-1 为未选
 */
public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.ViewHolder> {
    private Context mContext;
    private List<? extends GridItemModel> list;
    /**
     * Holds the selected adapter position, with -1 meaning nothing is selected. It is the only
     * source of truth for the checkbox states.
     */
    private int selected = -1;
    private ItemOperation itemOperation;

    public DeviceTypeAdapter(Context mContext, List<? extends GridItemModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinds every row, which unchecks the box on the previously selected cell.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单选：再点选中的一项取消选择
                int clicked = holder.getAdapterPosition();
                // Example: with 2 selected, tapping 2 sets -1 and tapping 3 sets 3.
                setSelected(selected == clicked ? -1 : clicked);
                if (itemOperation != null) {
                    // Runs after setSelected, so the flag is true when the cell was just selected
                    // and false when it was deselected.
                    itemOperation.clickItem(clicked, selected == clicked);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        // The checkbox toggles itself when tapped. Sending that tap through the same toggle means
        // the rebind then resets its checked state to match selected.
        holder.checkbox.setOnClickListener(click);
        // The checked state is always derived from selected, so recycled views never keep a stale
        // tick.
        holder.checkbox.setChecked(position == selected);
        holder.checkbox.setText(list.get(position).getName());
        // Glide shows the placeholder until the image has loaded.
        Glide.with(mContext)
                .load(list.get(position).getImg())
                .placeholder(R.mipmap.adv_loading_icon)
                .into(holder.iv_icon);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        CheckBox checkbox;

        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    public void setItemOperation(ItemOperation listener) {
        this.itemOperation = listener;
    }

    /**
     * 点击后的位置，以及它现在是否选中
     */
    public interface ItemOperation {
        void clickItem(int position, boolean isChecked);
    }
}
