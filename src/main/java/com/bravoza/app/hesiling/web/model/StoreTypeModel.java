package com.bravoza.app.hesiling.web.model;

import java.io.Serializable;

/**
 * 门店类型，经 intent 交给门店设置界面
 */
public class StoreTypeModel implements Serializable {
    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
