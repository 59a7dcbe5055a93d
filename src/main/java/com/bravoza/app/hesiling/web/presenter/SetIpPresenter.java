/*
 * Exchanges a brand code, together with this device's machine code, for the brand's stn and
 * reports it to SetIpView. On success the view gets the stn from the data object plus the server
 * message. On a failure it gets a null stn with the server message; on an error, a null stn with
 * the exception message.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.content.Context;
import android.util.Log;

import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.view.SetIpView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用品牌码向服务器换取品牌的 stn，结果在请求线程上回调 view
 */
public class SetIpPresenter extends BasePresenter<SetIpView> {
    private Context mContext;

    public SetIpPresenter(SetIpView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    public void getBrand(String code) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        callMap.put("code", code);
        // Sends the machine code from AppConfig alongside the brand code, so the request also
        // identifies this device.
        callMap.put("device", AppConfig.getMachineCode(mContext));
        HttpControl.buildHttpRequest(apiStores.GET_BRAND(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                Log.d("", "lxp,brand:" + obj.toString());
                // The stn is read with optString, so a data object without stn yields an empty
                // string rather than null.
                mView.setCode(true, obj.optJSONObject("data").optString("stn"), obj.optString("msg"));
            }

            @Override
            public void onFail(JSONObject object) {
                mView.setCode(false, null, object.optString("msg"));
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "lxp,brand.onError:" + error);
                // getMessage can be null for exceptions built without a message, so the view must
                // accept a null msg.
                mView.setCode(false, null, error.getMessage());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }
}
