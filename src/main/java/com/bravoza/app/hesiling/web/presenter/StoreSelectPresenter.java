/*
 * Fetches one page of store types and returns them to StoreSelectView. The list is filtered by a
 * screen-layout plan's shop_lists, the chosen combination attributes, and the saved brand and
 * city. Results reach the view directly from the listener. Every failure path reports false and an
 * empty list, including a malformed data array, which is rerouted to onError.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.content.Context;
import android.util.Log;

import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.model.StoreTypeModel;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.StoreSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店类型，按页取，按屏幕排列方式（shop_lists）和所选的自定义属性筛选
 */
public class StoreSelectPresenter extends BasePresenter<StoreSelectView> {
    private Context mContext;

    public StoreSelectPresenter(StoreSelectView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    public void getStoreType(int page, int size, String shop_lists, String jsonArray) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        callMap.put("page", page);
        callMap.put("size", size);
        callMap.put("shop_lists", shop_lists);
        // The custom filter is sent as the caller's text, without parsing or validation here.
        callMap.put("custom", jsonArray);
        // stn and cityId come from the default SharedPreferences and fall back to empty strings
        // when they were never saved.
        callMap.put("stn", SPUtils.getData(mContext, "stn", ""));
        callMap.put("cityId", SPUtils.getData(mContext, "cityId", ""));
        HttpControl.buildHttpRequest(apiStores.GET_STORE_TYPE(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    // Copied into a new ArrayList because toBeans is declared to return List while
                    // StoreSelectView takes an ArrayList.
                    mView.setCode(true, new ArrayList<StoreTypeModel>(JSONUtil.toBeans(obj.getJSONArray("data"), StoreTypeModel.class)));
                } catch (JSONException e) {
                    onError(e);
                }
            }

            @Override
            public void onFail(JSONObject object) {
                Log.d("", "dev,shop.onFail:" + object.optString("msg"));
                mView.setCode(false, new ArrayList<StoreTypeModel>());
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "dev,shop.onError:" + error);
                mView.setCode(false, new ArrayList<StoreTypeModel>());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }
}
