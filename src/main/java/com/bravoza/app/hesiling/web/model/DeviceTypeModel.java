/*
 * Screen-layout plan read by Gson: it inherits id, name and image from GridItemModel and adds the
 * raw shop_lists string.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 屏幕排列方式（店型方案）；shop_lists 是它可用的门店类型 id，原样交给后面的请求
 */
public class DeviceTypeModel extends GridItemModel {
    private String shop_lists;

    public String getShop_lists() {
        return shop_lists;
    }
}
