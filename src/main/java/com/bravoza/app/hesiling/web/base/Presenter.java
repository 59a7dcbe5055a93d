/*
 * Generic presenter contract that binds to a view of type V and releases it.
 */
package com.bravoza.app.hesiling.web.base;

public interface Presenter<V> {

    void attachView(V view);

    void detachView();

}
