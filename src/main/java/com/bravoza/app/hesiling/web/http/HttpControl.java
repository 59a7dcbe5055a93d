/*
 * Builds Retrofit services that return raw strings, and runs their observables on the io
 * scheduler. Each reply's JSON code field routes it to onSuccess, onFail or onError, with progress
 * shown before and hidden on reply or error.
 */
package com.bravoza.app.hesiling.web.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 请求的创建和执行
 */
public class HttpControl {

    /**
     * Builds a new Retrofit on every call. The scalars converter returns bodies as plain String.
     */
    public static ApiStores retrofitStore() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlRootManager.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiStores.class);
    }

    /**
     * 在后台线程执行请求：code 为 200 时 onSuccess，其它回复 onFail，没有回复 onError
     */
    public static void buildHttpRequest(Observable<String> observable, final ResponseListener listener) {
        // Runs on the caller's thread, before the subscription starts.
        listener.showProgress();
        // There is no observeOn, so every listener callback runs on an io thread. Listeners that
        // touch views must switch to the main thread.
        observable.subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String body) {
                listener.disMissProgress();
                try {
                    JSONObject object = new JSONObject(body);
                    // optInt gives 0 when code is missing or not a number, so such replies go to
                    // onFail.
                    if (object.optInt("code") == 200) {
                        listener.onSuccess(object);
                    } else {
                        listener.onFail(object);
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object arrives here as a JSONException.
                    listener.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.disMissProgress();
                // Network or HTTP errors hide the progress too, so it never stays shown.
                listener.onError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
