package com.bravoza.app.hesiling.network;

/**
 * User.php 接口的 action
 */
public class HttpRequest {
    //触屏的版本信息
    public static final String GET_DEVICE_INFO = "User.php?action=get_device_info";
    //触屏的播放内容
    public static final String GET_DEVICE_PLAY_INFO = "User.php?action=get_device_play_info";
}
