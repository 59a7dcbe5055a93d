/*
 * Retrofit endpoint declarations for the device backend. Each method POSTs a RequestBody built by
 * the caller and returns an Observable that emits the raw response body as a String, leaving JSON
 * parsing to the subscriber.
 */
package com.bravoza.app.hesiling.web.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

    /**
     * Paths that start with a slash resolve against the host root, so any path segment in the
     * Retrofit base URL is dropped for them; the two User.php paths are relative and keep it.
     */
    public interface ApiStores {
        //获取更新屏幕播放内容的接口
        @POST("User.php?action=get_device_play_info")
        Observable<String> GET_URL_DATA(@Body RequestBody route);

        //同步触摸屏时间
        @POST("/api/v1/heart")
        Observable<String> SYNC_TIMER(@Body RequestBody body);

        //触屏的版本信息
        @POST("User.php?action=get_device_info")
        Observable<String> GET_DATA_VERSION(@Body RequestBody body);

        //云店信息内容
        @POST("/api/v1/shop")
        Observable<String> GET_STORE_TYPE(@Body RequestBody body);

        //品牌码换取品牌 stn
        @POST("/api/v1/brand")
        Observable<String> GET_BRAND(@Body RequestBody body);

        //品牌下的屏幕排列方式
        @POST("/api/v1/device_type")
        Observable<String> GET_DEVICE_TYPE(@Body RequestBody body);

        //自定义组合属性
        @POST("/api/v1/custom_type")
        Observable<String> GET_CUSTOM_TYPE(@Body RequestBody body);

        //门店类型的屏幕
        @POST("/api/v1/machines")
        Observable<String> GET_MACHINES(@Body RequestBody body);

        //保存门店
        @POST("/api/v1/save_shop")
        Observable<String> SAVE_STORE(@Body RequestBody body);
    }
