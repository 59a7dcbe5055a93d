/*
 * Plays a rotating sequence of locally stored HTML animations, one content folder per entry, using
 * two WebViews in turn so the next page loads in the hidden view while the current one is on
 * screen. Entries come from the launching intent, a "com.broadcast.data" broadcast, the presenter
 * through setCode, or Realm. setUrlDataModels filters them by the schedule in each entry's actions
 * JSON, sorts them by pid and records the nearest future schedule boundary. One Handler drives the
 * cycle of start (100), swap (0), preload next (MSG_WEBVIEW_FINISH) and delay (1). The handler
 * also polls for new data every 30 seconds. mCountNum, isShow2, urlDataModels and minActionTime
 * are shared by all of these steps.
 */
package com.bravoza.app.hesiling.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.UrlDataModel;
import com.bravoza.app.hesiling.web.model.VideoModel;
import com.bravoza.app.hesiling.web.presenter.MainPresenter;
import com.bravoza.app.hesiling.web.utils.DateUtils;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.utils.NetworkUtils;
import com.bravoza.app.hesiling.web.utils.RealmOperationHelper;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.MainView;
import com.bravoza.app.hesiling.web.widget.CustomLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MainView for MainPresenter, which is created through createPresenter and used for
 * polling and for the isDownLoadIng check that pauses playback.
 */
public class CacheH5Activity extends Base2Activity<MainView,MainPresenter> implements MainView {

    private static final String TAG = CacheH5Activity.class.getSimpleName();

    public final static String BASE_URL = "http://web.player.example:8083/play/";
    /**
     * 缓存文件根目录
     */
    public static final String PATH = Environment.getExternalStorageDirectory() + "/hesiling_browser/";

    /**
     * Handler message codes; the cycle also uses the bare codes 0 (swap and schedule), 1 (delay
     * before swap) and 100 (start a new chain).
     */
    private final int MSG_SAVE_DATA = 10;
    private final int MSG_GET_DATA_VERSION = 11;
    private final int MSG_WEBVIEW_FINISH = 12;//判断当前webView是否需要结束
    private final int MSG_PAGE_FINISH_1 = 13;
    private final int MSG_PAGE_FINISH_2 = 14;

    private WebView mWebView1;
    private WebView mWebView2;
    public RelativeLayout mRlParent;
    private CustomLayout mCustomLayout;
    /**
     * Set in initViews to the running activity so other code can reach it statically; it is not
     * cleared in onDestroy.
     */
    public static Activity instance = null;
    private List<UrlDataModel> urlDataModels;
    List<UrlDataModel> tempList = new ArrayList<>();
    List<Long> actionTimeList = new ArrayList<>();//所有动画的播放动作时间戳
    private List<UrlDataModel> dbUrlDataModels;
    private int mCountNum;//动画播放位置
    private List<VideoModel> videoModelList;

    private long minActionTime;//动画执行开始时间最小的
    private boolean isStartActivity;//是否刚从别的页面跳过来

    private boolean isNetConn;//网络是否连接

    /**
     * Polling interval in milliseconds, 30 * 1000 = 30 s, used to re-post MSG_GET_DATA_VERSION.
     */
    private int GEI_DATA_VERSION_TIME = 30*1000;
    /**
     * Selects the WebView that the next loadUrl targets and that the next code-0 swap reveals;
     * code 0 flips it after each swap.
     */
    private boolean isShow2 = false;

    /**
     * The bitmap background stays visible until the first code-0 swap after onResume replaces it
     * with white.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.mBitMap != null) {
            mRlParent.setBackgroundDrawable(new BitmapDrawable(AppConfig.mBitMap));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this,mContext);
    }

    /**
     * mRlParent is assigned inside initVideoView, so anything in initViews that needs the parent
     * layout must run after that call.
     */
    @Override
    public void initViews() {

        initWebView1();
        initWebView2();
        initVideoView();
        instance = this;
    }

