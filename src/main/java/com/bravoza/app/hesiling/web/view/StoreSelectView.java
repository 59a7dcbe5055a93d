/*
 * Callback for StoreSelectPresenter; it takes an ArrayList, which is empty on failure.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;
import com.bravoza.app.hesiling.web.model.StoreTypeModel;

import java.util.ArrayList;

public interface StoreSelectView extends BaseView {
    void setCode(boolean success, ArrayList<StoreTypeModel> list);
}
