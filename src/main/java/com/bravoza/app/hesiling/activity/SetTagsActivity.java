/*
 * Receives a list of UrlDataModel entries under the "zipList" extra and splits it. Entries whose
 * tags field holds a non-empty JSON array need the user to pick one option; the rest pass straight
 * through. Each tagged entry in turn is shown as a two-column grid of its tag options plus the
 * entry itself as a final option. OK turns the chosen option into a new UrlDataModel, appends it
 * to actionDataModels and advances index. Once no tagged entry is left, the collected list goes to
 * MainPresenter.setVipStartDown and the screen closes. The back key is swallowed.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.adapter.SetTagsAdapter;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.TagsModel;
import com.bravoza.app.hesiling.web.model.UrlDataModel;
import com.bravoza.app.hesiling.web.presenter.MainPresenter;
import com.bravoza.app.hesiling.web.utils.JSONUtil;
import com.bravoza.app.hesiling.web.view.MainView;
import com.bravoza.app.hesiling.widget.ChatDetailItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SetTagsActivity extends Base2Activity<MainView, MainPresenter> implements MainView, SetTagsAdapter.ItemOperation {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    SetTagsAdapter mSetTagsAdapter;
    List<UrlDataModel> dataModels;
    /**
     * Entries whose tags field is a non-empty JSON array; index points at the one being shown.
     */
    private List<UrlDataModel> tagsDataModels;
    /**
     * List handed to setVipStartDown: untagged entries first, then one chosen option per tagged
     * entry, in order.
     */
    private List<UrlDataModel> actionDataModels;
    /**
     * Options for the current tagged entry; setTagsModel reassigns it and mHandler passes it to
     * the adapter.
     */
    private List<TagsModel> tagsModels;
    private int index = 0;

    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataModels = (List<UrlDataModel>) getIntent().getSerializableExtra("zipList");
        tagsDataModels = new ArrayList<>();
        actionDataModels = new ArrayList<>();
        if (dataModels.size() > 0) {
            try {
                for (UrlDataModel urlDataModel : dataModels) {
                    // An entry goes to actionDataModels when tags is null, empty or a zero-length
                    // JSON array; e.g. "[]" goes to the action list and "[{...}]" goes to the tags
                    // list. A tags string that is not valid JSON throws, the catch ends the loop,
                    // and later entries are sorted into neither list.
                    if ((urlDataModel.getTags() == null) || TextUtils.isEmpty(urlDataModel.getTags())
                            || (new JSONArray(urlDataModel.getTags()).length() <= 0)) {
                        actionDataModels.add(urlDataModel);
                    } else {
                        tagsDataModels.add(urlDataModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            finish();
        }
        instance = this;
        initView();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_set_tags_layout;
    }

    @OnClick({R.id.btn_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // -1 means nothing selected yet
                if (mSetTagsAdapter.getSelected() < 0) {
                    break;
                }
                // Copies the selected TagsModel into a UrlDataModel, turning id, play time and pid
                // into strings and passing an empty string as the sixth argument.
                actionDataModels.add(new UrlDataModel(tagsModels.get(mSetTagsAdapter.getSelected()).getUpdated_at(), String.valueOf(tagsModels.get(mSetTagsAdapter.getSelected()).getId()),
                        tagsModels.get(mSetTagsAdapter.getSelected()).getActions(), String.valueOf(tagsModels.get(mSetTagsAdapter.getSelected()).getPlay_time()),
                        tagsModels.get(mSetTagsAdapter.getSelected()).getZip_url(),
                        "",
                        String.valueOf(tagsModels.get(mSetTagsAdapter.getSelected()).getPid()), tagsModels.get(mSetTagsAdapter.getSelected()).getName(),
                        tagsModels.get(mSetTagsAdapter.getSelected()).getImg()));
                // E.g. with two tagged entries: the first OK moves index to 1 and shows the second
                // entry's options. The second OK makes index 2, which is not below the size of 2,
                // so the list is sent and the activity closes.
                index = index + 1;
                if (tagsDataModels.size() > index) {
                    setTagsModel(tagsDataModels.get(index));
                } else {
                    presenter.setVipStartDown(actionDataModels);
                    finish();
                }
                break;
        }
    }

    private void initView() {
        // Two-column grid; the selection starts at -1, so OK does nothing until an item is picked.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ChatDetailItemDecoration(30));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        tagsModels = new ArrayList<>();
        mSetTagsAdapter = new SetTagsAdapter(mContext, tagsModels);
        mSetTagsAdapter.setSelected(-1);
        mSetTagsAdapter.setItemOperation(this);
        mRecyclerView.setAdapter(mSetTagsAdapter);
        if (tagsDataModels.size() > index) {
            Log.d("", "lxp,第一次列表");
            setTagsModel(tagsDataModels.get(index));
        } else {
            // No item needs a choice: the list is handed over at once.
            presenter.setVipStartDown(actionDataModels);
            finish();
        }
    }

    public void setTagsModel(UrlDataModel tagsDataModel) {
        Log.d("", "lxp,原始数据tagsDataModel：" + tagsDataModel.toString());
        tagsModels.clear();
        try {
            JSONArray tagsArray = new JSONArray(tagsDataModel.getTags());
            // Only a non-empty array refreshes the grid; the entry's own data is appended as the
            // last choice.
            if (tagsArray.length() > 0) {
                // tagsModels is reassigned here, so message 0 hands the current list to the
                // adapter and resets the selection to -1.
                tagsModels = JSONUtil.toBeans(tagsArray, TagsModel.class);
                tagsModels.add(new TagsModel(tagsDataModel.getUpdate_time(), tagsDataModel.getContent_id(), tagsDataModel.getActions(),
                        tagsDataModel.getPlay_time(), tagsDataModel.getZip_url(),
                        tagsDataModel.getPid(), tagsDataModel.getName(), tagsDataModel.getImg()));
                mHandler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mSetTagsAdapter.setDataList(tagsModels);
                    mSetTagsAdapter.setSelected(-1);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {
    }


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this, mContext);
    }

    @Override
    public void setCode(List<UrlDataModel> dataModels, int flag) {

    }

    @Override
    public void clickItem(int position, boolean enable) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves OK as the only way forward on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
