/*
 * The store-type grid, identical in behaviour to DeviceTypeAdapter and only narrowing its list to
 * StoreTypeModel.
 */
package com.bravoza.app.hesiling.adapter;

import android.content.Context;

import com.bravoza.app.hesiling.web.model.StoreTypeModel;

import java.util.List;

/**
 * 门店类型的宫格，与屏幕排列方式的宫格相同
 */
public class StoreSelectAdapter extends DeviceTypeAdapter {

    public StoreSelectAdapter(Context mContext, List<StoreTypeModel> list) {
        super(mContext, list);
    }
}
