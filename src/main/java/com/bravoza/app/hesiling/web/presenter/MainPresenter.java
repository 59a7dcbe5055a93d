/*
 * Checks a server for a new content version for this device and, when the version differs from the
 * stored one and no download is running, rebuilds the package list in zipList. It then downloads
 * and unpacks the zip packages one after another into CacheH5Activity.PATH. JSON files found
 * inside each package add media URLs to downloadModels, and initDownloda fetches those in a serial
 * FileDownloader queue. The fields here and the global AppConfig.isDataDownLoadIng and
 * AppConfig.dataVersion are shared across the asynchronous callbacks. A fetch method (or
 * setVipStartDown) sets the flag and starts downloadFile, which chains to initDownloda, which
 * leads to setDataCode; setDataCode clears the flag, stores the version and broadcasts the result.
 */
package com.bravoza.app.hesiling.web.presenter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.bravoza.app.hesiling.activity.SetTagsActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.http.ApiStores;
import com.bravoza.app.hesiling.web.http.HttpControl;
import com.bravoza.app.hesiling.web.http.ResponseListener;
import com.bravoza.app.hesiling.web.http.UrlRootManager;
import com.bravoza.app.hesiling.web.model.ContentDataModel;
import com.bravoza.app.hesiling.web.model.DownloadModel;
import com.bravoza.app.hesiling.web.model.UrlDataModel;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.MainView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for MainView; the Context given here is used for preferences, broadcasts and starting
 * activities from non-activity callbacks.
 */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Used for SPUtils, broadcasts and startActivity; getDataVersion and getUrlData read the
     * machine code through BaseApplication.getContext() instead.
     */
    private Context mContext;
    /**
     * Only getVipData uses this; the machine code is appended directly after the trailing slash.
     */
    private String API_GET_DATA_LIST = "/api/v1/lists/";
    /**
     * Packages whose zip unpacked successfully in the current run; setDataCode stores its size as
     * getDataSize and broadcasts the list itself.
     */
    private List<UrlDataModel> addList = new ArrayList<>();
    /**
     * Cursor into zipList for the sequential zip chain; each downloadFile callback moves it past
     * the finished entry and any entries with an empty zip_url.
     */
    private int indexDownZip = 0;
    /**
     * The current run's package list. getUrlData replaces the reference, the other fetchers clear
     * and refill it, and setVipStartDown appends to it; downloadFile re-reads the field on every
     * step.
     */
    List<UrlDataModel> zipList = new ArrayList<>();
    /**
     * Files to fetch, filled by addJsonModel while packages are unpacked and handed to
     * initDownloda once the last zip is done.
     */
    private List<DownloadModel> downloadModels = new ArrayList<>();
    /**
     * Content ids whose media file finished downloading, with no duplicates, filled in the queue
     * listener's completed callback.
     */
    private List<String> waitContentId = new ArrayList<>();

    public MainPresenter(MainView mBaseView, Context mContext) {
        super(mBaseView);
        this.mContext = mContext;
    }

    /**
     * The flag lives in AppConfig, so it reflects a download started by any presenter instance,
     * not just this one.
     */
    public boolean isDownLoadIng() {
        return AppConfig.isDataDownLoadIng;
    }

    /**
     * 获取云端派发的新数据
     */
    public void getCurrencyData() {
        // The stored version (0 when none is saved) goes in the query, so the server sees which
        // version the device already holds.
        String machineCode = AppConfig.getMachineCode(mContext);
        Log.d("", "zqy,请求vip_data:" + UrlRootManager.HESILING_URL + "/api/v1/get_device_paly_info/" + machineCode + "?version=" + SPUtils.getData(mContext, "mgetDataVersion", 0));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(UrlRootManager.HESILING_URL + "/api/v1/get_device_paly_info/" + machineCode + "?version=" + SPUtils.getData(mContext, "mgetDataVersion", 0)).build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, so everything below runs off the
        // main thread, including startActivity and broadcasts.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure changes no state, so the flag stays clear and the next call simply
                // tries again.
                Log.e("", "zqy,onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is kept as a string for the log line and the
                // parse.
                String str = response.body().string();
                Log.d("abc", "zqy,str:" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A response without "version" has no effect at all, not even the launch check
                    // further down.
                    if (jsonObject.has("version")) {
                        int version = jsonObject.getInt("version");
                        // Two paths follow: a different version while idle rebuilds the list;
                        // otherwise only the launch check below runs. For example, stored 3 and
                        // server 4 rebuilds, while stored 4 and server 4 goes straight to the
                        // check.
                        if (version != SPUtils.getData(mContext, "mgetDataVersion", 0) && !AppConfig.isDataDownLoadIng) {
                            // Held in memory only; setDataCode persists it as mgetDataVersion
                            // after downloads end, so until then the stored version stays old.
                            AppConfig.dataVersion = version;
                            //发送广播刷新播放列表数据
                            if (!jsonObject.has("lists")) {
                                // No "lists" key: playing size is zeroed, list.size 0 and a stop
                                // action are broadcast, and the return comes before the flag is
                                // set, so nothing downloads and the new version is not stored.
                                SPUtils.saveData(mContext, "playingSize", 0);
                                sendMyBroadCast("list.size", String.valueOf(0));
                                mContext.sendBroadcast(new Intent().setAction("com.action.stop"));
                                return;
                            }
                            // Leftovers from an earlier run are dropped before the new list is
                            // built, so the new run's results never mix with the old ones.
                            addList.clear();
                            downloadModels.clear();
                            waitContentId.clear();
                            JSONArray lists = jsonObject.getJSONArray("lists");
                            List<ContentDataModel> contentList = JSONUtil.toBeans(lists, ContentDataModel.class);
                            zipList.clear();
                            Log.d("", "zqy,contentList:" + contentList.size());
                            if (contentList.size() > 0) {
                                for (ContentDataModel contentDataModel : contentList) {
                                    // Numeric fields become strings via String.valueOf; the
                                    // argument order must match the UrlDataModel constructor.
                                    zipList.add(new UrlDataModel(contentDataModel.getUpdated_at(), String.valueOf(contentDataModel.getId()), contentDataModel.getActions(), String.valueOf(contentDataModel.getPlay_time()), contentDataModel.getZip_url(), contentDataModel.getTags(), String.valueOf(contentDataModel.getPid()), contentDataModel.getName(), contentDataModel.getImg()));
                                }
                            } else {
                                // An empty "lists" array zeroes playing size and broadcasts stop,
                                // but unlike the missing-key case sends no list.size broadcast;
                                // the version is again left unsaved.
                                SPUtils.saveData(mContext, "playingSize", 0);
                                mContext.sendBroadcast(new Intent().setAction("com.action.stop"));
                                return;
                            }
                            Log.d("", "zqy,zipList:" + zipList.size());
                            if (null != zipList && zipList.size() > 0) {
                                // The flag is set before any asynchronous work, so an overlapping
                                // response fails the !isDataDownLoadIng test and does not start a
                                // second run.
                                AppConfig.isDataDownLoadIng = true;
                                indexDownZip = 0;
                                try {
                                    if (zipList.size() > 0) {
                                        for (UrlDataModel model : zipList) {
                                            // Any entry whose tags string is a non-empty JSON
                                            // array sends the whole list to SetTagsActivity and
                                            // returns with no download started and the flag still
                                            // true. Invalid tags JSON throws, is caught below, and
                                            // falls through to the download path.
                                            if (model.getTags() != null && !TextUtils.isEmpty(model.getTags()) && new JSONArray(model.getTags()).length() > 0) {
                                                //需要设置
                                                Intent intent = new Intent(mContext,
                                                        SetTagsActivity.class);
                                                // Passed as a Serializable extra, so the runtime
                                                // list and every UrlDataModel in it must be
                                                // serializable when the Intent is written.
                                                intent.putExtra("zipList", (Serializable) zipList);
                                                // NEW_TASK is required because mContext need not be
                                                // an Activity and this runs outside any activity.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                                return;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Skips leading entries without a zip URL but stops at the last
                                // index so get() stays in range. Example: URLs "", "", "a" end at
                                // index 2; "", "" end at index 1, still empty, which takes the
                                // else branch.
                                while (indexDownZip < zipList.size() - 1 && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                    indexDownZip++;
                                }
                                // The whole cache folder is wiped and recreated before the first
                                // zip, so packages from earlier versions do not survive.
                                if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                    Log.d("", "getVipData,zqy,开始下载zip");
                                    deleteDir(new File(CacheH5Activity.PATH));
                                    if (!new File(CacheH5Activity.PATH).exists()) {
                                        new File(CacheH5Activity.PATH).mkdirs();
                                    }
                                    // The content id serves as both the zip file name and the
                                    // folder it unpacks into.
                                    downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
                                } else {
                                    // No package has a zip URL, so downloadModels is still empty
                                    // and initDownloda calls setDataCode at once. That stores the
                                    // new version with an empty addList before the launch check
                                    // below runs.
                                    initDownloda(downloadModels);
                                }
                            }
                        }
                        //根据版本信息跳转H5
                        Log.d("", "zqy,aaa,version:" + version + ",sp:" + SPUtils.getData(mContext, "mgetDataVersion", 0) + ",ing:" + !AppConfig.isDataDownLoadIng);
                        Log.d("", "zqy,AppConfig.playingSize:" + SPUtils.getData(mContext, "playingSize", 0) + ",actionTime:" + SPUtils.getData(mContext, "actionTime", 0L) + ",System.currentTimeMillis():" + System.currentTimeMillis());
                        Log.d("", "zqy,time对比:" + (System.currentTimeMillis() - SPUtils.getData(mContext, "actionTime", 0L) > 0) + ",AppConfig.playingSize > 0:" + (SPUtils.getData(mContext, "playingSize", 0) > 0) + ",getDataSize > 0:" + (SPUtils.getData(mContext, "getDataSize", 0) > 0));
                        // Launches the H5 screen only when the server version is already stored,
                        // no run is active, and neither SetTagsActivity nor CacheH5Activity is on
                        // top. A run that finished synchronously through the else branch above can
                        // satisfy this in the same response.
                        if (version == SPUtils.getData(mContext, "mgetDataVersion", 0) && !AppConfig.isDataDownLoadIng && !isForeground(mContext, SetTagsActivity.class.getName()) && !isForeground(mContext, CacheH5Activity.class.getName())) {
                            // Requires (playingSize > 0 or now past actionTime) and getDataSize >
                            // 0. With no actionTime saved it defaults to 0, so the time test is
                            // true; an actionTime in the future makes it depend on playingSize
                            // alone.
                            if ((SPUtils.getData(mContext, "playingSize", 0) > 0 || System.currentTimeMillis() - SPUtils.getData(mContext, "actionTime", 0L) > 0) && SPUtils.getData(mContext, "getDataSize", 0) > 0) {
                                Log.d("", "zqy,presenter,svip,跳转");
                                Intent intent = new Intent();
                                // The Bundle added to the Intent is empty; CacheH5Activity gets no
                                // extras from here.
                                Bundle bundle = new Bundle();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(mContext, CacheH5Activity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取数据的json
     */
    public void getVipData() {
        // Handles the response exactly as getCurrencyData does, step for step; only the endpoint
        // differs, so a change to one usually needs the same change in the other.
        String machineCode = AppConfig.getMachineCode(mContext);
        Log.d("", "zqy,请求vip_data:" + UrlRootManager.HESILING_URL + API_GET_DATA_LIST + machineCode + "?version=" + SPUtils.getData(mContext, "mgetDataVersion", 0));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(UrlRootManager.HESILING_URL + API_GET_DATA_LIST + machineCode + "?version=" + SPUtils.getData(mContext, "mgetDataVersion", 0)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("", "zqy,onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.d("", "zqy,str:" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("version")) {
                        int version = jsonObject.getInt("version");
                        // Same version gate as getCurrencyData: a different server version while
                        // idle starts a rebuild.
                        if (version != SPUtils.getData(mContext, "mgetDataVersion", 0) && !AppConfig.isDataDownLoadIng) {
                            AppConfig.dataVersion = version;
                            //发送广播刷新播放列表数据
                            if (!jsonObject.has("lists")) {
                                SPUtils.saveData(mContext, "playingSize", 0);
                                sendMyBroadCast("list.size", String.valueOf(0));
                                mContext.sendBroadcast(new Intent().setAction("com.action.stop"));
                                return;
                            }
                            addList.clear();
                            downloadModels.clear();
                            waitContentId.clear();
                            JSONArray lists = jsonObject.getJSONArray("lists");
                            List<ContentDataModel> contentList = JSONUtil.toBeans(lists, ContentDataModel.class);
                            zipList.clear();
                            Log.d("", "zqy,contentList:" + contentList.size());
                            if (contentList.size() > 0) {
                                for (ContentDataModel contentDataModel : contentList) {
                                    zipList.add(new UrlDataModel(contentDataModel.getUpdated_at(), String.valueOf(contentDataModel.getId()), contentDataModel.getActions(), String.valueOf(contentDataModel.getPlay_time()), contentDataModel.getZip_url(), contentDataModel.getTags(), String.valueOf(contentDataModel.getPid()), contentDataModel.getName(), contentDataModel.getImg()));
                                }
                            } else {
                                SPUtils.saveData(mContext, "playingSize", 0);
                                mContext.sendBroadcast(new Intent().setAction("com.action.stop"));
                                return;
                            }
                            Log.d("", "zqy,zipList:" + zipList.size());
                            if (null != zipList && zipList.size() > 0) {
                                AppConfig.isDataDownLoadIng = true;
                                indexDownZip = 0;
                                try {
                                    if (zipList.size() > 0) {
                                        for (UrlDataModel model : zipList) {
                                            // Tagged entries divert to SetTagsActivity here too,
                                            // leaving the flag set and no zip started.
                                            if (model.getTags() != null && !TextUtils.isEmpty(model.getTags()) && new JSONArray(model.getTags()).length() > 0) {
                                                //需要设置
                                                Intent intent = new Intent(mContext,
                                                        SetTagsActivity.class);
                                                intent.putExtra("zipList", (Serializable) zipList);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                                return;
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Same bounded skip over entries without a zip URL as in
                                // getCurrencyData.
                                while (indexDownZip < zipList.size() - 1 && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                    indexDownZip++;
                                }
                                if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                    Log.d("", "getVipData,zqy,开始下载zip");
                                    deleteDir(new File(CacheH5Activity.PATH));
                                    if (!new File(CacheH5Activity.PATH).exists()) {
                                        new File(CacheH5Activity.PATH).mkdirs();
                                    }
                                    downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
                                } else {
                                    initDownloda(downloadModels);
                                }
                            }
                        }
                        //根据版本信息跳转H5
                        Log.d("", "zqy,aaa,version:" + version + ",sp:" + SPUtils.getData(mContext, "mgetDataVersion", 0) + ",ing:" + !AppConfig.isDataDownLoadIng);
                        Log.d("", "zqy,AppConfig.playingSize:" + SPUtils.getData(mContext, "playingSize", 0) + ",actionTime:" + SPUtils.getData(mContext, "actionTime", 0L) + ",System.currentTimeMillis():" + System.currentTimeMillis());
                        Log.d("", "zqy,time对比:" + (System.currentTimeMillis() - SPUtils.getData(mContext, "actionTime", 0L) > 0) + ",AppConfig.playingSize > 0:" + (SPUtils.getData(mContext, "playingSize", 0) > 0) + ",getDataSize > 0:" + (SPUtils.getData(mContext, "getDataSize", 0) > 0));
                        // Same launch conditions as getCurrencyData, re-reading the stored version
                        // that setDataCode may just have updated.
                        if (version == SPUtils.getData(mContext, "mgetDataVersion", 0) && !AppConfig.isDataDownLoadIng && !isForeground(mContext, SetTagsActivity.class.getName()) && !isForeground(mContext, CacheH5Activity.class.getName())) {
                            if ((SPUtils.getData(mContext, "playingSize", 0) > 0 || System.currentTimeMillis() - SPUtils.getData(mContext, "actionTime", 0L) > 0) && SPUtils.getData(mContext, "getDataSize", 0) > 0) {
                                Log.d("", "zqy,presenter,svip,跳转");
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(mContext, CacheH5Activity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取数据的版本号
     */
    public void getDataVersion() {
        // Only machine_info.version is read; other fields in the response are ignored.
        String machineCode = AppConfig.getMachineCode(BaseApplication.getContext());
        Log.d("", "zqy,请求vip_data:" + UrlRootManager.HESILING_URL + "/api/v1/get_device_info/" + machineCode + "?version=" + SPUtils.getData(BaseApplication.getContext(), "mgetDataVersion", 0));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(UrlRootManager.HESILING_URL + "/api/v1/get_device_info/" + machineCode + "?version=" + SPUtils.getData(BaseApplication.getContext(), "mgetDataVersion", 0)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject mJsonObject = new JSONObject(response.body().string());
                    // A missing machine_info or version throws JSONException, which is printed
                    // below with no state change.
                    JSONObject machine_info = mJsonObject.getJSONObject("machine_info");
                    // getUrlData only enqueues a request and returns; dataVersion is assigned
                    // right after, and setDataCode later saves whatever dataVersion holds at that
                    // point.
                    if (machine_info.getInt("version") != SPUtils.getData(mContext, "mgetDataVersion", 0) && !AppConfig.isDataDownLoadIng) {
                        getUrlData();
                        AppConfig.dataVersion = machine_info.getInt("version");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取要下载的url文件
     */
    public void getUrlData() {
        String serialcode = AppConfig.getMachineCode(BaseApplication.getContext());
        OkHttpClient okHttpClient = new OkHttpClient();
        // Requests the play-info list for this device; the list is parsed straight into
        // UrlDataModel objects, with no ContentDataModel step.
        Request request = new Request.Builder().get().url(UrlRootManager.HESILING_URL + "/api/v1/get_device_play_info/" + serialcode + "?version=" + SPUtils.getData(BaseApplication.getContext(), "mgetDataVersion", 0)).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("aaa", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String mLineStr = response.body().string();
                try {
                    JSONObject mJsonObject = new JSONObject(mLineStr);
                    String code = mJsonObject.getString("code");
                    // Only a code of "200" continues; any other code leaves all state untouched.
                    if (code.equals("200")) {
                        JSONArray lists = mJsonObject.getJSONArray("lists");
                        addList.clear();
                        downloadModels.clear();
                        waitContentId.clear();
                        // Replaces the zipList reference rather than refilling it, and unlike the
                        // other fetchers it skips the tags check, so tagged packages download
                        // immediately.
                        zipList = JSONUtil.toBeans(mJsonObject.getJSONArray("lists"), UrlDataModel.class);

                        Log.d("", "zqy,list.size:" + zipList.size());
                        //下载zip
                        if (zipList.size() > 0) {
                            AppConfig.isDataDownLoadIng = true;
                            indexDownZip = 0;
                            // Same bounded skip as in the other fetchers, keeping indexDownZip
                            // within the list.
                            while (indexDownZip < zipList.size() - 1 && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                indexDownZip++;
                            }
                            if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                                Log.d("", "zqy,开始下载zip");
                                deleteDir(new File(CacheH5Activity.PATH));
                                if (!new File(CacheH5Activity.PATH).exists()) {
                                    new File(CacheH5Activity.PATH).mkdirs();
                                }
                                downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
                            } else {
                                initDownloda(downloadModels);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads one zip named after the content id. Each callback advances indexDownZip and calls
     * this method again for the next entry with a URL, so zips download strictly one at a time;
     * after the last, initDownloda starts the media downloads.
     */
    private void downloadFile(final String url, final String path, final String name, final UrlDataModel model) {
        Log.d("", "zqy,url:" + url);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A failed package is skipped: it never reaches addList, and the chain moves on.
                indexDownZip++;
                // The size test comes first so get() is never called past the end. Example: size
                // 3, index 0 fails, index 1 has no URL, so index becomes 2; if that too had none,
                // index 3 equals size and initDownloda runs.
                while (zipList.size() > indexDownZip && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                    indexDownZip++;
                }
                if (zipList.size() > indexDownZip) {
                    Log.i("DOWNLOAD", "zqy,zip下载失败，下载" + indexDownZip + "个");
                    if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                        downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
                    }
                } else {
                    Log.i("DOWNLOAD", "zqy,zip下载失败，全部下载完成");
                    initDownloda(downloadModels);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // The zip is written through new File(path, name + ".zip") but unpacked from
                    // the string path + name + ".zip"; these are the same file only when path ends
                    // with a separator.
                    File zipFile = new File(path, name + ".zip");
                    sink = Okio.buffer(Okio.sink(zipFile));
                    // The whole body is written whatever the HTTP status, so an error page also
                    // lands in the .zip file and then fails to unpack.
                    sink.writeAll(response.body().source());
                    sink.close();
                    Log.i("DOWNLOAD", "zqy,download success,url:" + url);
                    if (!new File(path + name).exists()) {
                        new File(path + name).mkdirs();
                    }
                    // Only a package that unpacked completely is added to addList, which later
                    // becomes getDataSize.
                    if (upZipFile(path + name + ".zip", path + name + "/", model)) {
                        addList.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                    response.close();
                    // This runs in finally, so the chain advances even when writing or unpacking
                    // threw, and one bad package cannot stall the rest.
                    indexDownZip++;
                    while (zipList.size() > indexDownZip && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                        indexDownZip++;
                    }
                    if (zipList.size() > indexDownZip) {
                        Log.i("DOWNLOAD", "zqy,zip下载成功，下载" + indexDownZip + "个");
                        // After the skip loop this branch's entry always has a URL; the test
                        // mirrors the loop condition.
                        if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                            downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
                        }
                    } else {
                        Log.i("DOWNLOAD", "zqy,zip下载成功，全部下载完成");
                        // Reached once the cursor passes the end; the same downloadModels list,
                        // filled while unpacking, is handed over.
                        initDownloda(downloadModels);
                    }
                }
            }

        });
    }

    /**
     * 添加json里面的url地址（图片、视频）
     */
    public void addJsonModel(String dir, String jsonFileName, UrlDataModel model) {
        //以json文件名创建文件夹
        File dirFile = new File(dir, jsonFileName.split(".json")[0]);
        // dirFile takes the part of the name before ".json" (split uses a regex, so its "."
        // matches any character), for example "slides.json" gives "slides". Every file queued from
        // this JSON is saved in that folder.
        if (!dirFile.exists()) {
            Log.d("", "zqy,创建文件夹:" + dirFile.getPath());
            dirFile.mkdirs();
        }
        // video.json is an array of objects; each "lists" array holds objects whose "url" is
        // queued for download.
        if (jsonFileName.equals("video.json")) {
            try {
                JSONArray jsonFileArray = new JSONArray(readSDFile(dir, jsonFileName));
                for (int i = 0; i < jsonFileArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonFileArray.get(i).toString());
                    if (jsonObject.has("lists")) {
                        JSONArray urlJsonArray = new JSONArray(jsonObject.getString("lists"));
                        if (urlJsonArray.length() > 0) {
                            for (int j = 0; j < urlJsonArray.length(); j++) {
                                JSONObject urlJsonObject = new JSONObject(urlJsonArray.get(j).toString());
                                if (urlJsonObject.has("url")) {
                                    String urlStr = urlJsonObject.getString("url");
                                    Log.d("", "zqy,添加下载视频:" + urlStr);
                                    // The saved file name is the text after the last "/", so for a
                                    // path ending "a/b/c.mp4" the file is c.mp4; a query string,
                                    // if any, stays in the name.
                                    downloadModels.add(new DownloadModel(dirFile.getPath(), urlStr, model.getContent_id(), urlStr.substring(urlStr.lastIndexOf("/") + 1)));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (jsonFileName.equals("qecode.json")) {
            try {
                JSONObject jsonObject = new JSONObject(readSDFile(dir, jsonFileName));
                // The QR text is the JSON url followed by the content id, "/", and the machine
                // code; width and height come from the same JSON object.
                Bitmap qrImage = createQRImage(jsonObject.getString("url") + model.getContent_id() + "/" + AppConfig.getMachineCode(mContext), jsonObject.getInt("width"), jsonObject.getInt("height"));
                // The image goes to images/<name> under dir only if that resolves inside dir, so a
                // name containing ".." is dropped rather than written elsewhere.
                if (isInsideDir(dir, new File(dir + "/" + "images/" + jsonObject.getString("name")))) {
                    saveAsJPEG(qrImage, dir + "/" + "images/" + jsonObject.getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (jsonFileName.equals("slides.json")) {
            // Display metrics feed the scaling below, which converts design sizes to this screen's
            // width in dp.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            try {
                JSONArray jsonFileArray = new JSONArray(readSDFile(dir, jsonFileName));
                if (jsonFileArray != null) {
                    Log.d("", "zqy,slides,jsonFileArray:" + jsonFileArray.length());
                    for (int i = 0; i < jsonFileArray.length(); i++) {
                        Log.d("", "zqy,slides,jsonFileArray:" + jsonFileArray.get(i));
                        JSONObject jsonObject = jsonFileArray.getJSONObject(i);
                        String inUrl = jsonObject.getString("url");
                        Log.d("", "zqy,slides,添加下载图片:" + inUrl);
                        // blRatio is the design width over the screen width in dp. Example:
                        // bl_width 1920 on a 1280-pixel screen at density 1.0 gives 1.5, so width
                        // 960 becomes 640 and height 540 becomes 360. A bl_width of 0 makes
                        // blRatio 0, and a positive width then casts to Integer.MAX_VALUE.
                        double blRatio = (double) jsonObject.getInt("bl_width") / ((double) dm.widthPixels / dm.density);
                        int countWidth = (int) (jsonObject.getInt("width") / blRatio);
                        Log.d("", "zqy,jsonHeight:" + jsonObject.getInt("height") + ",bl_height:" + jsonObject.getInt("bl_height") + ",dm.heightPixels:" + dm.heightPixels);
                        Log.d("", "zqy,jsonHeight:" + jsonObject.getInt("height") + ",22222222:" + (double) jsonObject.getInt("bl_height") / (double) dm.heightPixels);
                        // Height is scaled by the same width-based ratio, so the aspect ratio is
                        // kept and bl_height does not affect the result.
                        int countHeight = (int) (jsonObject.getInt("height") / blRatio);
                        Log.d("", "zqy,countWidth:" + countWidth + ",countHeight:" + countHeight);
                        // The original image is queued under its URL's last path segment, without
                        // the containment check applied to the resized copy.
                        downloadModels.add(new DownloadModel(dirFile.getPath(), inUrl, model.getContent_id(), inUrl.substring(inUrl.lastIndexOf("/") + 1)));


                        // A second URL with the computed size appended as a query string requests
                        // the resized copy of the same image.
                        String ltUrl = inUrl + "?imageMogr2/auto-orient/thumbnail/" + countWidth + "x" + countHeight + "!";
                        Log.d("", "zqy,slides,下载裁剪图片:" + ltUrl);
                        final DownloadModel downloadModel = new DownloadModel(dirFile.getPath(), ltUrl, model.getContent_id(), jsonObject.getString("url2_name"));
                        // The resized copy is saved as url2_name only when that name resolves
                        // inside dirFile; otherwise just the original is queued.
                        if (isInsideDir(dirFile.getPath(), new File(dirFile, jsonObject.getString("url2_name")))) {
                            downloadModels.add(downloadModel);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Any other JSON file is treated as a flat array of URL strings.
                JSONArray jsonFileArray = new JSONArray(readSDFile(dir, jsonFileName));
                if (jsonFileArray != null) {
                    for (int i = 0; i < jsonFileArray.length(); i++) {
                        // A non-string element throws ClassCastException, which nothing here
                        // catches; it ends unpacking and is caught by downloadFile's catch, so
                        // that package is not added to addList.
                        String url = (String) jsonFileArray.get(i);
                        Log.d("", "zqy,添加下载图片:" + url);
                        downloadModels.add(new DownloadModel(dirFile.getPath(), url, model.getContent_id(), url.substring(url.lastIndexOf("/") + 1)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts every entry of the zip under folderPath and returns true only if all entries were
     * written and the zip closed; each extracted .json file triggers addJsonModel at once, so
     * media URLs are queued while the zip is still being extracted.
     */
    public boolean upZipFile(String zipFile, String folderPath, UrlDataModel model) {
        //获取Zip文件的实体ZipFile
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        //使用Enumeration将每个Entry实体提取出来进行操作
        Enumeration en = zf.entries();
        ZipEntry zipEntry = null;
        // One 1 KB buffer is reused for every entry.
        byte[] buffer = new byte[1024];
        while (en.hasMoreElements()) {
            zipEntry = (ZipEntry) en.nextElement();
            // Backslashes are turned into slashes before the check, so entries whose resolved path
            // leaves folderPath (for example through "..") are skipped.
            if (!isInsideDir(folderPath, new File(folderPath, zipEntry.getName().replace("\\", "/")))) {
                Log.e("", "zqy,skip entry:" + zipEntry.getName());
                continue;
            }
            if (zipEntry.isDirectory()) {
                //当前是文件夹 ，创建对应的文件夹
                String dirstr = folderPath + zipEntry.getName();
                Log.i("", "zqy,dirstr=" + dirstr);
                dirstr.trim();
                File f = new File(dirstr);
                f.mkdir();
                continue;
            }
            //当前ZipEntry对应的InputStream
            InputStream is = null;
            //当前文件的输出流
            OutputStream os = null;
            // Builds the target path from the entry's segments and creates any missing parent
            // folders.
            File realFileName = getRealFileName(folderPath, zipEntry.getName());
            try {
                // Failing to open the output returns false at once and abandons the remaining
                // entries.
                os = new BufferedOutputStream(new FileOutputStream(realFileName));
            } catch (FileNotFoundException e) {
                Log.e("", "zqy," + e.getMessage());
                return false;
            }
            try {
                is = new BufferedInputStream(zf.getInputStream(zipEntry));
            } catch (IOException e) {
                Log.e("", "zqy," + e.getMessage());
                return false;
            }
            //循环读取出ZipEntry的内容，并写入到对应的输出流中
            int readLen = 0;
            // Copies in 1 KB chunks until read returns -1.
            try {
                while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                    os.write(buffer, 0, readLen);
                }
            } catch (IOException e) {
                Log.e("", "zqy," + e.getMessage());
                return false;
            }
            try {
                is.close();
                os.close();
            } catch (IOException e) {
                Log.e("", "zqy," + e.getMessage());
                return false;
            }
            // The extension is the text after the last "."; a name with no dot is compared whole.
            // For example "video.json" gives "json".
            if (realFileName.getName().substring(realFileName.getName().lastIndexOf(".") + 1).equals("json")) {
                Log.d("", "zqy,遇到后缀名.json:" + realFileName.getName());
                //遇到文件的json,并解析json文件
                addJsonModel(folderPath, realFileName.getName(), model);
            }
        }

        try {
            zf.close();
        } catch (IOException e) {
            Log.e("", "zqy" + e.getMessage());
            return false;
        }
        // Reached only when every entry was extracted or skipped and the zip closed.
        return true;
    }

    /**
     * 读取txt文件
     */
    public String txt2String(File file) {
        // Joins lines with no separator, so line breaks are lost; an error is printed and the text
        // read so far is returned.
        Log.d("", "zqy,txt2String,File:" + file.getPath());
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
            String s = null;
            while ((s = br.readLine()) != null) {//使用readLine方法，一次读一行
                result.append(s);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Reads the whole file in one buffer sized by available() and decodes it as UTF-8; a missing
     * file throws FileNotFoundException to the caller.
     */
    public String readSDFile(String updateDir, String fileName) throws IOException {
        File file = new File(updateDir, fileName);

        FileInputStream fis = new FileInputStream(file);

        int length = fis.available();

        byte[] buffer = new byte[length];
        fis.read(buffer);

        String res = EncodingUtils.getString(buffer, "UTF-8");

        fis.close();
        return res;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. The separator is appended
     * so "/a/bc" does not count as inside "/a/b", while the base itself does. Any IOException
     * counts as outside.
     */
    private boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String dest = target.getCanonicalPath();
            return dest.equals(base) || dest.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Normalizes backslashes, turns every segment but the last into nested folders under baseDir
     * (created if missing), and uses the last as the file name. Example: "img/x/a.png" gives
     * baseDir/img/x/a.png with img/x created; "a.png" gives baseDir/a.png.
     */
    public File getRealFileName(String baseDir, String absFileName) {
        Log.i("", "baseDir=" + baseDir + "------absFileName=" + absFileName);
        String[] dirs = absFileName.replace("\\", "/").split("/");
        Log.i("", "absFileName=" + absFileName.replace("\\", "/"));
        Log.i("", "dirs=" + dirs);
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(ret, absFileName.replace("\\", "/"));
            return ret;
        }
    }

    /**
     * Deletes depth-first so each folder is empty before its own delete; a path that does not
     * exist is ignored.
     */
    public void deleteDir(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                //要删除的是一个文件夹
                File[] fileList = file.listFiles();
                // listFiles returns null when the folder cannot be listed; then only the folder's
                // own delete is tried.
                if (fileList == null || fileList.length == 0) {
                    file.delete();
                } else {
                    //递归删除子文件
                    for (int i = 0; i < fileList.length; i++) {
                        deleteDir(fileList[i]);
                    }
                }
            }

            //删除最后的自己
            file.delete();
        }
    }

    /**
     * 下载json里面的url文件
     */
    public void initDownloda(final List<DownloadModel> downList) {
        // Queues every model as a FileDownloader task tagged with its 1-based position and shares
        // one listener; when the task tagged with the list size completes or fails, setDeviceWait
        // and setDataCode run.
        Log.d("", "zqy,开始下载json里面的url:size:" + downList.size());
        // 队列的最终发布者
        if (downList.size() > 0) {
            final FileDownloadListener queueTarget = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // A total of zero or less means the size is unknown, so no percentage is sent
                    // and a division by zero is avoided.
                    if (totalBytes <= 0) {
                        return;
                    }
                    // 100L forces long arithmetic so the product cannot overflow int. Example:
                    // 30,000,000 of 60,000,000 bytes gives 50; the figure is for the current file
                    // only, not the whole queue.
                    long percent = 100L * soFarBytes / totalBytes;
                    // The tag was set as i + 1 below, so it is 1-based.
                    int tag = (int) task.getTag();
                    Log.d("", "zqy,lll:" + percent + ",正在下载" + percent + "%(" + tag + "/" + downList.size() + ")," + "tag:" + tag + ",downList.size():" + downList.size());

                    Intent intent = new Intent("com.broadcast.download.progress");
                    intent.putExtra("progress", String.valueOf(percent));
                    mContext.sendBroadcast(intent);
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {
                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    int tag = (int) task.getTag();
                    Log.d("", "zqy,soFarBytes：下载完成,tag:" + tag + ",path:" + task.getPath());
                    // tag - 1 maps the 1-based tag back to the list index.
                    if (!waitContentId.contains(downList.get(tag - 1).getContent_id())) {
                        waitContentId.add(downList.get(tag - 1).getContent_id());
                    }
                    // The serial queue runs tasks in tag order, so the last tag finishing marks
                    // the end of the run.
                    if (tag == downList.size()) {
                        Log.d("", "zqy,soFarBytes：全部下载完成");
                        setDeviceWait();
                        setDataCode();
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // A failure of the last task also finishes the run, so the version is saved
                    // even when some files are missing; failures of earlier tasks are not
                    // reported.
                    if ((int) task.getTag() == downList.size()) {
                        setDeviceWait();
                        setDataCode();
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            };
            for (int i = 0; i < downList.size(); i++) {
                // Each task reports at most downList.size() progress callbacks, retries three
                // times before error, and saves to the folder plus "/" plus the file name.
                FileDownloader.getImpl().create(downList.get(i).getFileUrl())
                        //设置下载回调进度次数
                        .setCallbackProgressTimes(downList.size())
                        .setListener(queueTarget)
                        .setAutoRetryTimes(3)
                        .setPath(downList.get(i).getFilePath() + "/" + downList.get(i).getFileName())
                        .setTag(i + 1)
                        .asInQueueTask()
                        .enqueue();
            }
            // true asks FileDownloader to run the queued tasks for this listener one after
            // another.
            FileDownloader.getImpl().start(queueTarget, true);
        } else {
            // With nothing to fetch, the run ends at once without notifying the server through
            // setDeviceWait.
            setDataCode();
        }
    }

    /**
     * 马上下载
     *
     * @param list vip数据
     */
    public void setVipStartDown(List<UrlDataModel> list) {
        // A null or empty list does nothing and leaves the flag as it was.
        if (null != list && list.size() > 0) {
            addList.clear();
            downloadModels.clear();
            waitContentId.clear();
            AppConfig.isDataDownLoadIng = true;
            indexDownZip = 0;
            // Appends instead of replacing, so entries already in zipList stay ahead of the new
            // ones and are downloaded first.
            zipList.addAll(list);
            // Same bounded skip over entries without a zip URL as in the fetch methods.
            while (indexDownZip < zipList.size() - 1 && TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                indexDownZip++;
            }
            if (!TextUtils.isEmpty(zipList.get(indexDownZip).getZip_url())) {
                Log.d("", "zqy,setVipStartDown,开始下载zip");
                deleteDir(new File(CacheH5Activity.PATH));
                if (!new File(CacheH5Activity.PATH).exists()) {
                    new File(CacheH5Activity.PATH).mkdirs();
                }
                downloadFile(zipList.get(indexDownZip).getZip_url(), CacheH5Activity.PATH, zipList.get(indexDownZip).getContent_id(), zipList.get(indexDownZip));
            } else {
                initDownloda(downloadModels);
            }
        }
    }

    /**
     * 设置版本号
     */
    public void setDataCode() {
        // Ends a run: clearing the flag lets the next fetch start a new one, and storing
        // dataVersion makes later fetches of the same version go to the launch check instead.
        AppConfig.isDataDownLoadIng = false;
        SPUtils.saveData(mContext, "mgetDataVersion", AppConfig.dataVersion);
        // getDataSize must be above zero for the launch check in getCurrencyData and getVipData to
        // start CacheH5Activity.
        SPUtils.saveData(mContext, "getDataSize", addList.size());
        Intent intent = new Intent("com.broadcast.data");
        // The addList object itself is passed as the Serializable extra; it is cleared when the
        // next run begins.
        intent.putExtra("addList", (Serializable) addList);
        intent.putExtra("dataVersion", AppConfig.dataVersion);
        mContext.sendBroadcast(intent);
        Log.d("", "zqy,getview为空，发送广播");
    }


    /**
     * 通知服务器已下载完成的数据版本号
     */
    public void setDeviceWait() {
        // Sends the finished version to the server in a PUT form; the reply is only logged and a
        // failure changes nothing.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add("version", AppConfig.dataVersion + "").build();
        // The format string has no placeholders, so the extra dataVersion argument is ignored and
        // the URL is used as built; the version travels in the form body.
        String url = String.format(UrlRootManager.HESILING_URL + "/api/v1/update_machine_wait/" + AppConfig.getMachineCode(mContext), AppConfig.dataVersion);
        Request request = new Request.Builder().url(url).put(formBody).build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("", "zqy,onFailure:");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.d("aaa", "zqy,str:" + str);
            }
        });
    }

    //生成二维码图片
    public Bitmap createQRImage(String url, final int width, final int height) {
        // Returns null for a null or empty URL or when encoding fails; otherwise a bitmap of
        // exactly width by height pixels.
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // UTF-8 is given as the character set so non-ASCII text in the URL is encoded
            // correctly.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Copies the matrix row by row into a flat array at h * width + w; with width 200 the
            // module at w 5, h 2 lands at index 405.
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    if (matrix.get(w, h)) {
                        pixels[h * width + w] = Color.BLACK;
                    } else {
                        pixels[h * width + w] = Color.WHITE;
                    }
                }
            }
            // ARGB_8888 holds the black and white pixel values exactly.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存图片为JPEG
     *
     * @param filePath 如:"/sdcard/test.jpg"
     */
    public void saveAsJPEG(Bitmap bitmap, String filePath) throws IOException {
        FileOutputStream fos = null;
        try {
            // Parent folders are created first, so the images folder need not exist in the
            // package.
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            // JPEG at quality 100; the stream is closed in finally even if compress or flush
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 判断某一栈的界面是否在前端
     *
     * @param className 栈界面名字
     */
    public boolean isForeground(Context context, String className) {
        // A null context or empty class name counts as not in front.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is fetched and its top activity compared by full class name;
        // on newer Android versions getRunningTasks reports only the caller's own tasks.
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;//当前栈名字
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送广播
     */
    public void sendMyBroadCast(String key, String value) {
        // Sends a single string extra under the given key; used above with key list.size when the
        // server list is missing.
        Intent intent = new Intent("com.zhai.broadcast");
        Bundle mBundle = new Bundle();
        mBundle.putString(key, value);
        intent.putExtras(mBundle);
        mContext.sendBroadcast(intent);
    }

    public void syncTimer() {
        // Uses the Retrofit store rather than OkHttp directly, sending the machine code as "code"
        // after addParameter adds its fields.
        ApiStores apiStores = HttpControl.retrofitStore();
        Map<String, Object> callMap = new HashMap<String, Object>();
        String serialcode = AppConfig.getMachineCode(mContext);
        callMap.put("code", serialcode);
        HttpControl.buildHttpRequest(apiStores.SYNC_TIMER(addParameter(callMap)), new ResponseListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // Every outcome is only logged; nothing is stored or broadcast.
                Log.d("", "zqy,object:" + obj.toString());
            }

            @Override
            public void onFail(JSONObject object) {
                Log.d("", "zqy,请求数据.onFail");
            }

            @Override
            public void onError(Throwable error) {
                Log.d("", "zqy,请求数据.onError");
            }

            @Override
            public void disMissProgress() {
            }
        });
    }

}
