/*
 * Presenter base holding one view reference, which is replaced on attach and nulled on detach. It
 * also builds JSON request bodies.
 */
package com.bravoza.app.hesiling.web.base;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 持有一个 view 的 presenter 基类
 */
public class BasePresenter<V> implements Presenter<V> {

    /**
     * Null after detachView, so subclasses should check it before calling back.
     */
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * 请求参数转为 json 请求体
     */
    protected RequestBody addParameter(Map<String, Object> params) {
        // JSONObject converts the map, and the result is sent with a UTF-8 JSON content type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());
    }
}
