/*
 * Runs as a background Android service that keeps a display device in step with a remote server. A
 * worker thread wakes every 30 seconds to count running time and to poll the device-info endpoint,
 * and a main-thread Handler asks the presenter to sync every 60 seconds. Each successful
 * device-info reply drives the rest: it stores the device status, acknowledges or triggers
 * restarts, captures and uploads the top screen on request, reports the status, and then fetches
 * the play list, whose entries are filtered by the current date, weekday and time into
 * playingCount. setPlayStatus turns that count and status into broadcasts and may open
 * CacheH5Activity, and setCode, which implements MainView and is also fed by a broadcast, replaces
 * the stored URL data and opens the same screen. State is shared through fields touched by the
 * worker, OkHttp and main threads and through preference keys such as status, need_update_reboot
 * and mgetDataVersion.
 */
package com.bravoza.app.hesiling.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravoza.app.hesiling.activity.CustomTypeActivity;
import com.bravoza.app.hesiling.activity.DeviceTypeActivity;
import com.bravoza.app.hesiling.activity.PlayingActivity;
import com.bravoza.app.hesiling.activity.RegisterActivity;
import com.bravoza.app.hesiling.activity.ResetActivity;
import com.bravoza.app.hesiling.activity.SetCityActivity;
import com.bravoza.app.hesiling.activity.SetIpActivity;
import com.bravoza.app.hesiling.activity.SetTagsActivity;
import com.bravoza.app.hesiling.activity.StoreSelectActivity;
import com.bravoza.app.hesiling.activity.StoreSetActivity;
import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.base.BaseActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.model.ActionsMode;
import com.bravoza.app.hesiling.model.VOAction_Type1;
import com.bravoza.app.hesiling.model.VOAction_Type2_Day;
import com.bravoza.app.hesiling.model.VOAction_Type2_Week;
import com.bravoza.app.hesiling.model.VOBase;
import com.bravoza.app.hesiling.model.VOCodeRequest;
import com.bravoza.app.hesiling.model.VODevice;
import com.bravoza.app.hesiling.model.VOPage;
import com.bravoza.app.hesiling.network.GateWay;
import com.bravoza.app.hesiling.network.HttpRequest;
import com.bravoza.app.hesiling.utils.ThreadsManager;
import com.bravoza.app.hesiling.utils.TimeUtils;
import com.bravoza.app.hesiling.utils.TimingOpenUtils;
import com.bravoza.app.hesiling.utils.UploadUtil;
import com.bravoza.app.hesiling.utils.VolleyMultipartRequest;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.base.BaseService;
import com.bravoza.app.hesiling.web.http.UrlRootManager;
import com.bravoza.app.hesiling.web.model.UrlDataModel;
import com.bravoza.app.hesiling.web.presenter.MainPresenter;
import com.bravoza.app.hesiling.web.utils.RealmOperationHelper;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.MainView;
import com.bravoza.lib.updater.log.LogUtil;
import com.bravoza.lib.updater.util.SharedPreferencesUtil;

import github.nisrulz.screenshott.ScreenShott;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the host of its MainPresenter and as the MainView that presenter reports to,
 * because createPresenter passes this service for both constructor arguments.
 */
public class BackService extends BaseService<MainView, MainPresenter> implements MainView {

    protected static final String TAG = "BackService";
    /**
     * Static flag read by the worker loop; while it is true a pass neither counts running time nor
     * posts a poll.
     */
    public static boolean IsUpdata = false;
    /**
     * Assigned only inside the broadcast receiver, from the context it is handed; isTopActivy
     * reads it, so that method needs a com.zhai.broadcast intent to have arrived first.
     */
    Context context;
    /**
     * Holds the one receiver registered by onStart, kept so it can be unregistered before
     * re-registering and again in onDestroy.
     */
    BroadcastReceiver mMasterResetReciever;

    /**
     * Worker loop state shared with the receiver: firstRun makes the next pass reset the counters,
     * minutes is the running time written to preferences, counter paces minute steps against
     * polls, and counter_time counts passes toward the one-time hook at 180.
     */
    boolean firstRun = true;
    int minutes = 0;
    int counter = 1;
    int counter_time = 1;
    /**
     * Created by saveTimeMinuteThread and interrupted by onDestroy.
     */
    Thread mTimeThread;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    public void onCreate() {
        // Resetting before the thread starts makes its first pass take the firstRun branch and
        // begin from zero.
        firstRun = true;
        minutes = 0;
        counter = 1;
        // The context field is still null at this point because only the receiver assigns it; the
        // thread body never reads this argument and uses BackService.this for preferences instead.
        saveTimeMinuteThread(context);
        super.onCreate();
    }

    @Override
    protected MainPresenter createPresenter() {
        // The presenter gets this service both as its context and as its view, so its results come
        // back through the MainView methods below, such as setCode.
        return new MainPresenter(this, this);
    }

