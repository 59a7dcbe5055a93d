/*
 * Activity base for the presenter pattern. onCreate sets the layout, binds views with ButterKnife,
 * creates and attaches the presenter, then calls initVariables, initViews and loadData in that
 * order. onDestroy unbinds and detaches.
 */
package com.bravoza.app.hesiling.web.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravoza.app.hesiling.base.BaseActivity;

/**
 * 带 presenter 的界面基类：加载布局、绑定控件、创建 presenter，然后依次调用
 * initVariables、initViews、loadData
 */
public abstract class Base2Activity<V, P extends BasePresenter<V>> extends BaseActivity implements BaseView {

    protected P presenter;
    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the views up in it.
        setContentView(getContentLayout());
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        presenter = createPresenter();
        if (presenter != null) {
            // Unchecked cast, so subclasses must actually implement V.
            presenter.attachView((V) this);
        }
        // The hooks run after binding and attach, so they can use the bound views and the
        // presenter.
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Bound view fields are cleared before the presenter drops its view.
        mUnbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getContentLayout();

    protected abstract P createPresenter();
}
