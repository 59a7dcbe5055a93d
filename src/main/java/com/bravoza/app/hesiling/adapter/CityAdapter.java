/*
 * Lists city entries by name in a RecyclerView. A click reports the row's current position to a
 * single optional listener, and the caller looks the entry up in its own list. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.bravoza.app.hesiling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.model.CityInfoModel;

import java.util.List;

/**
 * 地址列表：一行一个名称，点击回调行的位置
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context mContext;
    private List<CityInfoModel> list;
    private OnItemSelectedListener onItemSelectedListener;

    public CityAdapter(Context mContext, List<CityInfoModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Passing null turns the
     * callback off.
     */
    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row shows only the entry's name.
        holder.tv_name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays right after rows shift. RecyclerView gives -1 (NO_POSITION) if the
                    // row has already been removed.
                    onItemSelectedListener.onItemSelected(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View content, int position);
    }
}
