/*
 * FragmentActivity base that follows the same onCreate sequence as Base2Activity: layout, bind,
 * create and attach presenter, then initVariables, initViews and loadData. It also requires
 * subclasses to switch fragments by tag.
 */
package com.bravoza.app.hesiling.web.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 带 Fragment 的界面基类，流程与 Base2Activity 相同
 */
public abstract class BaseFragmentActivity<V, P extends BasePresenter<V>> extends FragmentActivity implements BaseView {

    protected P presenter;
    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        presenter = createPresenter();
        if (presenter != null) {
            // Unchecked cast, so subclasses must implement V.
            presenter.attachView((V) this);
        }
        initVariables();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the presenter detaches, just as Base2Activity does.
        mUnbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getContentLayout();

    protected abstract P createPresenter();

    /**
     * Each subclass decides how a tag maps to a fragment.
     */
    protected abstract void showFragment(String tag);
}
