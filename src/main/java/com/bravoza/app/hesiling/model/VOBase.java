/*
 * Serializable base for request and reply bodies, holding paging, status, result code, a generic
 * payload, auth key, token, timestamp, user ids and device details, mostly as strings with
 * defaults. Subclasses here extend it raw, so their data field is typed Object.
 */
package com.bravoza.app.hesiling.model;

import java.io.Serializable;

public class VOBase<T> implements Serializable {
    private static final long serialVersionUID = 5477521091989615194L;

    public String currentPage = "1";
    public String maxShowPage = "25";
    public String totalRow = "";
    public String status;
    public String totalPage = "0";
    public String resultCode;
    /**
     * Serializing fails at runtime if the payload assigned here is not itself Serializable.
     */
    public T data;


    public String auth_key = "";
    public String token = "";
    public String timestamp = "";

    public String uid = "0";
    public String user_id = "0";

    public String version = "0";//版本号
    public String platform = "android";//平台
    public String mobile_model = "手机型号";//设备
    public String uuid = "设备唯一识别号";



    public String message;
}
