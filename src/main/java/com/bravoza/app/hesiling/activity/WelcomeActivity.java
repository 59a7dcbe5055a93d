/*
 * Drives the home screen of a display device: it shows a clock, the date and week, a calendar, the
 * machine code, the app version, the network state, the playlist status and a weather summary for
 * the city found from the public IP. onCreate picks a landscape or portrait layout by display
 * shape, binds the views, asks for a version update and starts BackService if it is not running.
 * onResume and onPause are paired: onResume registers the two broadcast receivers, starts a
 * one-second date ticker and launches a background IP-and-weather lookup, and onPause undoes the
 * receivers and the ticker. Network work runs on plain threads, and every view change is posted
 * back to the UI thread through mHandler or runOnUiThread.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.base.BaseActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.model.DataException;
import com.bravoza.app.hesiling.model.VOAddress;
import com.bravoza.app.hesiling.model.VOBase;
import com.bravoza.app.hesiling.model.VoWeather;
import com.bravoza.app.hesiling.network.HttpRequestUtil;
import com.bravoza.app.hesiling.service.BackService;
import com.bravoza.app.hesiling.utils.ServiceUtil;
import com.bravoza.app.hesiling.utils.ThreadsManager;
import com.bravoza.app.hesiling.utils.TimeUtils;
import com.bravoza.app.hesiling.utils.VersionUpdataUtlis;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.utils.NetworkUtils;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.widget.ClockView;
import com.bravoza.lib.updater.log.LogUtil;
import com.bravoza.lib.updater.util.StringUtils;
import com.bravoza.lib.updater.util.VersionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest created instance in onCreate and never cleared here, so other code can
     * reach the running welcome screen.
     */
    public static Activity instance = null;
    private static final String TAG = WelcomeActivity.class.getName();
    TextView textview_city, textview_weather_date, textview_weather_temp;
    AutofitTextView textview_weather;
    TextView textview_playlist;
    TextView textview_week, textview_day;
    TextView textview_code;
    TextView textview_version;
    private ClockView mClock;
    TextView textview_wifi;
    TextView network_ip;
    TextView button_play;
    /**
     * Requested together at startup, but only WRITE_EXTERNAL_STORAGE is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static int REQUEST_PERMISSION_CODE = 1;

    ImageView imageview_weathe_icon;
    ImageView imageview_wifi;
    ImageView imageview_net;
    public LinearLayout lin_bg;
    String city = "";
    List<VoWeather> weatherList = new ArrayList<VoWeather>();
    VOAddress mVOAddress = new VOAddress();
    MaterialCalendarView calendarView;
    private int screenWidth = 0;
    private int screenHeight = 0;
    Button mBtnReset;


    /**
     * Reads the default display's pixel size once; onCreate compares width with height to choose
     * the layout file and the clock font size.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    public View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // The runtime check only runs when SDK_INT is greater than LOLLIPOP (API 21); on API 21
        // and below nothing is requested. The result of the request is not handled in this class.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            }
        }
        getScreenSize();
        // The view is built from the layout chosen by display shape, for example 1920x1080 gives
        // the landscape layout and 1080x1920 the portrait one.
        if (rootView == null) {
            if (screenWidth > screenHeight) {
                rootView = LayoutInflater.from(this)
                        .inflate(R.layout.activity_welcome_land,
                                null);
            } else {
                rootView = LayoutInflater.from(this)
                        .inflate(R.layout.activity_welcome_port,
                                null);
            }
        }
        setContentView(rootView);

        textview_code = (TextView) findViewById(R.id.code);
        button_play = (TextView) findViewById(R.id.button_play);
        button_play.setOnClickListener(this);
        textview_city = (TextView) findViewById(R.id.textview_city);
        textview_weather = (AutofitTextView) findViewById(R.id.textview_weather);
        imageview_weathe_icon = (ImageView) findViewById(R.id.imageview_weathe_icon);
        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        textview_version = (TextView) findViewById(R.id.textview_version);
        textview_weather_date = (TextView) findViewById(R.id.textview_weather_date);
        textview_weather_temp = (TextView) findViewById(R.id.textview_weather_temp);
        imageview_wifi = (ImageView) findViewById(R.id.imageview_wifi);
        textview_wifi = (TextView) findViewById(R.id.textview_wifi);
        imageview_net = (ImageView) findViewById(R.id.imageview_net);
        textview_week = (TextView) findViewById(R.id.textview_week);
        textview_day = (TextView) findViewById(R.id.textview_day);
        textview_playlist = (TextView) findViewById(R.id.textview_playlist);
        mBtnReset = (Button) findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);
        findViewById(R.id.lin_network).setOnClickListener(this);

        network_ip = (TextView) findViewById(R.id.network_ip);
        mClock = (ClockView) findViewById(R.id.clock);
        mClock.setOnClickListener(this);
        // Landscape screens narrower than 1500 px get 80 (e.g. 1280x720), wider ones get 120 (e.g.
        // 1920x1080), and portrait always gets 80.
        if (screenWidth > screenHeight) {
            if (screenWidth < 1500) {
                mClock.setFontsize(80);
            } else {
                mClock.setFontsize(120);
            }
        } else {
            mClock.setFontsize(80);
        }
        // The update check and service start run on every onCreate, before the static labels are
        // filled in by initView.
        VersionUpdataUtlis vs = new VersionUpdataUtlis(this);
        vs.locationUpdate();
        startService();
        initView();
    }

    /**
     * Schedules RegisterActivity to open 100 ms later through an RTC alarm, then ends the whole
     * process with System.exit. FLAG_CANCEL_CURRENT drops any earlier pending intent with the same
     * request id first.
     */
    private void reboot3() {
        Intent mStartActivity = new Intent(this, RegisterActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }


    /**
     * Starts the self-rescheduling date ticker; onPause removes it from mHandler.
     */
    private void initTimer() {
        mHandler.post(timeRunnable);
    }

    /**
     * Shows the machine code and the version name; the second line of the version label depends on
     * the "is_sign_vip" preference, which counts as false when unset.
     */
    private void initView() {
        textview_code.setText("机器码：" + AppConfig.getMachineCode(this));
        Boolean is_vip = SPUtils.getData(this, "is_sign_vip", false);
        if (is_vip) {
            textview_version.setText("版本号：" + VersionUtil.getAppVersionName(this) + "\n  店型");
        } else {
            textview_version.setText("版本号：" + VersionUtil.getAppVersionName(this) + "\n  通用");

        }
    }


    /**
     * Stops exactly what onResume started: the clock, both receivers and the ticker. Unregistering
     * here keeps each receiver from being registered twice across resume cycles.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mClock.pause();
        unregisterReceiver();
        mHandler.removeCallbacks(timeRunnable);
    }

    /**
     * Each resume re-registers the receivers, restarts the ticker, marks this as the current
     * activity, selects today in the calendar and starts a fresh IP and weather lookup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mClock.resume();
        registerReceiver();
        // initTimer only posts to mHandler, so the ticker itself runs on whatever thread mHandler
        // is bound to, not on the ThreadsManager thread.
        ThreadsManager.post(new Runnable() {
            @Override
            public void run() {
                initTimer();

            }
        });

        BaseApplication.getInstance().setCurrentActivity(this);
        calendarView.setSelectedDate(new Date());
        getNetwokThread();
    }


    /**
     * Starts a new thread on every call, from onResume and from each Wi-Fi-connected broadcast.
     * Because getIPAndWeather is synchronized, overlapping lookups run one after another instead
     * of at the same time. Any exception, including DataException, is only printed.
     */
    private void getNetwokThread() {
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        getIPAndWeather();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches views, so callers always run it on the UI thread through mHandler or runOnUiThread.
     */
    private void setNetWorkText() {
        if (NetworkUtils.isConnected(this)) {
            network_ip.setText("网络已连接");
            imageview_net.setImageResource(R.drawable.net_connected);
        } else {
            network_ip.setText("网络未连接");
            imageview_net.setImageResource(R.drawable.net_disconnected);
        }
    }

    BroadcastReceiver mPlayingListBroadcastReceiver;

    /**
     * Runs on a worker thread. It first fetches the public IP and address, stores the IP in
     * mVOAddress and the city in the city field, and shows the city. Only for a known city does it
     * fetch weather, fill weatherList and show the first day's entry. Failures from the weather
     * service surface as DataException thrown to the calling thread.
     */
    private synchronized void getIPAndWeather() throws Exception {
        String cityUrl = "http://ip.chinaz.com/getip.aspx";
        String result = HttpRequestUtil.sendDataByGet(cityUrl);
        // With no reply the last known city is shown, which is the empty string before any lookup
        // has succeeded.
        if (TextUtils.isEmpty(result)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    textview_city.setText(city);
                    setNetWorkText();
                }
            });
        } else {
            Gson gson = new Gson();
            VOAddress address = gson.fromJson(result, VOAddress.class);
            if (mVOAddress != null && address != null) {
                mVOAddress.ip = address.ip;
                if (address != null && address.address != null) {
                    // The city is the first space-separated token of the address, e.g. "CityA
                    // DistrictB" gives "CityA".
                    city = address.address.split(" ")[0];
                    mVOAddress.address = city;
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            textview_city.setText(city);
                            setNetWorkText();
                        }
                    });

                    // The two placeholder names returned for unresolved addresses skip the weather
                    // request, so the weather labels keep their previous text.
                    if (!city.equals("未知地址") && !city.equals("未知国家")) {
                        // Cleared before refilling because parseModelListResult matches list
                        // entries to array positions by index.
                        weatherList.clear();
                        String weatherResult = HttpRequestUtil.sendDataByGet("http://api.map.baidu.com/telematics/v3/weather?location=" + city + "&output=json&ak=YOUR_BAIDU_AK");
                        // Error codes -3 and -2 in the raw text both end the lookup with the same
                        // DataException; nothing is posted to the UI in that case.
                        if (weatherResult.contains("\"error\":-3")) {
                            throw new DataException(-3, "天气城市未设置，或者位置设置的城市不正确，请进入设置重新设置");
                        }
                        if (weatherResult.contains("\"error\":-2")) {
                            throw new DataException(-3, "天气城市未设置，或者位置设置的城市不正确，请进入设置重新设置");
                        }
                        VOBase vobase = new VOBase();
                        // Reads the top-level fields into vobase; status must then equal "success"
                        // for the weather array to be used.
                        boolean baseParsed = parseBaseModelResult(vobase, weatherResult);
                        if (baseParsed && vobase.status.equals("success")) {
                            JSONArray jsonEntityList = null;
                            try {
                                // Takes results[0].weather_data and adds one empty VoWeather per
                                // entry, so the list has as many slots as the array. If parsing
                                // fails, jsonEntityList stays null and parseModelListResult
                                // returns false, so nothing is shown.
                                jsonEntityList = new JSONObject(weatherResult).getJSONArray("results").getJSONObject(0).getJSONArray("weather_data");
                                for (int i = 0; i < jsonEntityList.length(); i++) {
                                    weatherList.add(new VoWeather());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            boolean weatherParsed = parseModelListResult(weatherList, jsonEntityList);
                            if (weatherParsed) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Only the first day of the forecast is displayed. The
                                        // icon is loaded with the application context, so the
                                        // request does not depend on this activity's lifecycle.
                                        if (weatherList.size() > 0) {
                                            try {
                                                textview_weather_date.setText(weatherList.get(0).date);
                                                textview_weather_temp.setText(weatherList.get(0).temperature);
                                                textview_weather.setText(weatherList.get(0).weather + " " + weatherList.get(0).temperature);
                                                Glide.with(BaseApplication.getContext().getApplicationContext()).load(weatherList.get(0).dayPictureUrl).into(imageview_weathe_icon);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }

                        } else {
                            // A reply whose status is not "success" is turned into a DataException
                            // carrying json.message when present, otherwise an empty message.
                            String errorMessage = "";
                            try {
                                errorMessage = (String) new JSONObject(weatherResult).getJSONObject("json").get("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            throw new DataException((vobase != null && vobase.status != null) ? Integer.valueOf(vobase.status) : -1, errorMessage);
                        }
                    }
                }
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        textview_city.setText(city);
                        setNetWorkText();
                    }
                });
            }
        }
    }

    /**
     * For each array index i, copies every public field of the list's element type that has a key
     * in the i-th object, as a string, into outList.get(i). outList must already hold at least as
     * many elements as the array. A missing key makes JSONObject.get throw JSONException, which is
     * caught and leaves that field unchanged. It returns false only when the array is null.
     */
    private <T> boolean parseModelListResult(List<T> outList, JSONArray jsonarray) {
        if (jsonarray == null) {
            return false;
        }
        for (int i = 0; i < jsonarray.length(); i++) {
            // The field set is taken from element 0 and applied to every element, so all elements
            // are treated as the same class.
            Field[] fields = outList.get(0).getClass().getFields();// 获得所有公有成员变量。
            for (Field field : fields) {
                try {
                    if (((JSONObject) jsonarray.get(i)).get(field.getName()) != null) {
                        field.setAccessible(true);// 设置可访问，避免访问private
                        field.set(outList.get(i), String.valueOf(((JSONObject) jsonarray.get(i)).get(field.getName())));
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Fills the public fields of outBase from the top level of resultJson. It returns true
     * whenever the text parses as JSON, even if no field matched.
     */
    private <T> boolean parseBaseModelResult(T outBase, String resultJson) throws DataException {
        // A null target or a null or empty string returns false without touching the target.
        if (outBase != null && !StringUtils.isNull(resultJson)) {
            try {
                JSONObject jsonEntity = new JSONObject(resultJson);
                if (jsonEntity != null) {
                    Field[] fields = outBase.getClass().getFields();// 获得所有公有成员变量。
                    for (Field field : fields) {
                        try {
                            LogUtil.i(TAG, field.getName());
                            // As in parseModelListResult, a key missing from the JSON throws
                            // JSONException here and that field is skipped rather than cleared.
                            if (jsonEntity.get(field.getName()) != null) {
                                field.setAccessible(true);// 设置可访问，避免访问private
                                field.set(outBase, String.valueOf(jsonEntity.get(field.getName())));
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Refreshes the week and date labels and then re-posts itself after 1000 ms, so it keeps
     * ticking until onPause removes it.
     */
    Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            final String week = TimeUtils.getCurrentWeek();
            final String day = TimeUtils.getCurrentDate();
            // An empty week string skips this tick's update, but the next tick is still scheduled.
            if (!TextUtils.isEmpty(week)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        textview_week.setText(week);
                        textview_day.setText(day);
                    }
                });
            }

            mHandler.postDelayed(timeRunnable, 1000);
        }
    };


    /**
     * Starts BackService only if ServiceUtil does not report it as running, so repeated onCreate
     * calls do not start a second one.
     */
    void startService() {
        if (!ServiceUtil.isServiceRunning(this, BackService.class.getName())) {
            Intent mService = new Intent(this, BackService.class);
            mService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(mService);
        }
    }


    /**
     * The clock also routes clicks here, but its id has no case, so clicking it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_play:
                goPlayActivity();
                break;
            case R.id.lin_network:
                goSetting();
                break;
            case R.id.btn_reset:
                Intent intent = new Intent(this, ResetActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void goSetting() {
        Intent intent = new Intent("android.settings.SETTINGS");
        startActivity(intent);
    }

    /**
     * Opens the playback screen only while AppConfig.isPlayState is true; otherwise the click is
     * ignored.
     */
    private void goPlayActivity() {
        if (AppConfig.isPlayState) {
            Intent intent = new Intent(this, CacheH5Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Creates a new receiver on each call and stores it in the field, which unregisterReceiver
     * later removes. The two actions exclude each other through AppConfig.isDataDownLoadIng:
     * playlist counts are shown only when not downloading, progress only while downloading.
     */
    private void registerPlayingListReceiver() {
        mPlayingListBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.zhai.broadcast") && !AppConfig.isDataDownLoadIng && intent.hasExtra("list.size")) {
                    String data = intent.getExtras().getString("list.size");
                    Log.w("zhai.hi", "data=" + data);
                    // "-1" shows the label with no count, "0" shows an empty-playlist message, and
                    // any other value such as "12" shows that count.
                    if (data.equals("-1")) {
                        textview_playlist.setText("当前播放：");
                    } else if (data.equals("0")) {
                        textview_playlist.setText("当前播放列表为空");
                    } else {
                        textview_playlist.setText("当前播放" + data + "条");
                    }
                }
                // The progress extra is shown as a percentage, e.g. "45" is displayed with a
                // trailing percent sign.
                if (intent.getAction().equals("com.broadcast.download.progress") && AppConfig.isDataDownLoadIng) {
                    String data = intent.getStringExtra("progress");
                    textview_playlist.setText("正在下载" + data + "%");
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zhai.broadcast");
        filter.addAction("com.broadcast.download.progress");
        registerReceiver(mPlayingListBroadcastReceiver, filter);
    }

    /**
     * Handles each connectivity change: it refreshes the general network label through netHandler,
     * logs the active network, and then updates the Wi-Fi label.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                netHandler.sendEmptyMessage(0);
                connectivityManager = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d("mark", "当前网络名称：" + name);
                } else {
                    Log.d("mark", "没有可用网络");
                }

                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // When Wi-Fi connects, the network label first reflects whether an IP is still
                // stored from an earlier lookup, and then a new lookup is started to refresh the
                // IP, the city and the weather.
                if (wifi.isConnected()) {
                    Log.d("zhai.wifi", "WIFI已连接");
                    imageview_wifi.setImageResource(R.drawable.wifi_connected);
                    textview_wifi.setText("WIFI已连接");
                    if (!TextUtils.isEmpty(mVOAddress.ip)) {
                        network_ip.setText("网络已连接");
                        imageview_net.setImageResource(R.drawable.net_connected);
                    } else {
                        network_ip.setText("网络未连接");
                        imageview_net.setImageResource(R.drawable.net_disconnected);
                    }
                    getNetwokThread();

                } else {
                    imageview_wifi.setImageResource(R.drawable.wifi_disconnected);
                    Log.d("zhai.wifi", "WIFI已断开");
                    textview_wifi.setText("WIFI未连接");
                    // Clearing the IP on disconnect means that the next Wi-Fi connect first shows
                    // "not connected" until the new lookup stores an address.
                    mVOAddress.ip = "";
                    network_ip.setText("网络未连接");
                    imageview_net.setImageResource(R.drawable.net_disconnected);
                }
            }

        }
    };

    /**
     * Registers both receivers; it must be paired with unregisterReceiver in onPause, which
     * expects both to be registered.
     */
    private void registerReceiver() {
        registerPlayingListReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Unregisters the connectivity receiver first and then the playlist receiver, the two that
     * registerReceiver added.
     */
    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
        unregisterReceiver(mPlayingListBroadcastReceiver);
    }

    //更新网络状态显示的handler
    private Handler netHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 is the only one handled: it rereads the connection state from NetworkUtils
            // and updates the network label and icon. Any other value is ignored.
            switch (msg.what) {
                case 0:
                    if (NetworkUtils.isConnected(WelcomeActivity.this)) {
                        network_ip.setText("网络已连接");
                        imageview_net.setImageResource(R.drawable.net_connected);
                    } else {
                        network_ip.setText("网络未连接");
                        imageview_net.setImageResource(R.drawable.net_disconnected);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both fields are overwritten on every connectivity broadcast and are only read inside that
     * receiver.
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

}
