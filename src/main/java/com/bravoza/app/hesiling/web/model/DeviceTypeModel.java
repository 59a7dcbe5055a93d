package com.bravoza.app.hesiling.web.model;

/**
 * 屏幕排列方式（店型方案）；shop_lists 是它可用的门店类型 id，原样交给后面的请求
 */
public class DeviceTypeModel {
    private int id;
    private String name;
    private String img;
    private String shop_lists;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getShop_lists() {
        return shop_lists;
    }
}
