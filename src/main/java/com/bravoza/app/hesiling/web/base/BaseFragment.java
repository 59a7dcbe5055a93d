/*
 * Fragment base for the presenter pattern. onCreateView inflates the layout, binds views and
 * creates the presenter, then calls initVariables and initViews. loadData defaults to empty and is
 * not called here.
 */
package com.bravoza.app.hesiling.web.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载布局、绑定控件、创建 presenter，然后调用 initVariables、initViews
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment implements ActionFragmentInterface, BaseView {

    protected P presenter;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentLayout(), container, false);
        // Binds against the inflated view, because the fragment has no content view of its own
        // yet.
        mUnbinder = ButterKnife.bind(this, view);
        // Unlike the activity bases, the presenter is not attached here. It only gets whatever
        // view its constructor was given.
        presenter = createPresenter();
        initVariables();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the view is destroyed, so the fields no longer point at it.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void loadData() {
    }

    protected abstract int getContentLayout();

    protected abstract P createPresenter();
}
