/*
 * TextView that acts as a dropdown. A click opens a modal ListPopupWindow over the adapter;
 * choosing a row stores its position, shows the item's String.valueOf text, closes the popup and
 * notifies the listener. A position of -1 means nothing has been chosen, and both getSelectedItem
 * and isSelected read it.
 */
package com.bravoza.app.hesiling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * 下拉选择框：未选时显示 hint，点击弹出下拉列表，选中的一项显示为文字
 */
public class AwesomeSpinner extends TextView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ArrayAdapter<?> mAdapter;
    private ListPopupWindow mPopup;
    private int mPosition = -1;
    private onSpinnerItemClickListener mListener;

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public <T> void setOnSpinnerItemClickListener(onSpinnerItemClickListener<T> listener) {
        mListener = listener;
    }

    /**
     * 选中的一项，未选时为 null
     */
    public Object getSelectedItem() {
        return mPosition < 0 ? null : mAdapter.getItem(mPosition);
    }

    /**
     * 用户选过一项后才为 true
     */
    @Override
    public boolean isSelected() {
        // Overrides View.isSelected, so callers of that View method get this pick flag instead of
        // the state set by setSelected.
        return mPosition >= 0;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter == null) {
            return;
        }
        // A new popup is built on every click, so a replaced adapter shows up the next time the
        // popup opens.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setAdapter(mAdapter);
        // Modal, so touches outside close the popup rather than reaching the views behind it.
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(this);
        mPopup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        // Sets the shown text before the listener runs, so the listener already sees the new
        // label.
        setText(String.valueOf(mAdapter.getItem(position)));
        mPopup.dismiss();
        if (mListener != null) {
            mListener.onItemSelected(position, mAdapter.getItem(position));
        }
    }

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }
}
