/*
 * Single-callback interface through which the main screen receives playlist data.
 */
package com.bravoza.app.hesiling.web.view;

import com.bravoza.app.hesiling.web.base.BaseView;
import com.bravoza.app.hesiling.web.model.UrlDataModel;

import java.util.List;

public interface MainView extends BaseView {
    /**
     * 下载完成的播放列表和它的数据版本
     */
    void setCode(List<UrlDataModel> list, int dataVersion);
}
