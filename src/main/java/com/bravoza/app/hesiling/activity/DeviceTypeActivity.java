/*
 * Shows a two-column grid of shop-type models, fetched from the presenter eight per page, and lets
 * the user pick one. The selected model's shop list is then passed to CustomTypeActivity. The
 * presenter's setCode callback refills the list shared with the adapter and posts a message. The
 * handler then refreshes the grid and paging buttons, or shows an empty-state hint instead. page
 * and typeModels are the state shared between click handling, the callback and updateButton.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.DeviceTypeAdapter;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.DeviceTypeModel;
import com.bravoza.app.hesiling.web.presenter.DevicePresenter;
import com.bravoza.app.hesiling.web.view.DeviceView;
import com.bravoza.app.hesiling.widget.ChatDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeActivity extends Base2Activity<DeviceView, DevicePresenter> implements DeviceView, DeviceTypeAdapter.ItemOperation {

    /**
     * Static reference to the most recently initialized instance, assigned in initViews.
     */
    public static Activity instance = null;

    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_up)
    Button mBtnUp;
    @BindView(R.id.btn_down)
    Button mBtnDown;

    /**
     * This is the same list object the adapter was built with, so it is changed in place
     * (clear/addAll) rather than replaced.
     */
    List<DeviceTypeModel> typeModels;
    DeviceTypeAdapter mDeviceTypeAdapter;
    /**
     * 1-based page number; every request uses a page size of 8.
     */
    int page = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_device_layout;
    }

    @OnClick({R.id.btn_up, R.id.btn_down,R.id.lin_back,R.id.btn_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back: {
                Intent intentVip = new Intent(this, SetCityActivity.class);
                startActivity(intentVip);
                finish();
                break;
            }
            case R.id.btn_up:
                // There is no lower bound here; updateButton hides the previous button whenever
                // page is 1 or less.
                page -= 1;
                presenter.getDeviceTypeList(page, 8);
                break;
            case R.id.btn_down:
                // If the next page comes back empty, setCode posts message 1. page stays advanced
                // and the old items remain in typeModels.
                page += 1;
                presenter.getDeviceTypeList(page, 8);
                break;
            case R.id.btn_ok:
                // getSelected starts at -1, which passes this size check and is caught by the
                // inner check. An index at or past the list size shows the data-error toast
                // instead.
                if (typeModels.size() > mDeviceTypeAdapter.getSelected()) {
                    if (mDeviceTypeAdapter.getSelected()<0){
                        Toast.makeText(this, "请选择店型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(this, CustomTypeActivity.class);
                    // Only the chosen model's shop_lists string is passed on to the custom-type
                    // step.
                    intent.putExtra("shop_lists",typeModels.get(mDeviceTypeAdapter.getSelected()).getShop_lists());
                    startActivity(intent);
                    finish();

                }else {
                    Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * setCode reaches the views only through this handler: what 0 means data arrived and what 1
     * means the page was empty.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateButton();
                    mDeviceTypeAdapter.notifyDataSetChanged();
                    // Resets the hint text in case an earlier empty page had replaced it.
                    tv_hint.setText("选择屏幕数量和排列方式");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The hint is made visible explicitly here, and the grid is removed from the
                    // layout.
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("该品牌下没有店型方案");
                    mRecyclerView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Recomputes the paging buttons after each non-empty load. INVISIBLE keeps their space, so the
     * layout does not shift.
     */
    private void updateButton() {
        if (page > 1) {
            mBtnUp.setVisibility(View.VISIBLE);
        } else {
            mBtnUp.setVisibility(View.INVISIBLE);
        }
        // A full page of 8 suggests more may follow, so next is shown; 5 items hide it. An exact 8
        // on the last page still shows next, and that request then takes the empty path.
        if (typeModels.size() >= 8) {
            mBtnDown.setVisibility(View.VISIBLE);
        } else {
            mBtnDown.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected DevicePresenter createPresenter() {
        return new DevicePresenter(this, mContext);
    }

    @Override
    public void initViews() {
        // Two columns of an 8-item page give four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ChatDetailItemDecoration(30));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //添加适配器
        typeModels = new ArrayList<>();
        mDeviceTypeAdapter = new DeviceTypeAdapter(mContext, typeModels);
        // -1 marks that nothing is selected yet, which btn_ok checks for.
        mDeviceTypeAdapter.setSelected(-1);
        mDeviceTypeAdapter.setItemOperation(this);
        mRecyclerView.setAdapter(mDeviceTypeAdapter);
        instance = this;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        presenter.getDeviceTypeList(page, 8);
    }

    @Override
    public void clickItem(int position, boolean enableState) {

    }

    @Override
    public void setCode(boolean success, List mModelList) {
        // The raw List is copied into typeModels unchecked, so its elements must be
        // DeviceTypeModel.
        if (mModelList != null && mModelList.size() > 0) {
            Log.d("", "dbg,models:" + mModelList.size());
            typeModels.clear();
            typeModels.addAll(mModelList);
            mHandler.sendEmptyMessage(0);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }


}
