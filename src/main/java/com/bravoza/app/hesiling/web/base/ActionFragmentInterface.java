/*
 * Contract for components that attach to and detach from their view.
 */
package com.bravoza.app.hesiling.web.base;

public interface ActionFragmentInterface {

    public void attachView();

    public void detachView();
}
