/*
 * Immutable pair of a region id and its display name, both set once in the constructor and only
 * read back through the getters.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 地址选择的一项：行政区划 id 和名称
 */
public class CityInfoModel {
    private String id;
    private String name;

    public CityInfoModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
