/*
 * Combination attribute filled by Gson in JSONUtil.toBeans; it has no constructor or setters, so
 * its fields come only from matching JSON keys.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 自定义组合属性：名称、键和可选值（json 数组文本，每项 {"value": ...}）
 */
public class CustomTypeModel {
    private String name;
    private String only_key;
    private String items;

    public String getName() {
        return name;
    }

    public String getOnly_key() {
        return only_key;
    }

    public String getItems() {
        return items;
    }
}
