/*
 * Shows store types eight per grid page, using the shop_lists and jsonArray strings passed in by
 * intent, and lets the user pick one. loadData and the page buttons ask the presenter for a page.
 * The answer comes back through setCode, which refills the models list the adapter holds and posts
 * a message so mHandler switches between the grid and the hint and refreshes the page buttons.
 * Confirming passes the picked model and both strings on to StoreSetActivity. Going back chooses
 * the previous screen by whether jsonArray is empty.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.StoreSelectAdapter;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.StoreTypeModel;
import com.bravoza.app.hesiling.web.presenter.StoreSelectPresenter;
import com.bravoza.app.hesiling.web.view.StoreSelectView;
import com.bravoza.app.hesiling.widget.ChatDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StoreSelectView to receive the presenter's results, and the adapter's ItemOperation,
 * whose clickItem does nothing here.
 */
public class StoreSelectActivity extends Base2Activity<StoreSelectView, StoreSelectPresenter> implements StoreSelectView, StoreSelectAdapter.ItemOperation {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    @BindView(R.id.btn_up)
    Button mBtnUp;
    @BindView(R.id.btn_down)
    Button mBtnDown;
    /**
     * Sent as the page number with a page size of 8; the up and down buttons change it before
     * requesting, so it already holds the new page when results arrive.
     */
    int page = 1;//界面在第几页

    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_layout;
    }

    @OnClick({R.id.btn_up, R.id.btn_down, R.id.lin_back, R.id.btn_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_up:
                // Up is shown only while page is above 1 (see updateButton), and an invisible
                // button takes no clicks, so this step keeps page at 1 or more.
                page--;
                presenter.getStoreType(page, 8, shop_lists, jsonArray);
                break;
            case R.id.btn_down:
                // Down is shown only after a full page of 8, so the next page is requested only
                // when more may exist; an empty next page shows the hint and hides the grid.
                page++;
                presenter.getStoreType(page, 8, shop_lists, jsonArray);
                break;
            case R.id.lin_back:
                // With a non-empty jsonArray, back leads to CustomTypeActivity and hands
                // shop_lists back; otherwise it leads to DeviceTypeActivity. The same test picks
                // the back label in initViews.
                if (jsonArray != null && !TextUtils.isEmpty(jsonArray)) {
                    Intent intentVip = new Intent(this, CustomTypeActivity.class);
                    intentVip.putExtra("shop_lists", shop_lists);
                    startActivity(intentVip);
                    finish();
                } else {
                    Intent intentVip = new Intent(this, DeviceTypeActivity.class);
                    startActivity(intentVip);
                    finish();
                }
                break;
            case R.id.btn_ok:
                // Selection starts at -1, so with nothing picked this test passes (any size, even
                // 0, is above -1) and the inner check shows the pick prompt; an index at or past
                // the list size shows the data-error toast instead.
                if (models.size() > mStoreSelectAdapter.getSelected()) {
                    if (mStoreSelectAdapter.getSelected() < 0) {
                        Toast.makeText(StoreSelectActivity.this, "请选择店型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(this, StoreSetActivity.class);
                    intent.putExtra("store", models.get(mStoreSelectAdapter.getSelected()));
                    intent.putExtra("shop_lists", shop_lists);
                    intent.putExtra("jsonArray", jsonArray);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(StoreSelectActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    StoreSelectAdapter mStoreSelectAdapter;
    /**
     * Shared with the adapter: setCode changes this same list in place and the adapter is then
     * notified, so the field must not be replaced with a new list.
     */
    List<StoreTypeModel> models;
    /**
     * Static reference set in initViews; nothing here clears it.
     */
    public static Activity instance = null;
    private String shop_lists;
    private String jsonArray;


    @Override
    protected StoreSelectPresenter createPresenter() {
        return new StoreSelectPresenter(this, mContext);
    }

    @Override
    public void initViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ChatDetailItemDecoration(30));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        models = new ArrayList<>();
        mStoreSelectAdapter = new StoreSelectAdapter(mContext, models);
        // -1 marks no choice; the btn_ok branch relies on it to prompt for a pick.
        mStoreSelectAdapter.setSelected(-1);
        mStoreSelectAdapter.setItemOperation(this);
        mRecyclerView.setAdapter(mStoreSelectAdapter);
        instance = this;
        shop_lists = getIntent().getStringExtra("shop_lists");
        jsonArray = getIntent().getStringExtra("jsonArray");
        if (jsonArray != null && !TextUtils.isEmpty(jsonArray)) {
            mTvBack.setText("选择自定义组合属性");
        } else {
            mTvBack.setText("选择屏幕排列方式");
        }
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        presenter.getStoreType(page, 8, shop_lists, jsonArray);
    }

    @Override
    public void clickItem(int position, boolean enableState) {

    }

    /**
     * An empty or null result empties models and swaps the grid for the hint text.
     */
    @Override
    public void setCode(boolean success, ArrayList list) {
        if (list != null && list.size() > 0) {
            Log.d("", "dev,models:" + list.size());
            models.clear();
            models.addAll(list);
            // Views are not touched here; mHandler was built on the thread that created the
            // activity, so the grid update runs on that thread.
            mHandler.sendEmptyMessage(0);
        } else {
            models.clear();
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Message 0 shows the grid with fresh data and 1 shows the hint; both first refresh the page
     * buttons from the current page and list size.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateButton();
                    mStoreSelectAdapter.notifyDataSetChanged();
                    tv_hint.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    updateButton();
                    tv_hint.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void updateButton() {

        if (page > 1) {
            mBtnUp.setVisibility(View.VISIBLE);
        } else {
            mBtnUp.setVisibility(View.INVISIBLE);
        }
        // A full page of 8 suggests more may follow. Example: page 2 returning 5 items shows up
        // but hides down; page 1 returning 8 shows only down. INVISIBLE rather than GONE keeps the
        // buttons' space in the layout.
        if (models.size() >= 8) {
            mBtnDown.setVisibility(View.VISIBLE);
        } else {
            mBtnDown.setVisibility(View.INVISIBLE);
        }

    }

}
