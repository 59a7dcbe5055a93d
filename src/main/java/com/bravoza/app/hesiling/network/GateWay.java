/*
 * Sends JSON bodies by POST to AppConfig.API_URL plus an action path and parses each reply with
 * Gson into VOBase. One lazily created singleton owns a single Volley queue. Parsing runs on
 * Volley's network thread and results are delivered on the main thread, while parse failures go to
 * the error listener.
 */
package com.bravoza.app.hesiling.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.model.VOBase;

import java.nio.charset.StandardCharsets;

/**
 * User.php 接口：json 以 POST 发到 AppConfig.API_URL + action，回复解析为 VOBase
 */
public class GateWay {

    private static GateWay instance;
    private RequestQueue mRequestQueue;

    private GateWay() {
        // Uses the application context, so the queue does not hold on to any activity.
        mRequestQueue = Volley.newRequestQueue(BaseApplication.getContext());
    }

    /**
     * Synchronized so concurrent first calls cannot create two queues.
     */
    public static synchronized GateWay getInstance() {
        if (instance == null) {
            instance = new GateWay();
        }
        return instance;
    }

    public void request(String action, final String json, final Response.Listener<VOBase> listener, Response.ErrorListener errorListener) {
        // The action already carries the path and query, for example
        // "User.php?action=get_device_info".
        mRequestQueue.add(new Request<VOBase>(Request.Method.POST, AppConfig.API_URL + action, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return json.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<VOBase> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Any exception here, including malformed JSON, becomes a ParseError that
                    // Volley hands to errorListener instead of throwing.
                    VOBase base = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), VOBase.class);
                    return Response.success(base, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(VOBase response) {
                // Volley calls this on the main thread, so the listener may update views.
                listener.onResponse(response);
            }
        });
    }
}
