/*
 * Lets the user finish setting up a store of the type chosen on the previous screen: it shows the
 * type's name and rounded image, loads that type's machines and lists them in the spinner as 1 to
 * n. Confirming checks the spinner, the store name and the manager phone in that order, then sends
 * the type id, the chosen machine's index_id and spec, the phone and the name to the presenter.
 * setBindResp handles the answer: success stores the is_sign_vip flag and moves to
 * WelcomeActivity, while failure shows the server text through the same handler used for
 * validation toasts.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.model.MachineModel;
import com.bravoza.app.hesiling.web.model.StoreTypeModel;
import com.bravoza.app.hesiling.web.presenter.StoreSetPresenter;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.app.hesiling.web.view.StoreSetView;
import com.bravoza.app.hesiling.widget.AwesomeSpinner;
import com.bravoza.app.hesiling.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class StoreSetActivity extends Base2Activity<StoreSetView, StoreSetPresenter> implements StoreSetView {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.store_name)
    EditText et_store_name;
    @BindView(R.id.store_number)
    EditText et_store_phone;


    @OnClick({R.id.lin_back, R.id.btn_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Carries jsonArray and shop_lists back, so the selection screen repeats the same
                // request and picks the same back label.
                Intent intentVip = new Intent(this, StoreSelectActivity.class);
                intentVip.putExtra("jsonArray", jsonArray);
                intentVip.putExtra("shop_lists", shop_lists);
                startActivity(intentVip);
                finish();
                break;
            case R.id.btn_ok:
                // Checks stop at the first failure; each puts its text in message and posts 1, so
                // only one toast shows.
                if (!spinner.isSelected()) {
                    message = "请选择屏幕编号";
                    mHandler.sendEmptyMessage(1);
                } else if (TextUtils.isEmpty(et_store_name.getText().toString())) {
                    message = "请输入门店名称";
                    mHandler.sendEmptyMessage(1);
                } else if (TextUtils.isEmpty(et_store_phone.getText().toString())) {
                    message = "请输入门店管理员手机号码";
                    mHandler.sendEmptyMessage(1);
                } else {
                    // model comes from the intent in onCreate, and without it nothing is sent.
                    // mPosition indexes models, so it must be below the machine count.
                    if (model != null) {
                        presenter.saveStore(model.getId(), models.get(mPosition).getIndex_id(), et_store_phone.getText()
                                .toString(), et_store_name.getText().toString(), models.get(mPosition).getSpec());
                    }
                }
                break;
        }
    }

    @BindView(R.id.spinner)
    AwesomeSpinner spinner;
    private String shop_lists;
    private String jsonArray;
    private String message;

    @Override
    protected StoreSetPresenter createPresenter() {
        return new StoreSetPresenter(this, mContext);
    }

    @Override
    public void initViews() {
        spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                // Spinner positions are zero-based while labels start at 1: choosing label 2
                // stores 1.
                mPosition = position;
                Log.d("", "dev,mPosition:" + mPosition);
            }
        });
        shop_lists = getIntent().getStringExtra("shop_lists");
        jsonArray = getIntent().getStringExtra("jsonArray");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Reads the store extra after super.onCreate and uses mTvName, mContext and presenter, so
     * these must be ready by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = (StoreTypeModel) getIntent().getSerializableExtra("store");
        if (model != null) {
            mTvName.setText(model.getName());
            Glide.with(mContext)
                    .load(model.getImg())
                    .placeholder(R.mipmap.adv_loading_icon)
                    .transform(new GlideRoundTransform(mContext, 10))
                    .into(mIvIcon);
            // Only a positive id asks for machines; otherwise the spinner stays empty.
            if (model.getId() > 0) {
                presenter.getMachines(model.getId());
            }
        }
        instance = this;
    }

    /**
     * Index into models of the chosen machine; it starts at 1 until the spinner reports a pick.
     */
    int mPosition = 1;
    StoreTypeModel model;
    public static Activity instance = null;
    List<MachineModel> models;
    String[] strings;

    @Override
    public void setCode(boolean success, ArrayList list) {
        // strings gets one label per result. On the first call models becomes the list passed in;
        // later calls copy the results into the existing list.
        strings = new String[list.size()];
        if (models != null) {
            models.clear();
            models.addAll(list);
        } else {
            models = list;
        }

        // Empty results post nothing, so the spinner keeps whatever it had. Example: 3 machines
        // give the labels 1, 2 and 3.
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                strings[i] = String.valueOf(i + 1);
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A new adapter is built for each result, replacing all of the spinner's
                    // items.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(StoreSetActivity.this, R.layout.simple_item_layout, strings);
                    spinner.setAdapter(adapter);
                    break;
                case 1:
                    // Both validation messages and server errors travel through message; an empty
                    // message is skipped instead of showing a blank toast.
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(StoreSetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_set_layout;
    }

    @Override
    public void setBindResp(boolean success, String msg) {
        if (success) {
            // On success the is_sign_vip flag is stored as true. Then this screen and
            // RegisterActivity's static instance are both finished, so back does not return to
            // either of them.
            SPUtils.saveData(this, "is_sign_vip", true);
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            RegisterActivity.instance.finish();
        } else {
            // Reuses message, so the server text overwrites any earlier validation text.
            message = msg;
            mHandler.sendEmptyMessage(1);
        }
    }
}
