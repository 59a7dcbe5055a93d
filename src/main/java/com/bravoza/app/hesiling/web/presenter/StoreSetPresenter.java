/*
 * Backs the store setup screen with two independent requests. getMachines loads the screens of one
 * store type and delivers them through setCode; any failure, including a malformed data array,
 * gives false and an empty list. saveStore registers this device, identified by its machine code,
 * as one screen of that store type. It sends the contact phone, name and spec along with the saved
 * brand and city, and reports through setBindResp with the server message. Both methods call the
 * view directly from the listener callbacks.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.content.Context;
import android.util.Log;

import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.model.MachineModel;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.StoreSetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店类型的屏幕列表，以及把本机登记为门店的一块屏幕
 */
public class StoreSetPresenter extends BasePresenter<StoreSetView> {
    private Context mContext;

    public StoreSetPresenter(StoreSetView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    /**
     * id is the store type whose screens are listed.
     */
    public void getMachines(int id) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        callMap.put("id", id);
        HttpControl.buildHttpRequest(apiStores.GET_MACHINES(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    // Wrapped in an ArrayList because StoreSetView.setCode takes ArrayList while
                    // toBeans is declared to return List.
                    mView.setCode(true, new ArrayList<MachineModel>(JSONUtil.toBeans(obj.getJSONArray("data"), MachineModel.class)));
                } catch (JSONException e) {
                    onError(e);
                }
            }

            @Override
            public void onFail(JSONObject object) {
                Log.d("", "dev,machines.onFail:" + object.optString("msg"));
                mView.setCode(false, new ArrayList<MachineModel>());
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "dev,machines.onError:" + error);
                mView.setCode(false, new ArrayList<MachineModel>());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }

    /**
     * index_id and spec name the screen slot of store type id that this device fills; phone and
     * name are sent as given, without checks.
     */
    public void saveStore(int id, int index_id, String phone, String name, String spec) {
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        // device is this unit's machine code from AppConfig, the same value SetIpPresenter sends.
        callMap.put("device", AppConfig.getMachineCode(mContext));
        callMap.put("id", id);
        callMap.put("index_id", index_id);
        callMap.put("phone", phone);
        callMap.put("name", name);
        callMap.put("spec", spec);
        // stn and cityId fall back to empty strings when they were never saved.
        callMap.put("stn", SPUtils.getData(mContext, "stn", ""));
        callMap.put("cityId", SPUtils.getData(mContext, "cityId", ""));
        HttpControl.buildHttpRequest(apiStores.SAVE_STORE(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // Success and failure both pass the server's msg text, so the view tells them
                // apart only by the boolean.
                mView.setBindResp(true, obj.optString("msg"));
            }

            @Override
            public void onFail(JSONObject object) {
                mView.setBindResp(false, object.optString("msg"));
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "dev,save_shop.onError:" + error);
                // The exception message may be null.
                mView.setBindResp(false, error.getMessage());
            }

            @Override
            public void disMissProgress() {
            }
        });
    }
}
