/*
 * Thin wrapper over a Realm supplied by the caller. getInstance makes a new wrapper on every call,
 * and the caller remains responsible for opening and closing the Realm.
 */
package com.bravoza.app.hesiling.web.utils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * 数据库的增、删、查
 */
public class RealmOperationHelper {

    private Realm mRealm;

    private RealmOperationHelper(Realm realm) {
        mRealm = realm;
    }

    public static RealmOperationHelper getInstance(Realm realm) {
        return new RealmOperationHelper(realm);
    }

    /**
     * 按主键新增或更新
     */
    public <E extends RealmObject> void add(List<E> list) {
        // Realm requires an open write transaction here, and E needs a primary key for the update
        // path.
        mRealm.copyToRealmOrUpdate(list);
    }

    public void deleteAll(Class<? extends RealmObject> clazz) {
        // Also needs an open write transaction.
        mRealm.delete(clazz);
    }

    public <E extends RealmObject> List<E> queryAll(Class<E> clazz) {
        return mRealm.where(clazz).findAll();
    }
}
