/*
 * Two callbacks from StoreSetPresenter: the screen list of a store type, and the outcome of
 * binding this device, with the server's message.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;
import com.bravoza.app.hesiling.web.model.MachineModel;

import java.util.ArrayList;

public interface StoreSetView extends BaseView {
    void setCode(boolean success, ArrayList<MachineModel> list);

    void setBindResp(boolean success, String msg);
}
