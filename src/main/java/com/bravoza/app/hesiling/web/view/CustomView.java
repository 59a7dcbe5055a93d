/*
 * Callback for CustomPresenter: a success flag and the combination attributes, which are empty on
 * failure.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;
import com.bravoza.app.hesiling.web.model.CustomTypeModel;

import java.util.List;

public interface CustomView extends BaseView {
    void setCode(boolean success, List<CustomTypeModel> list);
}
