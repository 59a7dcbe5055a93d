/*
 * Shows a list of tags in a swipe-menu RecyclerView, where each row has an image and a checkbox
 * labelled with the tag's name, and at most one row is checked at once. A tap on either the row
 * layout or the checkbox toggles the single selected position. It then redraws the whole list so
 * only that row is checked, and reports the position and its new checked state to an optional
 * ItemOperation listener. The list is held by reference, and setDataList replaces it without a
 * refresh.
 */
package com.bravoza.app.hesiling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.model.TagsModel;

import java.util.List;

public class SetTagsAdapter extends SwipeMenuAdapter<SetTagsAdapter.DefaultViewHolder> {
    private Context mContext;
    private List<TagsModel> list;
    /**
     * -1 means no row is selected; any value outside the list's range leaves every checkbox
     * unchecked.
     */
    private int selected = -1;
    private ItemOperation itemOperation;

    public SetTagsAdapter(Context mContext, List<TagsModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Rebinds every row so both the previous and the new selection redraw; passing -1 clears the
     * selection.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Swaps the backing list without notifying the adapter, so rows stay stale until setSelected
     * or another notify call.
     */
    public void setDataList(List<TagsModel> list) {
        this.list = list;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tags_item, parent, false);
        return itemView;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final SetTagsAdapter.DefaultViewHolder holder, final int position) {
        // Click handlers read getAdapterPosition at click time instead of the bound position,
        // since a recycled holder may now show a different row.
        final SetTagsAdapter.DefaultViewHolder viewHolder = holder;
        holder.lin_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row clears the selection; any other row becomes the
                // only selected one.
                if (selected == viewHolder.getAdapterPosition()) {
                    setSelected(-1);
                } else {
                    setSelected(viewHolder.getAdapterPosition());
                }
                if (itemOperation != null) {
                    // selected has already been updated, so isChecked is true after selecting and
                    // false after deselecting.
                    itemOperation.clickItem(viewHolder.getAdapterPosition(), selected == viewHolder.getAdapterPosition());
                }
            }
        });
        // Same toggle as the row click, so a direct tap on the checkbox still goes through the
        // adapter's single selection.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单选
                if (selected == viewHolder.getAdapterPosition()) {
                    setSelected(-1);
                } else {
                    setSelected(viewHolder.getAdapterPosition());
                }
                if (itemOperation != null) {
                    itemOperation.clickItem(viewHolder.getAdapterPosition(), selected == viewHolder.getAdapterPosition());
                }
            }
        });

        // Sets the checked state on every bind because a recycled holder keeps the state of the
        // row it showed before.
        holder.checkbox.setChecked(position == selected);
        holder.setData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_store;
        CheckBox checkbox;
        ImageView iv_icon;
        LinearLayout lin;
        public int widths;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            lin_store = (LinearLayout) itemView.findViewById(R.id.lin_store);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            WindowManager wm = (WindowManager) itemView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            widths = dm.widthPixels;
            ViewGroup.LayoutParams lp = lin.getLayoutParams();
            // Sizes the image box to half the screen width minus 40 pixels at 16:9; a
            // 1080-pixel-wide screen gives (1080-40)/2 = 520 wide and 520*9/16 = 292 high, with
            // integer division.
            lp.width = (widths - 40) / 2;
            lp.height = (widths - 40) / 2 * 9 / 16;
            lin.setLayoutParams(lp);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        public void setData(TagsModel model, int position) {
            Glide.with(itemView.getContext())
                    .load(model.getImg())
                    .placeholder(R.mipmap.adv_loading_icon)
                    .into(iv_icon);
            checkbox.setText(model.getName());
            // Tags the row layout with its bound position.
            lin_store.setTag(position);
        }
    }

    /**
     * 设置条目操作回调
     */
    public void setItemOperation(ItemOperation listener) {
        this.itemOperation = listener;
    }

    public interface ItemOperation {
        /**
         * isChecked reports the state after the click, not before it.
         */
        void clickItem(int position, boolean isChecked);
    }
}
