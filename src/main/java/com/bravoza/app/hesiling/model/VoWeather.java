/*
 * Weather entry holding description, temperature, date, wind, and day and night icon URLs, all
 * strings; only weather has a default, empty.
 */
package com.bravoza.app.hesiling.model;

public class VoWeather {
    public String weather = "";
    public String nightPictureUrl; //: "http://api.avatardata.cn/Weather/Icon?id=2c31f714906d43228c65919c35165a80.png",
    public String temperature; //: 温度
    public String date; //: "2017-12-12",
    public String wind; //: "东南风,,,",
    public String dayPictureUrl; //: "http://api.avatardata.cn/Weather/Icon?id=cdfdb334679b41bea16550ae726b0ad5.png

}
