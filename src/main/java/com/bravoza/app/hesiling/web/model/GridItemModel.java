/*
 * Single-choice grid item filled by Gson. It is Serializable so that it, and subclasses such as
 * StoreTypeModel, can travel in an intent extra.
 */
package com.bravoza.app.hesiling.web.model;

import java.io.Serializable;

/**
 * 宫格里单选的一项：图片和名称
 */
public class GridItemModel implements Serializable {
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
