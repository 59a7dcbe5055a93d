/*
 * Fetches one page of screen-layout plans for the brand stored under the stn preference and passes
 * the result to DeviceView. The view is called directly from the listener callbacks, whereas
 * CustomPresenter posts to the main thread. A parse error is redirected to onError, so every
 * failure path reports false with an empty list.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.content.Context;
import android.util.Log;

import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.model.DeviceTypeModel;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.DeviceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌（stn）下的屏幕排列方式，按页取；失败时回调 false 和空列表
 */
public class DevicePresenter extends BasePresenter<DeviceView> {
    private Context mContext;

    public DevicePresenter(DeviceView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    public void getDeviceTypeList(int page, int size) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        // Falls back to an empty string when no stn has been saved, so the request is still sent,
        // just without a brand.
        callMap.put("stn", SPUtils.getData(mContext, "stn", ""));
        // page and size are passed through as given, with no range check here.
        callMap.put("page", page);
        callMap.put("size", size);
        HttpControl.buildHttpRequest(apiStores.GET_DEVICE_TYPE(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    mView.setCode(true, JSONUtil.toBeans(obj.getJSONArray("data"), DeviceTypeModel.class));
                } catch (JSONException e) {
                    // Delegates to this listener's onError, so the view gets false and an empty
                    // list instead of a thrown exception.
                    onError(e);
                }
            }

            @Override
            public void onFail(JSONObject object) {
                Log.d("", "dbg,device_type.onFail:" + object.optString("msg"));
                mView.setCode(false, new ArrayList<DeviceTypeModel>());
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "dbg,device_type.onError:" + error);
                mView.setCode(false, new ArrayList<DeviceTypeModel>());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }
}
