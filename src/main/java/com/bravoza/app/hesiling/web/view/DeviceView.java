/*
 * Callback for DevicePresenter: a success flag and one page of layout plans, empty on failure.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;
import com.bravoza.app.hesiling.web.model.DeviceTypeModel;

import java.util.List;

public interface DeviceView extends BaseView {
    void setCode(boolean success, List<DeviceTypeModel> list);
}
