/*
 * Brand lookup result: stn is null on failure, and msg comes from the server or from the
 * exception.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;

public interface SetIpView extends BaseView {
    void setCode(boolean success, String stn, String msg);
}
