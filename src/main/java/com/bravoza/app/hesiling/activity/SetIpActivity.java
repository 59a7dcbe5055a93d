/*
 * Asks the user for a code and, when the device is online, passes it to SetIpPresenter.getBrand.
 * The presenter answers through setCode: on success the returned stn is stored and SetCityActivity
 * opens; on failure the message is shown as a toast via mHandler. When offline, the OK button
 * turns Wi-Fi on and opens the system Wi-Fi picker instead. Separately, loadData sends the machine
 * code to GateWay under GET_DEVICE_INFO and only logs the result.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.model.VOBase;
import com.bravoza.app.hesiling.model.VOCodeRequest;
import com.bravoza.app.hesiling.network.GateWay;
import com.bravoza.app.hesiling.network.HttpRequest;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.presenter.SetIpPresenter;
import com.bravoza.app.hesiling.web.utils.NetworkUtils;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.SetIpView;

public class SetIpActivity extends Base2Activity<SetIpView, SetIpPresenter> implements SetIpView {
    @BindView(R.id.parent_view)
    RelativeLayout parent_view;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.lin_code)
    LinearLayout mLinCode;
    /**
     * Fetched in initViews, so it is null until initViews has run; the offline branch of the OK
     * button uses it.
     */
    WifiManager wifiManager;

    /**
     * Failure text handed from setCode to mHandler.
     */
    String strMsg;
    public static Activity instance = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ip_set;
    }

    @Override
    protected SetIpPresenter createPresenter() {
        return new SetIpPresenter(this, mContext);
    }

    @OnClick({R.id.btn_ok, R.id.lin_back})
    void onClick(View v) {
        Intent intentVip;
        switch (v.getId()) {
            case R.id.btn_ok:
                // A blank code is ignored without feedback; only a trimmed, non-empty code reaches
                // the presenter.
                if (NetworkUtils.isConnected(this)) {
                    if (!TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                        presenter.getBrand(mEtCode.getText().toString().trim());
                    }
                } else {
                    // The user can connect from the opened picker. The code is not sent on this
                    // path, so OK must be pressed again once online.
                    wifiManager.setWifiEnabled(true);
                    Intent intent = new Intent();
                    intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(intent);
                }
                break;
            case R.id.lin_back:
                intentVip = new Intent(this, RegisterActivity.class);
                startActivity(intentVip);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        instance = this;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Swaps the container background to show whether the code field has focus.
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mLinCode.setBackgroundResource(R.drawable.btn_stroke_bg);
                } else {
                    mLinCode.setBackgroundResource(R.drawable.btn_bg);
                }
            }
        });
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
        getNewDataThread();
    }

    private void getNewDataThread() {
        VOCodeRequest request_Dic = new VOCodeRequest();
        // The request body is the Gson JSON of a VOCodeRequest whose code is the machine code from
        // AppConfig.
        request_Dic.code = AppConfig.getMachineCode(BaseApplication.getContext());
        String requestString = new Gson().toJson(request_Dic);
        GateWay.getInstance().request(HttpRequest.GET_DEVICE_INFO, requestString
                , new Response.Listener<VOBase>() {
                    @Override
                    public void onResponse(VOBase response) {
                        Log.d("", "lxp,response:" + response.resultCode);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //http请求返回Volley Error ，请求服务出错；
                        Log.d("", "lxp,onErrorResponse:" + error);
                    }
                });
    }

    @Override
    public void setCode(boolean success, String stn, String msg) {
        // On success, stn is saved under "stn" and this screen closes. On failure, the message is
        // kept and message 0 is posted, so the toast is shown on the handler's thread even if
        // setCode is called from another thread.
        if (success) {
            Intent intent = new Intent(this, SetCityActivity.class);
            startActivity(intent);
            SPUtils.put(this, "stn", stn);
            finish();
        } else {
            strMsg = msg;
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. Message 0 shows strMsg as a short toast unless it is empty.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(strMsg)) {
                        Toast.makeText(SetIpActivity.this, strMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