    /**
     * Configures the second WebView with JavaScript, DOM storage, a database and an 8 MB app cache
     * under the files directory. Unlike initWebView1, it enables the app cache and does not call
     * setAllowFileAccess.
     */
    private void initWebView2() {
        mWebView2 = (WebView) findViewById(R.id.webview2);
        WebSettings webSettings2 = mWebView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView2.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView2.getSettings().setDomStorageEnabled(true);
        mWebView2.getSettings().setDatabaseEnabled(true);
        String cacheDirPath2 = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i("cachePath", cacheDirPath2);
        mWebView2.getSettings().setDatabasePath(cacheDirPath2);
        mWebView2.getSettings().setAppCachePath(cacheDirPath2);
        mWebView2.getSettings().setAppCacheEnabled(true);
        mWebView2.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        mWebView2.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                Log.i(TAG, "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "intercept url=" + url);
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.e(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d("", "dev,页面加载完成");
                mWebView2.loadUrl("javascript:is_network()");
                mWebView2.loadUrl("javascript:set_pushlish_id(\""+ AppConfig.getMachineCode(mContext)+"\")");

                Log.d("", "dev,set_pushlish_id:javascript:set_pushlish_id(\""+ AppConfig.getMachineCode(mContext)+"\")");
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView2.setWebChromeClient(new WebChromeClient() {

            // Confirming the JsResult right away lets page scripts continue past alert() without
            // anyone answering a dialog.
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert " + message);
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm " + message);

                return super.onJsConfirm(view, url, message, result);

            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.e(TAG, "onJsPrompt " + url);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * Same setup as initWebView2, except that this view sets allow-file-access and does not call
     * setAppCacheEnabled. Both views share one cache directory path.
     */
    private void initWebView1() {
        mWebView1 = (WebView) findViewById(R.id.webview1);
        WebSettings webSettings1 = mWebView1.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView1.getSettings().setDomStorageEnabled(true);
        mWebView1.getSettings().setDatabaseEnabled(true);
        String cacheDirPath1 = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i("cachePath", cacheDirPath1);
        mWebView1.getSettings().setDatabasePath(cacheDirPath1);
        mWebView1.getSettings().setAppCachePath(cacheDirPath1);
        mWebView1.getSettings().setAllowFileAccess(true);
        mWebView1.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        mWebView1.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                Log.i(TAG, "onLoadResource url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "intercept url=" + url);
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d("", "dev,页面加载完成");
                mWebView1.loadUrl("javascript:is_network()");
                mWebView1.loadUrl("javascript:set_pushlish_id(\""+ AppConfig.getMachineCode(mContext)+"\")");

                Log.d("", "dev,set_pushlish_id:javascript:set_pushlish_id(\""+ AppConfig.getMachineCode(mContext)+"\")");
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView1.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsAlert " + message);
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm " + message);

                return super.onJsConfirm(view, url, message, result);

            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.e(TAG, "onJsPrompt " + url);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }
    /**
     * Adds a full-size CustomLayout over the parent to host video overlays. The null check keeps a
     * repeat call from adding a second layer.
     */
    private void initVideoView() {
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mCustomLayout == null) {
            mCustomLayout = new CustomLayout(this);
            mCustomLayout.setLayoutParams(layoutParams);
            mRlParent.addView(mCustomLayout);
        }
    }

    @Override
    public void initVariables() {

        urlDataModels = new ArrayList<>();
        dbUrlDataModels = new ArrayList<>();

        videoModelList = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.broadcast.data");
        filter.addAction("com.action.stop");//杀掉activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void loadData() {
        // Starts the polling chain. Each MSG_GET_DATA_VERSION re-posts itself, so one call here
        // keeps polling until onDestroy removes it.
        mHandler.sendEmptyMessage(MSG_GET_DATA_VERSION);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("", "dev,hasFocus:" + hasFocus);
        if (hasFocus) {
            /**
             * 接收到intent传值后进行保存，再从数据库拿数据，接收不到再从数据库拿
             */
            List<UrlDataModel> dataList = (List<UrlDataModel>) getIntent().getSerializableExtra("dataList");

            // setCode also resets mCountNum, restarts the cycle and writes the filtered list back
            // to Realm.
            if (dataList != null && dataList.size() > 0) {

                Log.d("", "dev,启动cacheH5界面，有携带数据:" + dataList.size());
                setCode(dataList,this.getIntent().getIntExtra("dataVersion",0));
            } else {
                // The loop copies Realm's results into dbUrlDataModels so later clears and
                // filtering work on a plain list.
                final List<UrlDataModel> list = RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).queryAll(UrlDataModel.class);
                Log.d("", "dev,DbList:" + list.size());
                dbUrlDataModels.clear();
                for (UrlDataModel model:list
                     ) {
                    dbUrlDataModels.add(model);
                }
                mCountNum = 0;
                setUrlDataModels();
            }
        }
    }

    /**
     * 设置动引当前应该播放的动画数据
     */
    public void setUrlDataModels() {
        // Builds urlDataModels from dbUrlDataModels. It keeps entries whose schedule covers the
        // current time and sorts them by numeric pid. It records the earliest future start or end
        // time as minActionTime so case 0 knows when to rebuild. If nothing is active, the
        // activity finishes. Otherwise the pending swap and delay messages are cleared and code
        // 100 starts a fresh cycle. Returns early, leaving the old playlist in place, when
        // dbUrlDataModels is empty.
        if (dbUrlDataModels.size() <= 0) {
            Log.d("", "dev,dbUrlDataModels.size() <= 0");
            return;
        }

        tempList.clear();
        actionTimeList.clear();
        boolean isTiming = false;
        Log.d("", "dev,开始筛选过滤，size:" + dbUrlDataModels.size());
        // Entries whose actions JSON lacks "type" or fails to parse are skipped. Type 2 uses
        // timing_type "week" or "day"; type 1 uses start_at and end_at.
        for (int i = 0; i < dbUrlDataModels.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(dbUrlDataModels.get(i).getActions());

                if (!jsonObject.has("type")) {//没有type就不显示
                    continue;
                }

                int type = jsonObject.getInt("type");
                //定时
                if (type ==2 && jsonObject.has("timing_type")) {//定时
                    //每周定时
                    if (jsonObject.get("timing_type").equals("week")) {
                        if (jsonObject.has("week_time") && jsonObject.has("week_time_end") && jsonObject.has("week_time_start")) {
                            // The current day of week, from DateUtils, is compared as a string
                            // against each entry in week_time, so the array's values must use the
                            // same form DateUtils returns.
                            List<String> weekTimes = JSONUtil.toBeans(jsonObject.getJSONArray("week_time"), String.class);
                            Log.d("", "dev,weekTimes.size：" + weekTimes.size());
                            for (int j = 0; j < weekTimes.size(); j++) {
                                if (String.valueOf(DateUtils.getDayOfWeekFromLong(System.currentTimeMillis(),this)).equals(weekTimes.get(j))) {//判断是否在需要展示的星期中
                                    // Times are "HH:mm:ss" with three fields; "08:30:00" splits
                                    // into 8, 30 and 0, which are applied to today's date to get
                                    // the window bounds.
                                    String[] startTime = jsonObject.getString("week_time_start").split(":");
                                    long startTimeMillis = DateUtils.getTimeFromLong(System.currentTimeMillis(), Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]), Integer.parseInt(startTime[2]));
                                    String[] endTime = jsonObject.getString("week_time_end").split(":");
                                    long endTimeMillis = DateUtils.getTimeFromLong(System.currentTimeMillis(), Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1]), Integer.parseInt(endTime[2]));
                                    // Only bounds still ahead of now are collected as boundaries.
                                    // Bounds already passed cannot change what is active.
                                    Log.d("", "dev,startTimeMillis:" + startTimeMillis + ",endTimeMillis:" + endTimeMillis + ",curr:" + System.currentTimeMillis());
                                    //添加执行时间到表中
                                    if (startTimeMillis > System.currentTimeMillis())
                                        actionTimeList.add(startTimeMillis);
                                    if (endTimeMillis > System.currentTimeMillis())
                                        actionTimeList.add(endTimeMillis);

                                    //显示时长时间早于结束时间，晚于开始时间，展示此动画
                                    if (System.currentTimeMillis() > startTimeMillis && System.currentTimeMillis() < endTimeMillis) {
                                        tempList.add(dbUrlDataModels.get(i));
                                        isTiming = true;
                                    }
                                }
                            }
                        }
                    } else if (jsonObject.get("timing_type").equals("day")) {//天时间
                        if (jsonObject.has("day_time_start") && jsonObject.has("day_time_end")) {
                            // A "day" schedule uses full date-time strings, so the window is a
                            // single absolute interval rather than a daily repeat.
                            long startTime = DateUtils.date2TimeStamp(jsonObject.getString("day_time_start"), "yyyy-MM-dd HH:mm:ss");
                            long endTime = DateUtils.date2TimeStamp(jsonObject.getString("day_time_end"), "yyyy-MM-dd HH:mm:ss");
                            //添加执行时间到表中
                            if (startTime > System.currentTimeMillis())
                                actionTimeList.add(startTime);
                            if (endTime > System.currentTimeMillis())
                                actionTimeList.add(endTime);

                            //显示时长时间早于结束时间，晚于开始时间，展示此动画
                            if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                                tempList.add(dbUrlDataModels.get(i));
                                isTiming = true;
                            }

                        }
                    }
                } else if (type == 1 && jsonObject.has("end_at") && jsonObject.has("start_at")) {//时间
                    // For type 1, both bounds are parsed as "yyyy-MM-dd HH:mm:ss". An active
                    // type-1 entry does not set isTiming, so it cannot block other entries.
                    long endTime = DateUtils.date2TimeStamp(jsonObject.getString("end_at"), "yyyy-MM-dd HH:mm:ss");
                    long startTime = DateUtils.date2TimeStamp(jsonObject.getString("start_at"), "yyyy-MM-dd HH:mm:ss");

                    if (endTime > System.currentTimeMillis())
                        actionTimeList.add(endTime);
                    if (startTime > System.currentTimeMillis())
                        actionTimeList.add(startTime);

                    //显示时长时间早于结束时间，晚于开始时间，展示此动画
                    if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                        tempList.add(dbUrlDataModels.get(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // urlDataModels is cleared before the boundary and empty checks, so even the finish() path
        // leaves it empty.
        urlDataModels.clear();

        Log.d("", "dev,actionTimeList:" + actionTimeList.toString());
        //可执行的事件
        if (actionTimeList.size() > 0) {
            //以时间戳最小的作为第一个执行动画的时间
            minActionTime = Collections.min(actionTimeList);
            // Example: with boundaries of 10:00 and 12:00 later today, 10:00 becomes minActionTime
            // and is saved under "actionTime".
            SPUtils.saveData(mContext,"actionTime", minActionTime);

            Log.d("", "dev,minActionTime:" + minActionTime);
        } else {//定时任务没有可执行动画事件
            // With no future boundary, a fixed large value is saved under "actionTime". The field
            // minActionTime itself keeps its earlier value, which is 0 on a first run, so case 0's
            // check still passes and rebuilds the list on each swap.
            SPUtils.saveData(mContext,"actionTime", Long.parseLong("9999999999999"));

        }

        Log.d("", "dev,过滤完，size:" + tempList.size());

        // "playingSize" 0 is saved before finish() so any reader of that preference sees an empty
        // playlist.
        if (tempList.size() <= 0) {
            SPUtils.saveData(mContext,"playingSize", 0);
            finish();
        } else {

            // Bubble sort, ascending by pid parsed as int, using the tempmodel field for the swap.
            // Example: pids 5, 2, 9 become 2, 5, 9.
            for (int i = 0; i < tempList.size() - 1; i++)
                for (int j = 0; j < tempList.size() - 1 - i; j++) {
                    if (Integer.parseInt(tempList.get(j).getPid()) > Integer.parseInt(tempList.get(j + 1).getPid())) {
                        tempmodel = tempList.get(j);
                        tempList.set(j, tempList.get(j + 1));
                        tempList.set(j + 1, tempmodel);
                    }
                }

            Log.d("", "dev,排序完，size:" + tempList.toString());
            for (UrlDataModel model : tempList
                    ) {
                // When any scheduled (type 2) entry is active, type-1 entries are dropped.
                // Example: active entries pid 1 (type 2) and pid 3 (type 1) leave only pid 1.
                if (isTiming) {
                    try {
                        JSONObject jsonObject = new JSONObject(model.getActions());
                        if (jsonObject.getInt("type") != 1) {
                            urlDataModels.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    urlDataModels.add(model);
                }
            }
            // The final count is saved under "playingSize" and broadcast as "list.size" through
            // sendMyBroadCast.
            SPUtils.saveData(mContext,"playingSize", urlDataModels.size());
            Log.d("", "dev,cache5:" + String.valueOf(urlDataModels.size()));
            sendMyBroadCast("list.size", String.valueOf(urlDataModels.size()));

            Log.d("", "dev,赋值完，size:" + urlDataModels.toString());

            for (UrlDataModel model : urlDataModels) {
                Log.d("", "dev,筛选过滤排序后:" + model.getContent_id() + ",time:" + model.getActions());
            }

            // Removing pending 0 and 1 before posting 100 stops the old cycle's swap from running
            // against the rebuilt list.
            if (mHandler != null) {
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                mHandler.sendEmptyMessage(100);
            }
        }
    }

    /**
     * Scratch slot for the sort's swap in setUrlDataModels; it holds no state between calls.
     */
    private UrlDataModel tempmodel;

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the next code-0 swap replace the background once after the activity comes to the
        // front.
        isStartActivity = true;
    }

    /**
     * 释放两个WebView，清除定时消息并注销广播
     */
    @Override
    protected void onDestroy() {
        // Each WebView is detached from its parent and stopped before destroy(); the same sequence
        // follows for the second view.
        if (mWebView1 != null) {
            ViewParent parent = mWebView1.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView1);
            }
            mWebView1.stopLoading();
            mWebView1.clearHistory();
            mWebView1.clearView();
            mWebView1.removeAllViews();
            mWebView1.destroy();
        }

        if (mWebView2 != null) {
            ViewParent parent = mWebView2.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView2);
            }
            mWebView2.stopLoading();
            mWebView2.clearHistory();
            mWebView2.clearView();
            mWebView2.removeAllViews();
            mWebView2.destroy();
        }

        // Handler messages are cleared after super.onDestroy and mHandler is then nulled; case 1
        // checks for null before posting.
        super.onDestroy();
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(MSG_GET_DATA_VERSION);
        mHandler.removeMessages(MSG_WEBVIEW_FINISH);
        mHandler = null;
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens WelcomeActivity and closes this screen instead of returning to whatever was
        // below it. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 缓存文件相关 start
     */
    /**
     * 缓存文件主目录名
     */
    public static final String APP_CACHE_DIRNAME = "/webcache";

    @Override
    public File getCacheDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = Environment.getExternalStorageDirectory();
            if (externalCacheDir != null) {
                extStorageAppBasePath = new File(externalCacheDir.getAbsolutePath() +
                        File.separator + "Android" + File.separator + "data" + File.separator + getPackageName());
            }
            if (extStorageAppBasePath != null) {
                extStorageAppCachePath = new File(extStorageAppBasePath.getAbsolutePath() + File.separator + "webViewCache");
                if (!extStorageAppCachePath.exists()) {
                    boolean mkdirs = extStorageAppCachePath.mkdirs();
                    if (!mkdirs) {
                        extStorageAppCachePath = null;
                    }
                }

            }
        }
        // Example: with storage mounted and the folder created, the result is <external
        // root>/Android/data/<package>/webViewCache.
        return extStorageAppCachePath != null ? extStorageAppCachePath : super.getCacheDir();
    }

    /**
     * Cached results of getCacheDir; both stay null until external storage is found mounted.
     */
    private File extStorageAppBasePath;
    private File extStorageAppCachePath;

    /**
     * Runs on the thread that created the activity, so all playlist state is read and changed on
     * that one thread. The cycle for one entry of play_time P seconds is: 0 swaps, then
     * MSG_WEBVIEW_FINISH after P*1000-2500 ms, then 0 again 3500 ms after that. With P = 10 that
     * is 7500 + 3500 = 11000 ms between swaps.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only polls while isNetConn is true, but re-posts either way, so polling resumes
                // on its own once the network returns. The "is_sign_vip" preference selects which
                // presenter request is made.
                case MSG_GET_DATA_VERSION:

                    if (isNetConn) {
                        if (SPUtils.getData(CacheH5Activity.this,"is_sign_vip", false)) {
                            presenter.getVipData();
                        } else {
                            presenter.getDataVersion();
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_GET_DATA_VERSION, GEI_DATA_VERSION_TIME);
                    break;
                case MSG_SAVE_DATA:
                    // Replaces every stored UrlDataModel with the current filtered list, giving
                    // each a fresh random UUID. An empty list leaves Realm untouched.
                    if (urlDataModels.size() > 0) {
                        Log.d("", "dev,删除数据库和保存数据");
                        RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).deleteAll(UrlDataModel.class);
                        for (UrlDataModel model : urlDataModels
                                ) {
                            model.setUUID(UUID.randomUUID().toString());
                        }
                        RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).add(urlDataModels);
                    }
                   break;
                case MSG_WEBVIEW_FINISH://定时触发下一个webView加载网页
                    Log.d("", "dev,MSG_WEBVIEW_FINISH,mCountNum:" + mCountNum);
                    // Returning here posts nothing further, so the cycle halts until code 100 is
                    // sent again.
                    if (urlDataModels.size() <= 0) {
                        return;
                    }
                    // Advances and wraps the index. Example: with 3 entries, index 2 becomes 3,
                    // which is not below the size, so it resets to 0.
                    mCountNum++;
                    if (urlDataModels.size() <= mCountNum) {
                        Log.d("", "dev,mCountNum=0");
                        mCountNum = 0;
                    }

                    // The next page loads into the hidden view, chosen by isShow2, 3.5 s before
                    // code 0 shows it. A missing index.html loads nothing, and the hidden view
                    // keeps its old page.
                    if (new File(PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html").exists()) {
                        if (isShow2) {
                            mWebView2.loadUrl("file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html");

                        } else {
                            mWebView1.loadUrl("file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html");

                        }
                        Log.d("", "dev,还有3s就要结束了,loadUrl:file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html" + ",是否显示第二个:" + isShow2 + ",mCountNum:" + mCountNum);
                    }

                    // Only one delay message is kept pending, so a repeated finish cannot queue
                    // two swaps.
                    if (mHandler.hasMessages(1)) mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);

                    break;

                case 1:
                    // Replaces any pending swap with one due 3500 ms from now.
                    if (mHandler != null) {
                        if (mHandler.hasMessages(0)) {
                            mHandler.removeMessages(0);
                        }
                        mHandler.sendEmptyMessageDelayed(0, 3500);

                    }
                    break;

                case 0://开始执行
                    // Returning without re-posting stops the cycle while the presenter is
                    // downloading or the index is past the list. Only a new code 100 restarts it.
                    if (urlDataModels.size() <= mCountNum || presenter.isDownLoadIng()) {
                        Log.d("", "dev,mHandler,urlDataModels.size() <= 0,return");
                        return;
                    }
                    Log.d("", "dev,0000,mCountNum:" + mCountNum + ",ID:" + urlDataModels.get(mCountNum).getContent_id());

                    // The background turns white once per resume, replacing the bitmap set in
                    // onCreate.
                    if (isStartActivity) {
                        isStartActivity = false;
                        mRlParent.setBackgroundColor(Color.WHITE);
                    }

                    // The visibility change goes through the queue as its own message. isShow2 is
                    // flipped right after, so the next load goes into the view just hidden.
                    if (isShow2) {
                        mHandler.sendEmptyMessage(MSG_PAGE_FINISH_2);
                    } else {
                        mHandler.sendEmptyMessage(MSG_PAGE_FINISH_1);
                    }
                    isShow2 = !isShow2;

                    //加载视频

                    final File videoFile = new File(PATH + urlDataModels.get(mCountNum).getContent_id() + "/video.json");
                    // video.json is a JSON array whose elements may hold a "lists" array of
                    // objects with "url". Unreadable files yield empty text, and the parse error
                    // is caught.
                    if (videoFile.exists()) {

                        Log.d("", "dev,加载视频file:" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/video.json");
                        videoModelList.clear();
                        try {
                            JSONArray jsonFileArray = new JSONArray(txt2String(videoFile));
                            for (int j = 0; j < jsonFileArray.length(); j++) {
                                JSONObject jsonObject = new JSONObject(jsonFileArray.get(j).toString());

                                if (jsonObject.has("lists")) {

                                    JSONArray urlJsonArray = new JSONArray(jsonObject.getString("lists"));
                                    if (urlJsonArray.length() > 0) {
                                        for (int i = 0; i < urlJsonArray.length(); i++) {
                                            JSONObject url = new JSONObject(urlJsonArray.get(i).toString());
                                            // The rectangle comes from the outer element and the
                                            // url from each inner item. An element with x, y,
                                            // width, height and two urls gives two VideoModels
                                            // sharing that rectangle.
                                            if (url.has("url") && jsonObject.has("x") && jsonObject.has("y") && jsonObject.has("width") && jsonObject.has("height")) {
                                                videoModelList.add(new VideoModel(urlDataModels.get(mCountNum).getContent_id(), url.getString("url"), jsonObject.getDouble("x"), jsonObject.getDouble("y"), jsonObject.getDouble("width"), jsonObject.getDouble("height")));
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The parent's current pixel size is passed so CustomLayout can place the
                        // videos within it.
                        if (mCustomLayout != null && mRlParent != null) {
                            mCustomLayout.setVisibility(View.VISIBLE);
                            Log.d("", "dev,videoModelList:" + videoModelList.size());
                            mCustomLayout.setVideoView(videoModelList, mRlParent.getWidth(), mRlParent.getHeight());
                        }
                    } else {
                        if (mCustomLayout != null) {
                            mCustomLayout.setVisibility(View.GONE);
                            mCustomLayout.removeViews();
                        }
                    }

                    // Once the clock passes the stored boundary, the playlist is rebuilt.
                    // setUrlDataModels then posts 100, which removes the MSG_WEBVIEW_FINISH posted
                    // below and starts a new chain.
                    if (System.currentTimeMillis() - minActionTime > 0) {
                        setUrlDataModels();

                    }

                    if (urlDataModels.size() <= mCountNum) {
                        return;
                    }
                    Log.i("aaa", "urlDataModels" + urlDataModels.size());
                    // play_time is seconds as a string. 2500 ms is taken off so the finish step
                    // and the 3500 ms delay end close to the full play time. Example: "10" gives
                    // 7500 ms.
                    long time = Long.parseLong(urlDataModels.get(mCountNum).getPlay_time());
                    time = time * 1000 - 2500;
                    Log.d("", "dev,当前动画播放时间：" + time);
                    // A play_time of 2 gives -500, so the finish step runs at once and the page
                    // shows for about the 3500 ms delay only.
                    if (time > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_WEBVIEW_FINISH, time);
                        Log.d("", "dev,handler延时发送:" + time);
                    } else {
                        mHandler.sendEmptyMessage(MSG_WEBVIEW_FINISH);
                        Log.d("", "dev,handler延时发送000000000");

                    }
                    break;

                // Code 0 posts MSG_PAGE_FINISH_1 when isShow2 is false and MSG_PAGE_FINISH_2 when
                // it is true; each shows one WebView and hides the other.
                case MSG_PAGE_FINISH_1:
                    mWebView1.setVisibility(View.VISIBLE);
                    mWebView2.setVisibility(View.GONE);
                    break;
                case MSG_PAGE_FINISH_2:
                    mWebView2.setVisibility(View.VISIBLE);
                    mWebView1.setVisibility(View.GONE);
                    break;
                case 100://开始播放
                    // a new chain starts here: the finish message of the one before is dropped
                    mHandler.removeMessages(MSG_WEBVIEW_FINISH);
                    // Same guard as code 0; no swap is scheduled if the index is out of range or a
                    // download is in progress.
                    if (urlDataModels.size() <= mCountNum || presenter.isDownLoadIng()) {
                        Log.d("", "dev,mHandler,urlDataModels.size() <= 0,return");
                        return;
                    }

                    Log.d("", "dev,100,mCountNum:" + mCountNum + ",ID:" + urlDataModels.get(mCountNum).getContent_id());

                    // The first page loads into the view selected by isShow2, and code 0 reveals
                    // it 3500 ms later.
                    if (new File(PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html").exists()) {
                        if (isShow2) {
                            mWebView2.loadUrl("file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html");
                        } else {
                            mWebView1.loadUrl("file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html");
                        }

                        Log.d("", "dev,第一次loadUrl:file://" + PATH + urlDataModels.get(mCountNum).getContent_id() + "/index.html" + ",是否显示第二个:" + isShow2 + ",mCountNum:" + mCountNum);
                    }
                    //开始定时切换
                    mHandler.sendEmptyMessageDelayed(0,3500);

                    break;

            }
        }
    };

    @Override
    public void setCode(List<UrlDataModel> list,int dataVersion) {
        if (list.size()>0) {
            //如果开始了就删除重算，
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mCountNum = 0;
            dbUrlDataModels.clear();
            for (UrlDataModel model:list
                 ) {
                dbUrlDataModels.add(model);
            }
            setUrlDataModels();
            // Saving is queued after filtering, so Realm receives urlDataModels, the filtered and
            // sorted list, not the full list passed in.
            mHandler.sendEmptyMessage(MSG_SAVE_DATA);
        }
    }


    /**
     * 网络状态监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles the three actions registered in initVariables; one intent can match only one of
        // them.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Updates isNetConn, which gates polling, and tells the visible page about the change
            // through its is_network() function.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isConnected(CacheH5Activity.this)) {
                    Log.d("", "dev,手机网络连接成功");
                    isNetConn = true;
                } else {
                    Log.d("", "dev,手机没有任何的网络");
                    isNetConn = false;
                }
                if (isShow2) {
                    mWebView2.loadUrl("javascript:is_network()");
                } else {
                    mWebView1.loadUrl("javascript:is_network()");
                }
            }

            // The list is read from the "addList" extra and passed to setCode, which restarts
            // playback from index 0.
            if (action.equals("com.broadcast.data")) {//接到数据广播，放到urlDataModels中
                List<UrlDataModel> list = (List<UrlDataModel>) intent.getSerializableExtra("addList");
                setCode(list,intent.getIntExtra("dataVersion",0));
            }
            // Reports an empty playlist through "list.size" before closing the screen.
            if (action.equals("com.action.stop")) {
                sendMyBroadCast("list.size", String.valueOf(0));
                finish();
            }
        }
    };

    /**
     * @return 返回文件的文本
     */
    public String txt2String(File file) {
        // Reads the file line by line and joins the lines with no separators. An I/O error is
        // printed and whatever was read so far is returned.
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String s = null;
            while ((s = br.readLine()) != null) {
                result.append(s);//作为一行读出文本
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public void sendMyBroadCast(String key, String value) {
        // Sends one string extra, stored under the given key, on a fixed broadcast action; it is
        // used to report the playlist size as text.
        Intent intent = new Intent("com.zhai.broadcast");
        Bundle b = new Bundle();//存放数据
        b.putString(key, value);
        intent.putExtras(b);
        sendBroadcast(intent);
    }

}
