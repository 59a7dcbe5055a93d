/*
 * Callback contract for one request: show and hide progress, JSON success or failure, and thrown
 * errors.
 */
package com.bravoza.app.hesiling.web.http;

import org.json.JSONObject;

public interface ResponseListener {
    void showProgress();

    void disMissProgress();

    void onSuccess(JSONObject body);

    void onFail(JSONObject body);

    void onError(Throwable exception);
}
