/*
 * Holds two server root addresses as mutable static strings, each filled once at class load by its
 * private helper.
 */
package com.bravoza.app.hesiling.web.http;

public class UrlRootManager {

    public static String BASE_URL = getBaseUrl();

    public static String HESILING_URL = getHesilingUrl();


    /**
     * Assigns the field and also returns the same value, which the initializer then assigns again,
     * so the field ends up equal either way.
     */
    private static String getBaseUrl() {
        BASE_URL = "http://api.vendor.example/tv-app/";
        return "http://api.vendor.example/tv-app/";
    }


    private static String getHesilingUrl() {
        HESILING_URL = "http://web.client.example:8083";
        return "http://web.client.example:8083";
    }


}
