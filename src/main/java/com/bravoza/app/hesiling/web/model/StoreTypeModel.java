package com.bravoza.app.hesiling.web.model;

/**
 * 门店类型，经 intent 交给门店设置界面
 */
public class StoreTypeModel extends GridItemModel {
}
