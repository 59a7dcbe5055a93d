/*
 * Hosts a WebView that loads a playback page for this device, with a progress indicator, an error
 * panel with a reload button, and a JavaScript bridge named "android". processIntent decides, from
 * the intent extras and the stored content_id, whether to load the page or finish. It runs from
 * onCreate and again from onNewIntent. The WebViewClient callbacks use loadError to coordinate
 * visibility across page start, error and finish. onKeyDown and onKeyUp share mWentBack, so one
 * back press either steps back in web history or closes the activity. onResume and onPause write
 * "1"/"2" into the shared AppConfig.status.
 */
package com.bravoza.app.hesiling.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.coolindicator.sdk.CoolIndicator;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.base.BaseActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.helper.JsToAndroidHelper;
import com.bravoza.app.hesiling.utils.SharedPreferencesUtils;
import com.bravoza.lib.updater.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class H5Activity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private String mStartUrl;
    Button button_reload;
    LinearLayout layout_error;
    private CoolIndicator mCoolIndicator;
    /**
     * Set only by a main-frame error, cleared at each page start, and read in onPageFinished.
     */
    boolean loadError = false;
    String targetUrl = "";
    /**
     * Set when a back key-down navigated web history, so the matching key-up does not also finish
     * the activity.
     */
    private boolean mWentBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        // AppConfig.status is "1" while this screen is in the foreground and "2" once it is
        // paused.
        AppConfig.status = "1";
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.status = "2";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * With no extras, it finishes when no content_id is stored. Otherwise it calls itself once
     * with cmd=play, which has extras, so the recursion stops there. A missing cmd counts as
     * "play", and any other cmd finishes.
     */
    public void processIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            String content_id = SharedPreferencesUtil.getDefaultSharedPreferencesString(BaseApplication.getContext(), "content_id");
            if (TextUtils.isEmpty(content_id)) {
                finish();
            } else {
                processIntent(new Intent().putExtra("cmd", "play"));
            }
        } else {
            String cmd = bundle.getString("cmd", "play");
            if (cmd.equals("play")) {
                String content_id = SharedPreferencesUtil.getDefaultSharedPreferencesString(BaseApplication.getContext(), "content_id");
                targetUrl = "http://web.sample-vendor.example:8083/play/" + content_id;
                Log.w("data", "result.content_id==targetUrl=" + targetUrl);
                // This reassignment determines the loaded page, which carries this device's
                // machine code as the device query parameter.
                targetUrl = "http://www.sample-vendor.example/sample-tv/play.html?device=" + AppConfig.getMachineCode(this);
                mWebView.loadUrl(targetUrl);
            } else {
                finish();
            }
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.w("dbg", "start.url" + "=" + url);
            // Records the URL of the page now starting.
            mStartUrl = url;
            mCoolIndicator.start();
            // Cleared before each load so that a reload after a failure hides the error panel and
            // can show the page again.
            layout_error.setVisibility(View.INVISIBLE);
            loadError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored; only a main-frame
            // failure shows the error panel.
            if (!request.isForMainFrame()) {
                return;
            }
            loadError = true;
            mWebView.setVisibility(View.INVISIBLE);
            layout_error.setVisibility(View.VISIBLE);
            Toast.makeText(H5Activity.this, "Your Internet Connection May not be active Or " + error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so the flag keeps the WebView hidden
            // behind the error panel.
            if (loadError) {
                mWebView.setVisibility(View.INVISIBLE);
            } else {
                mWebView.setVisibility(View.VISIBLE);
            }
            String title = view.getTitle();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            mCoolIndicator.complete();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the request when a certificate error occurs, so such pages do not
            // load.
            handler.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        button_reload = (Button) findViewById(R.id.button_reload);
        button_reload.setOnClickListener(this);
        layout_error = (LinearLayout) findViewById(R.id.layout_error);

        mCoolIndicator = (CoolIndicator) findViewById(R.id.indicator);
        mCoolIndicator.setMax(100);
        mWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to call the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.addJavascriptInterface(new JsToAndroidHelper(this), "android");//第一个参数是实现了js接口的对象.第二个参数是该对象映射到js上的名字.

        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.init(this);
        String token = sharedPreferencesUtils.getString("token", "");
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token", token);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        // Runs last because processIntent loads into mWebView, which must already be configured.
        processIntent(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when there is web history. Otherwise it falls through to the
        // default handling, and onKeyUp finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            mWentBack = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reload:
                mWebView.reload();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key-up is always reported as handled; other keys go to the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //后退键
                // Example: with history, key-down goes back and sets the flag, so key-up only
                // clears it. Without history the flag stays false, and key-up finishes the
                // activity.
                if (!mWentBack) {
                    finish();
                }
                mWentBack = false;
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }
}
