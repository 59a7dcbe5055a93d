/*
 * Screen setup contract split into variable setup, view building and data loading.
 */
package com.bravoza.app.hesiling.web.base;

public interface BaseView {
    void initVariables();

    void initViews();

    void loadData();
}
