/*
 * Service base that creates its presenter in onCreate, without attaching any view.
 */
package com.bravoza.app.hesiling.web.base;

import android.app.Service;

/**
 * 带 presenter 的后台服务基类，presenter 在 onCreate 中创建
 */
public abstract class BaseService<V, P extends BasePresenter<V>> extends Service {

    protected P presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, before any start command arrives.
        presenter = createPresenter();
    }

    protected abstract P createPresenter();
}
