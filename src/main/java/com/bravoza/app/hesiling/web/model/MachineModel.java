/*
 * Read-only screen entry filled by Gson; its fields match the index_id and spec parameters of
 * StoreSetPresenter.saveStore.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 门店类型中的一块屏幕：编号和规格
 */
public class MachineModel {
    private int index_id;
    private String spec;

    public int getIndex_id() {
        return index_id;
    }

    public String getSpec() {
        return spec;
    }
}