    public void onDestroy() {
        // Stops each repeating source the service started: the receiver, the 60 s sync chain, the
        // worker loop and the upload queue.
        if (mMasterResetReciever != null) {
            unregisterReceiver(mMasterResetReciever);
        }

        if (timerHandler != null)
            timerHandler.removeMessages(0);
        if (mTimeThread != null) {
            mTimeThread.interrupt();
        }
        if (mUploadQueue != null) {
            mUploadQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The deprecated onStart is still called by the default Service.onStartCommand, so this runs
     * on every start request; unregistering the previous receiver first keeps a single
     * registration however often the service is started.
     */
    public void onStart(Intent intent, int startId) {
        if (mMasterResetReciever != null) {
            unregisterReceiver(mMasterResetReciever);
        }
        mMasterResetReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context _context, Intent intent) {
                // A reload extra of "true" resets the worker counters, clears the stored running
                // time, relaunches WelcomeActivity and stops the service; other intents on this
                // action, such as the list.size ones this service sends itself through
                // sendMyBroadCast, carry no reload extra and fall through.
                if (intent.getAction().equals("com.zhai.broadcast")) {
                    try {
                        // Kept so isTopActivy has a context to query the activity manager with.
                        context = _context;
                        Bundle b = intent.getExtras();
                        final String reload = b.getString("reload");
                        b.getString("action");
                        if ((reload != null) && reload.equals("true")) {
                            LogUtil.e("lxc_fee", "reboot ");

                            firstRun = true;
                            minutes = 0;
                            counter = 1;

                            // Only the key is cleared here; a fresh worker thread writes 0 again
                            // once it starts.
                            SharedPreferencesUtil.clearSharedPreferencesKey(context, AppConfig.SETTING_RUNNINGTIME);

                            Intent i = new Intent();
                            // NEW_TASK is required when starting an activity from a non-activity
                            // context, and CLEAR_TOP drops any activities above an existing
                            // WelcomeActivity in its task.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setClass(context, WelcomeActivity.class);
                            if (context != null) {
                                context.startActivity(i);
                            }
                            // stopSelf leads to onDestroy, which unregisters this receiver and
                            // stops the sync chain and the worker thread.
                            stopSelf();

                        }
                    } catch (Exception e) {
                        // Any exception, for example from an intent with no extras bundle, is only
                        // logged and the reload is skipped.
                        LogUtil.i("Output:", e.toString());
                    }

                }
                if (intent.getAction().equals("com.broadcast.data")) {
                    // Hands a pushed UrlDataModel list and its data version to setCode, the same
                    // method the MainView contract uses; a missing dataVersion extra becomes 0.
                    setCode((List<UrlDataModel>) intent.getSerializableExtra("addList"), intent.getIntExtra("dataVersion", 0));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zhai.broadcast");
        filter.addAction("com.broadcast.data");
        // From Android 13 a runtime receiver must declare its export mode; RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMasterResetReciever, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMasterResetReciever, filter);
        }
        // Removing any pending message 0 before sending a new one keeps a single 60 s chain even
        // when onStart runs again.
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessage(0);// 启动定时同步

    }

    private void Clock() {
        // Starts a thread that builds a fresh TimingOpenUtils and calls Restart on it in a loop
        // with no exit condition of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    TimingOpenUtils timingOpenUtils = new TimingOpenUtils(BaseApplication.getContext());
                    timingOpenUtils.Restart();
                }
            }
        }).start();
    }

    /**
     * 每 60 秒调用一次 syncTimer
     */
    private Handler timerHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the service, the
        // main thread, so syncTimer and the rescheduling run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    presenter.syncTimer();
                    // Each message schedules the next one 60 000 ms later, so the chain lasts
                    // until onDestroy or onStart removes message 0.
                    timerHandler.sendEmptyMessageDelayed(0, 60000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main-looper handler used to move work off the worker and OkHttp threads: polls, screen
     * capture, the request-failure fallback and the hook at counter_time 180.
     */
    Handler mHandler = new Handler();

    //timer
    private void saveTimeMinuteThread(final Context context) {
        // Pacing example: the first pass only resets the counters; after that each 30 s pass with
        // counter 1 to 5 posts a poll, and a pass with counter 6 instead adds one to minutes and
        // stores it. Because counter is set to 1 and then raised to 2 in that same pass, later
        // cycles run counter 2, 3, 4, 5, 6: four polls and one minute step every five passes,
        // about 150 s.
        mTimeThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Running time in preferences starts at 0 each time a worker thread is created.
                SharedPreferencesUtil.setInt(SharedPreferencesUtil.getDefaultSharedPreferences(BackService.this), AppConfig.SETTING_RUNNINGTIME, 0);

                while (!Thread.interrupted()) {
                    if (!IsUpdata) {
                        if (firstRun) {
                            minutes = 0;
                            counter = 1;
                            counter_time = 1;
                            firstRun = false;
                        } else {
                            if (counter == 6) {
                                minutes++;
                                counter = 1;
                                SharedPreferencesUtil.setInt(SharedPreferencesUtil.getDefaultSharedPreferences(BackService.this),
                                        AppConfig.SETTING_RUNNINGTIME, minutes);
                            } else {

                                // The poll is posted to the main looper instead of being run on
                                // this worker thread.
                                mHandler.post(new Runnable() {


                                    @Override
                                    public void run() {
                                        getNewDataThreadTwo();
                                    }
                                });
                            }
                            counter++;
                            counter_time++;
                            // counter_time starts at 1 and grows once per non-first pass, so it
                            // reaches 180 after 179 passes, roughly 89.5 minutes of 30 s sleeps;
                            // only a firstRun pass resets it, so the hook fires once per run.
                            if (counter_time == 180) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initserviceTimeThread();
                                    }
                                });
                            }
                        }

                        // SystemClock.sleep does not throw on interrupt but keeps the interrupt
                        // pending, so the loop condition sees the interrupt from onDestroy only
                        // after this sleep ends.
                        SystemClock.sleep(30000L);

                    }
                }
            }
        });
        mTimeThread.start();
    }

    /**
     * Fetches this device's play list, passing the stored data version as a query parameter, and
     * rebuilds ActionsList from the reply; both callbacks run on an OkHttp thread, not the main
     * thread.
     */
    public void getPlayingItemThreadTwo() {
        final String device = AppConfig.getMachineCode(BaseApplication.getContext());
        // 创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        // 创建一个Request
        final Request.Builder builder = new Request.Builder();
        final Request request = builder.get()
                .url(UrlRootManager.HESILING_URL + "/api/v1/get_device_play_info/" + device + "?version=" + SPUtils.getData(BaseApplication.getContext(), "mgetDataVersion", 0))
                .build();

        // new call
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A network failure is only logged, leaving ActionsList, Actions and playingCount
                // as they were.
                Log.i("aaa", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                // Both lists are emptied before parsing, so a non-200 or unparsable reply leaves
                // them empty while playingCount keeps its previous value.
                ActionsList.clear();
                Actions.clear();
                JSONObject jc = null;
                try {
                    jc = new JSONObject(json);
                    if (jc.getString("code").equals("200")) {
                        JSONArray ja = jc.getJSONArray("lists");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jct = ja.getJSONObject(i);
                            // Each item's actions field is itself a JSON string and is parsed a
                            // second time to reach its keys.
                            JSONObject actionsjc = new JSONObject(jct.getString("actions"));
                            ActionsMode mode = new ActionsMode();
                            if (actionsjc.has("end_at")) {
                                mode.end_at = actionsjc.getString("end_at");
                            }
                            if (actionsjc.has("start_at")) {
                                mode.start_at = actionsjc.getString("start_at");
                            }
                            // type is read unconditionally and getString throws when it is
                            // missing, which sends control to the catch below and skips the
                            // remaining items and the filtering; the other keys are read only when
                            // present.
                            mode.type = actionsjc.getString("type");
                            if (actionsjc.has("timing_type")) {
                                mode.timing_type = actionsjc.getString("timing_type");
                            }
                            if (actionsjc.has("day_time_start")) {
                                mode.day_time_start = actionsjc.getString("day_time_start");
                            }
                            if (actionsjc.has("day_time_end")) {
                                mode.day_time_end = actionsjc.getString("day_time_end");
                            }
                            if (actionsjc.has("week_time_start")) {
                                mode.week_time_start = actionsjc.getString("week_time_start");
                            }
                            if (actionsjc.has("week_time_end")) {
                                mode.week_time_end = actionsjc.getString("week_time_end");
                            }
                            if (actionsjc.has("week_time")) {
                                List<String> weeklist = new ArrayList<>();
                                JSONArray weekja = actionsjc.getJSONArray("week_time");
                                for (int j = 0; j < weekja.length(); j++) {
                                    // Entries are kept as text, so a numeric 3 in week_time
                                    // becomes "3" and can match the weekday string built in
                                    // preocessAllPlayListNew.
                                    weeklist.add(weekja.get(j).toString());
                                }
                                mode.week_time = weeklist;
                            }

                            ActionsList.add(mode);
                        }
                        // Filtering runs only after every item parsed without error, and it is
                        // what sets playingCount.
                        preocessAllPlayListNew(ActionsList);

                    } else {
                        // Code 301 clears AppConfig.isPlayState, and every non-200 code reports
                        // status 2, which setPlayStatus turns into a zero list.size broadcast and
                        // a stop broadcast.
                        if (jc.getString("code").equals("301")) {
                            AppConfig.isPlayState = false;
                        }
                        setPlayStatus("2", "-1", "-1");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Entries parsed from the latest play-list reply; preocessAllPlayListNew copies the currently
     * active ones into Actions, whose size becomes playingCount.
     */
    private List<ActionsMode> ActionsList = new ArrayList<>();

    private List<ActionsMode> Actions = new ArrayList<ActionsMode>();

    /**
     * Walks the field ActionsList rather than the argument; the one caller in this class passes
     * ActionsList itself. A type 2 entry is active when the clock lies strictly inside its day
     * range, or, for weekly entries, when today is listed and the time of day lies strictly inside
     * its weekly range.
     */
    public void preocessAllPlayListNew(List<ActionsMode> list) {
        boolean hasDingShi = false;
        for (int i = 0; i < ActionsList.size(); i++) {
            ActionsMode mode = ActionsList.get(i);
            long currentTimeStamp = System.currentTimeMillis();
            // Both strings use zero-padded fixed-width fields, so plain string comparison orders
            // them like times provided the server bounds use the same formats; the full form is
            // compared with day bounds and end_at, the time-only form with weekly bounds.
            String current_time = TimeUtils.timeStampToDate(String.valueOf(currentTimeStamp), "yyyy-MM-dd HH:mm:ss");
            String current_time_week = TimeUtils.timeStampToDate(String.valueOf(currentTimeStamp), "HH:mm:ss");
            if (mode.type.equals("2")) {
                Log.e("zhai.time", "包含日期或星期");
                if (mode.timing_type.equals("day")) {
                    Log.e("zhai.time", "包含日期");
                    if ((current_time.compareToIgnoreCase(mode.day_time_start) > 0)
                            && (current_time.compareToIgnoreCase(mode.day_time_end) < 0)) {
                        Actions.add(mode);
                        hasDingShi = true;
                    }
                } else if (mode.timing_type.equals("week")) {
                    Log.e("zhai.time", "包含星期");
                    boolean hasContain = false;
                    String w = String.valueOf(TimeUtils.getWeekofTimeStamp(currentTimeStamp));
                    // A weekday of 0 from TimeUtils is rewritten as 7 so it can match a week_time
                    // entry of 7.
                    if (w.equals("0")) {
                        w = "7";
                    }
                    Log.e("zhai.time", "当前星期" + w);
                    LogUtil.e("w=" + w);
                    for (String week : ActionsList.get(i).week_time) {
                        Log.e("zhai.time", "week=" + week);
                        if (week.equals(w)) {
                            hasContain = true;
                            LogUtil.e("hasContain=" + true);
                            break;
                        }
                    }
                    if (hasContain) {
                        // Example: at 12:30:00 a weekly entry with week_time ["1","3"],
                        // week_time_start 09:00:00 and week_time_end 18:00:00 is kept on weekday
                        // 3, because "12:30:00" sorts after "09:00:00" and before "18:00:00"; at
                        // exactly 09:00:00 it is not kept, since both bounds are strict.
                        if ((current_time_week.compareToIgnoreCase(ActionsList.get(i).week_time_start) > 0)
                                && (current_time_week.compareToIgnoreCase(ActionsList.get(i).week_time_end) < 0)) {
                            hasDingShi = true;
                            Actions.add(mode);
                            LogUtil.e("存在");
                        } else {
                            LogUtil.e("不存在");
                        }
                    }

                }
            } else if (ActionsList.get(i).type.equals("1")) {
                // A type 1 entry counts only while the current time is before end_at and only if
                // no type 2 entry earlier in the list matched; a later matching entry does not
                // remove it, so the order [active type 2, type 1] gives 1 while [type 1, active
                // type 2] gives 2.
                if ((current_time.compareToIgnoreCase(ActionsList.get(i).end_at) < 0) && !hasDingShi) {
                    Actions.add(mode);
                }
            }
        }
        // This is the count setPlayStatus later broadcasts as list.size.
        playingCount = Actions.size();
    }

    /**
     * Stays -1 until a play-list filter, the stored UrlDataModel count or setCode first assigns
     * it.
     */
    int playingCount = -1;

    /**
     * Pages chosen by preocessAllPlayList from the Volley-based play-list reply.
     */
    List<VOPage> mPlayingList = new ArrayList<>();

    /**
     * Volley variant of the play-list fetch, sending the machine code as both code and device
     * through GateWay; in this class only getNewDataThread calls it, and request errors leave
     * mPlayingList unchanged.
     */
    final void getPlayingItemThread() {

        VOCodeRequest request_Dic = new VOCodeRequest();
        request_Dic.code = AppConfig.getMachineCode(BaseApplication.getContext());
        request_Dic.device = AppConfig.getMachineCode(BaseApplication.getContext());
        String requestString = new Gson().toJson(request_Dic);


        GateWay.getInstance().request(HttpRequest.GET_DEVICE_PLAY_INFO, requestString, new com.android.volley.Response.Listener<VOBase>() {


            @Override
            public void onResponse(final VOBase base) {
                // Cleared on every response, so a non-200 reply leaves the list empty without
                // touching playingCount.
                mPlayingList.clear();
                Log.d("", "lxp,play,resultCode==" + base.resultCode);
                if (base.resultCode.equals("200")) {

                    ThreadsManager.post(new Runnable() {

                        @Override
                        public void run() {
                            base.data.toString();
                            Log.d("aaa", requestString);
                            Gson gson = new Gson();

                            // base.data is serialized back to JSON and read again with a TypeToken
                            // to obtain a typed List of VOPage from the loosely typed field.
                            List<VOPage> allplayList = gson.fromJson(gson.toJson(base.data), new TypeToken<List<VOPage>>() {
                            }.getType());

                            Log.d("", "lxp,通用账号返回allplayList:" + allplayList.size());

                            preocessAllPlayList(allplayList);
                        }
                    });

                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Applies the same selection rules as preocessAllPlayListNew, but finds the action kind by
     * substring search in the actions JSON and stores the decoded VOAction object on the page.
     */
    final void preocessAllPlayList(List<VOPage> allplayList) {
        Gson gson = new Gson();
        boolean hasDingShi = false;
        Log.e("zhai.time", "allplayList.size=" + allplayList.size());
        for (int i = 0; i < allplayList.size(); i++) {
            VOPage page = allplayList.get(i);
            JSONObject actionObject = null;
            try {
                actionObject = new JSONObject(page.actions);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String actinsString = actionObject.toString();
            long currentTimeStamp = System.currentTimeMillis();
            String current_time = TimeUtils.timeStampToDate(String.valueOf(currentTimeStamp), "yyyy-MM-dd HH:mm:ss");
            String current_time_week = TimeUtils.timeStampToDate(String.valueOf(currentTimeStamp), "HH:mm:ss");
            Log.e("zhai.time", "actinsString=" + actinsString);

            // The searches need compact JSON with type directly followed by timing_type for type
            // 2, and type as the first key for type 1 because of the leading brace; an action in
            // any other key order matches neither branch and is not selected.
            if (actinsString.contains("\"type\":2")) {
                Log.e("zhai.time", "包含日期或星期");
                if (actinsString.contains("\"type\":2,\"timing_type\":\"day\"")) {
                    Log.e("zhai.time", "包含日期");
                    VOAction_Type2_Day action_type2_day = gson.fromJson(actinsString, VOAction_Type2_Day.class);
                    LogUtil.d(action_type2_day);
                    page.action_type2_day = action_type2_day;

                    if ((current_time.compareToIgnoreCase(action_type2_day.day_time_start) > 0)
                            && (current_time.compareToIgnoreCase(action_type2_day.day_time_end) < 0)) {

                        mPlayingList.add(page);
                        hasDingShi = true;
                    }

                } else if (actinsString.contains("\"type\":2,\"timing_type\":\"week\"")) {
                    Log.e("zhai.time", "包含星期");
                    VOAction_Type2_Week action_type2_week = gson.fromJson(actinsString, VOAction_Type2_Week.class);
                    LogUtil.d(action_type2_week);
                    page.action_type2_week = action_type2_week;
                    String[] week_time = action_type2_week.week_time;
                    boolean hasContain = false;
                    String w = String.valueOf(TimeUtils.getWeekofTimeStamp(currentTimeStamp));
                    if (w.equals("0")) {
                        w = "7";
                    }
                    Log.e("zhai.time", "当前星期" + w);
                    LogUtil.e("w=" + w);
                    // week_time here is a String array filled by Gson and compared as text with
                    // the weekday string.
                    for (String week : week_time) {
                        Log.e("zhai.time", "week=" + week);
                        if (week.equals(w)) {
                            hasContain = true;
                            LogUtil.e("hasContain=" + true);
                            break;
                        }
                    }

                    if (hasContain) {
                        LogUtil.e("current_time_week=" + current_time_week + ",action_type2_week.week_time_start=" + action_type2_week.week_time_start + ",action_type2_week.week_time_end=" + action_type2_week.week_time_end);

                        if ((current_time_week.compareToIgnoreCase(action_type2_week.week_time_start) > 0)
                                && (current_time_week.compareToIgnoreCase(action_type2_week.week_time_end) < 0)) {
                            hasDingShi = true;
                            mPlayingList.add(page);
                            LogUtil.e("存在");
                        } else {
                            LogUtil.e("不存在");
                        }
                    }
                }

            } else if (actinsString.contains("{\"type\":1,\"")) {

                VOAction_Type1 action_type1 = gson.fromJson(actinsString, VOAction_Type1.class);
                LogUtil.d(action_type1);
                // As in the other variant, hasDingShi only reflects pages earlier in the list.
                if ((current_time.compareToIgnoreCase(action_type1.end_at) < 0) && !hasDingShi) {
                    mPlayingList.add(page);
                }
            }
        }
        playingCount = mPlayingList.size();
    }


    /**
     * Volley counterpart of getNewDataThreadTwo: reads the device record, stores its status,
     * handles the restart acknowledgement and the screen and reboot commands, reports the status
     * and then refreshes play data; unlike the OkHttp variant it refreshes only for status 1 and
     * passes content_id on.
     */
    private void getNewDataThread() {
        VOCodeRequest request_Dic = new VOCodeRequest();
        request_Dic.code = AppConfig.getMachineCode(BaseApplication.getContext());

        String requestString = new Gson().toJson(request_Dic);
        Log.w("getNewDataThread", "getNewDataThread1");
        GateWay.getInstance().request(HttpRequest.GET_DEVICE_INFO, requestString, new com.android.volley.Response.Listener<VOBase>() {


            @Override
            public void onResponse(final VOBase base) {
                Log.w("getNewDataThread", "getNewDataThread2");
                Log.w("data", "lxp,base.resultCode==" + base.resultCode);
                if (base.resultCode.equals("200")) {
                    // A 200 reply sets isPlayState to true here, whereas the OkHttp variant only
                    // ever clears it.
                    AppConfig.isPlayState = true;

                    ThreadsManager.post(new Runnable() {

                        @Override
                        public void run() {
                            final String resultString = base.data.toString();

                            Log.d("", "resultString:" + resultString);

                            Gson gson = new Gson();

                            VODevice result = gson.fromJson(gson.toJson(base.data), VODevice.class);
                            Log.d("", "result:" + result.toString());
                            SharedPreferencesUtil.getDefaultSharedPreferencesString(
                                    BaseApplication.getContext(), "update_time");

                            final String status = result.status;
                            SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(BaseApplication.getContext()), "status", status);

                            // need_update_reboot lives in preferences and so survives restarts;
                            // while it reads "true" each poll repeats the acknowledgement PUT
                            // until the server answers 200.
                            final String needRebootUpdate = SharedPreferencesUtil.getDefaultSharedPreferencesString(BackService.this, "need_update_reboot");
                            Log.d("", "lxp,needRebootUpdate:" + needRebootUpdate);
                            if (needRebootUpdate.equals("true")) {
                                updateRebootThread();
                            }


                            Log.d("", "lxp,result.cmd_screen:" + result.cmd_screen);
                            Log.d("", "lxp,result.cmd_reboot:" + result.cmd_reboot);
                            if (result.cmd_screen.equals("1")) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadScreenThread();
                                    }
                                });
                            }

                            if (result.cmd_reboot.equals("1")) {
                                // The flag is written before reboot so the next poll after the
                                // relaunch sends the acknowledgement.
                                SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(BackService.this), "need_update_reboot", "true");
                                reboot();
                            }
                            Log.d("", "lxp,status:" + status + ",result.content_id:" + result.content_id);

                            setPlayStatus(status, result.content_id, result.version);

                            if (status.equals("1")) {
                                if (SPUtils.getData(BackService.this, "is_sign_vip", false)) {
                                    if (!isForeground(BackService.this, CacheH5Activity.class.getName())) {
                                        Log.d("", "lxp,service请求");
                                        presenter.getVipData();
                                    }

                                } else {
                                    getPlayingItemThread();
                                }
                            }
                        }
                    });

                } else {
                    if (base.resultCode.equals("301")) {
                        AppConfig.isPlayState = false;
                    }
                    setPlayStatus("2", "-1", "-1");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("", "lxp,error:" + error.toString());
                // On a request error the count falls back to the number of stored UrlDataModel
                // rows, and a stored status of 1 is reported again with the stored data version.
                playingCount = RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).queryAll(UrlDataModel.class).size();

                Log.d("", "lxp,请求失败，查询数据库:" + playingCount);

                String status = SharedPreferencesUtil.getDefaultSharedPreferencesString(
                        BaseApplication.getContext(), "status");

                Log.w("getNewDataThread", "status=" + status);
                if (status.equals("1")) {//播放期间失败
                    setPlayStatus(status, "-1", String.valueOf(SPUtils.getData(BackService.this, "mgetDataVersion", 0)));
                }
            }
        });
    }


    /**
     * The poll the worker thread posts; each successful reply triggers, in order, the restart
     * acknowledgement, screen upload, relaunch, status report and play data refresh.
     */
    public void getNewDataThreadTwo() {
        final String device = AppConfig.getMachineCode(BaseApplication.getContext());
        // 创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        // 创建一个Request
        final Request.Builder builder = new Request.Builder();
        final Request request = builder.get()
                .url(UrlRootManager.HESILING_URL + "/api/v1/get_device_info/" + device + "?version=" + SPUtils.getData(BaseApplication.getContext(), "mgetDataVersion", 0))
                .build();

        // new call
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The fallback is posted to the main looper; it counts stored UrlDataModel rows
                // and, if the last stored status is 1, reports it with the stored version, which
                // setPlayStatus then finds equal to mgetDataVersion, so that branch opens
                // CacheH5Activity directly instead of asking for new data.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        playingCount = RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).queryAll(UrlDataModel.class).size();

                        Log.d("", "lxp,请求失败，查询数据库:" + playingCount);

                        String status = SharedPreferencesUtil.getDefaultSharedPreferencesString(
                                BaseApplication.getContext(), "status");

                        Log.w("getNewDataThread", "status=" + status);
                        if (status.equals("1")) {//播放期间失败
                            setPlayStatus(status, "-1", String.valueOf(SPUtils.getData(BackService.this, "mgetDataVersion", 0)));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jc = new JSONObject(response.body().string());
                    if (jc.getString("code").equals("200")) {
                        JSONObject machineInfojo = jc.getJSONObject("machine_info");
                        // The status is saved so the failure fallback above can read the last
                        // known value.
                        SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(BaseApplication.getContext()),
                                "status", machineInfojo.getString("status"));
                        final String needRebootUpdate = SharedPreferencesUtil.getDefaultSharedPreferencesString(BackService.this, "need_update_reboot");
                        Log.d("", "lxp,needRebootUpdate:" + needRebootUpdate);
                        if (needRebootUpdate.equals("true")) {
                            updateRebootThread();
                        }
                        //截屏
                        if (machineInfojo.getString("cmd_screen").equals("1")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadScreenThread();
                                }
                            });
                        }
                        //重启
                        if (machineInfojo.getString("cmd_reboot").equals("1")) {
                            SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(BackService.this), "need_update_reboot", "true");
                            reboot();
                        }
                        // playingCount is still the value from the previous play-list fetch at
                        // this point, because getPlayingItemThreadTwo below updates it only when
                        // its own reply arrives.
                        setPlayStatus(machineInfojo.getString("status"), "", machineInfojo.getString("version"));

                        // Status 1 or 3 leads to a play data refresh: a signed VIP device asks the
                        // presenter unless CacheH5Activity is already on top, any other device
                        // fetches the play list.
                        if (machineInfojo.getString("status").equals("1") || machineInfojo.getString("status").equals("3")) {
                            if (SPUtils.getData(BackService.this, "is_sign_vip", false)) {
                                if (!isForeground(BackService.this, CacheH5Activity.class.getName())) {
                                    Log.d("", "lxp,service请求");
                                    if (presenter != null) {
                                        presenter.getVipData();
                                    }
                                }

                            } else {
                                getPlayingItemThreadTwo();
                            }

                        }
                    } else {
                        if (jc.getString("code").equals("301")) {
                            AppConfig.isPlayState = false;
                        }
                        setPlayStatus("2", "-1", "-1");
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key ends handling with a stack trace, and
                    // nothing is reported for that poll.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the root view of whichever known activity is on top and uploads a screenshot of it;
     * both callers post this to mHandler, so the views are read on the main thread. If no listed
     * activity is on top, or its static instance is null, nothing is captured or sent.
     */
    final void uploadScreenThread() {
        View view = null;

        BaseActivity mBaseActivity = BaseApplication.getInstance().getCurrentActivity();

        // WelcomeActivity and PlayingActivity must be both the application's current activity and
        // the top task, and they use their rootView; the rest use the decor view of their static
        // instance.
        if (mBaseActivity instanceof WelcomeActivity && isForeground(this, WelcomeActivity.class.getName())) {
            WelcomeActivity activity = (WelcomeActivity) mBaseActivity;
            view = activity.rootView;
            Log.e("root", "view = WelcomeActivity");
        } else if (mBaseActivity instanceof PlayingActivity && isForeground(this, PlayingActivity.class.getName())) {
            PlayingActivity activity = (PlayingActivity) mBaseActivity;
            view = activity.rootView;
            Log.e("root", "view = PlayingActivity");
        } else if (isForeground(this, CacheH5Activity.class.getName())) {
            if (CacheH5Activity.instance != null)
                view = CacheH5Activity.instance.getWindow().getDecorView();

        } else if (isForeground(this, SetCityActivity.class.getName())) {
            if (SetCityActivity.instance != null)
                view = SetCityActivity.instance.getWindow().getDecorView();

        } else if (isForeground(this, StoreSelectActivity.class.getName())) {
            if (StoreSelectActivity.instance != null)
                view = StoreSelectActivity.instance.getWindow().getDecorView();

        } else if (isForeground(this, StoreSetActivity.class.getName())) {
            if (StoreSetActivity.instance != null)
                view = StoreSetActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, SetIpActivity.class.getName())) {
            if (SetIpActivity.instance != null)
                view = SetIpActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, ResetActivity.class.getName())) {
            if (ResetActivity.instance != null)
                view = ResetActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, SetTagsActivity.class.getName())) {
            if (SetTagsActivity.instance != null)
                view = SetTagsActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, RegisterActivity.class.getName())) {
            if (RegisterActivity.instance != null)
                view = RegisterActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, CustomTypeActivity.class.getName())) {
            if (CustomTypeActivity.instance != null)
                view = CustomTypeActivity.instance.getWindow().getDecorView();
        } else if (isForeground(this, DeviceTypeActivity.class.getName())) {
            if (DeviceTypeActivity.instance != null)
                view = DeviceTypeActivity.instance.getWindow().getDecorView();
        }

        Bitmap bitmap_rootview = null;
        if (view != null) {
            try {
                // Capture errors are caught, so a failed screenshot only skips the upload.
                bitmap_rootview = ScreenShott.getInstance().takeScreenShotOfRootView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap_rootview != null) {
                Log.e("root", "bitmap.width=" + bitmap_rootview.getWidth());
                uploadBitmap(bitmap_rootview);
            } else {
                Log.e("root", "bitmap_rootview = null");
            }
        }

    }

    private String newName = "image.jpg";
    private RequestQueue mUploadQueue;

    /**
     * Posts the bitmap as a multipart part named file, with a millisecond-timestamp .png name, to
     * the upload_screen endpoint for this machine code; the reply is only parsed as JSON and
     * errors are logged.
     */
    private void uploadBitmap(final Bitmap bitmap) {
        final String device = AppConfig.getMachineCode(BaseApplication.getContext());
        final String url = UrlRootManager.HESILING_URL + "/api/v1/upload_screen/" + device;
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            Log.i("aaa", response.data.toString());
                            JSONObject obj = new JSONObject(new String(response.data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("aaa", error.toString());
                    }
                }) {

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                long imagename = System.currentTimeMillis();
                params.put("file", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        //adding the request to volley
        if (mUploadQueue == null) {
            // The queue is created on first use, reused for later uploads and stopped in
            // onDestroy.
            mUploadQueue = Volley.newRequestQueue(this);
        }
        mUploadQueue.add(volleyMultipartRequest);
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 40 does not change the output; the whole
        // image is encoded in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Uploads a file by path through UploadUtil on the calling thread; an exception leaves result
     * empty, which is logged the same way as an empty reply.
     */
    private void uploadBitmapThread(final String filePath) {
        String result = "";
        try {

            result = UploadUtil.uploadFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(result)) {
            Log.w("root", "上传失败");
        } else {
            Log.w("root", "上传成功.result=" + result);
        }
    }

    private void updateScreenThread() {
    }

    /**
     * Sends a PUT with an empty form body to acknowledge a restart; only a reply with code 200
     * sets need_update_reboot back to "false", so after a network failure or another code the next
     * poll tries again.
     */
    final void updateRebootThread() {
        final String device = AppConfig.getMachineCode(BaseApplication.getContext());
        // 创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //要提交的formBody
        FormBody body = new FormBody.Builder()
                .build();

        String url_head = String.format(UrlRootManager.HESILING_URL + "/api/v1/update_reboot_config/" + device);
        // 创建一个Request
        final Request request = new Request.Builder()
                .url(url_head)
                .put(body)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(final Call call, final IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                try {
                    JSONObject jc = new JSONObject(json);
                    if (jc.getString("code").equals("200")) {
                        SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(BackService.this), "need_update_reboot", "false");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The current playingCount is broadcast as list.size first on every call; status 2 then adds a
     * list.size of 0 and a com.action.stop broadcast. Only when status differs from
     * AppConfig.status is anything else done, and only status 1 with a positive count acts.
     */
    final void setPlayStatus(String status, String content_id, String version) {

        Log.d("", "lxp,service,sendIntent:" + String.valueOf(playingCount));
        sendMyBroadCast("list.size", String.valueOf(playingCount));


        Log.w("setPlayStatus", "lxp,setPlayStatus,status:" + status + ",AppConfig.status:" + AppConfig.status);

        if (status.equals("2")) {
            //发送停止ACTION
            sendMyBroadCast("list.size", String.valueOf(0));
            sendBroadcast(new Intent().setAction("com.action.stop"));
        }


        if (!AppConfig.status.equals(status)) {

            Log.d("", "lxp,playingCount:" + playingCount);

            switch (status) {
                case "1":
                    // Example: status 1, playingCount 3, CacheH5Activity not on top and no VIP
                    // flag; a reply version of 5 against a stored mgetDataVersion of 4 asks the
                    // presenter for new data, while a version equal to the stored one opens
                    // CacheH5Activity directly. version must be a decimal integer string for the
                    // comparison.
                    if (playingCount > 0) {

                        if (isForeground(this, CacheH5Activity.class.getName())) {
                            Log.d("", "lxp,在栈顶");
                        } else {

                            if (!SPUtils.getData(BackService.this, "is_sign_vip", false)) {
                                // 数据版本变化时重新获取，否则直接跳转播放
                                if (Integer.parseInt(version) != SPUtils.getData(BackService.this, "mgetDataVersion", 0)) {
                                    Log.d("", "lxp,获取服务器");
                                    if (presenter == null) {
                                        // The presenter may not exist yet when this runs, so one
                                        // is created on demand with this service as both context
                                        // and view.
                                        presenter = new MainPresenter(BackService.this, BackService.this);
                                    }
                                    presenter.getDataVersion();

                                } else {
                                    final BaseActivity activity = (BaseApplication.getInstance().getCurrentActivity());
                                    if (activity instanceof WelcomeActivity) {
                                        // views are read on the main thread, which runs this before the player below starts
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                WelcomeActivity welcomeActivity = ((WelcomeActivity) activity);
                                                welcomeActivity.lin_bg.setDrawingCacheEnabled(true);
                                                welcomeActivity.lin_bg.buildDrawingCache();
                                                Bitmap bmp1 = welcomeActivity.lin_bg.getDrawingCache();
                                                bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight());
                                                AppConfig.mBitMap = ScreenShott.getInstance().takeScreenShotOfRootView(welcomeActivity.rootView);
                                            }
                                        });
                                    }
                                    Log.d("", "lxp,跳转");
                                    Intent i = new Intent();
                                    Bundle b = new Bundle();
                                    // NEW_TASK is required because the activity is started from a
                                    // service.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setClass(this, CacheH5Activity.class);
                                    i.putExtras(b);
                                    startActivity(i);
                                }
                            }
                        }
                    }
                    break;
                case "2":
                    if (AppConfig.status.equals("2")) {
                        return;
                    }
                    break;
                case "3":
                    break;
                case "0":
                    break;
                default:
                    break;
            }


        }

    }

    /**
     * Compares with the class name of the top activity of the most recent task as reported by
     * getRunningTasks(1), and returns false for a null context, an empty name or no task. That API
     * is deprecated and on newer Android versions reports only the calling app's own tasks.
     */
    public boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Compares against ComponentName.toString(), which has the ComponentInfo{package/class} form,
     * so cmdName must be given in that form rather than as a plain class name.
     */
    public boolean isTopActivy(String cmdName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (null == cmpNameTemp) {
            return false;
        }
        return cmpNameTemp.equals(cmdName);
    }


    public void checkReboot() {
        reboot();
    }

    /**
     * Brings WelcomeActivity to the front in a new task with any activities above it cleared; it
     * does not restart the process or the device.
     */
    public void reboot() {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(this, WelcomeActivity.class);
        startActivity(i);

    }

    /**
     * Sends one string extra on com.zhai.broadcast, the action this service's own receiver listens
     * for; without a reload extra the receiver leaves it alone.
     */
    public void sendMyBroadCast(String key, String value) {
        Intent intent = new Intent("com.zhai.broadcast");
        Bundle b = new Bundle();
        b.putString(key, value);
        intent.putExtras(b);
        sendBroadcast(intent);// 发送广播
    }

    @SuppressWarnings("deprecation")
    protected void exitProgram(String packagename) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Build.VERSION.SDK is the API level as a string, parsed to choose restartPackage below
        // API 8 and killBackgroundProcesses otherwise, which ends only background processes of the
        // package.
        if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            activityManager.restartPackage(packagename);
        } else {
            activityManager.killBackgroundProcesses(packagename);
        }
    }

    public void sendBroadDownloading() {
        // Uses an action separate from com.zhai.broadcast and carries no extras, so this service's
        // own receiver does not get it.
        Intent intent = new Intent("com.zhai.broadcast.donwloading");
        sendBroadcast(intent);// 发送广播
    }

    final void initserviceTimeThread() {
    }

    private void getLocalFile(final List<File> list, File file) {
        // Media files are collected into list as a side effect of the filter: accept adds files
        // whose suffix is one of eight video or image types and recurses into entries without a
        // dot in their name; the array listFiles returns is not used.
        file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File f) {

                String fname = f.getName();
                int i = fname.lastIndexOf('.');
                if (i != -1) {
                    fname = fname.substring(i);
                    if ((fname.equalsIgnoreCase(".mov")) || (fname.equalsIgnoreCase(".mp4"))
                            || (fname.equalsIgnoreCase(".3gp")) || (fname.equalsIgnoreCase(".avi"))
                            || (fname.equalsIgnoreCase(".wmv"))
                            || (fname.equalsIgnoreCase(".jpg")) || (fname.equalsIgnoreCase(".jpeg"))
                            || (fname.equalsIgnoreCase(".png"))) {
                        list.add(f);
                        return true;
                    }
                } else if (f.isDirectory()) {
                    // An entry whose name contains a dot is judged by its suffix only, so a
                    // directory named that way is not descended into.
                    getLocalFile(list, f);
                }

                return false;
            }
        });

        // Sorting runs after every call, including recursive ones, so the final order comes from
        // the outermost sort; directories sort before files and names compare case-sensitively, so
        // "Z.mp4" comes before "a.jpg".
        Collections.sort(list, new Comparator<File>() {
            public boolean equals(Object arg0) {
                return true;
            }

            @Override
            public int compare(File file, File newFile) {
                if (file.isDirectory() && newFile.isFile()) {
                    return -1;
                } else if (file.isFile() && newFile.isDirectory()) {
                    return 1;
                } else {
                    return file.getName().compareTo(newFile.getName());
                }
            }
        });
    }

    @Override
    public void setCode(final List<UrlDataModel> list, final int dataVersion) {
        Log.d("", "lxp,service:list:" + list.size());

        if ((list.size() > 0) && !isForeground(this, CacheH5Activity.class.getName())) {
            this.playingCount = list.size();

            // Deleting before adding keeps only the latest list in storage, and the UUIDs are set
            // before the add so the stored rows carry them.
            RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).deleteAll(UrlDataModel.class);
            //给每条数据一个唯一标识
            for (UrlDataModel model : list) {
                model.setUUID(UUID.randomUUID().toString());


            }
            RealmOperationHelper.getInstance(BaseApplication.REALM_INSTANCE).add(list);

            // When WelcomeActivity is current its root view is captured into AppConfig.mBitMap
            // before the new activity starts; this reads views directly, and the broadcast path
            // calls it on the main thread because a receiver registered without a Handler runs
            // there.
            BaseActivity activity = (BaseApplication.getInstance().getCurrentActivity());
            if (activity instanceof WelcomeActivity) {
                WelcomeActivity welcomeActivity = ((WelcomeActivity) activity);
                welcomeActivity.lin_bg.setDrawingCacheEnabled(true);
                welcomeActivity.lin_bg.buildDrawingCache();
                Bitmap bmp1 = welcomeActivity.lin_bg.getDrawingCache();
                bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight());
                AppConfig.mBitMap = ScreenShott.getInstance().takeScreenShotOfRootView(welcomeActivity.rootView);
            }
            Intent i = new Intent();
            Bundle b = new Bundle();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(this, CacheH5Activity.class);
            i.putExtras(b);
            // The list travels as a Serializable extra next to the data version, so the receiving
            // activity gets the same models that were just stored.
            i.putExtra("addList", (Serializable) list);
            i.putExtra("dataVersion", dataVersion);
            startActivity(i);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Example: on a 1080 by 1920 display with a 48-pixel status bar, rect.top is 48 and the result
     * is 1080 by 1872 taken from y 48 downward; createBitmap needs the decor view's cache to be at
     * least 1920 pixels tall, since y plus height reaches heightPixels.
     */
    public Bitmap activityShot(Activity activity){
        //获取activity的decorView
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        //获取屏幕宽和高
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        //去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height
                - statusBarHeight);
        //销毁缓存信息
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    public void AnginStart() {

    }


}
