/*
 * Requests the combination attributes for a shop_lists value and hands the parsed list to
 * CustomView on the main thread. getCustomTypeList builds the parameter map and starts the
 * request. Every listener outcome funnels into the private setCode, which posts the view call
 * through a main-looper Handler. On success the data array is parsed with JSONUtil.toBeans; a
 * parse failure, a server failure or a transport error all end with false and an empty list.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.model.CustomTypeModel;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.view.CustomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店类型的自定义组合属性。CustomTypeActivity 在回调里直接添加控件，所以结果投递到主线程
 */
public class CustomPresenter extends BasePresenter<CustomView> {
    private Context mContext;
    /**
     * Bound to the main looper whatever thread creates the presenter, so every posted view
     * callback runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CustomPresenter(CustomView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    public void getCustomTypeList(String shop_lists) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        callMap.put("shop_lists", shop_lists);
        HttpControl.buildHttpRequest(apiStores.GET_CUSTOM_TYPE(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    setCode(true, JSONUtil.toBeans(obj.getJSONArray("data"), CustomTypeModel.class));
                } catch (JSONException e) {
                    // Sends a missing or malformed data array to this listener's own onError, so
                    // the view sees the same false and empty list as for a transport error.
                    onError(e);
                }
            }

            @Override
            public void onFail(JSONObject object) {
                Log.d("", "dbg,custom_type.onFail:" + object.optString("msg"));
                // Passes a fresh empty list rather than null, so the view can iterate the result
                // without a null check.
                setCode(false, new ArrayList<CustomTypeModel>());
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "dbg,custom_type.onError:" + error);
                setCode(false, new ArrayList<CustomTypeModel>());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }

    private void setCode(final boolean success, final List<CustomTypeModel> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.setCode(success, list);
            }
        });
    }
}
